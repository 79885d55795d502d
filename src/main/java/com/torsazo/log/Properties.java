package com.torsazo.log;

import java.util.HashMap;

/**
 * Extra key/value pairs sent with a tracked event.
 */
public class Properties extends HashMap<String, String> {
}
