package com.torsazo.android.common.json;

/** Marks a model that is read from and written to JSON. */
public interface JsonBean {
}
