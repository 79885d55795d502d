/*
 * Groups an answer's operations: button visibility, phone number, navigation, sharing and a phone
 * button, each nested object created non-null.
 */
package com.torsazo.wenwen.core.entity.be;

public class Action {
    /**
     * 是否显示按钮
     */
    public Boolean is_show = false;

    /**
     * 电话号码
     */
    public String phone = "";

    /**
     * 导航
     */
    public NavigationAction navigation = new NavigationAction();

    /**
     * 分享
     */
    public ShareOption share = new ShareOption();

    public PhoneButton phoneButton = new PhoneButton();

}
