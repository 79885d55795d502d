/*
 * The user id plus one Item per push type, sent together in one upload.
 */
package mms;

/** The push settings of one device, as they are uploaded. */
public class PushSettingRequest {
    public String userId;
    public PushSetting.Item[] data;
}
