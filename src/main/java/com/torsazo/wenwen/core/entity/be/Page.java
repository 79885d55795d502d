/*
 * Holds a page's start, length and total count, all zero until set.
 */
package com.torsazo.wenwen.core.entity.be;

/**
 * 分页
 */
public class Page {
    public int start = 0;
    public int length = 0;
    public int total = 0;
}
