/*
 * Turns Chinese text into toneless lower-case pinyin, one character at a time, through pinyin4j
 * with one shared output format that the static block sets up once. getFirstLetter builds on
 * toPinyin to give an upper-case index letter, or "#" for text that does not start with a letter.
 */
package mms;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Locale;

/** Chinese text in pinyin, for sorting and searching cities. */
public final class PinyinUtils {
    /**
     * Shared by every call. Class initialisation runs the static block below before toPinyin can
     * first use it.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        // Tones are dropped, so "北京" comes out as "beijing" with no tone digits. WITH_V writes ü
        // as v, so the output is plain ASCII letters.
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private PinyinUtils() {
    }

    /** Each Chinese character as its (first) pinyin without tone, other characters lower case: "北京a" is "beijinga". */
    public static String toPinyin(String text) {
        // Null gives the empty string, which getFirstLetter turns into "#".
        if (text == null) {
            return "";
        }
        StringBuilder pinyin = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                // pinyin4j gives null for a character that is not Chinese, and more than one
                // reading for a character with several pronunciations.
                readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination ignored) {
                // the format is fixed above
            }
            // Only the first reading is used. Anything without a reading, such as a digit or a
            // Latin letter, is kept as it is but in lower case.
            if (readings != null && readings.length > 0) {
                pinyin.append(readings[0]);
            } else {
                pinyin.append(Character.toLowerCase(c));
            }
        }
        return pinyin.toString();
    }

    /** The first letter of the text's pinyin, upper case; "#" when it starts with no letter. */
    public static String getFirstLetter(String text) {
        String pinyin = toPinyin(text);
        // For example "上海" gives "shanghai" and so "S", while "1号" gives "1hao", which starts with
        // a digit, so the result is "#".
        if (pinyin.isEmpty() || !Character.isLetter(pinyin.charAt(0))) {
            return "#";
        }
        return pinyin.substring(0, 1).toUpperCase(Locale.US);
    }
}
