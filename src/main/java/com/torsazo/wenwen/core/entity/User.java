/*
 * Holds the user server's reply: a status plus the user's id, device, phone and the details of the
 * bound weibo and tencent accounts. Every field starts as an empty string rather than null.
 */
package com.torsazo.wenwen.core.entity;

import com.torsazo.wenwen.core.util.StringUtil;

/**
 * The signed-in user and the accounts bound to it; the user server answers with it and a status.
 */
public class User {
    public String status = "";
    public String uid = "";
    public String device_id = "";
    public String phone = "";
    public String weibo_id = "";
    public String weibo_nickname = "";
    public String weibo_thumbnail_url = "";
    public String tencent_id = "";
    public String tencent_nickname = "";
    public String tencent_thumbnail_url = "";

    /**
     * The user id, "" before the user server gave one.
     */
    public String getAvailableUid() {
        return StringUtil.notNullString(uid);
    }
}
