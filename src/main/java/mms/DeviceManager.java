/*
 * One lazily created manager owns three device items and fills two of them from the network. The
 * scenes item is never filled; it is shown whenever the smart-home item is. Creating the instance
 * registers a local receiver for account and binding broadcasts that calls refresh, then runs a
 * first refresh. Results arrive on the main thread through DeviceItem.setDevices, so listeners
 * hear every change. The static helpers reach the single instance through getInstance.
 */
package mms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.torsazo.assistant.data.network.model.DeviceListItem;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.be.common.ConstantProto;
import com.torsazo.be.ticassistant.TicAssistantProto;

import java.util.ArrayList;
import java.util.List;

/**
 * The device kinds of the devices tab and the devices bound to each. The speakers ("tichome") are
 * the speakers bound to the signed-in account, as the account server lists them; the smart home
 * ("house", its devices, and "routine", its scenes) is there while the account has smart-home
 * devices, as the smart-home cloud lists them. The lists are loaded when the manager is first
 * asked for, and again after a sign-in, a sign-out, a binding or an unbinding.
 */
public class DeviceManager {
    /**
     * Created once and never released; its broadcast receiver stays registered for the life of the
     * process.
     */
    private static DeviceManager instance;

    private final DeviceItem tichome = new DeviceItem("tichome",
            "com.torsazo.assistant.ui.main.device.home.fragments.TichomeDeviceFragment");
    private final DeviceItem house = new DeviceItem("house",
            "com.torsazo.assistant.iot.DeviceFragment");
    private final DeviceItem routine = new DeviceItem("routine",
            "com.torsazo.assistant.iot.SceneFragment");

    /**
     * synchronized so two threads can't create two managers, each with its own receiver.
     */
    public static synchronized DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
            IntentFilter filter = new IntentFilter();
            filter.addAction("action.LOGIN");
            filter.addAction("action.LOGOUT");
            filter.addAction("action.BIND_DEVICE");
            filter.addAction("action.UNBIND_DEVICE");
            final DeviceManager manager = instance;
            LocalBroadcastManager.getInstance(AppContextProvider.getContext()).registerReceiver(
                    new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            manager.refresh();
                        }
                    }, filter);
            // refresh runs inside the lock, before the instance is returned, so the first caller
            // starts both requests; the lists stay empty until the replies come.
            instance.refresh();
        }
        return instance;
    }

    /**
     * Reloads the bound speakers from the account server and the smart-home devices from the
     * smart-home cloud; signed out, there are none. A failed request keeps its list as it was.
     */
    public void refresh() {
        String accountId = AccountSession.getAccountId();
        // When signed out, both lists are emptied at once, which also hides the speaker, home and
        // scene tabs.
        if (TextUtils.isEmpty(accountId)) {
            setSpeakers(new ArrayList<DeviceInfo>());
            house.setDevices(new ArrayList<DeviceInfo>());
            return;
        }
        // Both requests run on the IO scheduler and deliver on the main thread, so setDevices and
        // the listeners it calls run on the main thread.
        ApiClient.getService().getBindInfo(accountId, false)
                .subscribeOn(ApiClient.getSchedulers().io())
                .observeOn(ApiClient.getSchedulers().mainThread())
                .subscribe(response -> setSpeakers(speakersOf(response)),
                        e -> Logger.e("DeviceManager", "error loading the bound speakers", e));
        ApiClient.getService().getDeviceList(SessionInfo.getUserId(), null)
                .subscribeOn(ApiClient.getSchedulers().io())
                .observeOn(ApiClient.getSchedulers().mainThread())
                .subscribe(result -> {
                    // A reply whose status is not success leaves the smart-home list unchanged, as
                    // a network error does.
                    if (result.isSuccess()) {
                        house.setDevices(smartHomeDevicesOf(result));
                    }
                }, e -> Logger.e("DeviceManager", "error loading the smart-home devices", e));
    }

    /**
     * The smart-home devices of a device list, in its order, by id, name and model.
     */
    static List<DeviceInfo> smartHomeDevicesOf(DeviceListResult result) {
        List<DeviceInfo> devices = new ArrayList<>();
        if (result.getDevices() == null) {
            return devices;
        }
        for (DeviceListItem item : result.getDevices()) {
            DeviceInfo info = new DeviceInfo();
            // The numeric smart-home id is stored as a string, so 42 becomes "42" to fit
            // DeviceInfo's string id.
            info.deviceId = String.valueOf(item.deviceId);
            // The user's alias wins over the device's own name, as in DeviceAdapter.displayName.
            info.deviceName = TextUtils.isEmpty(item.nameAlias) ? item.name : item.nameAlias;
            info.model = item.model;
            devices.add(info);
        }
        return devices;
    }

    /**
     * The speakers of a bind list (TIC_HOME bindings), in its order.
     */
    static List<DeviceInfo> speakersOf(TicAssistantProto.TicAssistantResponse response) {
        List<DeviceInfo> speakers = new ArrayList<>();
        // A null response or bind-info part gives an empty list, which clears the speakers.
        if (response == null || response.getBindInfoResponse() == null) {
            return speakers;
        }
        for (TicAssistantProto.BindInfo bindInfo : response.getBindInfoResponse().getBindInfoList()) {
            // Bindings of any other device type are skipped.
            if (bindInfo.getDeviceType() == ConstantProto.DeviceType.TIC_HOME) {
                speakers.add(DeviceInfo.fromBindInfo(bindInfo));
            }
        }
        return speakers;
    }

    /**
     * The device kinds that have at least one bound device, each of which gets a tab.
     */
    public List<DeviceItem> getDevices() {
        List<DeviceItem> items = new ArrayList<>();
        // The order is fixed: speakers first, then home and scenes, which appear together or not
        // at all.
        if (!tichome.getDeviceInfos().isEmpty()) {
            items.add(tichome);
        }
        if (!house.getDeviceInfos().isEmpty()) {
            items.add(house);
            items.add(routine);
        }
        return items;
    }

    /**
     * The device kind with this tag, bound devices or not; null for a kind this app has no page
     * for.
     */
    public DeviceItem getDevice(String tag) {
        // Matching is exact and case-sensitive, and a null tag matches nothing.
        for (DeviceItem item : new DeviceItem[]{tichome, house, routine}) {
            if (item.getTag().equals(tag)) {
                return item;
            }
        }
        return null;
    }

    /**
     * The bound speakers, for the screens that let the user pick one.
     */
    public static List<DeviceInfo> getSpeakers() {
        // Returns a copy, so callers can change it without touching the managed list; calling it
        // also creates the manager and starts its first load.
        return new ArrayList<>(getInstance().tichome.getDeviceInfos());
    }

    public DeviceInfo findSpeaker(String deviceId) {
        for (DeviceInfo info : tichome.getDeviceInfos()) {
            // Speakers with a null id are skipped, and the first match wins.
            if (info.deviceId != null && info.deviceId.equals(deviceId)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Sets the bound speakers, as the account's bind list gives them.
     */
    public void setSpeakers(List<DeviceInfo> speakers) {
        tichome.setDevices(speakers);
    }

    /**
     * Drops an unbound speaker from the list.
     */
    public static void removeDevice(String deviceId) {
        DeviceManager manager = getInstance();
        // Works on a copy and sets it back, so the change goes through setDevices and reaches the
        // listeners.
        List<DeviceInfo> speakers = new ArrayList<>(manager.tichome.getDeviceInfos());
        DeviceInfo info = manager.findSpeaker(deviceId);
        // An id that is not in the list changes nothing and notifies no one.
        if (info != null) {
            speakers.remove(info);
            manager.tichome.setDevices(speakers);
        }
    }

    /**
     * Forgets what the app stored about a speaker.
     */
    public static void clearDeviceState(String deviceId) {
        // Only the stored state is cleared; the speaker list is left as it is, so removeDevice is
        // a separate call.
        DeviceStore.clear(deviceId);
    }
}
