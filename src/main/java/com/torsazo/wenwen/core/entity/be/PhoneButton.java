/*
 * Phone call button settings with title, text and platform links; both flags start false.
 */
package com.torsazo.wenwen.core.entity.be;

public class PhoneButton extends LogEvent {

    /**
     * 点击后调转到APP的链接
     */
    public String android_url = "";
    public String title = "";
    public String ios_url = "";
    public String link_url = "";

    public boolean is_enable = false;
    public boolean is_shown = false;
    public String text = "";

}
