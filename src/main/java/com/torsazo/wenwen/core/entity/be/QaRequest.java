/*
 * Question-answer request pairing the user's query text with a task and the shared device, user,
 * version and channel fields; need_recommend starts false.
 */
package com.torsazo.wenwen.core.entity.be;

/**
 * 问问问答时的请求
 */
public class QaRequest {
    public String task = "";
    public String query = "";

    /**
     * 设备与用户相关信息
     */
    public String user_id = "";
    public String device_id = "";

    public String address = "";

    public String output = "";

    public String version = "";

    public Boolean need_recommend = false;

    public String appkey = "";

    public String query_type = "";
    public String msg_id = "";
    /**
     * 设备型号信息
     */
    public String device_model = "";
    /**
     * 渠道值
     */
    public String channel = "";

    public String old_device_id = "";

}
