/*
 * Data for one app row. The fastjson annotation skips the Drawable both when writing and when
 * reading JSON, so it stays null after parsing.
 */
package mms;

import android.graphics.drawable.Drawable;

import com.alibaba.fastjson.annotation.JSONField;

/** An installed app in the notification app list; the icon is looked up again, never stored. */
public class AppInfo {
    public String packageName;
    public String appName;
    @JSONField(serialize = false, deserialize = false)
    public Drawable appIconDrawable;
    public boolean added;
}
