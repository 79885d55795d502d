/*
 * Lets the user pick a home or company address: tapping the city label opens a city picker, typing
 * an address searches place suggestions limited to the chosen city, and tapping a suggestion sends
 * that address to the server and closes the screen. One list shows, at different times, the
 * current address, city rows or suggestion rows, and AddressItem.type tells the adapter how to
 * draw each row and what a click does. The mode field decides what the two text watchers do, and
 * editType from the intent selects home or company saving. City and save requests run as RxJava
 * subscriptions held in one CompositeSubscription that onDestroy unsubscribes.
 */
package com.torsazo.assistant.mirror;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.torsazo.assistant.account.AccountConstant;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.baiding.R;
import com.torsazo.be.ticauto.TigerProto;
import com.torsazo.ticmirror.data.model.City;

import java.util.ArrayList;
import java.util.List;

import mms.AccountSession;
import mms.BaseViewHolder;
import mms.DividerItemDecoration2;
import mms.GeocodeSearch;
import mms.LogBuilder;
import mms.Logger;
import mms.PinyinUtils;
import mms.TigerApi;
import com.amap.api.services.help.InputtipsQuery;
import mms.TipSearcher;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AddressActivity
        extends BaseActivity
        implements View.OnClickListener {


    @BindView(R.id.city) TextView mCityView;
    @BindView(R.id.city_edit) EditText mCityEditView;
    @BindView(R.id.address_edit) EditText mAddressEditView;
    @BindView(R.id.cancel) TextView mCancel;
    @BindView(R.id.remove_input) ImageView mRemoveInputView;
    @BindView(R.id.district_list) RecyclerView mDistrictListView;

    /**
     * One list row. type 0 is the current address from the intent, 1 a city choice and 2 a place
     * suggestion; empty strings and the point (0,0) are the defaults for any field a row type
     * leaves unset.
     */
    private class AddressItem {
        int type;
        String name = "";
        String city = "";
        String desc = "";
        String pinyin;
        String firstLetter;
        LatLonPoint location = new LatLonPoint(0, 0);
    }

    /**
     * Row views. mCurrent is hidden for every row type except 0.
     */
    static class AddressViewHolder extends BaseViewHolder {
        @BindView(R.id.name) TextView mName;
        @BindView(R.id.desc) TextView mDesc;
        @BindView(R.id.current) TextView mCurrent;

        public AddressViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Keeps its own row list; setItems copies rows into it, so it stays a separate list from the
     * activity's addressList.
     */
    class AddressAdapter extends RecyclerView.Adapter<AddressViewHolder> {
        private ArrayList<AddressItem> items = new ArrayList<>();

        private AddressAdapter() {
        }

        @Override
        public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_address_item, parent, false);
            return new AddressViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(AddressViewHolder holder, int position) {
            AddressItem item = items.get(position);
            if (item == null) {
                return;
            }

            // City rows (type 1) show only the city as the title. Other rows show the name as the
            // title and city followed by desc below it, with no separator: city "CityA" and desc
            // "Road 5" give "CityARoad 5".
            if (item.type != 1) {
                holder.mName.setText(item.name);
                holder.mDesc.setVisibility(View.VISIBLE);
                holder.mDesc.setText(item.city + item.desc);
            } else {
                holder.mName.setText(item.city);
                holder.mDesc.setVisibility(View.GONE);
            }

            if (item.type != 0) {
                holder.mCurrent.setVisibility(View.GONE);
            }

            // A new listener is set on every bind, replacing the one from the holder's previous
            // row, and it captures this row's item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current-address row only closes the screen. A city row sets the label,
                    // returns to mode 2 and empties the list until the user types again. A
                    // suggestion row saves as home when editType is 0 and as company for any other
                    // value, then closes without waiting for the server reply.
                    if (item.type == 0) {
                        AddressActivity.this.finish();
                    } else if (item.type == 1) {
                        mCityView.setText(item.city);
                        showCityText();

                        // Clear address list view.
                        clearAddressList();
                    } else if (item.type == 2) {
                        if (editType == 0) {
                            saveHomeAddress(item.city, item.name, item.desc, item.location.getLatitude(), item.location.getLongitude());
                        } else {
                            saveCompanyAddress(item.city, item.name, item.desc, item.location.getLatitude(), item.location.getLongitude());
                        }
                        AddressActivity.this.finish();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Logs the incoming size, replaces every row and redraws the whole list with
         * notifyDataSetChanged.
         */
        public void setItems(ArrayList<AddressItem> items) {
            LogBuilder.forTag("AddressActivity").info("Update data - list size: " + items.size());
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    private CompositeSubscription subscriptions;
    private AddressAdapter adapter;
    /**
     * Stays -1 until read from the intent; 0 means home, and any other value means company.
     */
    private int editType = -1;
    // 0: None, 1: City, 2: City Text(disable edit)
    private int mode = 0;
    /**
     * Working copy of the rows: each search builds a fresh list, copies it into this one and then
     * passes this one to the adapter.
     */
    private ArrayList<AddressItem> addressList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.layout_edit_address;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initViews, because searchCities and the save methods add their
        // subscriptions to it.
        subscriptions = new CompositeSubscription();

        adapter = new AddressAdapter();
        mDistrictListView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mDistrictListView.setHasFixedSize(true);
        int divider = ContextCompat.getColor(getApplicationContext(), android.R.color.black);
        int dividerHeight = getResources().getDimensionPixelSize(R.dimen.common_divider_size);
        mDistrictListView.addItemDecoration(new DividerItemDecoration2(0, divider, dividerHeight, 0));
        mDistrictListView.setAdapter(adapter);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending city and save subscriptions so their callbacks are not delivered to the
        // destroyed views.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    private void initViews() {
        // Starts in the city-text state, with the label shown and the city editor and clear button
        // hidden.
        mCityView.setVisibility(View.VISIBLE);
        mCityEditView.setVisibility(View.GONE);
        mRemoveInputView.setVisibility(View.GONE);

        mCancel.setOnClickListener(this);
        mRemoveInputView.setOnClickListener(this);
        mCityView.setOnClickListener(this);
        mAddressEditView.setOnClickListener(this);
        // In mode 1, the first change to the address text closes the city editor, sets mode 2 and
        // clears the city rows in beforeTextChanged. onTextChanged for that same change then sees
        // mode 2 and starts a suggestion search.
        mAddressEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (mode == 1) {
                    showCityText();
                    clearAddressList();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mode == 1) {
                    showCityText();
                } else if (mode == 2) {
                    // Runs on every change, including deletions down to an empty string, using the
                    // whole field text and whatever city the label currently shows.
                    searchTips(s.toString(), mCityView.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Text typed in the city editor filters the city list only while mode is 1.
        mCityEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mode == 1) {
                    searchCities(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // A missing extra leaves -1. finish() only asks the activity to close, so the rest of
        // initViews still runs.
        editType = getIntent().getIntExtra("edit_address_type", -1);
        if (editType == -1) {
            LogBuilder.forTag("AddressActivity").error("Edit desc type error!");
            finish();
        }
        // From here on, typing an address starts suggestion searches.
        mode = 2;

        // read address intent.
        if (getIntent().hasExtra("mirror_address_name")) {
            AddressItem item = new AddressItem();
            item.type = 0;
            item.city = getIntent().getStringExtra("mirror_address_city");
            item.desc = getIntent().getStringExtra("mirror_address_desc");
            item.name = getIntent().getStringExtra("mirror_address_name");
            mCityView.setText(item.city);
            ArrayList<AddressItem> tempList = new ArrayList<>();
            tempList.add(item);

            addressList.clear();
            addressList.addAll(tempList);
            adapter.setItems(addressList);
        }
    }

    /**
     * Switches to mode 1 and loads the full city list with an empty query; typing in the city
     * editor then narrows it.
     */
    private void showCityEditor() {
        mCityView.setVisibility(View.GONE);
        mCityEditView.setVisibility(View.VISIBLE);
        mRemoveInputView.setVisibility(View.VISIBLE);

        mode = 1;
        searchCities("");
    }

    /**
     * Returns to mode 2 without touching the list, so callers that need an empty list clear it
     * themselves.
     */
    private void showCityText() {
        mCityView.setVisibility(View.VISIBLE);
        mCityEditView.setVisibility(View.GONE);
        mRemoveInputView.setVisibility(View.GONE);

        mode = 2;
    }

    /**
     * Empties both the working list and the adapter's rows.
     */
    private void clearAddressList() {
        addressList.clear();
        adapter.setItems(addressList);
    }

    /**
     * Fetches every city from the server on an IO thread each time it is called and filters on the
     * main thread: with a non-empty query, only cities whose pinyin starts with
     * PinyinUtils.toPinyin(query) are kept. Every call adds a new subscription, so the response
     * that arrives last is the one left in the list.
     */
    private void searchCities(String query) {
        Subscription subscription = TigerApi.getInstance(getApplicationContext())
                .getCities()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object obj) {
                        handleCities((List<City>) obj);
                    }

                    public void handleCities(List<City> citiesList) {
                        ArrayList<AddressItem> tempList = new ArrayList<>();
                        for (City city : citiesList) {
                            AddressItem item = new AddressItem();
                            // City rows select a city when clicked.
                            item.type = 1;
                            item.city = city.cityName;
                            item.pinyin = city.cityPinyin;
                            item.firstLetter = city.cityFirstLetter;

                            // A null or empty query keeps every city.
                            if (!TextUtils.isEmpty(query) && !city.cityPinyin.startsWith(PinyinUtils.toPinyin(query))) {
                                continue;
                            }

                            tempList.add(item);
                        }

                        addressList.clear();
                        addressList.addAll(tempList);
                        adapter.setItems(addressList);
                    }

                }, new Action1() {
                    @Override
                    public void call(Object throwable) {
                        handleError((Throwable) throwable);
                    }

                    // On failure the list is emptied so it does not keep showing older rows.
                    public void handleError(Throwable throwable) {
                        LogBuilder.forTag("AddressActivity").error(throwable, "get city list failed.");
                        addressList.clear();
                        adapter.setItems(addressList);
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Asks for input tips on the keyword, limited to the given city. For each tip that has a
     * point, it builds a suggestion row and starts a reverse-geocode request that only sets the
     * row's city field. The row is listed right away, so its city appears once the row is next
     * bound and is used if that row is clicked.
     */
    private void searchTips(String keyword, String city) {
        InputtipsQuery query = new InputtipsQuery(keyword, city);
        query.setCityLimit(true);
        TipSearcher searcher = new TipSearcher(AddressActivity.this, query);

        searcher.setOnTipsListener(new TipSearcher.OnTipsListener() {
            @Override
            public void onTips(List<Tip> list, int i) {
                ArrayList<AddressItem> tempList = new ArrayList<>();
                for (Tip tip : list) {
                    // Tips without a point are skipped, because a saved address needs coordinates.
                    if (tip.getPoint() == null) {
                        continue;
                    }
                    AddressItem item = new AddressItem();
                    // Tip rows save the address when clicked.
                    item.type = 2;
                    item.name = tip.getName();
                    item.desc = tip.getAddress();
                    item.location = tip.getPoint();
                    GeocodeSearch searcher = new GeocodeSearch(getApplicationContext());
                    searcher.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                        @Override
                        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                            String address = regeocodeResult.getRegeocodeAddress().getCity();
                            item.city = address;
                        }

                        @Override
                        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                        }
                    });
                    LatLonPoint point = new LatLonPoint(tip.getPoint().getLatitude(), tip.getPoint().getLongitude());
                    // Reverse-geocodes the tip's point with radius 200.0 and the "autonavi" type
                    // string; only the city from the result is used.
                    RegeocodeQuery query = new RegeocodeQuery(point, 200.0F, "autonavi");
                    searcher.getFromLocationAsyn(query);
                    tempList.add(item);
                }

                // Results replace everything in the list, including the current-address row.
                addressList.clear();
                addressList.addAll(tempList);
                adapter.setItems(addressList);
            }
        });
        searcher.search();
    }

    /**
     * Builds an AddressMessage with alias "home" and the current time in milliseconds as its
     * update time. It wraps that as the home entry of an AddressesDetail request and sends it with
     * the signed-in user's id and token. The reply is only logged, on success or on error, and
     * nothing on screen changes.
     */
    private void saveHomeAddress(String city, String name, String address, double latitude, double longitude) {
        TigerProto.AddressMessage.Builder addressMsgBuilder = TigerProto.AddressMessage.newBuilder()
                .setCity(city)
                .setName(name)
                .setAddress(address)
                .setAlias("home")
                .setUpdatedAt(System.currentTimeMillis())
                .setLat(latitude)
                .setLng(longitude);

        TigerProto.AddressesDetail.Builder builder = TigerProto.AddressesDetail.newBuilder();
        if (addressMsgBuilder != null) {
            builder.setHome(addressMsgBuilder);
        }

        TigerProto.AddressesDetail addrDetail = builder.build();
        TigerProto.TigerRequest request = TigerProto.TigerRequest.newBuilder()
                .setAddressesDetail(addrDetail)
                .build();
        String token = AccountSession.getToken();
        String userId = AccountConstant.getUserId();
        Subscription subscription = TigerApi.getInstance(getApplicationContext())
                .sendRequest(userId, token, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object obj) {
                        handleResponse((TigerProto.TigerResponse) obj);
                    }

                    public void handleResponse(TigerProto.TigerResponse tigerResponse) {
                        // A response with ok false is not logged or shown.
                        if (tigerResponse.getOk()) {
                            Logger.info("AddressActivity", "update home desc success.");
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object throwable) {
                        handleError((Throwable) throwable);
                    }

                    public void handleError(Throwable throwable) {
                        LogBuilder.forTag("AddressActivity").error(throwable, "update failed ");
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Same steps as saveHomeAddress, except the alias is "company" and the message goes into the
     * company entry.
     */
    private void saveCompanyAddress(String city, String name, String address, double latitude, double longitude) {
        TigerProto.AddressMessage.Builder addressMsgBuilder = TigerProto.AddressMessage.newBuilder()
                .setCity(city)
                .setName(name)
                .setAddress(address)
                .setAlias("company")
                .setUpdatedAt(System.currentTimeMillis())
                .setLat(latitude)
                .setLng(longitude);

        TigerProto.AddressesDetail.Builder builder = TigerProto.AddressesDetail.newBuilder();
        if (addressMsgBuilder != null) {
            builder.setCompany(addressMsgBuilder);
        }

        TigerProto.AddressesDetail addrDetail = builder.build();
        TigerProto.TigerRequest request = TigerProto.TigerRequest.newBuilder()
                .setAddressesDetail(addrDetail)
                .build();
        String token = AccountSession.getToken();
        String userId = AccountConstant.getUserId();
        Subscription subscription = TigerApi.getInstance(getApplicationContext())
                .sendRequest(userId, token, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object obj) {
                        handleResponse((TigerProto.TigerResponse) obj);
                    }

                    public void handleResponse(TigerProto.TigerResponse tigerResponse) {
                        if (tigerResponse.getOk()) {
                            Logger.info("AddressActivity", "update company desc success.");
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object throwable) {
                        handleError((Throwable) throwable);
                    }

                    public void handleError(Throwable throwable) {
                        LogBuilder.forTag("AddressActivity").error(throwable, "update failed ");
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onClick(View v) {
        // The city label opens the city editor, and the address field leaves the editor and clears
        // the list. The remove button empties the address field, so the address watcher runs with
        // an empty string; in mode 1 that closes the city editor first.
        if (v.getId() == R.id.cancel) {
            finish();
        } else if (v.getId() == R.id.city) {
            showCityEditor();
        } else if (v.getId() == R.id.address_edit) {
            showCityText();
            clearAddressList();
        } else if (v.getId() == R.id.remove_input) {
            mAddressEditView.setText("");
        }
    }

    @Override
    public String getPageId() {
        return "mirror_edit_address";
    }

    @Override
    public String getPageName() {
        return "mirror";
    }
}
