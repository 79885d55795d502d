/*
 * Plays one remote audio stream at a time for music items and keeps CurrentMusicItem's status code
 * in step. The inline comments mark the codes as -1 not ready, 0 playing, 1 loading, 2 stopped and
 * 3 paused. A click on an item's button goes to onMediaPlayerActionButtonClick, which either
 * switches to a new item or acts on the current one by its status. playWithUrl builds a fresh
 * MediaPlayer and prepares it asynchronously. The prepared callback calls play, which starts only
 * after transient audio focus is granted. Focus changes pause and resume playback, and errors
 * release the player and reset the status to -1.
 */
package com.torsazo.wenwen.core.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.Toast;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.entity.MediaPlayerParam;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.ui.music.CurrentMusicItem;
import com.torsazo.wenwen.ui.music.HomeMusicBarComponent;

import java.io.IOException;

public class MediaPlayerManager implements AudioManager.OnAudioFocusChangeListener
{

    private static final String TAG = "MediaPlayerManager";

    private static MediaPlayerManager instance;

    private Context context;

    private MediaPlayer mediaPlayer;

    private CurrentMusicItem currentMusicItem;

    private AudioManager audioManager;

    /**
     * Set only when a transient focus loss pauses a playing player. The next focus gain then
     * resumes only what focus loss paused, not a pause the user made.
     */
    private boolean isPlayingbeforeSpeak = false;

    private HomeMusicBarComponent currentHomeMusicBarComponent;

    public MediaPlayerManager(Context context)
    {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        currentMusicItem = new CurrentMusicItem();
    }

    public static synchronized void initializeInstance(Context context)
    {
        if (instance == null)
        {
            LogUtil.i(TAG, "initialize MediaPlayerManager");
            instance = new MediaPlayerManager(context);
        }
    }

    public static MediaPlayerManager getInstance()
    {
        if (instance == null)
        {
            initializeInstance(WenwenApplication.AppContext);
        }
        return instance;
    }

    public static synchronized void destoryInstance()
    {
        LogUtil.i(TAG, "destory MediaPlayerManager");
        if (instance != null)
        {
            instance = null;
        }
    }

    public CurrentMusicItem getCurrentMusicItem()
    {
        return currentMusicItem;
    }

    public MediaPlayer getCurrentMediaPlayer()
    {
        return mediaPlayer;
    }

    public HomeMusicBarComponent getCurrentHomeMusicBarComponent()
    {
        return currentHomeMusicBarComponent;
    }

    public void setCurrentHomeMusicBarComponent(HomeMusicBarComponent component)
    {
        currentHomeMusicBarComponent = component;
    }


    public void onMediaPlayerActionButtonClick(final MediaPlayerParam param)
    {
        // if we click a new music item, stop the music player, then refresh the current item
        // and play its resource after a short delay.
        if (currentMusicItem.needRefresh(param.item))
        {
            // Releases the old player first. The new item is taken over and loaded 200 ms later,
            // and until then the current item still holds the old one with status 2.
            stop();
            // A Handler built this way posts to the calling thread's Looper, so this method must
            // run on a thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    currentMusicItem.refresh(param.item);
                    playWithUrl(currentMusicItem.getMusicItem().answerItem.res_url);
                }
            }, 200);
        }
        else
        {
            // Status 1 (loading) has no case, so a click on the current item while it loads does
            // nothing.
            switch (currentMusicItem.getStatus())
            {
                case -1: // not ready
                    playWithUrl(currentMusicItem.getMusicItem().answerItem.res_url);
                    break;
                case 0: // playing
                    pause();
                    break;
                case 2: // stopped
                    playWithUrl(currentMusicItem.getMusicItem().answerItem.res_url);
                    break;
                case 3: // paused
                    play();
                    break;
            }
        }
    }

    /**
     * Drops the failed player so the next playWithUrl builds a new one. Status -1 makes the next
     * click on the same item load the url again.
     */
    private void onMediaError(MediaPlayer mp)
    {
        if (mediaPlayer != null)
        {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        Toast.makeText(context, R.string.error_loading, Toast.LENGTH_SHORT).show();
        currentMusicItem.refreshStatus(-1);
    }

    private void onMediaPrepared(MediaPlayer mp)
    {
        LogUtil.d(TAG, "mediaPlayer prepared");
        play();
    }

    /**
     * Keeps the finished player. Status 2 makes the next click call playWithUrl, which replaces
     * it.
     */
    private void onMediaCompletion(MediaPlayer mp)
    {
        currentMusicItem.refreshStatus(2);
    }

    private void play()
    {
        // When focus is denied nothing starts and the status stays as it was, for example 1 right
        // after a prepare, so the item keeps its loading status.
        if (audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
        {
            if (mediaPlayer != null)
            {
                mediaPlayer.start();
            }
            currentMusicItem.refreshStatus(0);
        }
    }

    /**
     * A null or empty url returns at once and leaves the player and status untouched.
     */
    public void playWithUrl(String url)
    {
        if (StringUtil.notNullOrEmpty(url))
        {
            LogUtil.d(TAG, "begin to prepare mediaPlayer");
            initMediaPlayer();
            try
            {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(url);
                // Returns at once. onMediaPrepared, and through it play, runs when preparation
                // finishes. If any call here throws, the status is not set to 1.
                mediaPlayer.prepareAsync();
                // loading
                currentMusicItem.refreshStatus(1);
            }
            catch (IllegalArgumentException e)
            {
                LogUtil.e(TAG, e.getMessage(), e);
            }
            catch (IllegalStateException e)
            {
                LogUtil.e(TAG, e.getMessage(), e);
            }
            catch (IOException e)
            {
                LogUtil.e(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Reached with status 0 from a click, or from onAudioFocusChange after it has checked the
     * player.
     */
    private void pause()
    {
        mediaPlayer.pause();
        currentMusicItem.refreshStatus(3);
    }


    /**
     * With no player this does nothing, so the status is not set to 2 either.
     */
    public void stop()
    {
        if (mediaPlayer != null)
        {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentMusicItem.refreshStatus(2);
        }
    }


    /**
     * Releases any previous player first, so only one is held, and routes its three callbacks back
     * into this manager.
     */
    private void initMediaPlayer()
    {
        if (mediaPlayer != null)
        {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                onMediaPrepared(mp);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                onMediaCompletion(mp);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
        {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra)
            {
                onMediaError(mp);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener, which would replace the -1 status with 2.
                return true;
            }
        });
    }

    /**
     * Only full gain and transient loss are handled; permanent loss, ducking and other changes
     * leave playback as it is.
     */
    @Override
    public void onAudioFocusChange(int focusChange)
    {
        if (mediaPlayer != null)
        {
            switch (focusChange)
            {
                case AudioManager.AUDIOFOCUS_GAIN:
                    // resume playback
                    if (isPlayingbeforeSpeak)
                    {
                        isPlayingbeforeSpeak = false;
                        play();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (mediaPlayer.isPlaying())
                    {
                        isPlayingbeforeSpeak = true;
                        pause();
                    }
                    else
                    {
                        isPlayingbeforeSpeak = false;
                    }
                    break;
            }
        }
    }


}
