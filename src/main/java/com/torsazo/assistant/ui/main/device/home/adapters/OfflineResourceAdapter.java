/*
 * Shows a list of offline resources in a RecyclerView, one row per entry, with two layouts chosen
 * by the mode field: mode 0 shows favourite and downloading markers, and any other mode shows
 * checkboxes for picking rows. bindItem fills each row and wires its clicks; menu, favourite and
 * row clicks are reported, when a listener is set, with the current adapter position, mode and
 * favouriteOnly flag. Checked rows collect in selectedResources and checkedStates, which setMode
 * empties. The caller reads the selection through getSelectedResources and, after its own request
 * finishes, calls favouriteSelected or a remove method with the outcome.
 */
package com.torsazo.assistant.ui.main.device.home.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.data.network.model.LocalPlayListResponse;
import com.torsazo.assistant.ui.widget.SwipeItemLayout;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

import mms.AlertDialogBuilder;
import mms.BaseViewHolder;
import mms.OnResourceActionListener;

public class OfflineResourceAdapter extends RecyclerView.Adapter {
    @Override
    public int getItemCount() {
        // Reads userResources directly, so setUserResources must have been called before the
        // RecyclerView asks for a count.
        return userResources.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the default type, so createItemHolder ignores viewType and always
        // inflates item_offline_resource.
        return super.getItemViewType(position);
    }

    private Context context;

    /**
     * Keeps the caller's list itself and does not notify; deletions made here change that list,
     * and the caller must refresh the adapter after setting it.
     */
    public void setUserResources(List<LocalPlayListResponse.UserDetailListBean.UserResourceListBean> userResources) {
        this.userResources = userResources;
    }

    public void setClickListener(OnResourceActionListener clickListener) {
        this.clickListener = clickListener;
    }

    List<LocalPlayListResponse.UserDetailListBean.UserResourceListBean> userResources;
    LocalPlayListResponse.UserDetailListBean.UserResourceListBean playingResource;
    /**
     * Resources the user has checked, in check order; the contains test in the checkbox listener
     * keeps duplicates out.
     */
    private List<LocalPlayListResponse.UserDetailListBean.UserResourceListBean> selectedResources;
    OnResourceActionListener clickListener;
    /**
     * 0 selects the browse layout in bindItem; every other value selects the checkbox layout.
     */
    private int mode;
    private boolean favouriteOnly;
    /**
     * Checked flags keyed by bind-time position, read back when a recycled holder is rebound so
     * its checkbox shows the right state.
     */
    private SparseBooleanArray checkedStates;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemHolder(viewGroup, i);
    }

    /**
     * Both selection stores start empty; the resource list is not set here.
     */
    public OfflineResourceAdapter(int mode, boolean favouriteOnly, Context context) {
        super();
        this.mode = mode;
        this.favouriteOnly = favouriteOnly;
        selectedResources = new ArrayList<>();
        checkedStates = new SparseBooleanArray();
        this.context = context;
    }

    public ItemHolder createItemHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offline_resource, parent, false);
        ItemHolder vh = new ItemHolder(v);
        return vh;
    }

    public void bindItem(final ItemHolder holder, final int position) {
        final LocalPlayListResponse.UserDetailListBean.UserResourceListBean resource = userResources.get(position);
        // Rows are numbered from 1: position 0 with the name Song shows 1.Song.
        holder.mMusicName.setText((position + 1) + "." + resource.resourceName);
        holder.mDuration.setText(formatDuration(resource.duration));
        // Removes the previous row's listener before the tag and setChecked below change, so
        // restoring the checkbox of a recycled holder does not add or remove another row's
        // resource from the selection.
        holder.mCheck.setOnCheckedChangeListener(null);
        // Stored so the checkbox listener can recover the row's position as the key into
        // checkedStates.
        holder.mCheck.setTag(position);
        if (mode == 0) {
            holder.mIndicatorWrapper.setVisibility(View.GONE);
            if (playingResource != null
                    && playingResource.resourceId.equals(resource.resourceId)) {
                holder.mPlayingSpeaker.setVisibility(View.GONE);
            } else {
                holder.mPlayingSpeaker.setVisibility(View.GONE);
            }
            holder.mCheck.setVisibility(View.GONE);
            holder.mFavourite.setVisibility(View.VISIBLE);
            int defIcon = R.drawable.music_favorite;
            // The favourites-only list always shows the heart; the full list hides it while the
            // resource has downloadStatus 1.
            if (favouriteOnly) {
                holder.mFavourite.setImageResource(
                        resource.isFavorite ? R.drawable.music_favourite_done : defIcon
                );
            } else {
                if (resource.downloadStatus == 1) {
                    holder.mFavourite.setVisibility(View.GONE);
                } else {
                    holder.mFavourite.setImageResource(
                            resource.isFavorite ? R.drawable.music_favourite_done : defIcon
                    );
                }
            }
            if (resource.downloadStatus == 1) {
                holder.mDownloading.setVisibility(View.VISIBLE);
            } else {
                holder.mDownloading.setVisibility(View.GONE);
            }
        } else {
            holder.mIndicatorWrapper.setVisibility(View.VISIBLE);
            holder.mPlayingSpeaker.setVisibility(View.GONE);
            holder.mCheck.setVisibility(View.VISIBLE);
            holder.mFavourite.setVisibility(View.GONE);
            holder.mDownloading.setVisibility(View.GONE);
            // Missing keys default to false, so rows never checked show unchecked.
            holder.mCheck.setChecked(checkedStates.get(position, false));
        }
        holder.mMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition is read at click time rather than the captured position,
                    // because rows may have moved since this bind, for example after a delete.
                    clickListener.onMenuClick(
                            holder.getAdapterPosition(),
                            mode,
                            favouriteOnly
                    );
                }
                // The delete dialog opens whether or not a listener is set.
                showDeleteDialog(resource);
            }
        });
        holder.mFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onFavouriteClick(
                            holder.getAdapterPosition(),
                            mode,
                            favouriteOnly
                    );
                }
                // The earlier value is kept in oldFavourite before the flip, then the row is
                // redrawn with the new icon.
                resource.oldFavourite = resource.isFavorite;
                resource.isFavorite = !resource.isFavorite;
                notifyItemChanged(
                        holder.getAdapterPosition()
                );
            }
        });
        holder.mCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Integer pos = (Integer) buttonView.getTag();
                if (isChecked) {
                    // contains and remove compare by equals, so a resource already selected is not
                    // added twice, and unchecking one not selected changes nothing.
                    if (!selectedResources.contains(resource)) {
                        resource.oldFavourite = resource.isFavorite;
                        checkedStates.put(pos, true);
                        selectedResources.add(resource);
                    }
                } else {
                    if (selectedResources.contains(resource)) {
                        selectedResources.remove(resource);
                        checkedStates.delete(pos);
                    }
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(
                            holder.getAdapterPosition(),
                            mode,
                            favouriteOnly
                    );
                }
            }
        });
    }

    /**
     * Switching layouts drops any selection, because the checkbox state and selected list belong
     * only to the selection layout.
     */
    public void setMode(int mode) {
        selectedResources.clear();
        checkedStates.clear();
        this.mode = mode;
        notifyDataSetChanged();
    }

    /**
     * The row is removed from userResources only when the user confirms; notifyDataSetChanged then
     * rebinds every row, so the numbers in the titles are recomputed.
     */
    private void showDeleteDialog(final LocalPlayListResponse.UserDetailListBean.UserResourceListBean resource) {
        AlertDialogBuilder.Builder builder = new AlertDialogBuilder.Builder(
                context);
        builder.setMessage(R.string.dialog_del_confirm);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                userResources.remove(resource);
                notifyDataSetChanged();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public List<LocalPlayListResponse.UserDetailListBean.UserResourceListBean> getSelectedResources() {
        return selectedResources;
    }


    /**
     * Does nothing when success is false; on success marks every selected resource as favourite
     * and redraws, leaving the selection in place.
     */
    public void favouriteSelected(boolean success) {
        if (success) {
            for (LocalPlayListResponse.UserDetailListBean.UserResourceListBean resource : selectedResources) {
                resource.isFavorite = true;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * On success removes every selected resource from userResources by equals and redraws; the
     * selection list itself is not cleared.
     */
    public void removeSelectedResources(boolean success) {
        if (success) {
            userResources.removeAll(selectedResources);
            notifyDataSetChanged();
        }
    }

    /**
     * Same as removeSelectedResources: on success removes every selected entry from userResources
     * and redraws.
     */
    public void removeSelectedItems(boolean success) {
        if (success) {
            userResources.removeAll(selectedResources);
            notifyDataSetChanged();
        }
    }

    public static class ItemHolder extends BaseViewHolder {
        @BindView(R.id.left_menu)
        View mMenu;
        @BindView(R.id.music_name)
        TextView mMusicName;
        @BindView(R.id.playing_speaker)
        ImageView mPlayingSpeaker;
        @BindView(R.id.duration)
        TextView mDuration;
        @BindView(R.id.favourite)
        ImageView mFavourite;
        @BindView(R.id.swipe_layout)
        SwipeItemLayout mSwipeLayout;
        @BindView(R.id.item_selected)
        CheckBox mCheck;
        @BindView(R.id.indicator_wrapper)
        View mIndicatorWrapper;
        @BindView(R.id.downloading)
        TextView mDownloading;

        public ItemHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 重新格式化得到的Duration
     */
    private String formatDuration(int seconds) {
        StringBuilder builder = new StringBuilder();

        // Examples: 5 gives 00:05, 75 gives 01:15, 3725 gives 01:02:05; under an hour only minutes
        // and seconds are shown.
        if (seconds < 60) {
            // seconds : 00 ~ 59
            builder.append("00"); // 分钟
            builder.append(":"); // 冒号
            builder.append(padTwoDigits(seconds)); // 秒
        } else if (seconds >= 60 && seconds < 60 * 60) {
            // seconds between 01:00 ~ 59:59
            int minuter = seconds / 60;
            // For 75 seconds: 75 / 60 = 1 minute and 75 % 60 = 15 seconds.
            int second = seconds % 60;

            builder.append(padTwoDigits(minuter));
            builder.append(":");
            builder.append(padTwoDigits(second));
        } else if (seconds >= 60 * 60) {
            // one hour or more: hh:mm:ss
            int hour = seconds / (60 * 60);
            // For 3725 seconds: 3725 / 3600 = 1 hour, leaving 125, which splits into 2 minutes and
            // 5 seconds.
            int remainDuration = seconds % (60 * 60);

            int minuter = remainDuration / 60;
            int second = remainDuration % 60;

            builder.append(padTwoDigits(hour));
            builder.append(":");
            builder.append(padTwoDigits(minuter));
            builder.append(":");
            builder.append(padTwoDigits(second));
        }

        return builder.toString();
    }

    /**
     * Zero and negative values both become 00, so a negative duration prints as 00:00; values of
     * 100 or more keep all their digits, so 360000 seconds shows 100 hours.
     */
    private String padTwoDigits(int value) {
        if (value <= 0) {
            return "00";
        }

        String num = String.format("%02d", value);
        return num;
    }

}
