package com.torsazo.wenwen.core.entity.be;

/**
 * 导航
 *
 */
public class NavigationAction extends LogEvent {

    /**
     * 是否启用
     */
    public Boolean is_enable = false;

    /**
     * 是否显示
     */
    public Boolean is_visible = true;

    /**
     * 开始地址
     */
    public String start = "";

    /**
     * 结束地址
     */
    public String end = "";

    /**
     * 开始地址的经纬度
     */
    public String start_point = "";

    /**
     * 结束地址的经纬度
     */
    public String end_point = "";

    /**
     * 导航类型：驾车
     */
    public String type = "驾车";

    /**
     * BAIDU/WGS84,百度地图和GPS经纬度
     */
    public String coor_type = "BAIDU";


}
