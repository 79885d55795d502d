/*
 * Shares one fixed log tag for temporary debugging output.
 */
package com.torsazo.wenwen.core.util;

public class LogTempUntil {
    //只在调试阶段使用一下的，提交代码的时候，请把log删除
    public static final  String  TAG_TEMP = "kkkkkkkk";
}
