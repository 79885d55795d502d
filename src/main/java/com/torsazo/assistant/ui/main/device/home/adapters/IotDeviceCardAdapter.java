/*
 * Shows a mixed list of section titles and smart-device cards in a RecyclerView and sends on/off
 * commands when a card is tapped. getItemViewType sorts each entry into a section (0) or device
 * (1) row, createHolder inflates the matching layout, and bindHolder fills it and installs the
 * click handler. A click routes devices with status -1 through toggleDevice, which keeps their
 * on/off flag in preferences, and all others through switchDevice, which updates the card at once
 * and rolls it back if the command fails. Every command request goes into one shared
 * CompositeSubscription that is cleared when any row leaves the window.
 */
package com.torsazo.assistant.ui.main.device.home.adapters;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.StateListAnimator;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.torsazo.assistant.data.network.model.DeviceListItem;
import com.torsazo.baiding.R;

import java.util.List;

import mms.ApiClient;
import mms.BaseViewHolder;
import mms.BindResult;
import rx.subscriptions.CompositeSubscription;
import mms.DeviceCommand;
import mms.LogBuilder;
import mms.PrefsUtil;
import mms.SceneIconMapper;
import mms.SessionInfo;
import rx.Subscription;
import mms.Tracker;

public class IotDeviceCardAdapter extends RecyclerView.Adapter {
    /**
     * Entries are either DeviceListItem instances or section title Strings; the list is held as
     * passed in, so the owner must notify the adapter after changing it.
     */
    private final List<Object> items;
    /**
     * Collects the command requests started from card clicks so detachHolder can cancel them all
     * at once.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        detachHolder((BaseViewHolder) holder);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        bindHolder(viewHolder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    static class SectionHolder extends BaseViewHolder {
        @BindView(R.id.tv_section)
        TextView sectionTv;

        public SectionHolder(View itemView) {
            super(itemView);
        }
    }

    static class IotDeviceHolder extends BaseViewHolder {
        @BindView(R.id.iv_iot_device_icon)
        ImageView deviceIconIv;
        @BindView(R.id.card_iot_device)
        CardView cardDevice;
        @BindView(R.id.iot_device_animation)
        LottieAnimationView lottieView;
        @BindView(R.id.tv_iot_device_room)
        TextView deviceRoomTv;
        @BindView(R.id.tv_iot_device_name)
        TextView deviceNameTv;
        @BindView(R.id.tv_iot_device_status)
        TextView deviceStatusTv;

        public IotDeviceHolder(View itemView) {
            super(itemView);
        }
    }

    public IotDeviceCardAdapter(List<Object> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a device card; anything else is treated as a section title and is cast to
        // String when bound.
        Object item = items.get(position);
        if (item instanceof DeviceListItem) {
            return 1;
        } else {
            return 0;
        }
    }

    @NonNull
    public BaseViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            View view = layoutInflater.inflate(R.layout.item_iot_device_section, parent, false);
            viewHolder = new SectionHolder(view);
        } else {
            View itemView = layoutInflater.inflate(R.layout.item_iot_device_card, parent, false);
            viewHolder = new IotDeviceHolder(itemView);
        }
        return viewHolder;
    }

    public void bindHolder(@NonNull BaseViewHolder viewHolder, int position) {
        // The kind is read from the item at bind time, so the cast below relies on the entry at
        // this position not having changed kind without a notify call.
        int itemViewType = getItemViewType(position);
        if (itemViewType == 0) {
            SectionHolder holder = (SectionHolder) viewHolder;
            holder.sectionTv.setText((String) items.get(position));
        } else {
            IotDeviceHolder holder = (IotDeviceHolder) viewHolder;
            DeviceListItem item = (DeviceListItem) items.get(position);
            Context context = holder.itemView.getContext();

            // State list animators are only available from API 21; older versions get no
            // press animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                StateListAnimator animator = AnimatorInflater.loadStateListAnimator(context,
                        R.animator.card_state_animator);
                holder.cardDevice.setStateListAnimator(animator);
            }

            // The room falls back to the unset_room text both when the tag is empty or null and
            // when it equals the localized default room name, so a device in the default room
            // shows as unassigned.
            if (!TextUtils.equals(item.tag, context.getString(R.string.default_room))
                    && !TextUtils.isEmpty(item.tag)) {
                holder.deviceRoomTv.setText(item.tag);
            } else {
                holder.deviceRoomTv.setText(R.string.unset_room);
            }

            // The user's alias wins over the device's own name whenever it is non-empty.
            if (!TextUtils.isEmpty(item.nameAlias)) {
                holder.deviceNameTv.setText(item.nameAlias);
            } else {
                holder.deviceNameTv.setText(item.name);
            }
            // Status text and selection are set first, then the icon mapper picks the icons for
            // the device name, and updateIconView then decides which of the two icon views is
            // visible.
            updateStatusView(item.state.status, holder);
            SceneIconMapper.bindIcon(item.name, holder.lottieView, holder.deviceIconIv);
            updateIconView(item.state.status, holder.lottieView, holder.deviceIconIv);
            // The listener captures this bind's item and holder; status is read at click time, so
            // a status changed by an earlier successful switch decides the branch.
            holder.cardDevice.setOnClickListener(v -> {
                Tracker.instance().logEvent("iot", "operate_iot_device", "main", item.nameAlias, null);
                if (item.state.status == -1) {
                    toggleDevice(context, holder, item);
                } else {
                    switchDevice(context, holder, item);
                }
            });
        }
    }

    // Devices in state -1 keep their on/off flag in local preferences and flip it on every click.
    private void toggleDevice(Context context, @NonNull IotDeviceHolder holder,
            DeviceListItem item) {
        // The stored flag is inverted before the request is sent and is not restored on failure;
        // with no stored value it reads false, so the first click sends turn_on and stores true.
        boolean readIrIsOn = readIrState(context, String.valueOf(item.deviceId));
        saveIrState(context, String.valueOf(item.deviceId), !readIrIsOn);
        holder.deviceIconIv.setVisibility(View.GONE);
        holder.lottieView.setVisibility(View.VISIBLE);
        // Swaps back to the static icon once the one-shot animation ends.
        holder.lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                holder.deviceIconIv.setVisibility(View.VISIBLE);
                holder.lottieView.setVisibility(View.GONE);
            }
        });
        holder.lottieView.setProgress(0F);
        holder.lottieView.playAnimation();

        // The command follows the flag as it was before this click, matching the inverse just
        // stored.
        String command = readIrIsOn ? "turn_off" : "turn_on";
        String userId = SessionInfo.getUserId();
        // The request runs on the io scheduler and its result is delivered on the main scheduler,
        // where the toasts are shown.
        Subscription subscription = ApiClient.instance().sendCommand(userId,
                new DeviceCommand(item.deviceId, command))
                .subscribeOn(ApiClient.schedulers().io())
                .observeOn(ApiClient.schedulers().main())
                .subscribe(response -> {
                    showCommandResult(context, response);
                }, error -> {
                    showCommandError(context, error);
                });
        subscriptions.add(subscription);
    }

    /**
     * Only a success flag in the response yields the success toast; the request merely completing
     * is not enough.
     */
    private static void showCommandResult(Context context, BindResult response) {
        if (response.isSuccess()) {
            Toast.makeText(context, R.string.exec_cmd_success, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, R.string.exec_cmd_error, Toast.LENGTH_SHORT).show();
        }
    }

    private static void showCommandError(Context context, Throwable error) {
        Toast.makeText(context, R.string.exec_cmd_error, Toast.LENGTH_SHORT).show();
        LogBuilder.forTag("IotDeviceCardAdapter").error(error);
    }

    private void switchDevice(Context context, @NonNull IotDeviceHolder holder, DeviceListItem item) {
        // Any status other than 1 counts as off, so for example status 2 is sent turn_on just like
        // 0.
        int status = (item.state.status == 1) ? 1 : 0;
        // Updates the text optimistically to the opposite state before the reply: status 1 shows
        // already_closed, 0 shows already_open.
        updateStatusView(status ^ 1, holder);
        // Turning off shows the static icon at once; turning on plays the animation from its
        // start.
        if (status != 0) { // on
            holder.lottieView.setVisibility(View.GONE);
            holder.deviceIconIv.setVisibility(View.VISIBLE);
        } else {
            holder.deviceIconIv.setVisibility(View.GONE);
            holder.lottieView.setVisibility(View.VISIBLE);
            holder.lottieView.setProgress(0F);
            holder.lottieView.playAnimation();
        }
        String userId = SessionInfo.getUserId();
        String cmd = status == 0 ? "turn_on" : "turn_off";
        Subscription subscription = ApiClient.instance().sendCommand(userId,
                new DeviceCommand(item.deviceId, cmd))
                .subscribeOn(ApiClient.schedulers().io())
                .observeOn(ApiClient.schedulers().main())
                .subscribe(response -> {
                    // isOn is the state before the click, captured when the request was built.
                    onSwitchResult(item, status != 0, context, holder, response);
                }, error -> {
                    onSwitchError(item, holder, context, error);
                });
        subscriptions.add(subscription);
    }

    private void onSwitchResult(DeviceListItem item, boolean isOn, Context context, IotDeviceHolder holder, BindResult response) {
        if (response.isSuccess()) {
            // Only a confirmed command changes the model: a device that was on becomes 0, one that
            // was off becomes 1, so the next click sends the opposite command.
            item.state.status = isOn ? 0 : 1;
            Toast.makeText(context, R.string.exec_cmd_success, Toast.LENGTH_SHORT).show();
        } else {
            // On a refused command the model is untouched, so redrawing from it undoes the
            // optimistic change made in switchDevice.
            updateStatusView(item.state.status, holder);
            updateIconView(item.state.status, holder.lottieView, holder.deviceIconIv);
            Toast.makeText(context, R.string.exec_cmd_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void onSwitchError(DeviceListItem item, IotDeviceHolder holder, Context context, Throwable error) {
        // A failed request rolls the card back the same way as a refused one and also logs the
        // error.
        updateStatusView(item.state.status, holder);
        updateIconView(item.state.status, holder.lottieView, holder.deviceIconIv);
        Toast.makeText(context, R.string.exec_cmd_error, Toast.LENGTH_SHORT).show();
        LogBuilder.forTag("IotDeviceCardAdapter").error(error);
    }

    private void updateIconView(int state, LottieAnimationView lottieView, ImageView deviceIconIv) {
        // Status 1 shows the animation view; 0 and -1 show the static icon; any other value leaves
        // both views as they are.
        switch (state) {
            case 1:
                deviceIconIv.setVisibility(View.GONE);
                lottieView.setVisibility(View.VISIBLE);
                break;
            case 0:
                deviceIconIv.setVisibility(View.VISIBLE);
                lottieView.setVisibility(View.GONE);
                break;
            case -1:
                deviceIconIv.setVisibility(View.VISIBLE);
                lottieView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void updateStatusView(int state, IotDeviceHolder holder) {
        // Status -1 has no status text but keeps room and name selected like an on device; any
        // unlisted value leaves the views unchanged.
        switch (state) {
            case 1:
                holder.deviceStatusTv.setText(R.string.already_open);
                holder.deviceRoomTv.setSelected(true);
                holder.deviceNameTv.setSelected(true);
                break;
            case 0:
                holder.deviceStatusTv.setText(R.string.already_closed);
                holder.deviceRoomTv.setSelected(false);
                holder.deviceNameTv.setSelected(false);
                break;
            case -1:
                holder.deviceStatusTv.setText("");
                holder.deviceRoomTv.setSelected(true);
                holder.deviceNameTv.setSelected(true);
                break;
            default:
                break;
        }
    }

    private boolean readIrState(Context context, String deviceId) {
        // Flags live in the ir_device_config preferences keyed by the device id as a string; an id
        // never stored reads as off.
        return PrefsUtil.getBoolean(context, "ir_device_config", deviceId, false);
    }

    private void saveIrState(Context context, String deviceId, boolean isOn) {
        PrefsUtil.putBoolean(context, "ir_device_config", deviceId, isOn);
    }

    /**
     * Clears every pending command request held by the adapter, not just one from the detached
     * row, so a reply arriving afterwards no longer reaches its toast or rollback code.
     */
    public void detachHolder(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        subscriptions.clear();
    }
}
