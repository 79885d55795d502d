/*
 * Filled by WifiListAdapter.refresh. bssid is package-private, so outside this package it is read
 * only through getBssid.
 */
package mms;

/**
 * A Wi-Fi network found by a scan: its name, access point address and security type (0 is open).
 */
public class WifiItem {
    public String ssid;
    public int securityType;
    String bssid;

    public String getBssid() {
        return bssid;
    }
}
