/*
 * Builds a data item for a path and lets assets be added as file descriptors under string keys,
 * with each call chaining.
 */
package com.torsazo.android.wearable;

import android.os.Bundle;

import mms.DataItem;

/** A data item to put for the watch under a path, with its assets. */
public class PutDataRequest extends DataItem {
    private final Bundle assets;
    private boolean urgent;

    private PutDataRequest(String path, Bundle assets) {
        // The same Bundle goes to the superclass and is kept here, so putAsset adds into it.
        super(path, assets);
        this.assets = assets;
    }

    public static PutDataRequest create(String path) {
        return new PutDataRequest(path, new Bundle());
    }

    /** Sends the item at once instead of with the next batch. */
    public PutDataRequest setUrgent() {
        urgent = true;
        return this;
    }

    public PutDataRequest putAsset(String key, Asset asset) {
        assets.putParcelable(key, asset.getFd());
        return this;
    }
}
