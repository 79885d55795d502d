package com.torsazo.wenwen.core.pinyin;

import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * The pinyin of a text in the given format, syllables joined by the separator; characters that
 * are not Chinese stay as they are. Hands on to pinyin4j.
 */
public class PinyinHelper {

    public static String toHanyuPinyinString(String text, HanyuPinyinOutputFormat format, String separator)
            throws BadHanyuPinyinOutputFormatCombination {
        return net.sourceforge.pinyin4j.PinyinHelper.toHanYuPinyinString(text, format, separator, true);
    }
}
