/*
 * Plays one short prompt sound from the raw resources through a SoundPool on the notification
 * stream, scaled to the current notification volume, unless playback has been switched off with
 * isPlay(false). The pool is built in the constructor and can be released with destorySoundPool.
 * After a release, the next playTheBeep builds it again.
 */
package com.torsazo.wenwen.core.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.WenwenApplication;

/**
 *  用于处理回话的时候，锁屏或者唤醒的提示音
 */
public class SoundPoolManager {

  private static SoundPoolManager instance;
  private SoundPool soundPool;
  /*
   * 音频的加载的索引
   */
  private int soundCount;

  /*
   * 音量占比
   */
  private float volumnRatio;

  /*
   * 是否播放提示音
   */
  private boolean isPlay = true;

  public  SoundPoolManager(){
    initMediaPlay();
  }

  /**
   * 初始化此单例
   *
   * @param context 入参上下文
   */
  public static void initializeInstance(Context context) {
    if (instance == null) {
      synchronized (AppInfoManager.class) {
        if (instance == null) {
          instance = new SoundPoolManager();
        }
      }
    }
  }
  
  /*
   * 是否开启提醒音提醒
   */
  public void isPlay(boolean isPlay) {
    this.isPlay = isPlay;
  }

  /**
   * 销毁此单例
   */
  public static synchronized void destoryInstance() {
    if (instance != null) {
      instance = null;
    }
  }

  /**
   * 获取单例SoundPoolManager对象
   *
   * @return 单例SoundPoolManager对象
   */
  public static SoundPoolManager getInstance() {
    if (instance == null) {
      instance = new SoundPoolManager();
    }
    return instance;
  }


  /**
   * 播放提示音
   */
  public void playTheBeep() {
    if(isPlay) {
      if(soundPool == null){
        initMediaPlay();
      }
      // soundCount holds the sound ID returned by load. Both channels use volumnRatio; priority is
      // 1, loop 0 plays once, and rate 1f is normal speed. SoundPool loads asynchronously, so
      // right after a rebuild the sound may not be ready yet and nothing plays.
      soundPool.play(soundCount, volumnRatio, volumnRatio, 1, 0, 1f);//播放
    }
  }

  /*
   * 将 soundPool 里面用到的提示音加载出来，然后计算
   * 基于当前系统的 音量占比
   */
  public void initMediaPlay() {
    if(soundPool == null) {
      soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
      soundCount = soundPool.load(WenwenApplication.AppContext, R.raw.open, 1);
      updateTheVolumn();
    }
  }

  public void destorySoundPool() {
    if(soundPool!=null) {
      soundPool.release();
      soundPool = null;
    }
  }

  public void updateTheVolumn() {
    AudioManager am =(AudioManager)WenwenApplication.AppContext.getSystemService(Context.AUDIO_SERVICE);
    float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);//返回当前AudioManager对象的最大音量值
    float audioCurrentVolumn = am.getStreamVolume(AudioManager.STREAM_NOTIFICATION);//返回当前AudioManager对象的音量值
    // The ratio is taken when the pool is built and changes only when this method is called again.
    // For example, current volume 5 with maximum 15 gives about 0.33.
    volumnRatio = audioCurrentVolumn / audioMaxVolumn;
  }
}
