/*
 * Wraps an open ParcelFileDescriptor so a data request can carry it; getFd returns the same
 * descriptor it was created with.
 */
package com.torsazo.android.wearable;

import android.os.ParcelFileDescriptor;

/** A file sent to the watch with a data item, given as an open file descriptor. */
public class Asset {
    private final ParcelFileDescriptor fd;

    private Asset(ParcelFileDescriptor fd) {
        this.fd = fd;
    }

    public static Asset createFromFd(ParcelFileDescriptor fd) {
        return new Asset(fd);
    }

    public ParcelFileDescriptor getFd() {
        return fd;
    }
}
