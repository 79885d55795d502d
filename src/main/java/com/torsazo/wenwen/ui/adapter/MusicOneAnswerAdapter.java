/*
 * Shows music answers as rows whose play/pause button mirrors the state of the shared
 * MediaPlayerManager. Status changes arrive as event "20001" through onItemStatusChange, which
 * keeps the current position and status only when the event's query matches this answer, then
 * refreshes the list. getView draws each row, and setTheItemActionView picks the button icon from
 * those fields. The first row with an image uses a large layout, and it can start playback by
 * itself after 500 ms when it is the only answer row. Every button tap sends a MediaPlayerParam
 * with the row's position, item and query to MediaPlayerManager.
 */
package com.torsazo.wenwen.ui.adapter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.ImageViewInfo;
import com.torsazo.wenwen.core.entity.MediaPlayerParam;
import com.torsazo.wenwen.core.entity.MusicItem;
import com.torsazo.wenwen.core.entity.be.Answer;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.event.Event;
import com.torsazo.wenwen.core.event.EventCenter;
import com.torsazo.wenwen.core.event.EventHandler;
import com.torsazo.wenwen.core.event.EventParam;
import com.torsazo.wenwen.core.manager.ImageManager;
import com.torsazo.wenwen.core.manager.MediaPlayerManager;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.core.util.ViewUtil;
import com.torsazo.wenwen.ui.music.CurrentMusicItem;

/**
 * 一首音乐的adapter.
 *
 */
public class MusicOneAnswerAdapter extends BaseAnswerAdapter {
    private static final String TAG = "MusicOneAnswerAdapter";
    private static final String TYPE = "music_one";

    /**
     * Static, so all instances share it: it counts the auto-plays started since the last
     * setAdapterValue, and once it is nonzero the delayed auto-play does nothing.
     */
    private static int playMusicCount = 0;
    /**
     * Position of the active track; it stays -1 until an event arrives or setTheItemActionView
     * reads it from MediaPlayerManager.
     */
    private int currentPosition = -1;
    /**
     * True when the active track belongs to this answer's query; only then does currentPosition
     * mark a row in this list.
     */
    private boolean isSameQuery = false;
    /**
     * Player status of the active track, which setTheItemActionView maps to an icon.
     */
    private int currentStatus;
    /**
     * Set when this adapter starts playback; a later event for another query then hides the home
     * music bar and clears the flag.
     */
    private boolean isClickItem = false;
    /**
     * Position last bound on a recycled view in card mode; getView skips rebinding when that same
     * position comes back.
     */
    private int lastPosition = -1;

    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * Each time a new answer is set, resets the shared auto-play count and registers this adapter
     * for status events.
     */
    @Override
    public void setAdapterValue(Answer answer) {
        super.setAdapterValue(answer);
        playMusicCount = 0;
        registerOnItemStatusChangeEvent();
    }

    private void registerOnItemStatusChangeEvent() {
        // onItemStatusChange is passed by name, so its name and its EventParam parameter must stay
        // as they are.
        Event event = new Event("20001");
        EventHandler eventHandler = new EventHandler(this, "onItemStatusChange");
        EventCenter.registerEvent(event, eventHandler);
    }

    /*
     * 放在一个adapter里，不同的query之间需要对应上query，否则公用的changelist的时候会有状态混乱
     */
    public void onItemStatusChange(EventParam eventParam) {
        // The event data is cast to CurrentMusicItem, so any other payload throws here.
        CurrentMusicItem currentMusicItem = (CurrentMusicItem) eventParam.data;
        MusicItem musicItem = currentMusicItem.getMusicItem();
        if (musicItem.query.equals(answer.header.query)) {
            isSameQuery = true;
            currentPosition = musicItem.position;
            currentStatus = currentMusicItem.getStatus();
            notifyDataSetChanged();
        } else {
            isSameQuery = false;
            if (isClickItem) {
                isClickItem = false;
                MediaPlayerManager.getInstance().getCurrentHomeMusicBarComponent().hideMusicBar();
            }
        }
    }

    /**
     * Picks the control for one row: a big or medium play or pause drawable, or a progress spinner
     * in place of the button.
     */
    private void setTheItemActionView(ImageButton actionButton, ProgressBar actionProgress, int position, String imgUrl) {
        // 仅仅用在如果第一次刷回答，没有过播放或者已经选中item，首个item始终要响应，转圈的那种
        if (currentPosition == -1) {
            // On the first call currentPosition is still -1, so the position, status and query
            // match are read once from the player's current item; later calls use the values set
            // by events.
            currentPosition = MediaPlayerManager.getInstance().getCurrentMusicItem().getMusicItem().position;
            currentStatus = MediaPlayerManager.getInstance().getCurrentMusicItem().getStatus();
            if (MediaPlayerManager.getInstance().getCurrentMusicItem().getMusicItem().query.equals(answer.header.query)) {
                isSameQuery = true;
            } else {
                isSameQuery = false;
            }
        }

        if (isSameQuery && currentPosition == position) {
            LogUtil.d(TAG, "the same query the same position");
            // Statuses -1, 2 and 3 show the play icon, 1 shows the spinner instead of the button,
            // and any other value leaves the views unchanged.
            switch (currentStatus) {
                case -1:
                    showActionButton(actionButton, actionProgress, true);
                    if (needShowAsBig(position, imgUrl)) {
                        actionButton.setImageResource(R.drawable.selector_media_play_l);
                    } else {
                        actionButton.setImageResource(R.drawable.selector_media_play_m);
                    }
                    break;
                // status 0 is playing, so the button offers pause
                case 0:
                    showActionButton(actionButton, actionProgress, true);
                    if (needShowAsBig(position, imgUrl)) {
                        actionButton.setImageResource(R.drawable.selector_media_pause_l);
                    } else {
                        actionButton.setImageResource(R.drawable.selector_media_pause_m);
                    }
                    break;
                case 1:
                    showActionButton(actionButton, actionProgress, false);
                    break;
                case 2:
                    showActionButton(actionButton, actionProgress, true);
                    if (needShowAsBig(position, imgUrl)) {
                        actionButton.setImageResource(R.drawable.selector_media_play_l);
                    } else {
                        actionButton.setImageResource(R.drawable.selector_media_play_m);
                    }
                    break;
                case 3:
                    showActionButton(actionButton, actionProgress, true);
                    if (needShowAsBig(position, imgUrl)) {
                        actionButton.setImageResource(R.drawable.selector_media_play_l);
                    } else {
                        actionButton.setImageResource(R.drawable.selector_media_play_m);
                    }
                    break;
                default:
                    break;
            }
        } else {
            LogUtil.d(TAG, "NOT the same query");
            // Rows that are not the active one get the play icon, with the button shown and the
            // progress hidden.
            showActionButton(actionButton, actionProgress, true);
            if (needShowAsBig(position, imgUrl)) {
                actionButton.setImageResource(R.drawable.selector_media_play_l);
            } else {
                actionButton.setImageResource(R.drawable.selector_media_play_m);
            }
        }
    }

    /**
     * Big drawables go only to position 0 with a non-empty image URL, matching getView's big
     * layout; position 0 with an empty URL gets the medium icon.
     */
    private boolean needShowAsBig(int position, String imgUrl) {
        return position == 0 && StringUtil.notNullOrEmpty(imgUrl);
    }

    /**
     * The button and the progress bar are always set to opposite visibility.
     */
    private void showActionButton(ImageButton button, ProgressBar progressBar, boolean needShow) {
        ViewUtil.setViewVisibility(button, needShow);
        ViewUtil.setViewVisibility(progressBar, !needShow);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LogUtil.d(TAG, "position one: " + position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = currentActivity.getLayoutInflater().inflate(R.layout.answer_item_musicone, null);
            holder.contentImageView = (ImageView) convertView.findViewById(R.id.content_imageview);
            holder.titleTextView = (TextView) convertView.findViewById(R.id.title_textview);
            holder.contentTextView = (TextView) convertView.findViewById(R.id.content_textview);
            holder.actionButton = (ImageButton) convertView.findViewById(R.id.action_button);
            holder.dividerView = convertView.findViewById(R.id.divider_view);
            holder.actionProgress = (ProgressBar) convertView.findViewById(R.id.action_progress);
            holder.bigPlayView = convertView.findViewById(R.id.big_play_view);
            holder.smallPlayView = convertView.findViewById(R.id.small_play_view);
            holder.contentBigImageView = (ImageView) convertView.findViewById(R.id.content_big_imageview);
            holder.actionBigButton = (ImageButton) convertView.findViewById(R.id.action_big_button);
            holder.actionBigProgress = (ProgressBar) convertView.findViewById(R.id.action_big_progress);
            holder.titleBigTextView = (TextView) convertView.findViewById(R.id.title_big_textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            LogUtil.d(TAG, "music 1");
            // For a recycled view in card mode, binding the same position twice in a row returns
            // the view untouched the second time, unless the list has a single row. For example,
            // binding position 2 and then position 2 again skips the second bind. Only this
            // recycled path records lastPosition.
            if (showAsCard && lastPosition == position && getCount() != 1) {
                LogUtil.d(TAG, "music 2");
                return convertView;
            } else if (showAsCard) {
                LogUtil.d(TAG, "music 3");
                lastPosition = position;
            }
        }

        try {
            final AnswerItem item = answer.body.get(position);
            LogUtil.d(TAG, "position two: " + position + ",lastPosition: " + lastPosition);
            // Position 0 with an image uses the big layout: a placeholder is set first, then the
            // image loads into the tagged view, and the title is prefixed with content entry 0.
            if (position == 0 && StringUtil.notNullOrEmpty(item.img_url)) {
                ViewUtil.setViewVisibility(holder.smallPlayView, false);
                ViewUtil.setViewVisibility(holder.bigPlayView, true);
                holder.contentBigImageView.setImageResource(R.drawable.ic_launcher);
                ImageViewInfo info = new ImageViewInfo(item.img_url, position);
                holder.contentBigImageView.setTag(info);
                ImageManager.getInstance().displayImage(item.img_url, currentActivity, holder.contentBigImageView);
                holder.titleBigTextView.setText(item.content.get(0) + "  " + item.title);
                setTheItemActionView(holder.actionBigButton, holder.actionBigProgress, position, item.img_url);
                holder.actionBigButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        isClickItem = true;
                        MediaPlayerParam param = new MediaPlayerParam(position, item, answer.header.query);
                        MediaPlayerManager.getInstance().onMediaPlayerActionButtonClick(param);
                    }
                });
                // 如果在容器里MusicOneAnswerAdapter位居首个，而且返回的答案里仅仅只有一条，进来自动播音乐！！
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Runs 500 ms after each bind of this row, but acts only when the answer
                        // has exactly one row and no auto-play has happened since setAdapterValue.
                        // It plays when the player's status is not 0, or when the player holds
                        // another track, judged by differing non-empty res_url values.
                        if (answer.body.size() == 1 && playMusicCount == 0) {
                            if (MediaPlayerManager.getInstance().getCurrentMusicItem().getStatus() != 0) {
                                LogUtil.i(TAG, "music no playing");
                                playMusicNow(position, item);
                            } else if (MediaPlayerManager.getInstance().getCurrentMusicItem().getMusicItem().answerItem != null
                                    && StringUtil.notNullOrEmpty(MediaPlayerManager.getInstance().getCurrentMusicItem().getMusicItem().answerItem.res_url) && StringUtil.notNullOrEmpty(item.res_url)
                                    && !MediaPlayerManager.getInstance().getCurrentMusicItem().getMusicItem().answerItem.res_url.equals(item.res_url)) {
                                LogUtil.i(TAG, "music item no equal");
                                playMusicNow(position, item);
                            }
                        }

                    }
                    // Counts the auto-play and marks playback as started here, so later binds skip
                    // it and an event for another query hides the music bar.
                    private void playMusicNow(int position, final AnswerItem item) {
                        playMusicCount++;
                        isClickItem = true;
                        MediaPlayerParam param = new MediaPlayerParam(position, item, answer.header.query);
                        MediaPlayerManager.getInstance().onMediaPlayerActionButtonClick(param);
                    }
                }, 500);
            } else {
                // Every other row uses the small layout; the thumbnail is hidden when the URL is
                // empty, and displayImage is called either way.
                ViewUtil.setViewVisibility(holder.smallPlayView, true);
                ViewUtil.setViewVisibility(holder.bigPlayView, false);
                if (StringUtil.notNullOrEmpty(item.img_url)) {
                    holder.contentImageView.setVisibility(View.VISIBLE);
                    holder.contentImageView.setImageResource(R.drawable.ic_launcher);
                    ImageViewInfo info = new ImageViewInfo(item.img_url, position);
                    holder.contentImageView.setTag(info);
                } else {
                    holder.contentImageView.setVisibility(View.GONE);
                }
                ImageManager.getInstance().displayImage(item.img_url, currentActivity, holder.contentImageView);
                holder.contentTextView.setText(item.content.get(0));
                holder.titleTextView.setText(item.title);

                setTheItemActionView(holder.actionButton, holder.actionProgress, position, item.img_url);
                holder.actionButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        isClickItem = true;
                        MediaPlayerParam param = new MediaPlayerParam(position, item, answer.header.query);
                        MediaPlayerManager.getInstance().onMediaPlayerActionButtonClick(param);
                    }
                });
                // The whole small play view sends the same MediaPlayerParam as the button, so
                // tapping either one has the same effect.
                holder.smallPlayView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        isClickItem = true;
                        MediaPlayerParam param = new MediaPlayerParam(position, item, answer.header.query);
                        MediaPlayerManager.getInstance().onMediaPlayerActionButtonClick(param);

                    }
                });
            }

            // Only the last row of a card with nothing more to load gets the footer shape and no
            // divider; this adapter has no separate case for a single row.
            if (!hasMore() && showAsCard && position == answer.body.size() - 1) {
                ViewUtil.setViewVisibility(holder.dividerView, false);
                convertView.setBackgroundResource(R.drawable.foot_bg);
            } else {
                ViewUtil.setViewVisibility(holder.dividerView, true);
                convertView.setBackgroundResource(R.drawable.item_bg);
            }

            // set answer popo background
            setItemBackground(convertView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Row taps do nothing; playback starts only from the button and play-view listeners set in
     * getView.
     */
    @Override
    public void onClickItem(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Holds both the small and the big layout of a row, each with its own button and progress bar;
     * getView shows one layout and hides the other.
     */
    private class ViewHolder {
        ImageView contentImageView;
        TextView titleTextView;
        TextView contentTextView;
        ImageButton actionButton;
        ProgressBar actionProgress;
        View dividerView;

        ImageButton actionBigButton;
        ProgressBar actionBigProgress;
        TextView titleBigTextView;
        View bigPlayView;
        View smallPlayView;
        ImageView contentBigImageView;
    }
}
