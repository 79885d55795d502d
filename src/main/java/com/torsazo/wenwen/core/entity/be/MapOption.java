package com.torsazo.wenwen.core.entity.be;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图的配置
 */
public class MapOption {
    public Boolean has_header_map = false;
    public Boolean enable_traffic = false;
    public List<AnswerItem> items = new ArrayList<AnswerItem>();
}
