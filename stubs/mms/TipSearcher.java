/*
 * Stand-in for com.amap.api.services.help.Inputtips under another name (it answers to apl too):
 * setOnTipsListener(..) sets the listener, search() asks for the tips.
 */
package mms;

import android.content.Context;

import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;

import java.util.List;

public class TipSearcher extends apl {
    public TipSearcher(Context context, InputtipsQuery query) {
        super(context, query);
    }

    public void setOnTipsListener(final OnTipsListener listener) {
        a(new apl.a() {
            @Override
            public void a(List<Tip> tips, int code) {
                listener.onTips(tips, code);
            }
        });
    }

    public void search() {
        a();
    }

    public interface OnTipsListener {
        void onTips(List<Tip> tips, int code);
    }
}
