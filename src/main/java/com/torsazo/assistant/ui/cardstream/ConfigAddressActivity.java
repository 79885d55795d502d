/*
 * Lets the user pick a home or company address, either from the device's current location or from
 * a text search of places, and stores the choice. Every edit to the address box runs search(),
 * which queries places in the current or default city off the UI thread and passes the results to
 * the adapter. updateLayoutVisibility() then shows one of three panels: current location, result
 * list or empty state. Picking the current-location panel or a list row goes through
 * finishWithLocation(), which uploads the place, records its name and closes, so finish() can
 * return the name and the address type as the activity result.
 */
package com.torsazo.assistant.ui.cardstream;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.android.common.json.JsonBean;
import com.torsazo.assistant.data.model.cardstream.PoiListData;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.baiding.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mms.ApiClient;
import mms.ApiClient2;
import mms.AccountSession;
import mms.BaseViewHolder;
import mms.CurrentLocation;
import mms.DividerItemDecoration2;
import com.google.gson.Gson;
import mms.LocationManager;
import mms.Logger;
import mms.SessionInfo;
import com.google.gson.annotations.SerializedName;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ConfigAddressActivity extends BaseActivity {
  private static final String TAG = "ConfigAddressActivity";
  @BindView(R.id.layout_empty) View mEmptyLayout;
  @BindView(R.id.layout_current) View mCurrentLayout;
  @BindView(R.id.layout_list) View mListLayout;
  @BindView(R.id.list) RecyclerView mRecyclerView;
  @BindView(R.id.address) EditText mAddressEt;
  @BindView(R.id.clear) ImageButton mClearIb;
  @BindView(R.id.title) TextView mTitleTv;
  @BindView(R.id.subtitle) TextView mSubtitleTv;

  private AddressAdapter adapter;
  /**
   * City sent with each place search: the current location's city, or the default city string when
   * no location is known.
   */
  private String city;
  private ApiClient2 poiRepository = new ApiClient2();
  private InputMethodManager inputMethodManager;
  private CompositeSubscription subscriptions = new CompositeSubscription();
  /**
   * This is null when no location is known, and the current-location panel is then never shown, so
   * its click handler never reads a null location.
   */
  private CurrentLocation currentLocation;
  /**
   * Read from the "params" extra, with 1 when the extra is absent. The value 1 means home, and the
   * hint and the saved alias treat every other value as company.
   */
  private int addressType;
  /**
   * Set only when a place is picked. finish() returns a result only while this is non-empty, so
   * cancelling leaves no result.
   */
  private String resultName;

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    // Views are set up before initData() because initData() writes into the address box, and the
    // text watcher then calls search(), which needs the adapter.
    initViews();
    initData();
  }

  @OnClick
  void onClick(View view){
    switch (view.getId()) {
      // The formatted address also serves as the name, so that string becomes the returned result.
      case R.id.layout_current:
        PoiListData.Location location = new PoiListData.Location();
        location.city = currentLocation.city;
        location.lat = String.valueOf(currentLocation.point.latitude);
        location.lng = String.valueOf(currentLocation.point.longitude);
        location.address = formatAddress(currentLocation);
        location.name = location.address;
        finishWithLocation(location);
        break;

      case R.id.clear:
        mAddressEt.setText("");
        break;
      case R.id.cancel:
        finish();
        break;
    }
  }

  private void initViews() {
    mAddressEt.addTextChangedListener(textWatcher);
    mAddressEt.setOnKeyListener((view, i, keyEvent) -> handleEnterKey(view, i, keyEvent));
    adapter = new AddressAdapter(this, null);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    float density = this.getResources().getDisplayMetrics().density;
    mRecyclerView.addItemDecoration(new DividerItemDecoration2(0, 0x1924242A, (int) density, 0));
    mRecyclerView.setAdapter(adapter);
    // At this point the box is empty and currentLocation is still null, so the list-or-empty
    // branch runs until initData() refreshes the panels.
    updateLayoutVisibility();
  }

  private boolean handleEnterKey(View view, int keyCode, KeyEvent keyEvent) {
    // Enter hides the keyboard, searches at once and returns true; other keys return false so the
    // box still handles them.
    if (keyCode == KeyEvent.KEYCODE_ENTER) {// 处理回车的事件
      View view1 = getCurrentFocus();
      if (view1 != null) {
        inputMethodManager.hideSoftInputFromWindow(view1.getWindowToken(),
            InputMethodManager.HIDE_NOT_ALWAYS);
      }
      search();
      return true;
    }
    return false;
  }

  private void initData() {
    currentLocation = LocationManager.getInstance().getCurrentLocation();
    if (currentLocation != null) {
      city = currentLocation.city;
      mTitleTv.setText(currentLocation.street);
      mSubtitleTv.setText(formatAddress(currentLocation));
    } else {
      city = getString(R.string.default_city);
    }
    addressType = getIntent().getIntExtra("params", 0x1);
    String mHistoryAddress = getIntent().getStringExtra("from");
    mAddressEt.setHint(addressType == 1 ? R.string.hint_config_home_poi :
        R.string.hint_config_company_poi);
    // Putting the earlier text in the box fires the text watcher, which runs a search; the cursor
    // is then moved to the end of that text.
    if (!TextUtils.isEmpty(mHistoryAddress)) {
      mAddressEt.setText(mHistoryAddress);
      mAddressEt.setSelection(mHistoryAddress.length());
    }
    // With no earlier text this takes the empty-query branch: the list is cleared and the
    // current-location or empty panel is shown, with no network call.
    search();
  }

  private void finishWithLocation(PoiListData.Location location) {
    // The upload is asynchronous, so the activity can close before it completes. resultName must
    // be set before finish() because finish() reads it.
    saveAddress(location);
    resultName = location.name;
    finish();
  }

  private String formatAddress(@NonNull CurrentLocation location) {
    // The parts are joined with no separator, so city "A", district "B" and street "C" give "ABC".
    return location.city + location.district + location.street;
  }

  private void search() {
    String query = mAddressEt.getText().toString();
    // An empty box never reaches the network: the clear button is hidden and the list emptied, so
    // the panels fall back to current location or empty.
    if (TextUtils.isEmpty(query)) {
      mClearIb.setVisibility(View.GONE);
      adapter.setQuery("");
      adapter.updateLocations(null);
      updateLayoutVisibility();
      return;
    }
    mClearIb.setVisibility(View.VISIBLE);
    // The request runs on the I/O scheduler and its result arrives on the main thread. Errors are
    // only logged, which leaves the previous list on screen.
    Subscription subscription = poiRepository.searchPoi(query, city)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(data -> showPoiData(data), new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            logError(throwable);
          }

          public void logError(Throwable throwable) {
            Logger.e(TAG, "Error get poi list err=" + throwable.getMessage());
          }
        });

    // Kept in the shared set so onDestroy() can unsubscribe any search still in flight.
    subscriptions.add(subscription);
  }

  private void showPoiData(PoiListData data) {
    // A null response and a null location list both show as an empty list.
    if ((data != null) && (data.locations != null)) {
      showResults(data.locations);
    } else {
      showResults((List<PoiListData.Location>) null);
    }
  }

  // Uploads the chosen address to the account server as the home or company address.
  protected void saveAddress(PoiListData.Location location) {
    // Without a session or a location nothing is uploaded, but finishWithLocation() still records
    // the name and closes.
    String sessionId = AccountSession.getSessionId();
    if (TextUtils.isEmpty(sessionId) || location == null) {
      return;
    }

    // Only type 1 gets the home label; every other type is labelled as company.
    if (addressType == 1) {
      location.alias = "家";
    } else {
      location.alias = "公司";
    }
    // The one chosen place is wrapped in a list before it is serialised.
    AddressRequest request = new AddressRequest();
    request.locations = new ArrayList<>();
    request.locations.add(location);

    OkHttpClient client = ApiClient.http();
    RequestBody body = RequestBody.create(MediaType.parse("application/json"),
        new Gson().toJson(request));

    client.newCall(new Request.Builder()
        .url("https://account.example/info/custom_address?sessionId=" + sessionId)
        .post(body).build())
        .enqueue(new Callback() {
          @Override
          public void onFailure(@NonNull Call call, @NonNull IOException e) {
            Logger.log("ConfigAddressActivity", "sync poi error.", e);
          }

          @Override
          public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
            response.close();
            Logger.log("ConfigAddressActivity", "sync poi success.");
            if (addressType == 1) {
              SessionInfo.setHomeAddress(location.name);
            } else if (addressType == 2) {
              SessionInfo.setCompanyAddress(location.name);
            }
            Intent intent = new Intent("action.UPDATE_ADDRESS");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
          }
        });
  }

  private void showResults(final List<PoiListData.Location> locations) {
    // runOnUiThread runs the refresh immediately when already on the UI thread, as it is after
    // observeOn(mainThread), and posts it otherwise.
    runOnUiThread(() -> refreshList(locations));
  }

  @SuppressWarnings("unchecked")
  private void refreshList(final List locations) {
    // The query is read again from the box, so row highlighting follows the current text rather
    // than the text that was searched.
    adapter.setQuery(mAddressEt.getText().toString());
    adapter.updateLocations(locations);
    updateLayoutVisibility();
  }

  private void updateLayoutVisibility() {
    // Text in the box, or no known location, shows the list when results exist and the empty panel
    // otherwise. An empty box with a known location shows the current-location panel. For example,
    // typing text that finds no places shows the empty panel.
    if (!TextUtils.isEmpty(mAddressEt.getText()) || currentLocation == null) {
      if (adapter.getItemCount() > 0) {
        mCurrentLayout.setVisibility(View.GONE);
        mListLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setVisibility(View.GONE);
      } else {
        mCurrentLayout.setVisibility(View.GONE);
        mListLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.VISIBLE);
      }
    } else {
      mCurrentLayout.setVisibility(View.VISIBLE);
      mListLayout.setVisibility(View.GONE);
      mEmptyLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void finish() {
    // The keys are swapped here: "params" carries the picked name and "from" the address type, the
    // reverse of how initData() reads them.
    if (!TextUtils.isEmpty(resultName)) {
      Intent i = new Intent();
      i.putExtra("params", resultName);
      i.putExtra("from", addressType);
      setResult(RESULT_OK, i);
    }
    super.finish();
  }

  @Override
  public void onDestroy() {
    if (subscriptions != null) {
      subscriptions.clear();
    }
    super.onDestroy();
  }

  @Override
  public String getPageName() {
    return "stream";
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_config_address;
  }

  /**
   * Row holder: the title shows the place name with the query highlighted, and the subtitle shows
   * its address.
   */
  static class AddressViewHolder extends BaseViewHolder {
    @BindView(R.id.title) TextView title;
    @BindView(R.id.subtitle) TextView subtitle;

    AddressViewHolder(final View view) {
      super(view);
    }
  }

  @Override
  public String getPageId() {
    return "config_address";
  }

  /**
   * Request body for the address upload; Gson writes the list under the key "addresses".
   */
  static class AddressRequest implements JsonBean {
    @SerializedName("addresses")
    List<PoiListData.Location> locations;
  }

  /**
   * Adapter over a list it owns. updateLocations() replaces the contents in place and refreshes
   * every row, and a row click ends the activity with that place.
   */
  class AddressAdapter extends RecyclerView.Adapter<AddressViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<PoiListData.Location> locations;
    private String query;

    AddressAdapter(Context context, List<PoiListData.Location> locations) {
      this.context = context;
      inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // A null argument becomes an empty list, so getItemCount() and updateLocations() never see
      // null.
      if (locations == null) {
        this.locations = new ArrayList<>();
      } else {
        this.locations = locations;
      }
    }

    void setQuery(String query) {
      this.query = query;
    }

    @MainThread
    public void updateLocations(List<PoiListData.Location> locations) {
      // Copies the new items into the adapter's own list instead of keeping the caller's; null
      // leaves the list empty.
      this.locations.clear();
      if (locations != null) {
        this.locations.addAll(locations);
      }
      notifyDataSetChanged();
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new AddressViewHolder(inflater.inflate(R.layout.row_poi, parent, false));
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
      final PoiListData.Location location = locations.get(position);
      highlightQuery(holder.title, location.name);
      holder.subtitle.setText(location.address);
      holder.itemView.setOnClickListener(view -> onItemClick(location, view));
    }

    private void onItemClick(PoiListData.Location location, View view) {
      finishWithLocation(location);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public int getItemCount() {
      return locations.size();
    }

    private void highlightQuery(TextView textView, String content) {
      if (content == null || query == null) {
        return;
      }
      // Colours only the first case-sensitive match. For name "Park Road" and query "Road", start
      // is 5 and characters 5 to 8 are coloured; with no match the name is shown plain. A null
      // name or query leaves the view's text as it was.
      int start = content.indexOf(query);
      SpannableString spannable = new SpannableString(content);
      if (start != -1) {
        spannable.setSpan(new ForegroundColorSpan(context
                .getResources()
                .getColor(R.color.poi_edit_text_cursor)),
            start, start + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      textView.setText(spannable);
    }
  }

  /**
   * Every character change starts a new search, with no delay between keystrokes.
   */
  private TextWatcher textWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      search();
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
  };

}
