/*
 * Plays one media URL taken from the launching Intent's "url" extra. onCreate builds an ExoPlayer
 * with adaptive track selection and a DefaultLoadControl, attaches it to the layout's player view,
 * then calls initPlayer, which wraps the URL in an extractor media source, prepares it and starts
 * playback. The LoadControl methods this activity implements are not handed to the player.
 * releasePlayer stops and frees the player from onDestroy.
 */
package com.torsazo.assistant.community.player;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.baiding.R;

import mms.AdaptiveTrackSelection;
import mms.Allocator;
import mms.DefaultBandwidthMeter;
import mms.DefaultDataSourceFactory;
import mms.DefaultExtractorsFactory;
import mms.DefaultLoadControl;
import mms.DefaultTrackSelector;
import mms.ExoPlayerFactory;
import mms.ExtractorMediaSource;
import mms.LoadControl;
import mms.Renderer;
import mms.SimpleExoPlayer;
import mms.TrackGroupArray;
import mms.TrackSelectionArray;
import mms.Util;

public class PlayerActivity extends BaseActivity
        implements LoadControl {

    private SimpleExoPlayer player;

    private String url;

    @Override
    public int getLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // With no Intent or an empty URL, onCreate returns before any player is built, so player
        // stays null and releasePlayer's null check covers onDestroy.
        if (intent == null) {
            return;
        }
        url = intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }

        SimpleExoPlayerView simpleExoPlayerView = (SimpleExoPlayerView) findViewById(R.id.player_view);

        Handler mainHandler = new Handler();

        // Create a default TrackSelector
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);

        DefaultLoadControl loadControl = new DefaultLoadControl();
        // The factory receives the DefaultLoadControl built just above, not this activity, so the
        // LoadControl overrides below do not drive this player's buffering.
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, loadControl);

        simpleExoPlayerView.setPlayer(player);
        initPlayer();
    }

    /**
     * Depends on player having been assigned in onCreate. The data source factory, built with the
     * app's user agent and its own bandwidth meter, feeds the extractor source that reads the
     * parsed URL.
     */
    private void initPlayer() {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "AssistantApplication"), bandwidthMeter);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        // Repeats onCreate's URL check, so prepare is reached only with a non-empty URL.
        if (!TextUtils.isEmpty(url)) {
            ExtractorMediaSource videoSource = new ExtractorMediaSource(Uri.parse(url),
                    dataSourceFactory, extractorsFactory, null, null);
            player.prepare(videoSource);
            // Playback begins by itself once the source is ready, with no tap needed.
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onTracksSelected(Renderer[] renderers, TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {

    }

    @Override
    public Allocator getAllocator() {
        return null;
    }

    @Override
    public void onReleased() {

    }

    @Override
    public boolean shouldContinueLoading(long l) {
        return false;
    }

    @Override
    public boolean shouldStartPlayback(long l, boolean b) {
        return false;
    }

    /**
     * Stop, release, then clear the field, so a second call, or a call after onCreate returned
     * early, does nothing.
     */
    public void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        // The player is freed before the base activity tears down.
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public String getPageId() {
        return "forum_video_detail";
    }

    @Override
    public String getPageName() {
        return "forum";
    }
}
