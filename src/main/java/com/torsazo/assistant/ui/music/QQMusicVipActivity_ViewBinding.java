/*
 * Connects the music VIP activity's annotated fields to views in its layout, routes clicks on five
 * of them to its onClick, and undoes both in unbind. The constructor looks each view up by id and
 * requires it to exist. For each clickable view it also keeps its own reference, so unbind can
 * detach the listener after the activity's fields have been nulled.
 */
package com.torsazo.assistant.ui.music;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.widget.TichomeTextView;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class QQMusicVipActivity_ViewBinding extends BaseActivity_ViewBinding {
    private QQMusicVipActivity target;

    /**
     * The clickable views are kept here so unbind() can remove their listeners after the target's
     * fields are nulled.
     */
    private View laterLayoutView;

    private View buyVipLayoutView;

    private View renewVipView;

    private View useAuthCodeView;

    private View nextView;

    /**
     * Binds against the activity's window decor view, so it has to run after the content view is
     * set.
     */
    @UiThread
    public QQMusicVipActivity_ViewBinding(QQMusicVipActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws if the id is absent or the view has the wrong type, naming the field in
     * the message, so binding fails at once on a layout that lacks any of these views.
     */
    @UiThread
    public QQMusicVipActivity_ViewBinding(final QQMusicVipActivity target, View source) {
        super(target, source);

        this.target = target;

        // Scratch reference reused for each clickable view, which is stored both in the activity
        // and in a field of this class.
        View view;
        target.mGetAuthCodeTv = Utils.findRequiredViewAsType(source, R.id.get_auth_code_tv, "field 'mGetAuthCodeTv'", TichomeTextView.class);
        target.mGotoBuyVipTv = Utils.findRequiredViewAsType(source, R.id.goto_buy_vip_tv, "field 'mGotoBuyVipTv'", TichomeTextView.class);
        view = Utils.findRequiredView(source, R.id.layout_buy_vip, "field 'mBuyVipLayout' and method 'onClick'");
        target.mBuyVipLayout = view;
        buyVipLayoutView = view;
        // The debouncing listener ignores further clicks on any debounced view until a re-enable
        // task posted by the first click has run on the main thread, so a fast double tap reaches
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_later, "field 'mLaterLayout' and method 'onClick'");
        target.mLaterLayout = view;
        laterLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mOptionsLayout = Utils.findRequiredView(source, R.id.options_layout, "field 'mOptionsLayout'");
        target.mGetCodeLayout = Utils.findRequiredView(source, R.id.get_code_layout, "field 'mGetCodeLayout'");
        target.mCodeUsedLayout = Utils.findRequiredView(source, R.id.code_used_layout, "field 'mCodeUsedLayout'");
        target.mStatusContainer = Utils.findRequiredViewAsType(source, R.id.status_container, "field 'mStatusContainer'", FrameLayout.class);
        target.mVipFeatureContainer = Utils.findRequiredViewAsType(source, R.id.vip_feature_container, "field 'mVipFeatureContainer'", FrameLayout.class);
        target.mCommonFeatureContainer = Utils.findRequiredViewAsType(source, R.id.common_feature_container, "field 'mCommonFeatureContainer'", FrameLayout.class);
        target.mStatusTv = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatusTv'", TextView.class);
        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.renew_vip, "field 'mRenewVipTv' and method 'onClick'");
        // castView checks that the found view is a TextView before storing it; the untyped view is
        // kept so its listener can be removed later.
        target.mRenewVipTv = Utils.castView(view, R.id.renew_vip, "field 'mRenewVipTv'", TextView.class);
        renewVipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.use_auth_code, "field 'mAuthCodeTv' and method 'onClick'");
        target.mAuthCodeTv = Utils.castView(view, R.id.use_auth_code, "field 'mAuthCodeTv'", TextView.class);
        useAuthCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.next, "field 'mNext' and method 'onClick'");
        target.mNext = Utils.castView(view, R.id.next, "field 'mNext'", Button.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    /**
     * unbind() may run only once. The target is cleared first, so a second call throws
     * IllegalStateException. Fields are nulled before listeners are detached, and super.unbind() runs
     * last.
     */
    @Override
    public void unbind() {
        QQMusicVipActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGetAuthCodeTv = null;
        target.mGotoBuyVipTv = null;
        target.mBuyVipLayout = null;
        target.mLaterLayout = null;
        target.mOptionsLayout = null;
        target.mGetCodeLayout = null;
        target.mCodeUsedLayout = null;
        target.mStatusContainer = null;
        target.mVipFeatureContainer = null;
        target.mCommonFeatureContainer = null;
        target.mStatusTv = null;
        target.mNameTv = null;
        target.mRenewVipTv = null;
        target.mAuthCodeTv = null;
        target.mNext = null;

        buyVipLayoutView.setOnClickListener(null);
        buyVipLayoutView = null;
        laterLayoutView.setOnClickListener(null);
        laterLayoutView = null;
        renewVipView.setOnClickListener(null);
        renewVipView = null;
        useAuthCodeView.setOnClickListener(null);
        useAuthCodeView = null;
        nextView.setOnClickListener(null);
        nextView = null;

        super.unbind();
    }
}
