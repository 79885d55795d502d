// Replacement for the card SDK's TLV parser (the SDK is not served by any registry). It parses
// BER-TLV data as cards send it (multi-byte tags, short and long lengths, constructed tags holding
// further TLVs) from a hex string, and finds a tag's value anywhere in the tree.
package com.zallelio.iface.sdk.tlv;

import java.util.ArrayList;
import java.util.List;

public class TlvParser {

    /** One parsed element: its tag and value as upper-case hex, and the elements it holds. */
    public static class Tlv {
        public final String tag;
        public final String value;
        public final List<Tlv> children;

        Tlv(String tag, String value, List<Tlv> children) {
            this.tag = tag;
            this.value = value;
            this.children = children;
        }
    }

    /**
     * Parses hex data into its top-level elements. Bytes 00 and FF between elements are padding.
     * Parsing stops at an element that runs past the end of the data.
     */
    public List<Tlv> parse(String hex) {
        byte[] data = toBytes(hex);
        return parse(data, 0, data.length);
    }

    /**
     * Returns the value of the first element with this tag (compared ignoring case), searching
     * depth-first, or null when none has it.
     */
    public static String getValue(List<Tlv> tlvs, String tag) {
        if (tlvs == null || tag == null) {
            return null;
        }
        for (Tlv tlv : tlvs) {
            if (tlv.tag.equalsIgnoreCase(tag)) {
                return tlv.value;
            }
            String value = getValue(tlv.children, tag);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    private static List<Tlv> parse(byte[] data, int start, int end) {
        List<Tlv> result = new ArrayList<>();
        int pos = start;
        while (pos < end) {
            int first = data[pos] & 0xFF;
            if (first == 0x00 || first == 0xFF) {
                pos++;
                continue;
            }
            int tagStart = pos++;
            if ((first & 0x1F) == 0x1F) {
                // further tag bytes follow while bit 8 is set
                while (pos < end && (data[pos] & 0x80) != 0) {
                    pos++;
                }
                pos++;
            }
            if (pos >= end) {
                break;
            }
            int tagEnd = pos;
            int length = data[pos++] & 0xFF;
            if (length > 0x80) {
                int count = length & 0x7F;
                if (count > 3 || pos + count > end) {
                    break;
                }
                length = 0;
                for (int i = 0; i < count; i++) {
                    length = (length << 8) | (data[pos++] & 0xFF);
                }
            } else if (length == 0x80) {
                break;
            }
            if (pos + length > end) {
                break;
            }
            List<Tlv> children = (first & 0x20) != 0 ? parse(data, pos, pos + length)
                    : new ArrayList<Tlv>();
            result.add(new Tlv(toHex(data, tagStart, tagEnd), toHex(data, pos, pos + length),
                    children));
            pos += length;
        }
        return result;
    }

    private static byte[] toBytes(String hex) {
        int n = hex == null ? 0 : hex.length() / 2;
        byte[] bytes = new byte[n];
        for (int i = 0; i < n; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static String toHex(byte[] data, int start, int end) {
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < end; i++) {
            sb.append(String.format("%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }
}
