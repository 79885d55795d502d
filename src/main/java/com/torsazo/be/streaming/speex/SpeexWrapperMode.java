/*
 * Chooses whether SpeexWrapper's native object encodes or decodes: ENCODE is 0 and DECODE 1, the
 * ints passed to native code, and swigToEnum maps such an int back.
 */
package com.torsazo.be.streaming.speex;

public final class SpeexWrapperMode {
  public final static SpeexWrapperMode ENCODE = new SpeexWrapperMode("ENCODE", 0);
  /**
   * Gets swigNext, left at 1 by ENCODE's explicit 0.
   */
  public final static SpeexWrapperMode DECODE = new SpeexWrapperMode("DECODE");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static SpeexWrapperMode swigToEnum(int swigValue) {
    // Both codes equal their array index, so lookup succeeds directly; any other value throws
    // IllegalArgumentException after the scan.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + SpeexWrapperMode.class + " with value " + swigValue);
  }

  private SpeexWrapperMode(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private SpeexWrapperMode(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private SpeexWrapperMode(String swigName, SpeexWrapperMode swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static SpeexWrapperMode[] swigValues = { ENCODE, DECODE };
  /**
   * Its 0 initializer runs only after the constants are built, so it does not disturb their
   * numbering.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
