/*
 * One answer entry, nestable through children, with display text, URLs, an ordered content list,
 * an action and string params; it inherits event_type and id from LogEvent.
 */
package com.torsazo.wenwen.core.entity.be;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnswerItem extends LogEvent {

    /**
     * 点击后调转到APP的链接
     */
    public String android_url = "";
    public String title = "";

    /**
     * 图片URL
     */
    public String img_url = "";
    public String res_url = "";

    /**
     * 链接地址
     */
    public String link_url = "";

    /**
     * 内容
     */
    public List<String> content = new ArrayList<String>();

    /**
     * 子项
     */
    public List<AnswerItem> children = new ArrayList<AnswerItem>();

    /**
     * 执行操作
     */
    public Action action = new Action();

    /**
     * Starts empty, as do content and children; AppItem reads content by fixed index.
     */
    public Map<String, String> params = new HashMap<String, String>();
    public boolean is_enable = false;

}
