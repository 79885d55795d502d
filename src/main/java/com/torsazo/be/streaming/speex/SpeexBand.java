/*
 * Integer constants for the Speex coding band, with SpeexWrapper's constructor sending swigValue
 * to native code and swigToEnum mapping a native code back to its constant.
 */
package com.torsazo.be.streaming.speex;

public final class SpeexBand {
  public final static SpeexBand NARROWBAND = new SpeexBand("NARROWBAND", 0);
  /**
   * Takes swigNext, which NARROWBAND's explicit 0 left at 1, so WIDEBAND is 1.
   */
  public final static SpeexBand WIDEBAND = new SpeexBand("WIDEBAND");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static SpeexBand swigToEnum(int swigValue) {
    // Both codes equal their array index, so they are found directly; any other int such as 2 or
    // -1 falls through the scan and throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + SpeexBand.class + " with value " + swigValue);
  }

  private SpeexBand(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private SpeexBand(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private SpeexBand(String swigName, SpeexBand swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static SpeexBand[] swigValues = { NARROWBAND, WIDEBAND };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
