/*
 * Holds the six segmenter tuning values in a native object reached through JNI; the Java side
 * keeps only a pointer and an ownership flag, so every getter and setter reads or writes the
 * native field directly and Segmenter's constructor passes that pointer on.
 */
package com.torsazo.be.speech.vad.jni;

public class SegmenterConfig {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public SegmenterConfig(int energy_threshold_, int short_pause_threshold_, int silence_threshold_, int smoothing_window_size_, float snr_threshold_, int speech_threshold_) {
    // The new native object is owned by this wrapper and freed by delete.
    this(segmenter_jniJNI.new_SegmenterConfig(energy_threshold_, short_pause_threshold_, silence_threshold_, smoothing_window_size_, snr_threshold_, speech_threshold_), true);
  }
  
  protected SegmenterConfig(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SegmenterConfig obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * Frees the native object at most once and zeroes the pointer, so later calls do nothing and a
   * non-owning wrapper only forgets it.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        segmenter_jniJNI.delete_SegmenterConfig(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * No Java-side copy exists: each accessor below calls native code with the current pointer,
   * which is 0 after delete.
   */
  public int getEnergy_threshold_() {
    return segmenter_jniJNI.SegmenterConfig_energy_threshold__get(swigCPtr, this);
  }

  public int getShort_pause_threshold_() {
    return segmenter_jniJNI.SegmenterConfig_short_pause_threshold__get(swigCPtr, this);
  }

  public int getSilence_threshold_() {
    return segmenter_jniJNI.SegmenterConfig_silence_threshold__get(swigCPtr, this);
  }

  public int getSmoothing_window_size_() {
    return segmenter_jniJNI.SegmenterConfig_smoothing_window_size__get(swigCPtr, this);
  }

  public float getSnr_threshold_() {
    return segmenter_jniJNI.SegmenterConfig_snr_threshold__get(swigCPtr, this);
  }

  public int getSpeech_threshold_() {
    return segmenter_jniJNI.SegmenterConfig_speech_threshold__get(swigCPtr, this);
  }

  /**
   * A value set here changes the native object in place.
   */
  public void setEnergy_threshold_(int value) {
    segmenter_jniJNI.SegmenterConfig_energy_threshold__set(swigCPtr, this, value);
  }

  public void setShort_pause_threshold_(int value) {
    segmenter_jniJNI.SegmenterConfig_short_pause_threshold__set(swigCPtr, this, value);
  }

  public void setSilence_threshold_(int value) {
    segmenter_jniJNI.SegmenterConfig_silence_threshold__set(swigCPtr, this, value);
  }

  public void setSmoothing_window_size_(int value) {
    segmenter_jniJNI.SegmenterConfig_smoothing_window_size__set(swigCPtr, this, value);
  }

  public void setSnr_threshold_(float value) {
    segmenter_jniJNI.SegmenterConfig_snr_threshold__set(swigCPtr, this, value);
  }

  public void setSpeech_threshold_(int value) {
    segmenter_jniJNI.SegmenterConfig_speech_threshold__set(swigCPtr, this, value);
  }

}
