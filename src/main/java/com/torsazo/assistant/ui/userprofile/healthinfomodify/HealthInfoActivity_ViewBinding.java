/*
 * Connects HealthInfoActivity to its layout. The constructor looks up the four value text views
 * and assigns them into the activity's fields, then gives each of the four row containers a click
 * listener that forwards to onItemClick. It keeps the row views so that unbind can detach those
 * listeners, clear the activity's fields and then let the base binding release its own bindings. A
 * binding can be used once only: after unbind, a second unbind throws.
 */
package com.torsazo.assistant.ui.userprofile.healthinfomodify;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HealthInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
    private HealthInfoActivity target;
    private View birthdayItem;
    private View genderItem;
    private View heightItem;
    private View weightItem;

    @UiThread
    public HealthInfoActivity_ViewBinding(HealthInfoActivity target) {
        // Binds against the window's decor view, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HealthInfoActivity_ViewBinding(final HealthInfoActivity target, View source) {
        super(target, source);
        this.target = target;
        // Each lookup throws if the id is missing or the view is not a TextView, and names the
        // field in the message.
        target.mGenderTv = Utils.findRequiredViewAsType(source, R.id.gender_tv, "field 'mGenderTv'", TextView.class);
        target.mBirthdayTv = Utils.findRequiredViewAsType(source, R.id.birthday_tv, "field 'mBirthdayTv'", TextView.class);
        target.mHeightTv = Utils.findRequiredViewAsType(source, R.id.height_tv, "field 'mHeightTv'", TextView.class);
        target.mWeightTv = Utils.findRequiredViewAsType(source, R.id.weight_tv, "field 'mWeightTv'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.fl_birthday, "method 'onItemClick'");
        this.birthdayItem = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled, so a double tap starts only one edit.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_gender, "method 'onItemClick'");
        this.genderItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_height, "method 'onItemClick'");
        this.heightItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_weight, "method 'onItemClick'");
        this.weightItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        HealthInfoActivity target = this.target;
        // target is cleared just below, so a null here means unbind has already run.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mGenderTv = null;
        target.mBirthdayTv = null;
        target.mHeightTv = null;
        target.mWeightTv = null;
        this.birthdayItem.setOnClickListener(null);
        this.birthdayItem = null;
        this.genderItem.setOnClickListener(null);
        this.genderItem = null;
        this.heightItem.setOnClickListener(null);
        this.heightItem = null;
        this.weightItem.setOnClickListener(null);
        this.weightItem = null;
        // Base bindings are released last, after this class has cleared its own.
        super.unbind();
    }
}
