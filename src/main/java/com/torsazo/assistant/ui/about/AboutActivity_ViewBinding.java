/*
 * Connects the about screen's layout to AboutActivity. After the base binding runs, it looks up
 * each required view under the given root and stores thirteen of them in the activity's fields. It
 * attaches listeners to eleven views: ten send debounced clicks to the activity's onClick, and the
 * logo sends long presses to onLongClick. It keeps its own reference to every view that gets a
 * listener, so unbind can remove them. The binding is built once, and unbind may run only once; a
 * second call throws.
 */
package com.torsazo.assistant.ui.about;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AboutActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private AboutActivity target;

  /**
   * These view fields mirror the eleven views that carry listeners, so unbind can still detach the
   * listeners after the activity's copies of those views are nulled.
   */
  private View viewNewFeatureGuide;

  private View viewAboutOta;

  private View viewFeedback;

  private View viewScore;

  private View viewTicwearWebpage;

  private View viewTicwearBbs;

  private View viewWechat;

  private View viewWeibo;

  private View viewUserAgreement;

  private View viewPrivacyPolicy;

  /**
   * The logo is held only here, since the activity has no field for it.
   */
  private View viewLogo;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view as the lookup root, so the whole window hierarchy is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    // Base bindings run first, before any of this screen's views are looked up.
    super(target, source);

    this.target = target;

    View view;
    // Each clickable row follows the same steps: it is found, stored on the activity through
    // castView (which throws if it is not a RelativeLayout), kept here for unbind, and then given
    // a listener. The description names both the field and the method, so a missing id reports
    // both.
    view = Utils.findRequiredView(source, R.id.new_feature_guide, "field 'mNewFeatrue' and method 'onClick'");
    target.mNewFeatrue = Utils.castView(view, R.id.new_feature_guide, "field 'mNewFeatrue'", RelativeLayout.class);
    viewNewFeatureGuide = view;
    // The listener is debounced, so rapid repeated taps produce one onClick call until the
    // debounce resets.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_ota, "field 'mOta' and method 'onClick'");
    target.mOta = Utils.castView(view, R.id.about_ota, "field 'mOta'", RelativeLayout.class);
    viewAboutOta = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback, "field 'mFeedback' and method 'onClick'");
    target.mFeedback = Utils.castView(view, R.id.feedback, "field 'mFeedback'", RelativeLayout.class);
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.score, "field 'mScore' and method 'onClick'");
    target.mScore = Utils.castView(view, R.id.score, "field 'mScore'", RelativeLayout.class);
    viewScore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ticwear_webpage, "field 'mTicwearPage' and method 'onClick'");
    target.mTicwearPage = Utils.castView(view, R.id.ticwear_webpage, "field 'mTicwearPage'", RelativeLayout.class);
    viewTicwearWebpage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ticwear_bbs, "field 'mTicwearBbs' and method 'onClick'");
    target.mTicwearBbs = Utils.castView(view, R.id.ticwear_bbs, "field 'mTicwearBbs'", RelativeLayout.class);
    viewTicwearBbs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The red dot and the two version text views below get no listener, so this binding keeps no
    // reference of its own to them.
    target.mRedPoint = Utils.findRequiredViewAsType(source, R.id.about_ota_red_point, "field 'mRedPoint'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.wechat, "field 'mWechat' and method 'onClick'");
    target.mWechat = Utils.castView(view, R.id.wechat, "field 'mWechat'", RelativeLayout.class);
    viewWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.weibo, "field 'mWeibo' and method 'onClick'");
    target.mWeibo = Utils.castView(view, R.id.weibo, "field 'mWeibo'", RelativeLayout.class);
    viewWeibo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.ota_version, "field 'mVersion'", TextView.class);
    target.mOtaVersion = Utils.findRequiredViewAsType(source, R.id.ota_version_text, "field 'mOtaVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_agreement, "field 'mUserAgreement' and method 'onClick'");
    // The two legal links are TextViews rather than RelativeLayouts, and castView checks for that
    // type.
    target.mUserAgreement = Utils.castView(view, R.id.user_agreement, "field 'mUserAgreement'", TextView.class);
    viewUserAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy, "field 'mprivacyPolicy' and method 'onClick'");
    target.mprivacyPolicy = Utils.castView(view, R.id.privacy_policy, "field 'mprivacyPolicy'", TextView.class);
    viewPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The logo is looked up only for its long-press listener, not stored as a field.
    view = Utils.findRequiredView(source, R.id.logo, "method 'onLongClick'");
    viewLogo = view;
    // Long presses are not debounced; the listener returns the activity's result, which tells the
    // framework whether the press was consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clickedView) {
        return target.onLongClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws here instead of calling methods on the listener view fields that the
    // first call already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All thirteen activity fields are nulled before any listener is detached.
    target.mNewFeatrue = null;
    target.mOta = null;
    target.mFeedback = null;
    target.mScore = null;
    target.mTicwearPage = null;
    target.mTicwearBbs = null;
    target.mRedPoint = null;
    target.mWechat = null;
    target.mWeibo = null;
    target.mVersion = null;
    target.mOtaVersion = null;
    target.mUserAgreement = null;
    target.mprivacyPolicy = null;

    // Removing each listener releases the anonymous listener that captures the activity. The logo
    // is cleared with setOnLongClickListener(null) because it never had a click listener.
    viewNewFeatureGuide.setOnClickListener(null);
    viewNewFeatureGuide = null;
    viewAboutOta.setOnClickListener(null);
    viewAboutOta = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewScore.setOnClickListener(null);
    viewScore = null;
    viewTicwearWebpage.setOnClickListener(null);
    viewTicwearWebpage = null;
    viewTicwearBbs.setOnClickListener(null);
    viewTicwearBbs = null;
    viewWechat.setOnClickListener(null);
    viewWechat = null;
    viewWeibo.setOnClickListener(null);
    viewWeibo = null;
    viewUserAgreement.setOnClickListener(null);
    viewUserAgreement = null;
    viewPrivacyPolicy.setOnClickListener(null);
    viewPrivacyPolicy = null;
    viewLogo.setOnLongClickListener(null);
    viewLogo = null;

    // Base bindings are released last, the reverse of the constructor's order.
    super.unbind();
  }
}
