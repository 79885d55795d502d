/*
 * Builds a bottom sheet whose share, delete, report and cancel buttons each close the sheet first.
 * The buttons act on the current post field, which setData may replace. Delete and report go to
 * the server on the io scheduler, and the result comes back on the main thread. Only a deletion
 * that succeeds posts FollowEvents.DeletePostEvent on the default EventBus. Any failure shows the
 * network-error toast.
 */
package mms;

import android.app.Activity;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torsazo.baiding.R;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The actions on a post: share it, delete it (the user's own post) or report it. A deletion
 * reaches every list as a delete event.
 */
public class ActionSheet extends BottomSheetDialog {

    private final Activity activity;
    /**
     * Not final: setData swaps it, and the click listeners read this field when clicked, not the
     * post given to the constructor.
     */
    private VideoPostData post;
    private final TextView deleteView;

    public ActionSheet(Activity activity, VideoPostData post) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.community_action_sheet);
        deleteView = (TextView) findViewById(R.id.community_action_delete);
        findViewById(R.id.community_action_share).setOnClickListener(v -> {
            dismiss();
            new ShareHelper(activity, this.post).show();
        });
        deleteView.setOnClickListener(v -> {
            dismiss();
            deletePost(this.post.id);
        });
        findViewById(R.id.community_action_report).setOnClickListener(v -> {
            dismiss();
            report(activity, this.post.id);
        });
        findViewById(R.id.community_action_cancel).setOnClickListener(v -> dismiss());
        // Runs last, after deleteView is found, because setData sets that view's visibility.
        setData(post);
    }

    public void setData(VideoPostData post) {
        this.post = post;
        // The delete button shows only when the post's wwid matches the signed-in wwid. A null
        // post or a null wwid hides it.
        boolean own = post != null && post.wwid != null && post.wwid.equals(SessionInfo.getWwid());
        deleteView.setVisibility(own ? View.VISIBLE : View.GONE);
    }

    private void deletePost(long postId) {
        // The body is null, and the post id goes as the "id" parameter.
        ApiClient.post("community/post/delete", null, BindResult.class, "id", postId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> EventBus.getDefault().post(new FollowEvents.DeletePostEvent(postId)),
                        e -> Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show());
    }

    /** Reports the post to the community server. */
    static void report(Activity activity, long postId) {
        // Static, so ActionDialogFragment can report without a sheet. The toasts run on the main
        // thread because of observeOn.
        ApiClient.post("community/post/report", null, BindResult.class, "id", postId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> Toast.makeText(activity, R.string.community_report_done, Toast.LENGTH_SHORT).show(),
                        e -> Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show());
    }
}
