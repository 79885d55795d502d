/*
 * Every field starts as false, an empty string or zero until a reply fills it in.
 */
package com.torsazo.wenwen.core.entity.be;

/**
 * 更多: whether a "more" link shows, what it does ("jump", "web") and how many rows show before it.
 */
public class More {
    public Boolean is_need = false;
    public String action = "";
    public String link_url = "";
    public int show_number = 0;
}
