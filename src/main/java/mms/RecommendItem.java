/*
 * Server card fields plus the speaker's model, type, id and version, all public and unset until
 * filled.
 */
package mms;

/**
 * One recommend card as the server sends it, stamped with the speaker it is shown for.
 */
public class RecommendItem {
    public String title;
    public String subtitle;
    public String imageUrl;
    public String query;
    public String model;
    public int deviceType;
    public String deviceId;
    public int version;
}
