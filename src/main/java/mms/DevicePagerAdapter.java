/*
 * Builds one pager page per speaker entry, showing its picture, name, status text and a settings
 * button. Connection state is read from the message manager's channel 2 flag each time a page is
 * built. Because getItemPosition always answers POSITION_NONE, notifyDataSetChanged discards and
 * rebuilds every page, picking up new states. setup must run before pages are built, and release
 * detaches both the click listener and the manager.
 */
package mms;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsazo.assistant.ui.widget.TichomeImageView;
import com.torsazo.baiding.R;

import java.util.List;

/**
 * One page per speaker on the speaker page: its picture, name and connection state, and a button
 * that opens its function center. Pages are rebuilt on every notifyDataSetChanged.
 */
public class DevicePagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<DeviceEntry> devices;
    private View.OnClickListener settingsClickListener;
    /**
     * Null before setup or after release; every page then reads as not connected.
     */
    private DeviceMessageManager messageManager;

    public DevicePagerAdapter(Context context, List<DeviceEntry> devices) {
        this.context = context;
        this.devices = devices;
    }

    public void setup(View.OnClickListener settingsClickListener, DeviceMessageManager messageManager) {
        this.settingsClickListener = settingsClickListener;
        this.messageManager = messageManager;
    }

    /**
     * Drops the click listener and channel, so pages drawn after the view is gone hold neither.
     */
    public void release() {
        settingsClickListener = null;
        messageManager = null;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager rather than failing.
        return devices == null ? 0 : devices.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces every existing page to be destroyed and rebuilt on notifyDataSetChanged, so names
        // and states never go stale.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.devicehome_item_device_page,
                container, false);
        DeviceEntry entry = devices.get(position);
        // Channel 2 is the reachability marker set by the message manager.
        boolean connected = messageManager != null
                && messageManager.isChannelState(entry.info.deviceId, 2);
        ((TichomeImageView) page.findViewById(R.id.devicehome_device_image))
                .setConnectionState(connected, DeviceTypeResolver.fromModel(entry.info.model));
        ((TextView) page.findViewById(R.id.devicehome_device_name)).setText(entry.info.deviceName);
        ((TextView) page.findViewById(R.id.devicehome_device_status)).setText(statusOf(entry));
        // One listener is shared by all pages. After release it is null, and new pages get a
        // button with no click handler.
        page.findViewById(R.id.devicehome_device_settings).setOnClickListener(settingsClickListener);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Connected while the channel is up, connecting while a reconnect loop runs, offline
     * otherwise.
     */
    int statusOf(DeviceEntry entry) {
        if (messageManager != null && messageManager.isChannelState(entry.info.deviceId, 2)) {
            return R.string.device_connected;
        }
        // For example, reconnectState 1 with channel 2 down gives "connecting"; 0 or any other
        // value gives "offline".
        return entry.reconnectState == 1 ? R.string.devicehome_device_connecting
                : R.string.device_offline;
    }
}
