/*
 * Request for one page of results within a session. It holds a start position, a page length that
 * defaults to 20, the task and its params, and the device, user, version and channel details.
 */
package com.torsazo.wenwen.core.entity.be;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页请求
 */
public class PageRequest {
    /**
     * 会话ID.
     */
    public String session_id = "";

    /**
     * 起始位置.
     */
    public int start = 0;

    /**
     * 分页长度,默认为20.
     */
    public int length = 20;

    /**
     * 任务名
     */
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
     * Recommendations are off unless set, and every identity string starts empty.
     */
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
