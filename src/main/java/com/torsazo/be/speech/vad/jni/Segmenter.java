/*
 * Wraps a native voice-activity segmenter over JNI: the constructor builds it from a sampling
 * rate, a frame length and a SegmenterConfig, ProcessSamples feeds it 16-bit samples and maps the
 * native result to a SegmenterState, and the getters read its thresholds. Each instance holds a
 * native pointer plus a flag saying whether delete must free it.
 */
package com.torsazo.be.speech.vad.jni;

public class Segmenter {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  /**
   * Adopts an existing pointer; pass cMemoryOwn false when the native object is freed elsewhere,
   * so delete only forgets it.
   */
  protected Segmenter(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public Segmenter(SamplingRate sampling_rate, int frame_len, SegmenterConfig config) {
    // Passes the config object along with its pointer so it stays reachable during the native
    // call.
    this(segmenter_jniJNI.new_Segmenter(sampling_rate.swigValue(), frame_len, SegmenterConfig.getCPtr(config), config), true);
  }

  protected static long getCPtr(Segmenter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  public int GetShortPauseThreshold() {
    return segmenter_jniJNI.Segmenter_GetShortPauseThreshold(swigCPtr, this);
  }
  
  public int GetSilenceThreshold() {
    return segmenter_jniJNI.Segmenter_GetSilenceThreshold(swigCPtr, this);
  }
  
  public int GetSpeechThreshold() {
    return segmenter_jniJNI.Segmenter_GetSpeechThreshold(swigCPtr, this);
  }
  
  /**
   * A native result other than 0, 1 or 2 makes swigToEnum throw IllegalArgumentException.
   */
  public SegmenterState ProcessSamples(short[] samples_in, int n_samples, int n_max_good_signal_counts) {
    return SegmenterState.swigToEnum(segmenter_jniJNI.Segmenter_ProcessSamples(swigCPtr, this, samples_in, n_samples, n_max_good_signal_counts));
  }
  
  /**
   * The flag is cleared before the native free and the pointer zeroed after, so a second call or
   * the finalizer frees nothing twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        segmenter_jniJNI.delete_Segmenter(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  static {
    // Loads the native library when the class initializes, before any native call here.
    System.loadLibrary("segmenter");
  }

  public final static class SamplingRate {
    public final static SamplingRate k8kHz = new SamplingRate("k8kHz", 8000);
    public final static SamplingRate k16kHz = new SamplingRate("k16kHz", 16000);

    public final int swigValue() {
      return swigValue;
    }

    @Override
    public String toString() {
      return swigName;
    }

    public static SamplingRate swigToEnum(int swigValue) {
      // For SamplingRate the fast path never hits, as 8000 and 16000 exceed the array length of 2;
      // swigToEnum(16000) is found by the scan at index 1.
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (int i = 0; i < swigValues.length; i++)
        if (swigValues[i].swigValue == swigValue)
          return swigValues[i];
      throw new IllegalArgumentException("No enum " + SamplingRate.class + " with value " + swigValue);
    }

    private SamplingRate(String swigName) {
      this.swigName = swigName;
      this.swigValue = swigNext++;
    }

    private SamplingRate(String swigName, int swigValue) {
      this.swigName = swigName;
      this.swigValue = swigValue;
      swigNext = swigValue+1;
    }

    private SamplingRate(String swigName, SamplingRate swigEnum) {
      this.swigName = swigName;
      this.swigValue = swigEnum.swigValue;
      swigNext = this.swigValue+1;
    }

    private static SamplingRate[] swigValues = { k8kHz, k16kHz };
    private static int swigNext = 0;
    private final int swigValue;
    private final String swigName;
  }

  public final static class SegmenterState {
    /**
     * kSilence's explicit 0 sets swigNext to 1, so kShortPause gets 1 and kSpeech 2.
     */
    public final static SegmenterState kSilence = new SegmenterState("kSilence", 0);
    public final static SegmenterState kShortPause = new SegmenterState("kShortPause");
    public final static SegmenterState kSpeech = new SegmenterState("kSpeech");

    public final int swigValue() {
      return swigValue;
    }

    @Override
    public String toString() {
      return swigName;
    }

    public static SegmenterState swigToEnum(int swigValue) {
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (int i = 0; i < swigValues.length; i++)
        if (swigValues[i].swigValue == swigValue)
          return swigValues[i];
      throw new IllegalArgumentException("No enum " + SegmenterState.class + " with value " + swigValue);
    }

    private SegmenterState(String swigName) {
      this.swigName = swigName;
      this.swigValue = swigNext++;
    }

    private SegmenterState(String swigName, int swigValue) {
      this.swigName = swigName;
      this.swigValue = swigValue;
      swigNext = swigValue+1;
    }

    private SegmenterState(String swigName, SegmenterState swigEnum) {
      this.swigName = swigName;
      this.swigValue = swigEnum.swigValue;
      swigNext = this.swigValue+1;
    }

    /**
     * Must follow the constants: static fields initialize in textual order, so an earlier array
     * would hold nulls.
     */
    private static SegmenterState[] swigValues = { kSilence, kShortPause, kSpeech };
    private static int swigNext = 0;
    private final int swigValue;
    private final String swigName;
  }

}
