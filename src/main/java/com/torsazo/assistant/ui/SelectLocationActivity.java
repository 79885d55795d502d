/*
 * Lets the user pick a place and returns its name to the caller as the "params" extra; the finish
 * override delivers that result. An empty address box with known coordinates searches nearby, and
 * typed text searches by keyword within the city. searchPoi's result flows through onPoiResult and
 * updateAdapter into PoiAdapter and updateEmptyState, with an optional city row on top. Collapsing
 * the app bar drives onOffsetChanged, which slides and shrinks the edit row and reveals the clear
 * button. A dim mask appears after a collapse that the search box started.
 */
package com.torsazo.assistant.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.assistant.data.model.cardstream.PoiListData;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mms.PoiSearchApi;
import mms.BaseViewHolder;
import mms.CurrentLocation;
import mms.DisplayUtils;
import mms.Logger;
import mms.LocationManager;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SelectLocationActivity extends BaseActivity {
  @BindView(R.id.app_bar)
  AppBarLayout mAppBar;
  @BindView(R.id.address)
  EditText mAddressEt;
  @BindView(R.id.cancel_bt)
  View mClearIb;
  @BindView(R.id.list)
  RecyclerView mRecyclerView;
  @BindView(R.id.nest_scroll_view)
  NestedScrollView mNestedScrollView;
  @BindView(R.id.toolbar_layout)
  CollapsingToolbarLayout toolbarLayout;
  @BindView(R.id.edit_container)
  View mContainer;
  @BindView(R.id.layout_empty)
  View mEmptyLayout;
  @BindView(R.id.mask_view)
  View mMaskView;

  @BindView(R.id.selected_view)
  View mSeletedView;
  @BindView(R.id.not_show_location)
  View mNotShowLocation;

  @BindView(R.id.edittext_rl)
  View mEditTextLl;

  /**
   * While true, the next app-bar offset callback only takes measurements, because view sizes are
   * not known before layout.
   */
  private boolean needsMeasure = true;

  /**
   * Pixel sizes captured once by initMeasurements and reused by every later offset change.
   */
  private int scrollRange;
  private int clearWidth;
  private int editWidth;
  private int iconMargin;

  private PoiSearchApi poiSearcher = new PoiSearchApi();
  private InputMethodManager inputMethodManager;
  private PoiAdapter adapter;
  private CompositeSubscription subscriptions = new CompositeSubscription();
  private CurrentLocation location;
  private String city;
  private String selectedAddress;

  /**
   * Set when focusing or tapping the search box requests a collapse; the mask appears only once
   * that collapse completes, and only once per request.
   */
  private boolean maskPending = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStatusBarWhite();

    inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    // 12dp in pixels, e.g. 36 px on a screen with 3x density.
    iconMargin = DisplayUtils.dpToPx(this, 12f);
    // setupViews must run before initData, because the search that initData starts may call into
    // the adapter created here.
    setupViews();

    mAddressEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        maskPending = true;
        mAppBar.setExpanded(false, true);
      }
    });

    mAppBar.addOnOffsetChangedListener((AppBarLayout appBarLayout, int verticalOffset) -> {
      onOffsetChanged(appBarLayout, verticalOffset);
    });

    initData();
    // Shows the top selection marker only when nothing is typed.
    if (TextUtils.isEmpty(mAddressEt.getText().toString())) {
      mSeletedView.setVisibility(View.VISIBLE);
    } else {
      mSeletedView.setVisibility(View.GONE);
    }
    mRecyclerView.setOnTouchListener(maskTouchListener);
    mNestedScrollView.setOnScrollChangeListener((NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) -> {
      onContentScrolled(v, scrollX, scrollY, oldScrollX, oldScrollY);
    });
  }

  private void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    // The first call returns right after measuring, so the offset from that callback is not
    // applied.
    if (needsMeasure) {
      initMeasurements();
      return;
    }
    // AppBarLayout reports 0 when fully expanded, down to -scrollRange when collapsed. Example:
    // scrollRange 200, clearWidth 60, iconMargin 36, editWidth 600, offset -100. That gives track
    // 100, transX -0.5, imageX -30, clear button at 66, right padding 48 and scale 0.95. Fully
    // collapsed, it gives track 0, button at 36, padding 96 and scale 0.9.
    float track = verticalOffset + scrollRange;
    if (track <= 0) {
      track = 0;
      if (maskPending) {
        maskPending = false;
        mMaskView.setVisibility(View.VISIBLE);
      }
    } else {
      mMaskView.setVisibility(View.GONE);
    }
    float transX = (float) verticalOffset / scrollRange;
    float imageX = transX * clearWidth;

    mClearIb.setTranslationX(clearWidth + imageX + iconMargin);
    mEditTextLl.setTranslationY(track);
    mAddressEt.setPadding(
        mAddressEt.getPaddingLeft(),
        mAddressEt.getPaddingTop(),
        (int) (-transX * (clearWidth + iconMargin)),
        mAddressEt.getPaddingBottom());
    // Scaling from the left edge keeps the box's start fixed while its right side shrinks to make
    // room for the clear button.
    mContainer.setPivotX(0f);
    float scaleX = (editWidth + imageX) / editWidth;
    mContainer.setScaleX(scaleX);
  }

  private void onContentScrolled(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    // Any scroll of the content dismisses the mask.
    mMaskView.setVisibility(View.GONE);
  }

  private void initMeasurements() {
    clearWidth = mClearIb.getMeasuredWidth();
    // The distance the bar can collapse. The starting translations below place the edit row and
    // the clear button where a fully expanded bar, at offset 0, would put them.
    scrollRange = mAppBar.getHeight() - toolbarLayout.getMinimumHeight();
    mClearIb.setTranslationX(clearWidth + iconMargin);
    mEditTextLl.setTranslationY(scrollRange);
    editWidth = mEditTextLl.getMeasuredWidth();
    needsMeasure = false;
  }

  @OnClick
  void onClick(View view) {
    switch (view.getId()) {
      case R.id.not_show_location:
        // An empty "params" means no location. finish leaves this result in place because
        // selectedAddress is still empty.
        Intent intent = new Intent();
        intent.putExtra("params", "");
        setResult(RESULT_OK, intent);
        finish();
        break;
      case R.id.cancel:
        finish();
        break;
      case R.id.address:
        maskPending = true;
        mAppBar.setExpanded(false, true);
        break;
      case R.id.cancel_bt:
        // Clearing the text fires the watcher, which searches again and lists nearby places if
        // coordinates are known.
        mAddressEt.setText("");
        mAppBar.setExpanded(true, true);
        mMaskView.setVisibility(View.GONE);
        break;
    }
  }

  private void setupViews() {
    mAddressEt.addTextChangedListener(addressWatcher);
    mAddressEt.setOnKeyListener((View v, int keyCode, KeyEvent event) ->
        onSearchKey(v, keyCode, event));
    adapter = new PoiAdapter(this, null);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerView.setAdapter(adapter);
  }

  private View.OnTouchListener maskTouchListener = new View.OnTouchListener() {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      mMaskView.setVisibility(View.GONE);
      // Returning false lets the list still handle the touch after the mask is hidden.
      return false;
    }
  };

  private boolean onSearchKey(View v, int keyCode, KeyEvent event) {
    switch (keyCode) {
      // Enter hides the keyboard and the mask, then runs the search; returning true consumes the
      // key.
      case KeyEvent.KEYCODE_ENTER:
        View view = getCurrentFocus();
        if (view != null) {
          inputMethodManager.hideSoftInputFromWindow(
              view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        mMaskView.setVisibility(View.GONE);
        searchPoi();
        return true;
      default:
        break;
    }
    return false;
  }

  private void initData() {
    // Falls back to the default city string only when there is no location at all; a location with
    // an empty city gives no city row.
    location = LocationManager.getInstance().getCurrentLocation();
    if (location != null) {
      city = location.city;
    } else {
      city = getString(R.string.default_city);
    }
    // Optional prefill from the caller. setText already fires the watcher and its own search
    // before the explicit call below.
    String text = getIntent().getStringExtra("from");
    mAddressEt.setHint(getString(R.string.search_locaton));
    if (!TextUtils.isEmpty(text)) {
      mAddressEt.setText(text);
      mAddressEt.setSelection(text.length());
    }
    searchPoi();
  }

  private void selectLocation(PoiListData.Location location) {
    // Stored for finish, which turns it into the result.
    selectedAddress = location.name;
    finish();
  }

  private TextWatcher addressWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Every keystroke starts a new search, and all subscriptions are held until onDestroy.
      searchPoi();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
  };

  private void searchPoi() {
    Observable<PoiListData> observable = null;
    String query = mAddressEt.getText().toString();
    // Empty query with coordinates lists nearby places; coordinates are rounded to three decimals
    // in the US locale, e.g. 116.39748 becomes "116.397", and longitude is passed first.
    if (TextUtils.isEmpty(query) && location != null && location.point != null) {
      observable = poiSearcher.searchNearby(
          String.format(Locale.US, "%.3f", location.point.longitude),
          String.format(Locale.US, "%.3f", location.point.latitude));
    } else {
      // An empty query reaches here only without coordinates, so the list is emptied and the empty
      // view shown without a request.
      if (TextUtils.isEmpty(query)) {
        adapter.setQuery("");
        adapter.setLocations((List<PoiListData.Location>) null);
        updateEmptyState();
        return;
      }
      observable = poiSearcher.searchByKeyword(query, city);
    }

    if (observable == null) {
      return;
    }

    // The request runs on the io scheduler and results come back on the main thread. Failures are
    // only logged, and the current list stays.
    Subscription subscription = observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe((PoiListData data) -> onPoiResult(data),
            new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                onError(throwable);
              }

              public void onError(Throwable th) {
                Logger.error("SelectLocation", "Error get poi list err=" + th.getMessage());
              }
            });
    subscriptions.add(subscription);
  }

  private void onPoiResult(PoiListData data) {
    // Missing data or a missing location list counts as an empty result, so the empty view
    // appears.
    if (data != null && data.locations != null) {
      postPoiList(data.locations);
    } else {
      postPoiList((List<PoiListData.Location>) null);
    }
  }

  private void postPoiList(List<PoiListData.Location> locations) {
    runOnUiThread(() -> updateAdapter(locations));
  }

  private void updateAdapter(List<PoiListData.Location> locations) {
    // The query is read from the box when results arrive, and bindHolder compares row titles
    // against it to mark a selection.
    adapter.setQuery(mAddressEt.getText().toString());
    adapter.setLocations(locations);
    updateEmptyState();
  }

  private void updateEmptyState() {
    // The city row counts too, so with a city the list stays visible even when the search found
    // nothing.
    if (adapter.getItemCount() > 0) {
      mRecyclerView.setVisibility(View.VISIBLE);
      mEmptyLayout.setVisibility(View.GONE);
    } else {
      mRecyclerView.setVisibility(View.GONE);
      mEmptyLayout.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void finish() {
    // Only a non-empty selection sets RESULT_OK here. Otherwise any earlier result stands, or the
    // caller gets the default cancel.
    if (!TextUtils.isEmpty(selectedAddress)) {
      Intent intent = new Intent();
      intent.putExtra("params", selectedAddress);
      setResult(RESULT_OK, intent);
    }
    super.finish();
  }

  @Override
  public void onBackPressed() {
    // The first back press dismisses the mask, and the next one leaves the screen.
    if (mMaskView.getVisibility() == View.VISIBLE) {
      mMaskView.setVisibility(View.GONE);
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onDestroy() {
    if (subscriptions != null) {
      // Unsubscribes pending searches so that no result reaches views after destroy.
      subscriptions.clear();
    }
    super.onDestroy();
  }

  class PoiAdapter extends RecyclerView.Adapter<AddressViewHolder> {
    private List<PoiListData.Location> locations;
    private Context context;
    private LayoutInflater inflater;
    private String query;

    /**
     * A null list starts empty; a list passed in is kept and later cleared in place by
     * setLocations.
     */
    PoiAdapter(Context context, List<PoiListData.Location> locations) {
      this.context = context;
      this.inflater = (LayoutInflater) this.context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      if (locations == null) {
        this.locations = new ArrayList<PoiListData.Location>();
      } else {
        this.locations = locations;
      }
    }

    void setQuery(String query) {
      this.query = query;
    }

    @MainThread
    public void setLocations(List<PoiListData.Location> locations) {
      // The contents are copied into the adapter's own list, and null just empties it.
      this.locations.clear();
      if (locations != null) {
        this.locations.addAll(locations);
      }
      notifyDataSetChanged();
      // The activity-level marker shows only when the query is empty.
      if (TextUtils.isEmpty(query)) {
        mSeletedView.setVisibility(View.VISIBLE);
      } else {
        mSeletedView.setVisibility(View.GONE);
      }
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new AddressViewHolder(inflater.inflate(R.layout.row_poi_forum, parent, false));
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
      bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
      // Example: city "X" with 3 results gives 4 rows, with the city at position 0.
      return locations.size() + (!TextUtils.isEmpty(city) ? 1 : 0);
    }

    @Override
    public long getItemId(int pos) {
      return pos;
    }

    public void bindHolder(AddressViewHolder holder, int pos) {
      boolean hasDistrict = !TextUtils.isEmpty(city);
      if (pos == 0 && hasDistrict) {
        holder.title.setText(city);
        holder.subtitle.setVisibility(View.GONE);
        holder.itemView.setOnClickListener((View view) -> onCurrentClicked(view));

        if (!TextUtils.isEmpty(query) && query.equals(city)) {
          holder.selectedView.setVisibility(View.VISIBLE);
        } else {
          // The city row hides its marker with GONE, while place rows use INVISIBLE, which keeps
          // the marker's space in the row.
          holder.selectedView.setVisibility(View.GONE);
        }
      } else {
        // Skips the city row; with a city, position 2 reads locations index 1.
        int index = hasDistrict ? pos - 1 : pos;
        PoiListData.Location location = locations.get(index);
        holder.title.setText(location.name);
        holder.subtitle.setVisibility(View.VISIBLE);
        holder.subtitle.setText(location.address);
        holder.itemView.setOnClickListener(
            (View view) -> onLocationClicked(location, view));

        if (!TextUtils.isEmpty(query) && query.equals(location.name)) {
          holder.selectedView.setVisibility(View.VISIBLE);
        } else {
          holder.selectedView.setVisibility(View.INVISIBLE);
        }
      }
    }

    private void onCurrentClicked(View view) {
      // Picking the city row returns the city name itself as the result.
      selectedAddress = city;
      finish();
    }

    private void onLocationClicked(PoiListData.Location location, View view) {
      selectLocation(location);
    }
  }

  static class AddressViewHolder extends BaseViewHolder {
    @BindView(R.id.title)
    TextView title;
    @BindView(com.torsazo.baiding.R.id.subtitle)
    TextView subtitle;
    @BindView(com.torsazo.baiding.R.id.selected_view)
    View selectedView;

    AddressViewHolder(View view) {
      super(view);
    }

  }

  @Override
  public String getPageName() {
    return "forum";
  }

  @Override
  public String getPageId() {
    return "forum_address_select";
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_select_address;
  }
}
