/*
 * App recommendation request with only channel, version, current and old device ids and user id,
 * all empty by default.
 */
package com.torsazo.wenwen.core.entity.be;

/**
 * 推荐App的请求
 */
public class RecommendAppRequest {

    /**
     * 渠道值
     */
    public String channel = "";
    public String version = "";
    /**
     * 设备与用户相关信息
     */
    public String device_id = "";
    public String user_id = "";
    /**
     * 旧的device_id
     */
    public String old_device_id = "";
}
