/*
 * Pairs an image url with a row position; both are set by the constructor and remain public for
 * later change.
 */
package com.torsazo.wenwen.core.entity;

/**
 * The tag of an image view that shows a downloaded image: its url and the row it belongs to.
 */
public class ImageViewInfo {
    public String url;
    public int position;

    public ImageViewInfo(String url, int position) {
        this.url = url;
        this.position = position;
    }
}
