/*
 * Presenter that starts the system picker for any image, reads the picked content into memory and
 * posts it to user/avatar with the user id. The call runs on the io scheduler and answers on the
 * main thread. A success whose data is a String is stored as the new head URL and passed to the
 * view; anything else shows modify_failure. Subscriptions are held until destroy.
 */
package mms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torsazo.baiding.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import rx.subscriptions.CompositeSubscription;

/**
 * Changes the profile picture: the system's picker, then the picture goes to the server
 * ({@code user/avatar}, which answers its address in {@code data}), and the account keeps the new
 * address.
 */
public class PictureEditPresenter implements PictureEditContract.Presenter {
    static final int REQUEST_PICK = 2001;

    private final Context context;
    private final PictureEditContract.View view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public PictureEditPresenter(Context context, PictureEditContract.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void editPicture() {
        // The context must be an Activity, or the cast throws ClassCastException; the picked image
        // returns through onActivityResult under REQUEST_PICK.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        ((Activity) context).startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, cancelled picks and results without a URI are ignored silently.
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null
                || data.getData() == null) {
            return;
        }
        byte[] picture;
        try {
            picture = read(data.getData());
        } catch (IOException e) {
            view.showMessage(context.getString(R.string.modify_failure));
            return;
        }
        // Loading shows only after the picture has been read, so a failed read never leaves a
        // spinner up.
        view.showLoading();
        subscriptions.add(ApiClient.<BindResult>post("user/avatar", picture, BindResult.class,
                "userId", SessionInfo.getUserId())
                .subscribeOn(ApiClient.getSchedulers().io()).observeOn(ApiClient.getSchedulers().mainThread())
                .subscribe(result -> {
                    view.hideLoading();
                    // Success alone is not enough; data must also be a String URL.
                    if (result != null && result.isSuccess() && result.data instanceof String) {
                        UserInfo info = new UserInfo();
                        info.headUrl = (String) result.data;
                        // A new UserInfo with only headUrl set is handed to SessionInfo.
                        SessionInfo.setUserInfo(info);
                        view.onAvatarUpdated(info.headUrl);
                    } else {
                        view.showMessage(context.getString(R.string.modify_failure));
                    }
                }, error -> {
                    view.hideLoading();
                    view.showMessage(context.getString(R.string.modify_failure));
                }));
    }

    /**
     * Reads the whole content into memory in 8 KB chunks; a null stream from the resolver becomes
     * an IOException.
     */
    private byte[] read(Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
    }

    @Override
    public void destroy() {
        // Unsubscribing keeps a pending upload from calling the view after destroy, and the
        // composite then cancels anything added to it later.
        subscriptions.unsubscribe();
    }
}
