/*
 * Connects TopicStreamActivity's view fields to their ids after the base binding has run, and
 * routes post-button clicks to onClickPost. The one-argument constructor binds against the
 * window's decor view. unbind clears every view field and the click listener before delegating to
 * the base class, and a second call throws IllegalStateException because target is already null.
 */
package com.torsazo.assistant.community.stream;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.R;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TopicStreamActivity_ViewBinding extends BaseActivity_ViewBinding {
    private TopicStreamActivity target;

    /**
     * Kept so that unbind can detach the click listener it installed.
     */
    private View postButton;

    @UiThread
    public TopicStreamActivity_ViewBinding(TopicStreamActivity target) {
        // Using the decor view lets ids anywhere in the activity's window be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TopicStreamActivity_ViewBinding(TopicStreamActivity target, View source) {
        // The base binding runs first, so inherited fields are bound before this class's fields.
        super(target, source);
        this.target = target;

        target.mTop = Utils.findRequiredViewAsType(source, R.id.top, "field 'mTop'", ImageView.class);
        target.mBg = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.bg, "field 'mBg'", ImageView.class);
        target.mPreviewIv = Utils.findRequiredViewAsType(source, com.torsazo.log.R.id.icon, "field 'mPreviewIv'", ImageView.class);
        target.mNavigationView = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.ic_navigation, "field 'mNavigationView'", ImageView.class);
        target.mNameTv = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.name, "field 'mNameTv'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, com.torsazo.log.R.id.title, "field 'mTitle'", TextView.class);
        target.mMessage = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.message, "field 'mMessage'", TextView.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.view_fragment_container, "field 'mViewPager'", ViewPager.class);
        // Throws if the post view is missing, with a message naming the onClickPost method it was
        // meant for.
        postButton = Utils.findRequiredView(source, com.torsazo.baiding.R.id.post, "method 'onClickPost'");
        // Clicks reach onClickPost only through DebouncingOnClickListener.doClick.
        postButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickPost(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        TopicStreamActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTop = null;
        target.mBg = null;
        target.mPreviewIv = null;
        target.mNavigationView = null;
        target.mNameTv = null;
        target.mTitle = null;
        target.mMessage = null;
        target.mAppBarLayout = null;
        target.mViewPager = null;

        // Removing the listener stops the button from still reaching the unbound activity.
        postButton.setOnClickListener(null);
        postButton = null;

        // The base class unbinds last, after this class has cleared its own fields.
        super.unbind();
    }
}
