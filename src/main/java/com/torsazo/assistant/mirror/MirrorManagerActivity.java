/*
 * Shows a mirror device's saved home and company addresses and lets the user change them or unbind
 * the device. onCreate reads the device id from the launching intent and wires two AddressItem
 * rows. onStart fetches the addresses from TigerApi every time the screen becomes visible, so
 * edits made in AddressActivity appear on return. Tapping a row reverse-geocodes a point and then
 * opens AddressActivity with city, name and description extras. The delete button asks for
 * confirmation and then polls the unbind call, sharing pollCount across the retry, completion and
 * reply handlers; every outcome ends in onUnbindResult, which broadcasts and closes the screen.
 */
package com.torsazo.assistant.mirror;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.services.core.LatLonPoint;
import com.torsazo.assistant.account.AccountConstant;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.baiding.R;
import com.torsazo.be.ticauto.TigerProto;

import java.util.concurrent.TimeUnit;

import mms.AccountSession;
import rx.functions.Action1;
import mms.AlertDialogBuilder;
import mms.ApiClient;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;
import mms.CurrentLocation;
import rx.functions.Func1;
import rx.functions.Func2;
import com.amap.api.services.geocoder.GeocodeResult;
import mms.GeocodeSearch;
import mms.LocationManager;
import mms.LogBuilder;
import rx.Observable;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import rx.schedulers.Schedulers;
import rx.Subscriber;
import rx.Subscription;
import mms.TigerApi;
import mms.Tracker;

public class MirrorManagerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the address-load and unbind subscriptions so onDestroy can cancel any request still
     * running when the screen goes away.
     */
    private CompositeSubscription subscriptions;
    /**
     * Device id from the "mirror_info_id" extra; -1 means the extra was absent, and that value is
     * sent to the unbind call as a null device id.
     */
    private int mirrorInfoId;

    @BindView(R.id.home)
    View home;
    @BindView(R.id.company)
    View company;
    @BindView(R.id.delete)
    TextView delete;

    /**
     * Type 0 is the home row and type 1 the company row; the type selects the placeholder text,
     * the tracking button name and the edit_address_type extra.
     */
    private AddressItem homeItem;
    private AddressItem companyItem;

    /**
     * Counts failed unbind attempts. It is read and written by takeUntil, retry, onNext and
     * onCompleted in unbindMirror, and reset to 0 at the start of each unbind.
     */
    private int pollCount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mirror_manager_title);

        subscriptions = new CompositeSubscription();
        mirrorInfoId = getIntent().getIntExtra("mirror_info_id", -1);

        // The items are built and bound here, before onStart, because loadAddresses writes into
        // their descView fields.
        homeItem = new AddressItem(getApplicationContext(), 0);
        companyItem = new AddressItem(getApplicationContext(), 1);
        homeItem.bindView(home, R.drawable.ic_mirror_home, getString(R.string.mirror_home));
        companyItem.bindView(company, R.drawable.ic_mirror_company, getString(R.string.mirror_company));

        delete.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloading in onStart rather than onCreate refreshes the rows after the user returns from
        // AddressActivity.
        loadAddresses();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != subscriptions) {
            subscriptions.unsubscribe();
        }
    }

    private void loadAddresses() {
        AccountConstant.getUserId();

        // The request runs on the io scheduler and the reply is observed on the main thread, since
        // both handlers set TextView text.
        Subscription subscription = TigerApi.get(getApplicationContext())
                .getAddresses(AccountConstant.getUserId(), AccountSession.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TigerProto.TigerResponse>() {
                    @Override
                    public void call(TigerProto.TigerResponse response) {
                        if (response == null) {
                            homeItem.setAddress(null);
                            companyItem.setAddress(null);
                        }

                        // A part missing from the reply gets setAddress(null), so that row shows
                        // its add-address prompt instead of a name.
                        TigerProto.AddressesDetail addressesDetail = response.getAddressesDetail();
                        if (addressesDetail != null) {
                            if (addressesDetail.hasHome()) {
                                TigerProto.AddressMessage homeAddress = addressesDetail.getHome();
                                homeItem.setAddress(homeAddress);
                            }else {
                                homeItem.setAddress(null);
                            }
                            if (addressesDetail.hasCompany()) {
                                TigerProto.AddressMessage companyAddress = addressesDetail.getCompany();
                                companyItem.setAddress(companyAddress);
                            } else {
                                companyItem.setAddress(null);
                            }
                        } else {
                            homeItem.setAddress(null);
                            companyItem.setAddress(null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // When the request fails, both rows fall back to their add-address
                        // prompts.
                        LogBuilder.of("MirrorManagerActivity").error("get mirror desc data failed");
                        homeItem.setAddress(null);
                        companyItem.setAddress(null);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.delete) {
            Tracker.getInstance().category("mirror").click()
                    .button("mirror_unbind_confirm")
                    .page("mirror_management").track();
            // Unbinding starts only from the positive button; the negative button just dismisses
            // the dialog.
            AlertDialogBuilder.Builder builder = new AlertDialogBuilder.Builder(this);
            builder.setMessage(getString(R.string.mirror_unbind_message));
            builder.setNegativeButton(getResources().getStringArray(R.array.leave_msg_cancel)[11],
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.setPositiveButton(getResources().getStringArray(R.array.leave_msg_confirm)[0],
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            unbindMirror();
                        }
                    });
            builder.create().show();
        }
    }

    /**
     * Polls the unbind call until it succeeds or the failure count passes its limit. Replies with
     * ok false and thrown errors both raise pollCount, so they draw on one budget. A successful
     * reply sets pollCount to 3, which is not above 3, so onCompleted will not also report
     * failure; the activity then finishes and onDestroy cancels the stream.
     */
    private void unbindMirror() {
        pollCount = 0;
        showLoadingMessage(getString(R.string.mirror_doing_unbind));
        // The first interval tick comes 3 seconds after subscription, and retry resubscribes from
        // here, so each retry restarts that delay.
        Subscription subscription = Observable.interval(3, TimeUnit.SECONDS)
                .takeUntil(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long attempt) {
                        LogBuilder.of("MirrorManagerActivity").info("takeUntil " + pollCount);
                        return pollCount > 3;
                    }
                })
                .flatMap(new Func1<Long, Observable<TigerProto.TigerResponse>>() {
                    @Override
                    public Observable<TigerProto.TigerResponse> call(Long delay) {
                        final String token = AccountSession.getToken();
                        final String userId = AccountConstant.getUserId();
                        // Example: a mirrorInfoId of 57 is sent as "57", while the -1 default is
                        // sent as null.
                        String deviceId = mirrorInfoId != -1 ? String.valueOf(mirrorInfoId) : null;
                        return TigerApi.get(getApplicationContext()).unbind(deviceId, userId, token);
                    }
                })
                .retry(new Func2<Integer, Throwable, Boolean>() {
                    @Override
                    public Boolean call(Integer integer, Throwable throwable) {
                        LogBuilder.of("MirrorManagerActivity").info("retry " + pollCount);
                        return pollCount++ < 3;
                    }
                })
                .subscribeOn(ApiClient.get().getScheduler())
                .subscribe(new Subscriber<TigerProto.TigerResponse>() {
                    @Override
                    public void onCompleted() {
                        // Only takeUntil can complete the interval, so pollCount above 3 here
                        // means the limit was reached without an ok reply.
                        if (pollCount > 3) {
                            onUnbindResult(-1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogBuilder.of("MirrorManagerActivity").error(e, "error get device list");
                        onUnbindResult(-1);
                    }

                    @Override
                    public void onNext(TigerProto.TigerResponse response) {
                        // A null reply is skipped and does not count as a failure.
                        if (response == null) {
                            return;
                        }
                        if (response.getOk()) {
                            // Setting 3 rather than a value above 3 keeps takeUntil and
                            // onCompleted from treating this as a failure.
                            pollCount = 3;
                            onUnbindResult(1);
                        } else {
                            pollCount++;
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Both outcomes end the screen the same way. Result 1 only changes the log line, and the local
     * action.BIND_DEVICE broadcast is sent whether or not unbinding succeeded.
     */
    private void onUnbindResult(int result) {
        if (result == 1) {
            LogBuilder.of("MirrorManagerActivity").info("get desc data success");
        } else {
            LogBuilder.of("MirrorManagerActivity").error("get mirror desc data failed");
        }
        dismissLoading();

        Intent intent = new Intent("action.BIND_DEVICE");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    /**
     * One address row. The stored address supplies the geocode point and the name and description
     * extras used when the row is tapped.
     */
    class AddressItem {
        ImageView icon;
        TextView nameView;
        TextView descView;
        private TigerProto.AddressMessage address;
        private int type;
        private Context context;

        private AddressItem(Context context, int type) {
            this.context = context;
            this.type = type;
        }

        /**
         * Expects the row view to contain icon, name and desc children; the icon id comes from
         * com.torsazo.log.R rather than the app's R.
         */
        public void bindView(View view, int iconResId, String name) {
            icon = (ImageView) view.findViewById(com.torsazo.log.R.id.icon);
            nameView = (TextView) view.findViewById(R.id.name);
            descView = (TextView) view.findViewById(R.id.desc);
            icon.setImageResource(iconResId);
            nameView.setText(name);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackAddressClick(type);

                    // The intent is filled in and started only inside the geocode callback, so
                    // AddressActivity opens after the reverse lookup returns, whether it succeeded
                    // or not.
                    final Intent intent = new Intent(MirrorManagerActivity.this, AddressActivity.class);
                    intent.putExtra("edit_address_type", type);
                    GeocodeSearch geocodeSearch = new GeocodeSearch(getApplicationContext());
                    geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                        @Override
                        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                            // Only result code 1000 takes the city from the lookup; any other code
                            // puts a fixed default city string into the extra.
                            if (rCode == 1000) {
                                String city = result.getRegeocodeAddress().getCity();
                                intent.putExtra("mirror_address_city", city);
                            } else {
                                intent.putExtra("mirror_address_city", "\u5317\u4eac\u5e02");
                            }
                            if (address != null) {
                                intent.putExtra("mirror_address_desc", address.getAddress());
                                intent.putExtra("mirror_address_name", address.getName());
                            }
                            MirrorManagerActivity.this.startActivity(intent);
                        }

                        @Override
                        public void onGeocodeSearched(GeocodeResult result, int rCode) {
                        }
                    });
                    // The point is chosen in order: the saved address's coordinates, else the
                    // current location, else (0, 0) when no location or point is known.
                    LatLonPoint cp;
                    if (address != null) {
                        cp = new LatLonPoint(address.getLat(), address.getLng());
                    } else {
                        CurrentLocation currentLocation = LocationManager.getInstance().getLocation();
                        if (currentLocation == null || currentLocation.point == null) {
                            cp = new LatLonPoint(0, 0);
                        } else {
                            cp = new LatLonPoint(currentLocation.point.latitude, currentLocation.point.longitude);
                        }
                    }
                    // The query passes a radius argument of 200 and the "autonavi" type argument;
                    // the result arrives through the listener set above.
                    RegeocodeQuery query = new RegeocodeQuery(cp, 200.0F, "autonavi");
                    geocodeSearch.getFromLocationAsyn(query);
                }
            });
        }

        /**
         * A non-null address is stored for later clicks and its name is shown. Null shows the
         * add-home or add-company prompt by type and leaves the stored address unchanged.
         */
        public void setAddress(TigerProto.AddressMessage address) {
            if (address != null) {
                this.address = address;
                descView.setText(address.getName());
            } else {
                if (type == 0) {
                    descView.setText(getString(R.string.mirror_add_home_address));
                } else if (type == 1) {
                    descView.setText(getString(R.string.mirror_add_company_address));
                }
            }
        }
    }

    /**
     * Types other than 0 and 1 send an empty button name.
     */
    private void trackAddressClick(int type) {
        String button = "";
        if (type == 0) {
            button = "home_address";
        } else if (type == 1) {
            button = "office_address";
        }
        Tracker.getInstance().category("mirror").click()
                .button(button)
                .page("mirror_management").track();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mirror_manage;
    }

    /**
     * Matches the page name passed to the tracker calls above.
     */
    @Override
    public String getPageId() {
        return "mirror_management";
    }

    @Override
    public String getPageName() {
        return "mirror";
    }

}
