/*
 * Null-tolerant string helpers for emptiness, white space cleanup and joining.
 */
package mms;

/**
 * String helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** Trimmed, with runs of white space (full-width space included) made one space; null gives "". */
    public static String normalize(String text) {
        if (text == null) {
            return "";
        }
        // The full-width space is swapped first because neither trim nor the \s pattern matches
        // it; a full-width space, then " a  b ", becomes "a b".
        return text.replace('\u3000', ' ').trim().replaceAll("\\s+", " ");
    }

    /**
     * Joins the parts with the separator. With {@code skipEmpty} the null and empty parts are
     * left out; otherwise they stand as "".
     */
    public static String join(String[] parts, String separator, boolean skipEmpty) {
        StringBuilder out = new StringBuilder();
        if (parts == null) {
            return "";
        }
        // first keeps the separator between included parts only: ["a", null, "b"] joined with ","
        // gives "a,b" when skipping and "a,,b" otherwise.
        boolean first = true;
        for (String part : parts) {
            if (isEmpty(part) && skipEmpty) {
                continue;
            }
            if (!first) {
                out.append(separator);
            }
            out.append(part == null ? "" : part);
            first = false;
        }
        return out.toString();
    }
}
