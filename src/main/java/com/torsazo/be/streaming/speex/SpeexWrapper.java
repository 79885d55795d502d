/*
 * Owns a native Speex encoder or decoder through JNI, built from a band, a quality and a mode;
 * Encode hands samples and an output buffer to native code, the frame-size getters report native
 * sizes, and delete frees the native object once.
 */
package com.torsazo.be.streaming.speex;

public class SpeexWrapper {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected SpeexWrapper(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public SpeexWrapper(SpeexBand band, int quality, SpeexWrapperMode mode) {
    this(speexJNI.new_SpeexWrapper(band.swigValue(), quality, mode.swigValue()), true);
  }
  
  protected static long getCPtr(SpeexWrapper obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  public int Encode(short[] samples, byte[] encoded_bytes, int status) {
    return speexJNI.SpeexWrapper_Encode(swigCPtr, this, samples, encoded_bytes, status);
  }
  
  public int GetInputFrameSize() {
    return speexJNI.SpeexWrapper_GetInputFrameSize(swigCPtr, this);
  }
  
  public int GetOutputFrameSize() {
    return speexJNI.SpeexWrapper_GetOutputFrameSize(swigCPtr, this);
  }
  
  /**
   * Clears the ownership flag before freeing and zeroes the pointer after, so repeat calls and the
   * finalizer free nothing twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        speexJNI.delete_SpeexWrapper(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  static {
    System.loadLibrary("speex_jni");
  }
}
