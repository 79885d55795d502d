/*
 * Share settings for a card: title, content, link, image and download URLs, with sharing disabled
 * by default and is_screen true.
 */
package com.torsazo.wenwen.core.entity.be;

/**
 * 分享的设置
 *
 */
public class ShareOption extends LogEvent {
    /**
     * 是否启用
     */
    public Boolean is_enable = false;

    public Boolean is_screen = true;
    /**
     * 分享显示的标题
     */
    public String title = "";
    /**
     * 分享显示的内容
     */
    public String content = "";
    /**
     * 分享点击后跳转的链接
     */
    public String link_url = "";
    /**
     * 图片的URL地址
     */
    public String img_url = "";

    public String download_url = "";

}
