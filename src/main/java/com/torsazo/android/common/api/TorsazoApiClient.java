package com.torsazo.android.common.api;

public class TorsazoApiClient {
    public interface OnConnectionFailedListener {
    }

    public interface ConnectionCallbacks {
    }

    public static class Builder {
    }
}
