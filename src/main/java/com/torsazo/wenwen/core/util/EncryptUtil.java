/*
 * Base64-encodes and decodes strings through a lazily created shared instance whose fields keep
 * the bytes and text of the latest call.
 */
package com.torsazo.wenwen.core.util;

import android.util.Base64;

public class EncryptUtil {
    private static EncryptUtil instance;

    private EncryptUtil() {

    }

    public static EncryptUtil getInstance() {
        if (instance == null) {
            instance = new EncryptUtil();
        }
        return instance;
    }

    private byte[] dataFrom;
    private byte[] dataTo;

    private String strEn;
    private String strDe;

    // 编码（Base64）
    public String setEncString(String strMing) {
        // Null or empty input returns null; the bytes use the platform default charset, and
        // Base64.DEFAULT adds line breaks to the output.
        if (StringUtil.isNotEmpty(strMing)) {
            dataFrom = strMing.getBytes();
            dataTo = Base64.encode(dataFrom, Base64.DEFAULT);
            strEn = new String(dataTo);
            return strEn;
        }
        return null;
    }

    // 解码（Base64）
    public String setDesString(String strMi) {
        if (StringUtil.isNotEmpty(strMi)) {
            // Decoding also writes dataTo, replacing whatever the last encode left there.
            dataTo = Base64.decode(strMi.getBytes(), Base64.DEFAULT);
            strDe = new String(dataTo);
            return strDe;
        }
        return null;
    }
}
