/*
 * Shows one picture full screen in a zoomable PhotoView, loaded by Glide from a URL in the
 * launching intent, and closes when the picture is tapped. In editable mode it adds an edit menu
 * and passes the edit action, activity results and permission results to a PictureEditPresenter,
 * which reports back through the PictureEditContract.View methods. After an avatar update it
 * reloads the picture from the session, posts a user-info change event and requests fresh user
 * info off the main thread.
 */
package com.torsazo.assistant.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;

import com.torsazo.baiding.R;

import mms.AccountApi;
import mms.ApiClient;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import mms.FollowEvents;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import mms.Logger;
import uk.co.senab.photoview.PhotoViewAttacher;
import mms.PictureEditContract;
import mms.PictureEditPresenter;
import mms.SessionInfo;
import mms.TitledActivity;
import mms.UserInfoResponse;

import uk.co.senab.photoview.PhotoView;

public class UserPictureViewActivity extends TitledActivity implements PictureEditContract.View {

    @BindView(R.id.loading)
    ProgressBar mProgressBar;

    @BindView(R.id.picture)
    PhotoView mPhotoView;
    /**
     * URL that loadPicture shows; it is set from the intent extra and replaced by the session
     * avatar URL after an update.
     */
    private String pictureUrl;
    /**
     * Read once from the "model" extra, and false when that extra is absent.
     */
    private boolean editable;
    /**
     * Created only when editable is true, so it stays null in view-only mode.
     */
    private PictureEditContract.Presenter presenter;

    /**
     * A null or empty URL starts nothing. The URL goes under "params" and the flag under "model",
     * the keys onCreate reads back.
     */
    public static void start(Context context, String picUrl, boolean editable) {
        if (!TextUtils.isEmpty(picUrl)) {
            Intent intent = new Intent(context, UserPictureViewActivity.class);
            intent.putExtra("params", picUrl);
            intent.putExtra("model", editable);
            context.startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.gridview_item_touch_imageview;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            pictureUrl = getIntent().getStringExtra("params");
            editable = getIntent().getBooleanExtra("model", false);
        }

        // Covers launches that skip start and carry no URL: the activity closes before any
        // presenter or load is set up.
        if (TextUtils.isEmpty(pictureUrl)) {
            finish();
            return;
        }

        if (editable) {
            presenter = new PictureEditPresenter(this, this);
        }

        loadPicture();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The edit item is inflated only in editable mode, so it can only be selected when the
        // presenter exists.
        if (editable) {
            getMenuInflater().inflate(R.menu.photo_edit_menu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_edit) {
            presenter.editPicture();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter exists only in editable mode, hence the null check before releasing it.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    /**
     * Starts an asynchronous Glide load into the PhotoView. The progress bar stays visible until
     * one of the listener callbacks hides it.
     */
    private void loadPicture() {
        Glide.with(this).load(pictureUrl).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean
                    isFirstResource) {
                Logger.e("UserPictureViewActivity", "Exception : " + pictureUrl
                        + " " + e.getMessage());
                mProgressBar.setVisibility(View.GONE);
                mPhotoView.setScaleType(ImageView.ScaleType.FIT_XY);
                Toast.makeText(getApplicationContext(), R.string.load_fail, Toast
                        .LENGTH_LONG).show();
                // Returning false lets Glide still do its own failure handling, so the error
                // drawable set below is drawn, stretched by FIT_XY.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean
                    isFromMemoryCache, boolean isFirstResource) {
                mProgressBar.setVisibility(View.GONE);
                // CENTER_INSIDE keeps the whole image visible and does not enlarge it beyond its
                // own size.
                mPhotoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // Returning false lets Glide set the drawable into the PhotoView itself. The
                // listener only changes the progress bar and the scale type.
                return false;
            }
        })
                .error(R.drawable.video_preview_default)
                .transform(new FitCenter(UserPictureViewActivity.this))
                .into(mPhotoView);
        // Any tap on the picture closes the viewer.
        mPhotoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                finish();
            }
        });
    }

    @Override
    public String getPageName() {
        return "user";
    }

    @Override
    public String getModuleName() {
        return "user";
    }

    /**
     * The presenter's loading, empty and error states change nothing on this screen. Only
     * showMessage gives feedback.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    /**
     * Called by the presenter after an avatar edit. The picture is reloaded from the avatar URL
     * now stored in the session.
     */
    @Override
    public void onAvatarUpdated(String url) {
        pictureUrl = SessionInfo.getAvatarUrl();
        loadPicture();

        // Tells subscribers on the default EventBus that the user's info changed.
        EventBus.getDefault().post(new FollowEvents.UserInfoChanged());

        // Without a session token there is nothing to refresh. With one, the request runs on the
        // API client's IO scheduler and its result is delivered on the main scheduler.
        if (!TextUtils.isEmpty(SessionInfo.getToken())) {
            AccountApi.getInstance().getUserInfo(SessionInfo.getToken())
                    .subscribeOn(ApiClient.getInstance().ioScheduler())
                    .observeOn(ApiClient.getInstance().mainScheduler())
                    .subscribe(UserPictureViewActivity::handleResult,
                            UserPictureViewActivity::handleError);
        }
    }

    @Override
    public void showMessage(String message) {
        // Shows messages the presenter sends back as short toasts.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    // The refreshed user info is not used here.
    private static void handleResult(UserInfoResponse resp) {
    }

    // Refresh failures are ignored.
    private static void handleError(Throwable e) {
    }
}
