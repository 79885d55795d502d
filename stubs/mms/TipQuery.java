/*
 * Stand-in for com.amap.api.services.help.InputtipsQuery under another name; it answers to apm too.
 */
package mms;

public class TipQuery extends apm {
    public TipQuery(String keyword, String city) {
        super(keyword, city);
    }
}
