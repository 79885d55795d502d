/*
 * Shows a two-column grid of feedback categories and routes a tap to the matching feedback screen,
 * first asking which device to report on when a category holds several. onCreate builds the grid,
 * then loadFeedbackTypes fills the shared feedbackTypes list and the per-kind device lists by
 * filtering the cached devices by type code. FeedbackTypeAdapter reads feedbackTypes both to bind
 * cells and to handle clicks. A click either opens a single-choice dialog backed by DeviceAdapter
 * or goes straight to openFeedbackList or openBandFeedback. FeedbackHelper reports request
 * progress through the callback methods, which show and hide a loading message, and is released in
 * onDestroy.
 */
package com.torsazo.assistant.ui.feedback;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.baiding.R;
import com.torsazo.companion.TicwearMainUIHelper;
import com.torsazo.companion.WearableUiUtils;
import com.torsazo.feedback.FeedbackActivity;
import com.torsazo.feedback.bean.FeedBackBean;
import com.torsazo.feedback.ui.type.FeedSubListActivity;

import java.util.ArrayList;
import java.util.List;

import mms.BaseHolder;
import mms.DeviceCache;
import mms.DeviceInfoCache;
import mms.DeviceTypeUtil;
import mms.DividerItemDecoration2;
import mms.FeedbackHelper;
import mms.FeedbackType;
import mms.SessionInfo;
import mms.TicpodsHelper;

public class FeedbackDeviceListActivity extends BaseActivity implements FeedbackHelper.Callback {
    private FeedbackHelper feedbackHelper;
    /**
     * Rows of the grid in the order loadFeedbackTypes appends them; adapter positions index
     * straight into this list, so insertion order is display order.
     */
    private List<FeedbackType> feedbackTypes = new ArrayList();
    /**
     * Replaced in loadFeedbackTypes by the cached device list, which may be null; the four lists
     * below are filtered from it and are the same lists the device dialog shows, so a dialog index
     * is also an index into them.
     */
    private List<DeviceInfo> allDevices = new ArrayList();
    private List<DeviceInfo> tichomeDevices = new ArrayList();
    private List<DeviceInfo> tichomeMiniDevices = new ArrayList();
    private List<DeviceInfo> tichomeMiniKidsDevices = new ArrayList();
    private List<DeviceInfo> tichomeMini2Devices = new ArrayList();

    /**
     * Backs the device-choice dialog: each row shows one device's name, and the dialog's item
     * index equals the index into the list passed here, which openFeedbackList relies on.
     */
    class DeviceAdapter extends BaseAdapter {
        private Context context;
        private List<DeviceInfo> devices;

        public class DeviceHolder extends BaseHolder {
            public TextView title;

            public DeviceHolder(View view) {
                super(view);
                this.title = (TextView) view.findViewById(R.id.device_title);
            }
        }

        public DeviceAdapter(Context context, List<DeviceInfo> devices) {
            this.context = context;
            this.devices = devices;
        }

        @Override
        public Object getItem(int position) {
            return getDevice(position);
        }

        @Override
        public int getCount() {
            if (this.devices == null) {
                return 0;
            }
            return this.devices.size();
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the dialog callback works from the position, not the id.
            return 0;
        }

        public DeviceInfo getDevice(int position) {
            return this.devices.get(position);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            DeviceHolder holder;
            // A fresh row is inflated and its holder kept as the view tag; a recycled row reuses
            // that holder instead of looking up the title view again.
            if (view == null) {
                view = View.inflate(this.context, R.layout.feedback_device_item, null);
                holder = new DeviceHolder(view);
                view.setTag(holder);
            } else {
                holder = (DeviceHolder) view.getTag();
            }
            String deviceName = getDevice(position).deviceName;
            if (deviceName != null) {
                holder.title.setText(deviceName);
            }
            return view;
        }
    }

    /**
     * Binds one grid cell per entry in the activity's feedbackTypes and serves as the single click
     * listener shared by every cell.
     */
    class FeedbackTypeAdapter extends RecyclerView.Adapter<FeedbackTypeAdapter.TypeHolder> implements View.OnClickListener {
        private Context context;

        public class TypeHolder extends RecyclerView.ViewHolder {
            public TextView count;
            public ImageView icon;
            public TextView title;

            public TypeHolder(View itemView) {
                super(itemView);
                this.title = (TextView) itemView.findViewById(com.torsazo.log.R.id.title);
                this.icon = (ImageView) itemView.findViewById(com.torsazo.log.R.id.icon);
                this.count = (TextView) itemView.findViewById(R.id.count);
            }
        }

        public FeedbackTypeAdapter(Context context) {
            this.context = context;
        }

        @Override
        public TypeHolder onCreateViewHolder(ViewGroup parent, int i) {
            return new TypeHolder(LayoutInflater.from(this.context).inflate(R.layout.feedback_device_type_item, parent, false));
        }

        @Override
        public void onBindViewHolder(TypeHolder holder, int position) {
            holder.title.setText(FeedbackDeviceListActivity.this.feedbackTypes.get(position).title);
            holder.icon.setImageResource(FeedbackDeviceListActivity.this.feedbackTypes.get(position).iconRes);
            int count = FeedbackDeviceListActivity.this.feedbackTypes.get(position).deviceCount;
            // The count badge appears only when at least one device of that kind is known, e.g.
            // deviceCount 2 shows the formatted count string with 2; INVISIBLE rather than GONE
            // keeps the badge's space in the cell.
            if (count > 0) {
                holder.count.setVisibility(View.VISIBLE);
                holder.count.setText(FeedbackDeviceListActivity.this.getString(R.string.feedback_device_count, new Object[]{Integer.valueOf(count)}));
            } else {
                holder.count.setVisibility(View.INVISIBLE);
            }
            // The holder is stored as the tag so onClick can recover the row's current position
            // from the clicked view.
            holder.itemView.setTag(holder);
            holder.itemView.setOnClickListener(this);
        }

        @Override
        public int getItemCount() {
            return FeedbackDeviceListActivity.this.feedbackTypes == null ? 0 : FeedbackDeviceListActivity.this.feedbackTypes.size();
        }

        @Override
        public void onClick(View v) {
            final int position = ((TypeHolder) v.getTag()).getAdapterPosition();
            FeedbackType feedbackInfo = FeedbackDeviceListActivity.this.feedbackTypes.get(position);
            String type;
            AlertDialog.Builder builder;
            // Only rows built with needsDevice set reach this branch; in loadFeedbackTypes those
            // are the four rows whose counts come from the filtered device lists.
            if (feedbackInfo.needsDevice) {
                type = FeedbackDeviceListActivity.this.feedbackTypes.get(position).type;
                if (feedbackInfo.deviceCount > 1) {
                    // Several devices of this kind: let the user pick one first
                    builder = new AlertDialog.Builder(FeedbackDeviceListActivity.this, R.style.DialogFeedback);
                    builder.setCustomTitle(View.inflate(FeedbackDeviceListActivity.this, R.layout.dialog_center_title, null));
                    // No item is preselected (-1); the tapped index is passed on as the device
                    // index, matching the list getDevicesForType returns for the same type.
                    builder.setSingleChoiceItems(new DeviceAdapter(FeedbackDeviceListActivity.this, FeedbackDeviceListActivity.this.getDevicesForType(type)), -1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {
                            FeedbackDeviceListActivity.this.openFeedbackList(type, true, item);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                    return;
                } else if (feedbackInfo.deviceCount == 1) {
                    FeedbackDeviceListActivity.this.openFeedbackList(type, true, 0);
                    return;
                } else {
                    // With no devices, -1 tells openFeedbackList to attach no device extras.
                    FeedbackDeviceListActivity.this.openFeedbackList(type, true, -1);
                    return;
                }
            }
            // Rows without needsDevice: the "ticband" row goes to its own feedback screen, while
            // all others, including "ticpods" whose badge can still show 1, open the list with no
            // device selection.
            if ("ticband".equals(feedbackInfo.type)) {
                FeedbackDeviceListActivity.this.openBandFeedback();
                return;
            } else {
                FeedbackDeviceListActivity.this.openFeedbackList(FeedbackDeviceListActivity.this.feedbackTypes.get(position).type, false, -1);
                return;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        loadFeedbackTypes();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses a single-text menu and relabels its action item with the my-feedback string.
        getMenuInflater().inflate(R.menu.single_text, menu);
        menu.findItem(R.id.action).setTitle(R.string.my_feedback);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action opens the feedback history page in BrowserActivity in a new task; super is
        // still called and its result returned for every item.
        if (item.getItemId() == R.id.action) {
            Intent intent = new Intent(this, BrowserActivity.class);
            intent.putExtra("url", "http://h5.example/vpa-feedback/public/list.html");
            intent.putExtra("params", 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.feedback_device_type_list;
    }

    private void initView() {
        setTitle(R.string.feedback_select_device);
        RecyclerView recycleView = (RecyclerView) findViewById(R.id.list);
        // Two columns; DividerItemDecoration2 gets the same span count of 2 along with the divider
        // color and size.
        recycleView.setLayoutManager(new GridLayoutManager(this, 2));
        recycleView.addItemDecoration(new DividerItemDecoration2(2, getResources().getColor(R.color.black), getResources().getDimensionPixelSize(R.dimen.feedback_device_item_decoration), 0));
        recycleView.setAdapter(new FeedbackTypeAdapter(this));
    }

    private void loadFeedbackTypes() {
        // The helper gets this activity as its callback before any request can report back;
        // onDestroy releases it.
        this.feedbackHelper = new FeedbackHelper();
        this.feedbackHelper.init(this);
        this.feedbackHelper.setCallback(this);
        // Rows are appended in display order: a fixed first row, four device-backed rows, ticpods,
        // an optional watch row, then smart home and band.
        this.feedbackTypes.add(new FeedbackType(getString(R.string.feedback_type_vpa), "vpa", R.drawable.ic_feedback_vpa, false, 0));
        this.allDevices = DeviceCache.getDevices();
        // filterDevicesByType returns null when the cache returned null, so each count falls back
        // to 0 and that row shows no badge.
        this.tichomeDevices = filterDevicesByType(this.allDevices, 3);
        int count = this.tichomeDevices == null ? 0 : this.tichomeDevices.size();
        this.feedbackTypes.add(new FeedbackType(getString(R.string.feedback_type_tichome), "tichome", R.drawable.ic_feedback_tichome, true, count));
        this.tichomeMiniDevices = filterDevicesByType(this.allDevices, 6);
        count = this.tichomeMiniDevices == null ? 0 : this.tichomeMiniDevices.size();
        this.feedbackTypes.add(new FeedbackType(getString(R.string.feedback_type_tichome_mini), "tichome-mini", R.drawable.ic_feedback_tichomemini, true, count));
        this.tichomeMiniKidsDevices = filterDevicesByType(this.allDevices, 8);
        count = this.tichomeMiniKidsDevices == null ? 0 : this.tichomeMiniKidsDevices.size();
        this.feedbackTypes.add(new FeedbackType(getString(R.string.tichome_fox_tips), "tichome-mini-kids", R.drawable.ic_tichome_fox, true, count));
        this.tichomeMini2Devices = filterDevicesByType(this.allDevices, 7);
        count = this.tichomeMini2Devices == null ? 0 : this.tichomeMini2Devices.size();
        this.feedbackTypes.add(new FeedbackType(getString(R.string.tic_home_mini2_tips), "tichome-mini2", R.drawable.ic_tichome_mini2, true, count));
        // ticpods is not device-selected: its count is 1 when TicpodsHelper reports a bound state,
        // else 0, and only drives the badge.
        this.feedbackTypes.add(new FeedbackType(getString(R.string.ticpod_tips), "ticpods", R.drawable.ic_fbk_ticpods, false, TicpodsHelper.isBound() ? 1 : 0));
        // The watch row appears only while a watch is connected; its type string depends on
        // isTicwearConnected, and addTicwatchExtras recognizes both strings.
        if (WearableUiUtils.isWatchConnected()) {
            if (WearableUiUtils.isTicwearConnected()) {
                this.feedbackTypes.add(new FeedbackType(getString(R.string.label_ticwatch), "Ticwatch", R.drawable.ic_feedback_ticwatch, false, 0));
            } else {
                this.feedbackTypes.add(new FeedbackType(getString(R.string.label_ticwatch), "Ticwatch-AWLE", R.drawable.ic_feedback_ticwatch, false, 0));
            }
        }
        this.feedbackTypes.add(new FeedbackType(getString(R.string.smart_home), "smarthome", R.drawable.ic_feedback_smarthome, false, 0));
        this.feedbackTypes.add(new FeedbackType(getString(R.string.tic_band), "ticband", R.drawable.ic_tic_band, false, 0));
    }

    /**
     * Keeps the devices whose DeviceTypeUtil type equals the given code, in their original order;
     * null input gives null and an empty input gives an empty list.
     */
    private List<DeviceInfo> filterDevicesByType(@Nullable List<DeviceInfo> origin, int type) {
        if (origin == null) {
            return null;
        }
        List<DeviceInfo> filterDevices = new ArrayList();
        for (DeviceInfo device : origin) {
            if (type == DeviceTypeUtil.getDeviceType(device)) {
                filterDevices.add(device);
            }
        }
        return filterDevices;
    }

    @Override
    public void onRequestStart() {
        showLoadingMessage("");
    }

    @Override
    public void onRequestSuccess(FeedBackBean feedBackBean) {
        dismissLoading();
    }

    @Override
    public void onRequestFailed() {
        dismissLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // feedbackHelper is assigned during onCreate, so this check matters only if creation
        // stopped before loadFeedbackTypes ran.
        if (this.feedbackHelper != null) {
            this.feedbackHelper.release();
        }
    }

    @Nullable
    private List<DeviceInfo> getDevicesForType(String type) {
        if ("tichome".equals(type)) {
            return this.tichomeDevices;
        }
        if ("tichome-mini".equals(type)) {
            return this.tichomeMiniDevices;
        }
        if ("tichome-mini-kids".equals(type)) {
            return this.tichomeMiniKidsDevices;
        }
        if ("tichome-mini2".equals(type)) {
            return this.tichomeMini2Devices;
        }
        return null;
    }

    private void openFeedbackList(String type, boolean isDeviceSelector, int selectedDevice) {
        Intent intent = new Intent(this, FeedSubListActivity.class);
        // Extras that started this activity are forwarded first, so the explicit "type" put
        // afterwards replaces any incoming value under that key.
        if (!(getIntent() == null || getIntent().getExtras() == null)) {
            intent.putExtras(getIntent().getExtras());
        }
        addTicwatchExtras(type, intent);
        intent.putExtra("type", type);
        // Device extras need a selector row, a real index rather than -1, and
        // FeedbackHelper.supportsDevice(type); e.g. picking item 1 of two "tichome-mini" devices
        // sends that device's id, plus its cached version when non-empty.
        if (isDeviceSelector && selectedDevice >= 0 && FeedbackHelper.supportsDevice(type)) {
            DeviceInfo deviceInfo = null;
            if ("tichome".equals(type)) {
                deviceInfo = this.tichomeDevices.get(selectedDevice);
            } else if ("tichome-mini".equals(type)) {
                deviceInfo = this.tichomeMiniDevices.get(selectedDevice);
            } else if ("tichome-mini-kids".equals(type)) {
                deviceInfo = this.tichomeMiniKidsDevices.get(selectedDevice);
            } else if ("tichome-mini2".equals(type)) {
                deviceInfo = this.tichomeMini2Devices.get(selectedDevice);
            }
            if (deviceInfo != null) {
                intent.putExtra("feedback_device_id", deviceInfo.deviceId);
                String deviceVersion = DeviceInfoCache.getVersion(deviceInfo.deviceId);
                if (!TextUtils.isEmpty(deviceVersion)) {
                    intent.putExtra("feedback_device_version", deviceVersion);
                }
            }
        }
        startActivity(intent);
    }

    private void addTicwatchExtras(String type, @NonNull Intent intent) {
        // Both watch type strings built in loadFeedbackTypes receive the watch info extras; any
        // other type leaves the intent unchanged.
        if (type.equals("Ticwatch") || type.equals("Ticwatch-AWLE")) {
            TicwearMainUIHelper.addWatchFeedbackInfo(intent);
        }
    }

    private void openBandFeedback() {
        // The band row skips FeedSubListActivity and the forwarded extras, passing only the
        // session wwid and the fixed "ticband" type.
        Intent intent = new Intent(this, FeedbackActivity.class);
        intent.putExtra("wwid", SessionInfo.getWwid());
        intent.putExtra("type", "ticband");
        startActivity(intent);
    }

    @Override
    public String getPageName() {
        // Fixed page name and id reported for this screen.
        return "feedback";
    }

    @Override
    public String getPageId() {
        return "feed_back_device_list";
    }
}
