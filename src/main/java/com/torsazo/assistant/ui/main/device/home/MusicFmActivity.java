/*
 * Shows a device's current playback (play state, title, artist and cover) with play/pause, next
 * and playlist controls, above a paged grid of recommended music. Playback state arrives first
 * from the intent and then from "/media/media_session_info" replies. The listener posts each reply
 * to the main thread, where updateSession stores it and refreshPlayer redraws the bar. The first
 * page of recommendations comes from the intent or from MusicApi, and further pages are fetched by
 * recommendLoader when the grid is scrolled to its end. Tapping a recommendation sends its query
 * text to the device as a voice query.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.data.network.model.RecommendMusicResponseItem;
import com.torsazo.baiding.R;
import com.torsazo.tichome.media.MediaSessionInfo;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import mms.AppContextProvider;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import mms.DeviceMessageManager;
import com.bumptech.glide.Glide;
import mms.ImageTransforms;
import mms.Logger;
import mms.BaseActivity2;
import mms.MusicApi;
import mms.RecommendMusicAdapter;
import mms.MusicListDialogFragment;
import mms.RecommendMusicLoader;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Use to display music GridView and player the query music
 */
public class MusicFmActivity extends BaseActivity2 implements
        AdapterView.OnItemClickListener,
        RecommendMusicLoader.Callback {
    DeviceMessageManager messageService;
    List<RecommendMusicResponseItem> recommendedItems;
    MediaSessionInfo sessionInfo;
    String deviceId;
    RecommendMusicAdapter adapter;
    Handler handler;
    CenterCrop placeholderTransform;
    RecommendMusicLoader recommendLoader = new RecommendMusicLoader();
    /**
     * Parses each session reply on the callback thread and hands it to the main handler, since
     * refreshPlayer touches views.
     */
    DeviceMessageManager.MessageListener sessionListener = (path, data, nodeId) -> {
        if ("/media/media_session_info".equals(path)) {
            MediaSessionInfo sessionInfo = JSON.parseObject(data, MediaSessionInfo.class);
            handler.post(()
                    -> updateSession(sessionInfo));
        }
    };
    RoundedCornersTransformation cornerTransform;
    @BindView(R.id.music_play_pause) ImageView mMusicPlayPause;
    @BindView(R.id.music_list_gridview) GridView mGridView;
    @BindView(R.id.music_icon) ImageView mMusicIcon;
    @BindView(R.id.music_name_text_view) TextView mMusicTitle;
    @BindView(R.id.music_singer_text_view) TextView mMusicArtist;
    /**
     * loading is true between onLoadStart and either onLoadSuccess or onLoadError and blocks
     * further loads; page is the next page number the loader will request.
     */
    private boolean loading;
    private int page;

    /**
     * Redraws the player bar from sessionInfo: with no session everything resets to defaults,
     * missing metadata or fields give empty text, and the cover falls back to the default preview
     * image.
     */
    private void refreshPlayer() {
        if (sessionInfo != null) {
            mMusicPlayPause.setImageResource(sessionInfo.playing ?
                    R.drawable.fm_pause : R.drawable.fm_play);
            if (sessionInfo.metadataInfo != null) {
                mMusicTitle.setText(
                        sessionInfo.metadataInfo.title != null ?
                                sessionInfo.metadataInfo.title : "");
                mMusicArtist.setText(
                        sessionInfo.metadataInfo.artist != null ?
                                sessionInfo.metadataInfo.artist : "");
            } else {
                mMusicTitle.setText("");
                mMusicArtist.setText("");
            }
            if (sessionInfo.metadataInfo != null &&
                    !TextUtils.isEmpty(sessionInfo.metadataInfo.imgUrl)) {
                Glide.with(this)
                        .load(sessionInfo.metadataInfo.imgUrl)
                        .asBitmap()
                        .placeholder(R.drawable.music_default_preview)
                        .error(R.drawable.music_error_preview)
                        .transform(placeholderTransform, cornerTransform)
                        .into(mMusicIcon);
            } else {
                // The default image also goes through Glide with the same center-crop and
                // rounded-corner transforms, so it matches a loaded cover.
                Glide.with(this)
                        .load(R.drawable.music_default_preview)
                        .asBitmap()
                        .placeholder(R.drawable.music_default_preview)
                        .error(R.drawable.music_error_preview)
                        .transform(placeholderTransform, cornerTransform)
                        .into(mMusicIcon);
            }
        } else {
            mMusicIcon.setImageResource(R.drawable.music_default_preview);
            mMusicTitle.setText("");
            mMusicArtist.setText("");
            mMusicPlayPause.setImageResource(R.drawable.fm_play);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(R.string.music_fm);
        cornerTransform = ImageTransforms.createRoundedCorners(this,
                getResources().getDimensionPixelSize(R.dimen.common_card_image_radius));
        // Both transforms are built once here and reused by every refreshPlayer call.
        placeholderTransform = new CenterCrop(this);

        messageService = ((AssistantApplication)AppContextProvider.getApplication()).getService(DeviceMessageManager.class);
        handler = AppContextProvider.getMainHandler();

        Intent intent = getIntent();
        deviceId = intent.getStringExtra("device_id");
        sessionInfo = intent.getParcelableExtra("media_session_info");
        // Draws the intent's session at once, or the empty defaults when none was passed, before
        // the fresh session is requested.
        refreshPlayer();
        messageService.addMessageListener("/media/media_session_info", sessionListener);
        messageService.sendMessage("/media/media_session_info", null, deviceId);

        recommendLoader.setCallback(this);
        adapter = new RecommendMusicAdapter(this);
        adapter.setEnabled(false);
        List<RecommendMusicResponseItem> sharedRecommends
                = intent.getParcelableArrayListExtra("recommended_item");
        // Recommendations passed in the intent fill the grid without a network call; page is then
        // 1, so the first scroll load requests page 1.
        if (sharedRecommends != null && sharedRecommends.size() > 0) {
            page = 1;
            if (recommendedItems == null) {
                recommendedItems = new ArrayList<>(sharedRecommends);
            } else {
                recommendedItems.clear();
                recommendedItems.addAll(sharedRecommends);
            }
            adapter.setData(recommendedItems);
            mGridView.setAdapter(adapter);
        } else {
            // Otherwise the first page is fetched directly: response items are gathered into one
            // list on the main thread, page becomes 2 for the next scroll load, and errors are
            // only logged.
            MusicApi.getInstance()
                    .getRecommendMusic(1024, 1)
                    .flatMap(response
                            -> Observable.from(response.getItems()))
                    .toList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(musicList
                                    -> {
                                page = 2;
                                recommendedItems = new ArrayList<>(musicList);
                                adapter.setData(recommendedItems);
                                mGridView.setAdapter(adapter);
                            },
                            t -> {
                                try {
                                    Logger.e("MusicFm", "error when get recommended music");
                                } catch (Throwable throwable) {
                                    // logging failures are ignored
                                }
                            });
        }
        mGridView.setOnItemClickListener(this);
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A load starts only when scrolling stops with the last item visible (for example
                // 20 items with last visible position 19), and only if none is running and the
                // adapter reports more.
                if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        if (!loading && adapter.hasMore()) {
                            recommendLoader.loadRecommendMusic(1024, page);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {

            }
        });
    }

    private void updateSession(MediaSessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
        refreshPlayer();
    }

    @Override
    public void onDestroy() {
        // Removes the session listener so replies stop reaching this activity after it is
        // destroyed.
        messageService.removeMessageListener(sessionListener);
        super.onDestroy();
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.music_play_pause:
                if (sessionInfo == null) {
                    break;
                }
                // The icon flips at once, while sessionInfo.playing changes only when the next
                // session reply arrives.
                if (sessionInfo.playing) {
                    messageService.sendMessage("/media/command/pause", null, deviceId);
                    mMusicPlayPause.setImageResource(R.drawable.fm_play);
                } else {
                    messageService.sendMessage("/media/command/play", null, deviceId);
                    mMusicPlayPause.setImageResource(R.drawable.fm_pause);
                }
            break;
            case R.id.music_next:
                messageService.sendMessage("/media/command/next", null, deviceId);
            break;
            // The playlist dialog needs the current session, so with none known the tap does
            // nothing.
            case R.id.music_list:
                if (sessionInfo == null) {
                    break;
                }
                MusicListDialogFragment dialogFragment = MusicListDialogFragment.newInstance(deviceId, sessionInfo);
                dialogFragment.setCancelable(true);
                dialogFragment.show(getSupportFragmentManager(), "music_list");
            break;
            default:
                break;
        }
    }

    @Override
    public void onLoadStart() {
        loading = true;
    }

    /**
     * page advances on every success, even when the page is empty; non-empty results are appended
     * and the adapter is told to redraw.
     */
    @Override
    public void onLoadSuccess(List<RecommendMusicResponseItem> list) {
        loading = false;
        page++;
        if (adapter != null) {
            if (list != null && list.size() > 0) {
                if (recommendedItems == null) {
                    recommendedItems = new ArrayList<>(list);
                } else {
                    recommendedItems.addAll(list);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadError(Throwable e) {
        loading = false;
        Logger.e("MusicFm", "error when loading recommended music");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_music_fm;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored until recommendations are loaded, and also when the tapped entry is
        // null.
        if (recommendedItems == null || recommendedItems.get(position) == null) {
            return;
        }
        RecommendMusicResponseItem musicResponseItem = recommendedItems.get(position);
        // Items without a query send nothing; otherwise the query text goes to the device's
        // voice-query path.
        if (musicResponseItem.getQuery() != null) {
            messageService.sendMessage("/voice/query", musicResponseItem.getQuery().getBytes(), deviceId);
        }
    }

    @Override
    public String getPageName() {
        return "tichome_music_fm";
    }

    @Override
    public String getPageCategory() {
        return "tichome";
    }
}
