/*
 * Looks up the restaurant detail screen's views by resource id inside a source view and stores
 * them in RestaurantDetailActivity's fields, after the base binding has done the same for the
 * inherited fields. Five views (address, more comments, phone call, navigation and order seat)
 * also get click listeners that all call target.onViewClicked, and each of those views is also
 * kept in a field of this binding. unbind may run only once, on the UI thread, and undoes the
 * work: the activity fields become null, the five listeners are removed, then the base binding is
 * cleared.
 */
package com.torsazo.assistant.ui.restaurant;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.widget.HeadZoomScrollView;
import com.torsazo.assistant.ui.widget.loadview.LoaderTextView;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RestaurantDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private RestaurantDetailActivity target;

  /**
   * Each of these five fields keeps a view that got a click listener, so unbind can still remove
   * the listener after the activity's own field has been nulled.
   */
  private View viewActionOrderSeat;

  private View viewMoreComments;

  private View viewActionNavigatonTo;

  private View viewAddress;

  private View viewActionPhoneCall;

  @UiThread
  public RestaurantDetailActivity_ViewBinding(RestaurantDetailActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up in the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RestaurantDetailActivity_ViewBinding(final RestaurantDetailActivity target, View source) {
    // The base binding fills the inherited fields first, so a missing view there fails before any
    // field below is set.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent from source or the
    // view is not of the given class, and the quoted text names the field in that message; a
    // layout edit that drops or retypes any of these ids breaks construction.
    target.mReviewsView = Utils.findRequiredViewAsType(source, R.id.reviews, "field 'mReviewsView'", RecyclerView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameView'", TextView.class);
    target.mPriceView = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPriceView'", TextView.class);
    target.mScoreBar = Utils.findRequiredViewAsType(source, R.id.score, "field 'mScoreBar'", RatingBar.class);
    target.mScoreNumber = Utils.findRequiredViewAsType(source, R.id.score_number, "field 'mScoreNumber'", TextView.class);
    target.mSpecialtiesLayout = Utils.findRequiredViewAsType(source, R.id.specialties, "field 'mSpecialtiesLayout'", LinearLayout.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mMapView'", MapView.class);
    // Clickable views are fetched untyped first so the same instance can be cast for the field,
    // kept for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.address, "field 'mAddressView' and method 'onViewClicked'");
    target.mAddressView = Utils.castView(view, R.id.address, "field 'mAddressView'", TextView.class);
    viewAddress = view;
    // Butter Knife's DebouncingOnClickListener drops a click that arrives before the reset posted
    // by the previous accepted click has run, so a quick double tap fires only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five listeners reach the same method, so onViewClicked has to tell the views apart
        // by v.getId().
        target.onViewClicked(v);
      }
    });
    target.mDiscountLayout = Utils.findRequiredViewAsType(source, R.id.ll_discount_list, "field 'mDiscountLayout'", LinearLayout.class);
    target.mRecommendFoods = Utils.findRequiredViewAsType(source, R.id.recommend_food, "field 'mRecommendFoods'", TextView.class);
    target.mPopularDishesView = Utils.findRequiredViewAsType(source, R.id.popular_dishes, "field 'mPopularDishesView'", TextView.class);
    target.mOpenTimeView = Utils.findRequiredViewAsType(source, R.id.open_time, "field 'mOpenTimeView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.more_comments, "field 'mMoreCommentsView' and method 'onViewClicked'");
    target.mMoreCommentsView = Utils.castView(view, R.id.more_comments, "field 'mMoreCommentsView'", TextView.class);
    viewMoreComments = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Plain View fields such as these divider lines and the toolbar need no cast, so only their
    // presence is checked.
    target.mSpecialtiesTopLine = Utils.findRequiredView(source, R.id.specialties_top_line, "field 'mSpecialtiesTopLine'");
    target.mFreeParking = Utils.findRequiredViewAsType(source, R.id.free_parking, "field 'mFreeParking'", TextView.class);
    target.mWifi = Utils.findRequiredViewAsType(source, R.id.wifi, "field 'mWifi'", TextView.class);
    target.mBankCard = Utils.findRequiredViewAsType(source, R.id.bank_card, "field 'mBankCard'", TextView.class);
    target.mTakeAway = Utils.findRequiredViewAsType(source, R.id.take_away, "field 'mTakeAway'", TextView.class);
    target.mSpecialtiesBottomLine = Utils.findRequiredView(source, R.id.specialties_bottom_line, "field 'mSpecialtiesBottomLine'");
    target.mDiscountInfo = Utils.findRequiredViewAsType(source, R.id.discount_info, "field 'mDiscountInfo'", TextView.class);
    target.mComments = Utils.findRequiredViewAsType(source, R.id.comments, "field 'mComments'", TextView.class);
    target.mSource = Utils.findRequiredViewAsType(source, R.id.source, "field 'mSource'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_phone_call, "field 'mActionPhoneCall' and method 'onViewClicked'");
    // The phone, navigation and order seat actions are stored without a cast, so their activity
    // fields take a plain View.
    target.mActionPhoneCall = view;
    viewActionPhoneCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_navigaton_to, "field 'mActionNavigatonTo' and method 'onViewClicked'");
    target.mActionNavigatonTo = view;
    viewActionNavigatonTo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_order_seat, "field 'mActionOrderSeat' and method 'onViewClicked'");
    target.mActionOrderSeat = view;
    viewActionOrderSeat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.main_iv_placeholder, "field 'mImageView'", ImageView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.nest_scroll_view, "field 'mScrollView'", HeadZoomScrollView.class);
    target.mToolBar = Utils.findRequiredView(source, R.id.toolbar, "field 'mToolBar'");
    target.mLabelOpenTime = Utils.findRequiredViewAsType(source, R.id.label_open_time, "field 'mLabelOpenTime'", LoaderTextView.class);
    target.mLabelSource = Utils.findRequiredViewAsType(source, R.id.label_source, "field 'mLabelSource'", LoaderTextView.class);
    target.mSourceContainer = Utils.findRequiredViewAsType(source, R.id.source_container, "field 'mSourceContainer'", LinearLayout.class);
    target.mLabelActionPhoneCall = Utils.findRequiredViewAsType(source, R.id.label_action_phone_call, "field 'mLabelActionPhoneCall'", LoaderTextView.class);
    target.mLabelActionNavigationTo = Utils.findRequiredViewAsType(source, R.id.label_action_navigation_to, "field 'mLabelActionNavigationTo'", LoaderTextView.class);
    target.mLabelActionOrderSeat = Utils.findRequiredViewAsType(source, R.id.label_action_order_seat, "field 'mLabelActionOrderSeat'", LoaderTextView.class);
    target.mIconWifi = Utils.findRequiredViewAsType(source, R.id.icon_wifi, "field 'mIconWifi'", ImageView.class);
    target.mLayoutWifi = Utils.findRequiredViewAsType(source, R.id.layout_wifi, "field 'mLayoutWifi'", LinearLayout.class);
    target.mIconBankCard = Utils.findRequiredViewAsType(source, R.id.icon_bank_card, "field 'mIconBankCard'", ImageView.class);
    target.mLayoutBankCard = Utils.findRequiredViewAsType(source, R.id.layout_bank_card, "field 'mLayoutBankCard'", LinearLayout.class);
    target.mIconTakeAway = Utils.findRequiredViewAsType(source, R.id.icon_take_away, "field 'mIconTakeAway'", ImageView.class);
    target.mLayoutTakeAway = Utils.findRequiredViewAsType(source, R.id.layout_take_away, "field 'mLayoutTakeAway'", LinearLayout.class);
    target.mIconFreeParking = Utils.findRequiredViewAsType(source, R.id.icon_free_parking, "field 'mIconFreeParking'", ImageView.class);
    target.mLayoutFreeParking = Utils.findRequiredViewAsType(source, R.id.layout_free_parking, "field 'mLayoutFreeParking'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RestaurantDetailActivity target = this.target;
    // A second unbind fails here instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so the check above trips on any later call.
    this.target = null;

    target.mReviewsView = null;
    target.mNameView = null;
    target.mPriceView = null;
    target.mScoreBar = null;
    target.mScoreNumber = null;
    target.mSpecialtiesLayout = null;
    target.mMapView = null;
    target.mAddressView = null;
    target.mDiscountLayout = null;
    target.mRecommendFoods = null;
    target.mPopularDishesView = null;
    target.mOpenTimeView = null;
    target.mMoreCommentsView = null;
    target.mSpecialtiesTopLine = null;
    target.mFreeParking = null;
    target.mWifi = null;
    target.mBankCard = null;
    target.mTakeAway = null;
    target.mSpecialtiesBottomLine = null;
    target.mDiscountInfo = null;
    target.mComments = null;
    target.mSource = null;
    target.mActionPhoneCall = null;
    target.mActionNavigatonTo = null;
    target.mActionOrderSeat = null;
    target.mImageView = null;
    target.mScrollView = null;
    target.mToolBar = null;
    target.mLabelOpenTime = null;
    target.mLabelSource = null;
    target.mSourceContainer = null;
    target.mLabelActionPhoneCall = null;
    target.mLabelActionNavigationTo = null;
    target.mLabelActionOrderSeat = null;
    target.mIconWifi = null;
    target.mLayoutWifi = null;
    target.mIconBankCard = null;
    target.mLayoutBankCard = null;
    target.mIconTakeAway = null;
    target.mLayoutTakeAway = null;
    target.mIconFreeParking = null;
    target.mLayoutFreeParking = null;

    // Removing the listeners drops the anonymous objects that capture target, so views that
    // outlive the activity no longer reach it through this binding.
    viewAddress.setOnClickListener(null);
    viewAddress = null;
    viewMoreComments.setOnClickListener(null);
    viewMoreComments = null;
    viewActionPhoneCall.setOnClickListener(null);
    viewActionPhoneCall = null;
    viewActionNavigatonTo.setOnClickListener(null);
    viewActionNavigatonTo = null;
    viewActionOrderSeat.setOnClickListener(null);
    viewActionOrderSeat = null;

    // Base fields are cleared last, the reverse of the constructor, which bound them first.
    super.unbind();
  }
}
