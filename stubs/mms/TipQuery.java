/*
 * Stand-in for com.amap.api.services.help.InputtipsQuery under another name.
 */
package mms;

public class TipQuery extends com.amap.api.services.help.InputtipsQuery {
    public TipQuery(String keyword, String city) {
        super(keyword, city);
    }
}
