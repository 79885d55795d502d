/*
 * Request naming a task and method with params, plus the same device, user, version and channel
 * fields as the page and QA requests, but without paging.
 */
package com.torsazo.wenwen.core.entity.be;

import java.util.ArrayList;
import java.util.List;

public class PcRequest {


    public String task = "";
    /**
     * 参数
     */
    public List<ParamItem> params = new ArrayList<ParamItem>();

    /**
     * 设备与用户相关信息
     */
    public String user_id = "";
    public String device_id = "";

    public String address = "";

    public String output = "";

    public String version = "";

    /**
     * Recommendations are off unless set.
     */
    public Boolean need_recommend = false;

    public String appkey = "";

    public String query_type = "";
    public String msg_id = "";

    public String task_name = "";
    /**
     * 设备型号信息
     */
    public String device_model = "";


    public String method = "";
    /**
     * 渠道值
     */
    public String channel = "";


    public String old_device_id = "";
}
