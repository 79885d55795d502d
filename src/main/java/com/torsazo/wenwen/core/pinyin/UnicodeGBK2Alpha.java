package com.torsazo.wenwen.core.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * The initials of a text: the first letter of each Chinese character's pinyin (lower case);
 * letters and digits stay as they are, other characters are left out.
 */
public class UnicodeGBK2Alpha {

    public static String getSimpleCharsOfString(String text) {
        StringBuilder initials = new StringBuilder();
        if (text == null) {
            return "";
        }
        for (char c : text.toCharArray()) {
            String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c);
            if (pinyins != null && pinyins.length > 0 && !pinyins[0].isEmpty()) {
                initials.append(pinyins[0].charAt(0));
            } else if (Character.isLetterOrDigit(c) && c < 128) {
                initials.append(c);
            }
        }
        return initials.toString();
    }
}
