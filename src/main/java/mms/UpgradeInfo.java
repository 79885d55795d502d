package mms;

/** The band server's answer to an upgrade check: a newer firmware's address and version, or none. */
public class UpgradeInfo {
    @cns(a = "url")
    public String url;
    @cns(a = "version")
    public String version;
}
