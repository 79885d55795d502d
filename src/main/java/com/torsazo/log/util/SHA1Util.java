/*
 * Hashes text with SHA-1 and prints the 20-byte digest as hex.
 */
package com.torsazo.log.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 of a text's UTF-8 bytes as 40 lower-case hex digits.
 */
public class SHA1Util {
    public static String SHA1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1")
                    .digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking turns the signed byte into 0..255 and %02x pads it to two digits, so -1
                // gives "ff" and 10 gives "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must supply SHA-1, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
