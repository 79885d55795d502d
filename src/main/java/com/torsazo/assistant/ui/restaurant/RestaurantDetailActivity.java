/*
 * Shows one restaurant's details, loaded as JSON from the detail_url intent extra. loadDetail
 * fetches and parses the page away from the main thread with OkHttp and Gson. On the main thread
 * it then stores the result in mDetail, calls showDetail to fill the header, map, specialties,
 * dishes, discounts and action buttons, and hands the same object to the reviews adapter. mDetail
 * is the shared state that every click handler and helper reads, and onViewClicked ignores taps
 * until it is set.
 */
package com.torsazo.assistant.ui.restaurant;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.torsazo.assistant.data.model.RestaurantDetailBean;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.assistant.ui.widget.HeadZoomScrollView;
import com.torsazo.assistant.ui.widget.loadview.LoaderTextView;
import com.torsazo.baiding.R;

import java.io.IOException;
import java.net.URISyntaxException;
import java.text.DecimalFormat;

import mms.CurrentLocation;
import mms.ApiClient;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.google.gson.Gson;
import com.bumptech.glide.Glide;
import mms.LocationManager;
import mms.MapAppRegistry;
import mms.NavigationHelper;
import rx.Observable;
import mms.PhoneDialer;
import mms.PhotoPreviewDialog;
import mms.DisplayUtils;
import mms.ReviewsAdapter;
import rx.Subscriber;
import rx.Subscription;
import mms.LogBuilder;

public class RestaurantDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    View mToolBar;

    @BindView(R.id.name)
    public TextView mNameView;

    @BindView(R.id.score)
    public RatingBar mScoreBar;

    @BindView(R.id.score_number)
    public TextView mScoreNumber;

    @BindView(R.id.price)
    TextView mPriceView;

    @BindView(R.id.address)
    TextView mAddressView;

    @BindView(R.id.mapview)
    MapView mMapView;

    @BindView(R.id.nest_scroll_view)
    HeadZoomScrollView mScrollView;

    @BindView(R.id.main_iv_placeholder)
    ImageView mImageView;

    @BindView(R.id.action_phone_call)
    View mActionPhoneCall;

    @BindView(R.id.action_order_seat)
    View mActionOrderSeat;

    @BindView(R.id.action_navigaton_to)
    View mActionNavigatonTo;

    @BindView(R.id.discount_info)
    TextView mDiscountInfo;

    @BindView(R.id.ll_discount_list)
    LinearLayout mDiscountLayout;

    @BindView(R.id.open_time)
    TextView mOpenTimeView;

    @BindView(R.id.recommend_food)
    TextView mRecommendFoods;

    @BindView(R.id.popular_dishes)
    TextView mPopularDishesView;

    @BindView(R.id.reviews)
    RecyclerView mReviewsView;

    @BindView(R.id.comments)
    TextView mComments;

    @BindView(R.id.more_comments)
    TextView mMoreCommentsView;

    @BindView(R.id.source)
    TextView mSource;

    @BindView(R.id.label_open_time)
    LoaderTextView mLabelOpenTime;

    @BindView(R.id.label_source)
    LoaderTextView mLabelSource;

    @BindView(R.id.label_action_phone_call)
    LoaderTextView mLabelActionPhoneCall;

    @BindView(R.id.label_action_order_seat)
    LoaderTextView mLabelActionOrderSeat;

    @BindView(R.id.label_action_navigation_to)
    LoaderTextView mLabelActionNavigationTo;

    @BindView(R.id.source_container)
    LinearLayout mSourceContainer;

    @BindView(R.id.layout_wifi)
    LinearLayout mLayoutWifi;

    @BindView(R.id.layout_free_parking)
    LinearLayout mLayoutFreeParking;

    @BindView(R.id.layout_take_away)
    LinearLayout mLayoutTakeAway;

    @BindView(R.id.layout_bank_card)
    LinearLayout mLayoutBankCard;

    @BindView(R.id.wifi)
    TextView mWifi;

    @BindView(R.id.take_away)
    TextView mTakeAway;

    @BindView(R.id.free_parking)
    TextView mFreeParking;

    @BindView(R.id.bank_card)
    TextView mBankCard;

    @BindView(R.id.specialties)
    public LinearLayout mSpecialtiesLayout;

    @BindView(R.id.specialties_bottom_line)
    View mSpecialtiesBottomLine;

    @BindView(R.id.specialties_top_line)
    View mSpecialtiesTopLine;

    @BindView(R.id.icon_wifi)
    ImageView mIconWifi;

    @BindView(R.id.icon_free_parking)
    ImageView mIconFreeParking;

    @BindView(R.id.icon_take_away)
    ImageView mIconTakeAway;

    @BindView(R.id.icon_bank_card)
    ImageView mIconBankCard;

    /**
     * Created once in onCreate, and given the whole detail object once a load succeeds.
     */
    private ReviewsAdapter mReviewsAdapter;

    /**
     * Null until the first successful load. It is set on the main thread by onDetailReceived, then
     * read by showDetail, getDistanceText, showDiscountInfo, the click handlers and the navigation
     * helpers.
     */
    private RestaurantDetailBean mDetail;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts out transparent so the header photo shows through; the scroll listener in
        // showDetail turns it black once the photo has been scrolled past.
        mToolBar.setBackgroundResource(android.R.color.transparent);
        // MapView needs its own onCreate with the saved state before getMap is used. The lifecycle
        // overrides below pass onResume, onPause, onSaveInstanceState and onDestroy to it in the
        // same way.
        mMapView.onCreate(savedInstanceState);

        // Hide the map's built-in controls.
        AMap map = mMapView.getMap();
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setScaleControlsEnabled(false);

        mReviewsView.setLayoutManager(new LinearLayoutManager(this));
        mReviewsAdapter = new ReviewsAdapter();
        mReviewsView.setAdapter(mReviewsAdapter);
        DisplayUtils.configureRecyclerView(this, mReviewsView, false);

        // Started last, after the adapter exists, because a successful load passes its result to
        // mReviewsAdapter.
        loadDetail();
    }

    /**
     * Kept so that onDestroy can cancel a load that is still running.
     */
    private Subscription mSubscription;

    /**
     * startNavigation opens this in the browser only when no map app is registered and the value
     * passes URLUtil.isValidUrl.
     */
    private String mNavigationUrl;

    private void loadDetail() {
        final String detailUrl = getIntent().getStringExtra("detail_url");
        mNavigationUrl = getIntent().getStringExtra("navigation_url");

        LogBuilder.forTag("RestaurantDetail").info(
                "detailUrl = " + detailUrl + ", navigationUrl = " + mNavigationUrl);

        // Wraps the asynchronous OkHttp call in an Observable. A failure goes to onError, a
        // successful response with a body emits one parsed detail, and every response ends with
        // onCompleted.
        mSubscription = Observable.create(new Observable.OnSubscribe<RestaurantDetailBean>() {
            @Override
            public void call(Subscriber<? super RestaurantDetailBean> subscriber) {
                OkHttpClient client = ApiClient.http();
                Request request = new Request.Builder().url(detailUrl).build();
                Call call = client.newCall(request);
                // enqueue returns at once and calls back on OkHttp's own thread; the observeOn
                // step below moves the subscriber's callbacks onto the main scheduler before any
                // view is touched.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        subscriber.onError(e);
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        // A non-2xx status or a null body emits nothing and only completes, so the
                        // page stays unfilled and no error toast appears.
                        if (response.isSuccessful()) {
                            ResponseBody body = response.body();
                            String json = body != null ? body.string() : null;
                            if (json != null) {
                                Gson converter = new Gson();
                                RestaurantDetailBean detail =
                                        converter.fromJson(json, RestaurantDetailBean.class);
                                subscriber.onNext(detail);
                            }
                        }
                        subscriber.onCompleted();
                        // Closing the response releases it once body.string() has read the body.
                        response.close();
                    }
                });
            }
        }).subscribeOn(ApiClient.getInstance().getIoScheduler())
                .observeOn(ApiClient.getInstance().getMainScheduler())
                .subscribe(new Subscriber<RestaurantDetailBean>() {
                    @Override
                    public void onCompleted() {
                        // Do nothing.
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is logged, then a short toast is shown with the application
                        // context so it outlives this activity, and the page closes.
                        LogBuilder.forTag("RestaurantDetail").error(e);
                        Toast.makeText(RestaurantDetailActivity.this.getApplicationContext(),
                                R.string.restaurant_detail_error, Toast.LENGTH_SHORT).show();
                        RestaurantDetailActivity.this.finish();
                    }

                    @Override
                    public void onNext(RestaurantDetailBean detail) {
                        onDetailReceived(detail);
                    }

                    public void onDetailReceived(RestaurantDetailBean detail) {
                        // Stored before showDetail runs, because showDetail reads mDetail rather
                        // than the argument and getDistanceText needs the shop coordinates from
                        // it.
                        mDetail = detail;
                        showDetail();
                        mReviewsAdapter.setData(detail);
                    }

                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling here stops a response that arrives after destruction from reaching views that
        // are gone.
        if (!mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

        mMapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_restaurant_detail;
    }

    @Override
    public String getPageId() {
        return "restaurant_detail";
    }

    @Override
    public String getPageName() {
        return "onebox";
    }


    @NonNull
    @Override
    public LayoutInflater getLayoutInflater() {
        return super.getLayoutInflater();
    }

    /**
     * Copied into a final local so the scroll and click listeners created below can capture it.
     */
    private void showDetail() {
        final RestaurantDetailBean detail = mDetail;
        mNameView.setText(detail.name);
        mScoreBar.setRating(detail.rating);

        // Joins category, price, main tag and the text from getDistanceText, so mDetail must
        // already hold the shop coordinates.
        mPriceView.setText(getString(R.string.restaurant_detail_tag, detail.dpCategory, detail.price,
                detail.mainTag, getDistanceText()));

        mScoreNumber.setText(getString(R.string.restaurant_detail_score_count, detail.ratingCount));

        mAddressView.setText(detail.address);
        mLabelOpenTime.setText(R.string.restaurant_detail_open_time);
        mLabelSource.setText(R.string.restaurant_detail_source);

        mMoreCommentsView.setText(R.string.restaurant_detail_more_comments);

        // An empty or null opening time hides both the label and the value.
        if (TextUtils.isEmpty(detail.openingTime)) {
            findViewById(R.id.label_open_time).setVisibility(View.GONE);
            mOpenTimeView.setVisibility(View.GONE);
        } else {
            mOpenTimeView.setText(detail.openingTime);
        }

        AMap map = mMapView.getMap();

        // The map uses the aliLat/aliLng pair. getDistanceText and openBaiduNavigation use
        // baiduLat/baiduLng instead, and openAmapNavigation uses the ali pair again.
        LatLng latLng = new LatLng(detail.aliLat, detail.aliLng);
        // Centres on the shop at zoom level 15, then drops a single marker drawn from the
        // map_marker bitmap.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.map_marker);
        map.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));

        // With no specialties, the whole row and both divider lines are hidden.
        if (TextUtils.isEmpty(detail.specialties)) {
            mSpecialtiesLayout.setVisibility(View.GONE);
            mSpecialtiesBottomLine.setVisibility(View.GONE);
            mSpecialtiesTopLine.setVisibility(View.GONE);
        } else {
            showSpecialties(detail.specialties);
        }

        if (TextUtils.isEmpty(detail.popularDishes)) {
            mRecommendFoods.setVisibility(View.GONE);
            mPopularDishesView.setVisibility(View.GONE);
        } else {
            mRecommendFoods.setText(R.string.restaurant_detail_recommend_food);
            // Commas become two spaces, so "noodles,dumplings" shows as "noodles  dumplings".
            mPopularDishesView.setText(detail.popularDishes.replace(",", "  "));
        }

        showDiscountInfo();

        mComments.setText(R.string.restaurant_detail_comments);

        if (!TextUtils.isEmpty(detail.source)) {
            // Every occurrence of the fixed token in the source text is swapped for its localized
            // name from resources.
            String source = detail.source.replace("dianping", getString(R.string.data_source_dianping));
            mLabelSource.setText(R.string.restaurant_detail_source);
            mSource.setText(source);
        }

        mLabelActionPhoneCall.setText(R.string.restaurant_detail_call);
        mLabelActionOrderSeat.setText(R.string.restaurant_detail_seat_order);
        mLabelActionNavigationTo.setText(R.string.restaurant_detail_navigation_to);

        mLabelActionPhoneCall.setCompoundDrawablesWithIntrinsicBounds(
                getResources().getDrawable(R.drawable.ic_phone_call), null, null, null);

        mLabelActionOrderSeat.setCompoundDrawablesWithIntrinsicBounds(
                getResources().getDrawable(R.drawable.ic_seat_order), null, null, null);

        mLabelActionNavigationTo.setCompoundDrawablesWithIntrinsicBounds(
                getResources().getDrawable(R.drawable.ic_navigation_to), null, null, null);

        // With online booking the seat button sits in the middle, so the navigation button takes
        // the middle shape. Without it the seat button is removed and navigation becomes the
        // right-end button.
        if (detail.hasOnlineReservation) { // 有在线预定
            mActionOrderSeat.setVisibility(View.VISIBLE);
            mActionNavigatonTo.setBackgroundResource(R.drawable.btn_shape_mid);
        } else { // 无在线预定
            mActionOrderSeat.setVisibility(View.GONE);
            mActionNavigatonTo.setBackgroundResource(R.drawable.btn_shape_right);
        }

        Glide.with(this).load(detail.photoUrl).into(mImageView);
        mScrollView.setContent(mImageView, true);
        mScrollView.setOnScrollListener(new HeadZoomScrollView.ScrollListener() {
            @Override
            public void onScrollPositionChanged(int x, int y, int oldX, int oldY) {
                // Compares the scroll offset with the photo's bottom edge. For a photo at y 0 with
                // height 600, any offset above 600 turns the toolbar black and shows the name as
                // title, and scrolling back to 600 or less restores the transparent, untitled
                // toolbar.
                if (y > mImageView.getHeight() + mImageView.getY()) {
                    mToolBar.setBackgroundResource(android.R.color.black);
                    setTitle(detail.name);
                } else {
                    mToolBar.setBackgroundResource(android.R.color.transparent);
                    setTitle("");
                }
            }
        });

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Window window = getWindow();
                View decor = window.getDecorView();
                // Half of the space left below the photo in the window. A 1920 px decor view and a
                // photo ending at 600 give (1920 - 600) / 2 = 660, which is passed to the preview
                // dialog as its offset.
                int previewOffset = (int) (decor.getHeight() - (mImageView.getHeight() + mImageView.getY())) / 2;
                new PhotoPreviewDialog(RestaurantDetailActivity.this, detail.photoUrl, previewOffset).show();
            }
        });
    }

    /**
     * Gives the straight-line distance from the current location to the shop. Under 1000 m it
     * shows whole metres, so 850.7 becomes 850. From 1000 m up it shows kilometres with at most
     * one decimal, so 1234 becomes 1.2 and 2000 becomes 2. With no known location it falls back to
     * the unknown-distance string.
     */
    private String getDistanceText() {
        CurrentLocation location = LocationManager.getInstance().getCurrentLocation();
        String distanceText;

        if (location != null) {
            LatLng latLng = new LatLng(location.point.latitude, location.point.longitude);
            LatLng shopLatLng = new LatLng(mDetail.baiduLat, mDetail.baiduLng);
            float distance = AMapUtils.calculateLineDistance(latLng, shopLatLng);
            if (distance < 1000) {
                distanceText = getString(R.string.restaurant_detail_distance_metre,
                        (int) distance);
            } else {
                DecimalFormat format = new DecimalFormat("#.#");
                String number = format.format(distance / 1000f);
                distanceText = getString(R.string.restaurant_detail_distance_kilometre, number);
            }
        } else {
            distanceText = getString(R.string.restaurant_detail_distance_unkonw);
        }

        return distanceText;
    }

    /**
     * Hides all four specialty rows first, then shows only those named in the comma-separated
     * list.
     */
    private void showSpecialties(String specialties) {
        mLayoutWifi.setVisibility(View.GONE);
        mLayoutBankCard.setVisibility(View.GONE);
        mLayoutTakeAway.setVisibility(View.GONE);
        mLayoutFreeParking.setVisibility(View.GONE);

        // Tokens are not trimmed, so " wifi" matches nothing. Unknown names leave the rows as they
        // are, and a repeated name only sets the same row again.
        String[] names = specialties.split(",");
        for (String name : names) {
            showSpecialty(name);
        }
    }

    private void showSpecialty(String name) {
        if (TextUtils.equals(name, "wifi")) {
            mLayoutWifi.setVisibility(View.VISIBLE);
            mWifi.setText(R.string.restaurant_detail_wifi);
            mIconWifi.setImageResource(R.drawable.specialty_wifi);
        } else if (TextUtils.equals(name, "free_parking")) {
            mLayoutFreeParking.setVisibility(View.VISIBLE);
            mFreeParking.setText(R.string.restaurant_detail_parking);
            mIconFreeParking.setImageResource(R.drawable.specialty_freeparking);
        } else if (TextUtils.equals(name, "has_takeaway")) {
            mLayoutTakeAway.setVisibility(View.VISIBLE);
            mIconTakeAway.setImageResource(R.drawable.specialty_takeaway);
            mTakeAway.setText(R.string.restaurant_detail_take_away);
        } else if (TextUtils.equals(name, "bank_card")) {
            mLayoutBankCard.setVisibility(View.VISIBLE);
            mBankCard.setText(R.string.restaurant_detail_bank_card);
            mIconBankCard.setImageResource(R.drawable.specialty_bankcard);
        }
    }

    /**
     * Returns early until mDetail is loaded, so taps during loading do nothing. The address text
     * and the navigation button both lead to startNavigation.
     */
    @OnClick
    void onViewClicked(View view) {
        if (mDetail == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.action_phone_call:
                PhoneDialer.dial(this, mDetail.phone);
                break;
            case R.id.action_order_seat:
                BrowserActivity.start(this, mDetail.onlineReservationUrl);
                break;
            case R.id.action_navigaton_to:
            case R.id.address:
                startNavigation();
                break;
            case R.id.more_comments:
                BrowserActivity.start(this, mDetail.detailUrl);
                break;
        }
    }

    private void showDiscountInfo() {
        // The section is hidden only when there is neither a coupon nor a shanhui offer.
        if (mDetail.coupon == null && !mDetail.hasShanhui) {
            mDiscountInfo.setVisibility(View.GONE);
            mDiscountLayout.setVisibility(View.GONE);
        } else {
            mDiscountInfo.setText(R.string.restaurant_detail_discount_info);

            if (mDetail.coupon != null) {
                // Given mDiscountLayout as root, View.inflate attaches the item and returns
                // mDiscountLayout itself, so the lookups and the click listener below apply to the
                // container.
                View view = View.inflate(this, R.layout.layout_restaurant_item_discountinfo, mDiscountLayout);

                ImageView icon = (ImageView) view.findViewById(com.torsazo.log.R.id.icon);
                icon.setImageResource(R.drawable.restaurant_coupon);

                TextView des = (TextView) view.findViewById(R.id.des);
                des.setText(mDetail.coupon.title);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrowserActivity.start(v.getContext(), mDetail.coupon.url);
                    }
                });
            }

            if (mDetail.hasShanhui) {
                // Inflated without a parent, so the item has no layout params and gets explicit
                // ones before addView.
                View view = View.inflate(this, R.layout.layout_restaurant_item_discountinfo, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // A top margin is added only when a coupon item already sits above this one;
                // otherwise the item starts at the top.
                if (mDiscountLayout.getChildCount() > 0) {
                    params.topMargin = getResources().getDimensionPixelSize(R.dimen.restaurant_detail_element_margin);
                } else {
                    params.topMargin = 0;
                }
                params.height = getResources().getDimensionPixelSize(R.dimen.restaurant_coupon_height);

                ImageView icon = (ImageView) view.findViewById(com.torsazo.log.R.id.icon);
                icon.setImageResource(R.drawable.restaurant_shanhui);

                TextView des = (TextView) view.findViewById(R.id.des);
                des.setText(mDetail.shanhuiTitle);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The shanhui item opens the same detail URL as more_comments, not a
                        // separate offer URL.
                        BrowserActivity.start(v.getContext(), mDetail.detailUrl);
                    }
                });

                mDiscountLayout.addView(view, params);

            }
        }
    }

    private void startNavigation() {
        // The browser URL is used only when no map app is registered and the URL is valid.
        // Otherwise isAmapInstalled is checked before isBaiduInstalled, and nothing happens if
        // neither check passes.
        if (MapAppRegistry.getInstalledApps().size() == 0 && URLUtil.isValidUrl(mNavigationUrl)) {
            BrowserActivity.start(this, mNavigationUrl);
        } else {
            if (NavigationHelper.isAmapInstalled()) {
                openAmapNavigation();
            } else if (NavigationHelper.isBaiduInstalled()) {
                openBaiduNavigation();
            }
        }
    }

    private void openBaiduNavigation() {
        try {
            String lat = String.valueOf(mDetail.baiduLat);
            String lng = String.valueOf(mDetail.baiduLng);
            String address = mDetail.name;
            String packageName = getPackageName();
            String uri = NavigationHelper.baiduNavigationUri(lat, lng, address, packageName);
            // Intent.parseUri turns the helper's URI string into an intent; a malformed string is
            // only printed, so the tap has no visible effect.
            Intent intent = Intent.parseUri(uri, 0);
            startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    private void openAmapNavigation() {
        try {
            String uri = NavigationHelper.amapNavigationUri(getPackageName(),
                    mDetail.name, String.valueOf(mDetail.aliLat), String.valueOf(mDetail.aliLng));
            Intent intent = Intent.parseUri(uri, 0);
            startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }
}
