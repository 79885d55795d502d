package com.torsazo.be.speech.recognizer.jni;

import java.util.ArrayList;

/**
 * Stand-in for the offline recognizer's list of words.
 */
public class StrVector extends ArrayList<String> {
}
