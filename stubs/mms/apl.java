/*
 * Stand-in for com.amap.api.services.help.Inputtips under its short name: it hands on to AMap
 * search 6.9.2's (a final class, so it is held): a(listener) sets the listener, a() asks for the
 * tips.
 */
package mms;

import android.content.Context;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;

import java.util.List;

public class apl {
    final Inputtips inputtips;

    public apl(Context context, InputtipsQuery query) {
        inputtips = new Inputtips(context, query);
    }

    public void a(final a listener) {
        inputtips.setInputtipsListener(new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> tips, int code) {
                listener.a(tips, code);
            }
        });
    }

    public void a() {
        inputtips.requestInputtipsAsyn();
    }

    /** AMap's InputtipsListener under its short name. */
    public interface a {
        void a(List<Tip> tips, int code);
    }
}
