/*
 * Stand-in for com.amap.api.services.help.InputtipsQuery under its short name: a(limit) is
 * setCityLimit(limit).
 */
package mms;

public class apm extends com.amap.api.services.help.InputtipsQuery {
    public apm(String keyword, String city) {
        super(keyword, city);
    }

    public void a(boolean cityLimit) {
        setCityLimit(cityLimit);
    }
}
