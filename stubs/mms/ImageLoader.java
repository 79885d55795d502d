/*
 * Stand-in for com.bumptech.glide.Glide and its RequestManager under the names the code calls: an
 * ImageLoader is a Glide 3.7.0 RequestManager, with the real member names (with, get, load). Loads
 * hand on to Glide; see CachedImageRequest.
 */
package mms;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class ImageLoader {
    private final RequestManager manager;

    ImageLoader(RequestManager manager) {
        this.manager = manager;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(Glide.with(context));
    }

    public static ImageLoader with(Activity activity) {
        return new ImageLoader(Glide.with(activity));
    }

    public static ImageLoader with(FragmentActivity activity) {
        return new ImageLoader(Glide.with(activity));
    }

    public static ImageLoader with(Fragment fragment) {
        return new ImageLoader(Glide.with(fragment));
    }

    public static ImageLoader get(Context context) {
        return with(context);
    }

    /** Cancels the load into the view and frees its resources. */
    public static void clear(View view) {
        Glide.clear(view);
    }

    public <T> ImageRequest<T> load(T model) {
        return new ImageRequest<>(manager.load(model));
    }

    public void pauseRequests() {
        manager.pauseRequests();
    }

    public void resumeRequests() {
        manager.resumeRequests();
    }
}
