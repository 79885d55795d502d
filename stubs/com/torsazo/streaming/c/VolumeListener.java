package com.torsazo.streaming.c;

/**
 * Stand-in for the speech SDK's volume listener: the loudness of each recorded frame, in dB.
 */
public interface VolumeListener {
    void onVolumn(double volumn);
}
