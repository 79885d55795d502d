/*
 * Constants for the outcome of a Speex decode, SUCCESS, END_OF_STREAM and ERROR, numbered 0, 1 and
 * 2, with swigToEnum turning a native status int back into its constant.
 */
package com.torsazo.be.streaming.speex;

public final class SpeexDecodingStatus {
  public final static SpeexDecodingStatus SUCCESS = new SpeexDecodingStatus("SUCCESS", 0);
  /**
   * Numbered from swigNext: SUCCESS's explicit 0 set it to 1, so END_OF_STREAM is 1 and ERROR 2.
   */
  public final static SpeexDecodingStatus END_OF_STREAM = new SpeexDecodingStatus("END_OF_STREAM");
  public final static SpeexDecodingStatus ERROR = new SpeexDecodingStatus("ERROR");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static SpeexDecodingStatus swigToEnum(int swigValue) {
    // Each code equals its index here, so swigToEnum(2) returns ERROR from the direct lookup; an
    // unknown code throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + SpeexDecodingStatus.class + " with value " + swigValue);
  }

  private SpeexDecodingStatus(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private SpeexDecodingStatus(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private SpeexDecodingStatus(String swigName, SpeexDecodingStatus swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Declared after the constants because static fields initialize in textual order; placed earlier
   * it would hold nulls.
   */
  private static SpeexDecodingStatus[] swigValues = { SUCCESS, END_OF_STREAM, ERROR };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
