/*
 * Connects SettingsActivity's switch, three labels and four clickable rows to the views under a
 * root. The switch gets a check-change listener that forwards to onCompoundButtonSwitched, and
 * each row gets a debounced click listener that forwards to onClick, which picks the action by
 * view id. Each view with a listener is also kept in a private field so unbind() can detach it.
 */
package com.torsazo.assistant.ui.setting;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds SettingsActivity's four fields, its check-change handler and its click handler. unbind() undoes
 * all of it, once.
 */
public class SettingsActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Non-null until unbind(); a null here makes a second unbind() throw.
     */
    private SettingsActivity target;

    private View viewTtsSwitch;

    private View viewLayoutClearCache;

    private View viewLayoutTtsEffect;

    private View viewLayoutHotword;

    private View viewClearQuery;

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target) {
        // The decor view is the search root, so these ids may sit anywhere in the activity's
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
        // The base-class views are bound before this class's own.
        super(target, source);

        this.target = target;

        View view;
        // tts_switch is the one view with a check-change listener instead of a click listener. The
        // cast requires the view at this id to be a CompoundButton; otherwise a ClassCastException
        // is thrown here and again in unbind().
        view = Utils.findRequiredView(source, R.id.tts_switch, "field 'mTtsSwitch' and method 'onCompoundButtonSwitched'");
        target.mTtsSwitch = Utils.castView(view, R.id.tts_switch, "field 'mTtsSwitch'", SwitchButton.class);
        viewTtsSwitch = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // Forwards both the button and its new state; the activity checks the button's id
                // and rereads the state from VoiceSettings itself.
                target.onCompoundButtonSwitched(button, isChecked);
            }
        });
        // These are labels only, with no listener, so no view field is kept for them.
        target.mClearCacheSize = Utils.findRequiredViewAsType(source, R.id.cache_size, "field 'mClearCacheSize'", TextView.class);
        target.mHotword = Utils.findRequiredViewAsType(source, R.id.hotword, "field 'mHotword'", TextView.class);
        target.mTtsEffect = Utils.findRequiredViewAsType(source, R.id.tts_effect, "field 'mTtsEffect'", TextView.class);
        // The four rows are bound for clicks only and give the activity no field; the debounced
        // listener lets a fast double tap through just once.
        view = Utils.findRequiredView(source, R.id.layout_clear_cache, "method 'onClick'");
        viewLayoutClearCache = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_tts_effect, "method 'onClick'");
        viewLayoutTtsEffect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_hotword, "method 'onClick'");
        viewLayoutHotword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.clear_query, "method 'onClick'");
        viewClearQuery = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SettingsActivity target = this.target;
        // Rejects a second unbind() call.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTtsSwitch = null;
            target.mClearCacheSize = null;
            target.mHotword = null;
            target.mTtsEffect = null;
            ((CompoundButton) this.viewTtsSwitch).setOnCheckedChangeListener(null);
            this.viewTtsSwitch = null;
            this.viewLayoutClearCache.setOnClickListener(null);
            this.viewLayoutClearCache = null;
            this.viewLayoutTtsEffect.setOnClickListener(null);
            this.viewLayoutTtsEffect = null;
            this.viewLayoutHotword.setOnClickListener(null);
            this.viewLayoutHotword = null;
            this.viewClearQuery.setOnClickListener(null);
            this.viewClearQuery = null;
            // The base bindings are released last, the reverse of the constructor.
            super.unbind();
        }
    }
}
