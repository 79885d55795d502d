/*
 * Declares the native calls behind the voice-activity segmenter and its configuration. Each new_
 * call creates a native object and returns its address as a long. Every later call takes that
 * address, plus for accessors the Java object that holds it. The matching delete_ call frees the
 * object, after which the address must not be passed again. The configuration address is handed to
 * new_Segmenter, so the configuration is built first. Calling any of these before the native
 * library is loaded fails with UnsatisfiedLinkError.
 */
package com.torsazo.be.speech.vad.jni;

/**
 * Native entry points of the segmenter library (the voice-activity detector behind Segmenter).
 */
public class segmenter_jniJNI {
  public final static native long new_SegmenterConfig(int energy_threshold_, int short_pause_threshold_, int silence_threshold_, int smoothing_window_size_, float snr_threshold_, int speech_threshold_);

  public final static native void delete_SegmenterConfig(long cPtr);

  public final static native int SegmenterConfig_energy_threshold__get(long cPtr, SegmenterConfig self);

  public final static native void SegmenterConfig_energy_threshold__set(long cPtr, SegmenterConfig self, int value);

  public final static native int SegmenterConfig_short_pause_threshold__get(long cPtr, SegmenterConfig self);

  public final static native void SegmenterConfig_short_pause_threshold__set(long cPtr, SegmenterConfig self, int value);

  public final static native int SegmenterConfig_silence_threshold__get(long cPtr, SegmenterConfig self);

  public final static native void SegmenterConfig_silence_threshold__set(long cPtr, SegmenterConfig self, int value);

  public final static native int SegmenterConfig_smoothing_window_size__get(long cPtr, SegmenterConfig self);

  public final static native void SegmenterConfig_smoothing_window_size__set(long cPtr, SegmenterConfig self, int value);

  public final static native float SegmenterConfig_snr_threshold__get(long cPtr, SegmenterConfig self);

  public final static native void SegmenterConfig_snr_threshold__set(long cPtr, SegmenterConfig self, float value);

  public final static native int SegmenterConfig_speech_threshold__get(long cPtr, SegmenterConfig self);

  public final static native void SegmenterConfig_speech_threshold__set(long cPtr, SegmenterConfig self, int value);

  /**
   * Takes both the configuration's native address and its Java object, so the configuration has to
   * exist before the segmenter is built.
   */
  public final static native long new_Segmenter(int sampling_rate, int frame_len, long config, SegmenterConfig config_);

  public final static native int Segmenter_GetShortPauseThreshold(long cPtr, Segmenter self);

  public final static native int Segmenter_GetSilenceThreshold(long cPtr, Segmenter self);

  public final static native int Segmenter_GetSpeechThreshold(long cPtr, Segmenter self);

  /**
   * Feeds n_samples samples from samples_in to the native segmenter referred to by cPtr and
   * returns its int result.
   */
  public final static native int Segmenter_ProcessSamples(long cPtr, Segmenter self, short[] samples_in, int n_samples, int n_max_good_signal_counts);

  public final static native void delete_Segmenter(long cPtr);
}
