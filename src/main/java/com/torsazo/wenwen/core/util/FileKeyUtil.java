/*
 * Turns a string into an MD5-based hex key, or into its decimal hashCode if hashing fails.
 */
package com.torsazo.wenwen.core.util;

import java.security.MessageDigest;

public class FileKeyUtil {
    private static final String TAG = "FilekeyUtil";

    public static String md5(String str) {
        try {
            //拿到一个MD5转换器
            MessageDigest digest = MessageDigest.getInstance("MD5");
            //输入的字符串转换成字节数组
            byte[] inputByteArray = str.getBytes("UTF-8");
            //inputByteArray是输入字符串转换得到的字节数组
            byte[] outputByteArray = digest.digest(inputByteArray);
            //转换并返回结果，也是字节数组，包含16个元素
            //字符数组转换成字符串返回
            StringBuffer resultString = new StringBuffer();
            // Masking with 0xFF stops negative bytes from sign-extending, so byte -1 becomes "ff"
            // instead of "ffffffff"; bytes below 16 give a single digit.
            for (int i = 0; i < outputByteArray.length; i++) {
                //与运算
                resultString.append(Integer.toHexString(0xFF & outputByteArray[i]));
            }
            return resultString.toString();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage(), e);
            // Fallback key: for example, "abc" gives "96354"; a null str throws a
            // NullPointerException from here too.
            return String.valueOf(str.hashCode());
        }
    }
}
