/*
 * Stand-in for com.bumptech.glide.Glide under its short name: a(..) and b(Context) are
 * Glide.with(..) and give the same ImageLoader (RequestManager) as ImageLoader.with.
 */
package mms;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public final class aqk {
    private aqk() {
    }

    public static ImageLoader a(Context context) {
        return ImageLoader.with(context);
    }

    public static ImageLoader a(Activity activity) {
        return ImageLoader.with(activity);
    }

    public static ImageLoader a(FragmentActivity activity) {
        return ImageLoader.with(activity);
    }

    public static ImageLoader a(Fragment fragment) {
        return ImageLoader.with(fragment);
    }

    public static ImageLoader b(Context context) {
        return ImageLoader.with(context);
    }
}
