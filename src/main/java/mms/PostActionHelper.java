/*
 * Builds one ActionSheet for the post on the first show and reuses it on later calls. release
 * dismisses the sheet if one was ever built.
 */
package mms;

import android.app.Activity;

/** The actions on the post of the detail screen (see {@link ActionSheet}). */
public class PostActionHelper {

    private final Activity activity;
    private final VideoPostData post;
    private ActionSheet sheet;

    public PostActionHelper(Activity activity, VideoPostData post) {
        this.activity = activity;
        this.post = post;
    }

    public void show() {
        if (sheet == null) {
            sheet = new ActionSheet(activity, post);
        }
        sheet.show();
    }

    /**
     * The sheet reference is kept, so a show after release reuses the same sheet.
     */
    public void release() {
        if (sheet != null) {
            sheet.dismiss();
        }
    }
}
