/*
 * Looks up the navigation screen's views under a root view, stores twelve of them in
 * NavigationActivity's fields and gives twenty-five of them a debounced click listener that
 * forwards to the activity's onClick. The constructor first lets BaseActivity_ViewBinding bind the
 * base class's views, then works through the ids one at a time. unbind() reverses everything once:
 * it clears the activity's fields, detaches each stored listener and then hands over to the base
 * class. The @UiThread constructors touch views, so they belong on the main thread after the
 * layout has been set.
 */
package com.torsazo.assistant.ui.setting;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.setting.achievement.MedalView;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Wires NavigationActivity's fields and its single onClick handler to the views under a root. Each
 * clickable view is also kept in a private field here, because unbind() needs it to detach the listener
 * again. Adding a clickable view takes three edits: bind it here, add a case to
 * NavigationActivity.onClick, and clear it in unbind().
 */
public class NavigationActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * The activity being bound; it is non-null from the constructor until unbind() sets it to
     * null, and that null is how a second unbind() call is detected and rejected.
     */
    private NavigationActivity target;

    /**
     * Each of these is assigned exactly once in the constructor, the first one from the library
     * icon id, and set back to null in unbind() right after its listener is detached.
     */
    private View viewIcon;

    private View viewSignRl;

    private View viewTaskRl;

    private View viewHealthTv;

    private View viewHonor;

    private View viewFollower;

    private View viewFollow;

    private View viewPost;

    private View viewLayoutAuth;

    private View viewCollectRl;

    private View viewLayoutCoupon;

    private View viewLayoutReferer;

    private View viewLayoutUserOrder;

    private View viewLayoutOrderAddress;

    private View viewAiTrainingRl;

    private View viewLayoutSettings;

    private View viewLayoutFeedback;

    private View viewLayoutAbout;

    private View viewLayoutMall;

    private View viewLayoutCardManager;

    private View viewTbStoreRl;

    private View viewViewInfo;

    private View viewTbInvitationRl;

    private View viewEditTv;

    private View viewLayoutSaleAfter;

    @UiThread
    public NavigationActivity_ViewBinding(NavigationActivity target) {
        // Uses the window's decor view as the search root, so an id anywhere in the activity's
        // window can be found; the content view must already be set, or findRequiredView throws
        // for the first missing id.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NavigationActivity_ViewBinding(final NavigationActivity target, View source) {
        // The base binding runs first, so the base class's views are bound before any of this
        // subclass's lookups, and a failure there stops the constructor before the activity's own
        // fields are touched.
        super(target, source);

        this.target = target;

        // One local is reused for every lookup; each result is copied into its own view field
        // before the next findRequiredView overwrites it.
        View view;
        // This id comes from com.torsazo.log.R, not the app's R, so the layout must use that
        // library's icon id for the preview image to be bound.
        view = Utils.findRequiredView(source, com.torsazo.log.R.id.icon, "field 'mPreviewIv' and method 'onClick'");
        // findRequiredView throws IllegalStateException when the id is absent under source, and
        // castView throws when the view found is not an ImageView; the quoted description only
        // feeds those error messages.
        target.mPreviewIv = Utils.castView(view, com.torsazo.log.R.id.icon, "field 'mPreviewIv'", ImageView.class);
        viewIcon = view;
        // The anonymous listener captures target, so while it is attached the view keeps the
        // activity reachable; unbind() removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // DebouncingOnClickListener drops a click that arrives right after an accepted
                // one, so a quick double tap reaches target.onClick once; the clicked view is
                // passed on unchanged to the single shared handler.
                target.onClick(v);
            }
        });
        // Display-only fields: they are bound for the activity to write to but get no listener, so
        // nothing for them is kept among the view fields cleared in unbind().
        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameTv'", TextView.class);
        target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mTipsTv'", TextView.class);
        // Views that are both a field and a click target go through findRequiredView and then
        // castView, so one lookup serves both; mSignRl must be a RelativeLayout or castView
        // throws.
        view = Utils.findRequiredView(source, R.id.sign_rl, "field 'mSignRl' and method 'onClick'");
        target.mSignRl = Utils.castView(view, R.id.sign_rl, "field 'mSignRl'", RelativeLayout.class);
        viewSignRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.task_rl, "field 'mTaskRl' and method 'onClick'");
        target.mTaskRl = Utils.castView(view, R.id.task_rl, "field 'mTaskRl'", RelativeLayout.class);
        viewTaskRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mSignTv = Utils.findRequiredViewAsType(source, R.id.sign_tv, "field 'mSignTv'", TextView.class);
        // health_tv is a TextView that is also clickable; the cast checks only for TextView, so
        // any TextView subclass at this id passes.
        view = Utils.findRequiredView(source, R.id.health_tv, "field 'mHealthTv' and method 'onClick'");
        target.mHealthTv = Utils.castView(view, R.id.health_tv, "field 'mHealthTv'", TextView.class);
        viewHealthTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.honor, "field 'mHonorView' and method 'onClick'");
        // castView checks against the custom MedalView class, so the layout must declare MedalView
        // or a subclass of it at R.id.honor.
        target.mHonorView = Utils.castView(view, R.id.honor, "field 'mHonorView'", MedalView.class);
        viewHonor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These four are display-only like mNameTv; the three counters get no listener here, and
        // taps are bound separately on view_follower, view_follow and view_post below.
        target.mFollowMedalRoot = Utils.findRequiredViewAsType(source, R.id.view_follow_medal, "field 'mFollowMedalRoot'", RelativeLayout.class);
        target.mFollower = Utils.findRequiredViewAsType(source, R.id.tv_follower, "field 'mFollower'", TextView.class);
        target.mFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'mFollow'", TextView.class);
        target.mPost = Utils.findRequiredViewAsType(source, R.id.tv_post, "field 'mPost'", TextView.class);
        // From here on each view is bound for its click only: no activity field receives it, so
        // the activity sees it only as the argument of onClick, and the stored copy exists solely
        // for unbind().
        view = Utils.findRequiredView(source, R.id.view_follower, "method 'onClick'");
        viewFollower = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_follow, "method 'onClick'");
        viewFollow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_post, "method 'onClick'");
        viewPost = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_auth, "method 'onClick'");
        viewLayoutAuth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.collect_rl, "method 'onClick'");
        viewCollectRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_coupon, "method 'onClick'");
        viewLayoutCoupon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_referer, "method 'onClick'");
        viewLayoutReferer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_user_order, "method 'onClick'");
        viewLayoutUserOrder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_order_address, "method 'onClick'");
        viewLayoutOrderAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ai_training_rl, "method 'onClick'");
        viewAiTrainingRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_settings, "method 'onClick'");
        viewLayoutSettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_feedback, "method 'onClick'");
        viewLayoutFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_about, "method 'onClick'");
        viewLayoutAbout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_mall, "method 'onClick'");
        viewLayoutMall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_card_manager, "method 'onClick'");
        viewLayoutCardManager = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tb_store_rl, "method 'onClick'");
        viewTbStoreRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_info, "method 'onClick'");
        viewViewInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tb_invitation_rl, "method 'onClick'");
        viewTbInvitationRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // edit_tv is a click target without a field, unlike health_tv above, which the activity
        // also keeps as mHealthTv.
        view = Utils.findRequiredView(source, R.id.edit_tv, "method 'onClick'");
        viewEditTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_sale_after, "method 'onClick'");
        viewLayoutSaleAfter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets the activity's fields still be cleared after this.target has already
        // been set to null.
        NavigationActivity target = this.target;
        // A second unbind() finds target null and throws, rather than calling setOnClickListener
        // on view fields that are already null.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // Clearing the activity's fields drops its references to the views; code in the
            // activity that reads them after this sees null.
            target.mPreviewIv = null;
            target.mNameTv = null;
            target.mTipsTv = null;
            target.mSignRl = null;
            target.mTaskRl = null;
            target.mSignTv = null;
            target.mHealthTv = null;
            target.mHonorView = null;
            target.mFollowMedalRoot = null;
            target.mFollower = null;
            target.mFollow = null;
            target.mPost = null;
            // Each listener captures target, so detaching it breaks the path from the view back to
            // the activity; the field is cleared right after so this binding stops holding the
            // view as well.
            this.viewIcon.setOnClickListener(null);
            this.viewIcon = null;
            this.viewSignRl.setOnClickListener(null);
            this.viewSignRl = null;
            this.viewTaskRl.setOnClickListener(null);
            this.viewTaskRl = null;
            this.viewHealthTv.setOnClickListener(null);
            this.viewHealthTv = null;
            this.viewHonor.setOnClickListener(null);
            this.viewHonor = null;
            this.viewFollower.setOnClickListener(null);
            this.viewFollower = null;
            this.viewFollow.setOnClickListener(null);
            this.viewFollow = null;
            this.viewPost.setOnClickListener(null);
            this.viewPost = null;
            this.viewLayoutAuth.setOnClickListener(null);
            this.viewLayoutAuth = null;
            this.viewCollectRl.setOnClickListener(null);
            this.viewCollectRl = null;
            this.viewLayoutCoupon.setOnClickListener(null);
            this.viewLayoutCoupon = null;
            this.viewLayoutReferer.setOnClickListener(null);
            this.viewLayoutReferer = null;
            this.viewLayoutUserOrder.setOnClickListener(null);
            this.viewLayoutUserOrder = null;
            this.viewLayoutOrderAddress.setOnClickListener(null);
            this.viewLayoutOrderAddress = null;
            this.viewAiTrainingRl.setOnClickListener(null);
            this.viewAiTrainingRl = null;
            this.viewLayoutSettings.setOnClickListener(null);
            this.viewLayoutSettings = null;
            this.viewLayoutFeedback.setOnClickListener(null);
            this.viewLayoutFeedback = null;
            this.viewLayoutAbout.setOnClickListener(null);
            this.viewLayoutAbout = null;
            this.viewLayoutMall.setOnClickListener(null);
            this.viewLayoutMall = null;
            this.viewLayoutCardManager.setOnClickListener(null);
            this.viewLayoutCardManager = null;
            this.viewTbStoreRl.setOnClickListener(null);
            this.viewTbStoreRl = null;
            this.viewViewInfo.setOnClickListener(null);
            this.viewViewInfo = null;
            this.viewTbInvitationRl.setOnClickListener(null);
            this.viewTbInvitationRl = null;
            this.viewEditTv.setOnClickListener(null);
            this.viewEditTv = null;
            this.viewLayoutSaleAfter.setOnClickListener(null);
            this.viewLayoutSaleAfter = null;
            // The base class is unbound last, the reverse of the constructor, where it was bound
            // first.
            super.unbind();
        }
    }
}
