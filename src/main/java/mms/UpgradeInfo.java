/*
 * Maps the JSON keys url and version of the upgrade check onto fields, naming the keys explicitly
 * for Gson.
 */
package mms;

import com.google.gson.annotations.SerializedName;

/** The band server's answer to an upgrade check: a newer firmware's address and version, or none. */
public class UpgradeInfo {
    @SerializedName("url")
    public String url;
    @SerializedName("version")
    public String version;
}
