/*
 * Binds thirteen views from a fragment's layout into that fragment's fields and clears them again.
 * The constructor looks each view up by id under the given source view and casts it where a type
 * is given. unbind must run once, after which the fragment holds none of these views.
 */
package com.torsazo.assistant.ui.main.device.home.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.torsazo.assistant.ui.widget.NestedGridView;
import com.torsazo.assistant.ui.widget.QQVipTipTextView;
import com.torsazo.assistant.ui.widget.ViewPagerSwipeRefreshLayout;
import com.torsazo.baiding.R;
import com.torsazo.companion.view.ObservableScrollView;

import butterknife.internal.Utils;

public class TichomeDeviceFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled. unbind sets this to null, and that is how a second unbind
     * call is detected.
     */
    private TichomeDeviceFragment target;

    /**
     * Every lookup is required. ButterKnife's Utils throws when an id is absent under source and
     * names the field in the message, so a layout missing any of these ids fails here rather than
     * later with a null field.
     */
    @UiThread
    public TichomeDeviceFragment_ViewBinding(TichomeDeviceFragment target, View source) {
        this.target = target;
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", RecyclerView.class);
        target.musicLayout = Utils.findRequiredViewAsType(source, R.id.music_bar_container, "field 'musicLayout'", FrameLayout.class);
        target.mViewPage= Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPage'", ViewPager.class);
        target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid, "field 'mGridView'", NestedGridView.class);
        target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_ll, "field 'mSwipeLayout'", ViewPagerSwipeRefreshLayout.class);
        // Bound as a plain View with no cast, so any view type with this id is accepted.
        target.mTichomeForum = Utils.findRequiredView(source,R.id.tichome_forum_ll,"field 'mTichomeForum'");
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ObservableScrollView.class);
        target.mAnimationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'mAnimationView'", LottieAnimationView.class);
        target.musicIcon = Utils.findRequiredViewAsType(source, R.id.music_icon, "field 'musicIcon'", ImageView.class);
        target.musicTitle = Utils.findRequiredViewAsType(source, R.id.music_title, "field 'musicTitle'", TextView.class);
        target.musicArtist = Utils.findRequiredViewAsType(source, R.id.music_artist, "field 'musicArtist'", TextView.class);
        // Also bound as a plain View with no type check.
        target.recommendMusicRl = Utils.findRequiredView(source,R.id.recommend_music_rl,"field 'recommendMusicRl'");
        target.mMusicQQVip = Utils.findRequiredViewAsType(source, R.id.tichome_music_qq ,"field 'mMusicQQVip'", QQVipTipTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read and nulled before the fields are cleared, so a repeated call reaches
        // the null check and throws instead of clearing a second time.
        TichomeDeviceFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mListView = null;
        target.musicLayout = null;
        target.mViewPage = null;
        target.mGridView = null;
        target.mSwipeLayout = null;
        target.mTichomeForum = null;
        target.scrollView = null;
        target.mAnimationView = null;
        target.musicIcon = null;
        target.musicTitle = null;
        target.musicArtist = null;
        target.recommendMusicRl = null;
        target.mMusicQQVip = null;
    }
}
