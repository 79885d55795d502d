/*
 * Declares the native calls of the speech encoder. new_ returns an object's address, which the
 * others take and delete_ frees; nothing is valid after delete.
 */
package com.torsazo.be.streaming.speex;

/**
 * Native entry points of the speex_jni library (the encoder behind SpeexWrapper).
 */
public class speexJNI {
  public final static native long new_SpeexWrapper(int band, int quality, int mode);

  public final static native int SpeexWrapper_Encode(long cPtr, SpeexWrapper self, short[] samples, byte[] encoded_bytes, int status);

  public final static native int SpeexWrapper_GetInputFrameSize(long cPtr, SpeexWrapper self);

  public final static native int SpeexWrapper_GetOutputFrameSize(long cPtr, SpeexWrapper self);

  public final static native void delete_SpeexWrapper(long cPtr);
}
