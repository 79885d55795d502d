/*
 * Asks the mirror device to take a photo, waits for it, and shows it for sharing. onCreate shows
 * the taking-state layout and sends takePicture; the ticket id in the reply starts pollTicket,
 * which calls fetchImage every 12 seconds and shares retryCount across its retry, completion and
 * reply handlers. onFetchFinished cancels all subscriptions and then shows either the picture or
 * an error dialog that closes the screen. showPicture loads the image with Glide, keeps the bitmap
 * in a field for the share buttons and the zoom popup, and saves a PNG copy to external storage.
 */
package com.torsazo.assistant.mirror;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.account.AccountConstant;
import com.torsazo.assistant.share.ShareContent;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.baiding.R;
import com.torsazo.be.ticauto.TigerProto;
import com.torsazo.log.Properties;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import rx.functions.Action1;
import mms.AccountSession;
import mms.AlertDialogBuilder;
import rx.android.schedulers.AndroidSchedulers;
import mms.BlurBuilder;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.Glide;
import rx.subscriptions.CompositeSubscription;
import rx.functions.Func1;
import rx.functions.Func2;
import mms.ImageTransforms;
import mms.IoUtils;
import mms.LogBuilder;
import mms.Logger;
import rx.Observable;
import rx.schedulers.Schedulers;
import mms.ShareManager;
import com.bumptech.glide.request.target.SimpleTarget;
import rx.Subscriber;
import rx.Subscription;
import mms.TigerApi;
import mms.Tracker;
import uk.co.senab.photoview.PhotoViewAttacher;

public class TakePicturesActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.share_to_weixin)
    LinearLayout mShareToWeixin;
    @BindView(R.id.share_to_friends)
    LinearLayout mShareToFriends;
    @BindView(R.id.cancel)
    TextView mCancel;
    @BindView(R.id.taking_pictures_layout)
    RelativeLayout mTakingPicturesLayout;
    @BindView(R.id.pictures_layout)
    RelativeLayout mPicturesLayout;
    @BindView(R.id.manage_layout)
    RelativeLayout mManageLayout;
    @BindView(R.id.pictures)
    ImageView mPictures;
    @BindView(R.id.content_layout)
    RelativeLayout mContentLayout;

    /**
     * Holds the take and poll subscriptions. Both onFetchFinished and onDestroy unsubscribe it,
     * which stops the 12-second polling.
     */
    private CompositeSubscription subscriptions;
    /**
     * Set only when Glide delivers the loaded image; the share targets and the zoom popup read it,
     * so it stays null until then.
     */
    private Bitmap bitmap;
    /**
     * The fetch budget. Pending or ok-false replies and thrown errors all raise it, and nothing in
     * this class resets it.
     */
    private int retryCount;
    /**
     * Makes the blur run on the first focus gain only; later focus changes, such as after a dialog
     * closes, skip it.
     */
    private boolean pendingLoad = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        subscriptions = new CompositeSubscription();
        setupViews();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The blur is deferred to the first focus gain rather than onCreate, because
        // mContentLayout has not been laid out during onCreate.
        if (pendingLoad) {
            pendingLoad = false;
            applyBlurBackground();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != subscriptions) {
            subscriptions.unsubscribe();
        }
    }

    /**
     * Shows the taking state before the request is sent; the picture and share layouts stay hidden
     * until showPicture.
     */
    private void setupViews() {
        showTakingState();
        requestTakePictures();

        mShareToFriends.setOnClickListener(this);
        mShareToWeixin.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mPictures.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both share buttons hand the current bitmap to ShareManager with a different target
        // number (0 or 1) and then close the screen.
        if (v.getId() == R.id.share_to_weixin) {
            Tracker.getInstance().category("mirror").click()
                    .button("photo_share_wechatfriends")
                    .page("take_pictures").track();
            ShareContent shareContent = new ShareContent();
            shareContent.setBitmap(bitmap);
            ShareManager.with(v.getContext()).share(0, shareContent);
            finish();
        } else if (v.getId() == R.id.share_to_friends) {
            Tracker.getInstance().category("mirror").click()
                    .button("photo_share_wechatpyq")
                    .page("take_pictures").track();
            ShareContent shareContent = new ShareContent();
            shareContent.setBitmap(bitmap);
            ShareManager.with(v.getContext()).share(1, shareContent);
            finish();
        } else if (v.getId() == R.id.cancel) {
            finish();
        } else if (v.getId() == R.id.pictures) {
            Tracker.getInstance().category("mirror").click()
                    .button("photo")
                    .page("take_pictures").track();
            trackEvent("mydevice_photo_view", null);
            // Tapping the picture opens a full-screen black popup holding the same bitmap, made
            // zoomable by PhotoViewAttacher; a click on the popup's root view dismisses it.
            final PopupWindow popupWindow = new PopupWindow();
            popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0xFF000000));
            View view = getLayoutInflater().inflate(R.layout.layout_pictures_zoom_view, null);
            popupWindow.setContentView(view);
            popupWindow.showAtLocation(mContentLayout, Gravity.CENTER, 0, 0);
            ImageView imageView = (ImageView) view.findViewById(R.id.zoom_pictures);
            imageView.setImageBitmap(bitmap);
            PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
            attacher.update();

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }
    }

    /**
     * Passes the bg_taking_picture bitmap, the private_grey_60 color and radius 16 to BlurBuilder
     * and applies the result to mContentLayout. The cast requires that drawable to be a
     * BitmapDrawable.
     */
    private void applyBlurBackground() {
        int color = getResources().getColor(R.color.private_grey_60);
        Drawable drawable = getResources().getDrawable(R.drawable.bg_taking_picture);
        BlurBuilder.with(getApplicationContext())
                .color(color).radius(16)
                .blur(mContentLayout, ((BitmapDrawable) drawable).getBitmap())
                .into(mContentLayout);
    }

    /**
     * Sends the take-picture request. A failed call shows an error dialog that finishes the
     * activity, and a reply starts polling with its ticket id.
     */
    private void requestTakePictures() {
        trackEvent("mydevice_photographing", null);
        String token = AccountSession.getToken();
        String userId = AccountConstant.getUserId();
        Subscription subscription = TigerApi.get(getApplicationContext())
                .takePicture(userId, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TigerProto.TigerResponse>() {
                    @Override
                    public void call(TigerProto.TigerResponse response) {
                        if (response == null || !response.getOk()) {
                            LogBuilder.of("TakePicturesActivity").info("Take pictures error!");
                        }

                        if (response.getImageFetch() != null) {
                            String ticketId = response.getImageFetch().getTicketId();
                            pollTicket(ticketId);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogBuilder.of("TakePicturesActivity").error("take pictures failed : " + throwable.getMessage());
                        showErrorDialog(getString(R.string.mirror_request_take_pictures_error));
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Polls fetchImage every 12 seconds until a reply is ok and no longer PENDING, or until the
     * failure count passes 10. A finished reply sets retryCount to 10, which keeps onCompleted
     * from reporting failure, and onFetchFinished then unsubscribes to stop the ticks.
     */
    private void pollTicket(final String ticketId) {
        Subscription subscription = Observable.interval(12, TimeUnit.SECONDS)
                .takeUntil(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long delay) {
                        LogBuilder.of("TakePicturesActivity").info("takeUntil " + retryCount);
                        return retryCount > 10;
                    }
                })
                .flatMap(new Func1<Long, Observable<TigerProto.TigerResponse>>() {
                    @Override
                    public Observable<TigerProto.TigerResponse> call(Long delay) {
                        String token = AccountSession.getToken();
                        String userId = AccountConstant.getUserId();
                        return TigerApi.get(getApplicationContext()).fetchImage(ticketId, userId, token);
                    }
                })
                .retry(new Func2<Integer, Throwable, Boolean>() {
                    @Override
                    public Boolean call(Integer integer, Throwable throwable) {
                        LogBuilder.of("TakePicturesActivity").info("retry " + retryCount);
                        return retryCount++ < 10;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TigerProto.TigerResponse>() {
                    @Override
                    public void onCompleted() {
                        // Only takeUntil ends the interval, so completing with retryCount above 10
                        // means no finished image arrived.
                        if (retryCount > 10) {
                            onFetchFinished(-1, null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogBuilder.of("TakePicturesActivity").error(e, "get pictures failed : " + e.getMessage());
                        onFetchFinished(-1, null);
                    }

                    @Override
                    public void onNext(TigerProto.TigerResponse result) {
                        if (result == null) {
                            LogBuilder.of("TakePicturesActivity").info("get pictures error!");
                            return;
                        }
                        // A reply counts as finished when it is ok and its status is anything
                        // other than PENDING; onFetchFinished then shows a non-SUCCESS status as
                        // the server's error message.
                        if (result.getOk()
                                && result.getImageFetch().getStatus() != TigerProto.ImageFetch.Status.PENDING) {
                            LogBuilder.of("TakePicturesActivity").info("get pictures OK!");
                            // 10 is not above 10, so onCompleted will not add a failure report.
                            retryCount = 10;
                            onFetchFinished(1, result.getImageFetch());
                        } else {
                            retryCount++;
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Unsubscribing first stops polling before any dialog or image load. Result 1 needs a non-null
     * fetchResult; the failure path ignores it.
     */
    private void onFetchFinished(int result, @Nullable TigerProto.ImageFetch fetchResult) {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        if (result == 1) {
            if (fetchResult.getStatus() == TigerProto.ImageFetch.Status.SUCCESS) {
                showPicture(fetchResult.getFrontCdn());
            } else {
                showErrorDialog(fetchResult.getErrMsg());
            }
        } else {
            showErrorDialog(getString(R.string.mirror_get_pictures_error));
        }
    }

    /**
     * Every failure path ends here. The message is tracked as the failure reason, and the OK
     * button closes the activity.
     */
    private void showErrorDialog(String message) {
        trackEvent("mydevice_photograph_failed", message);
        AlertDialogBuilder.Builder builder = new AlertDialogBuilder.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.mirror_error_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }

    private void showTakingState() {
        mTakingPicturesLayout.setVisibility(View.VISIBLE);
        mPicturesLayout.setVisibility(View.GONE);
        mManageLayout.setVisibility(View.GONE);
    }

    /**
     * A null url closes the screen without an error dialog. Otherwise the image is circle-cropped
     * and then given rounded corners, with the radius taken from common_card_image_nomal_radius.
     */
    private void showPicture(String url) {
        trackEvent("mydevice_photo_share", null);
        mTakingPicturesLayout.setVisibility(View.GONE);
        mPicturesLayout.setVisibility(View.VISIBLE);
        mManageLayout.setVisibility(View.VISIBLE);

        int radius = getResources().getDimensionPixelSize(R.dimen.common_card_image_nomal_radius);
        RoundedCornersTransformation transformation =
                ImageTransforms.roundedCorners(getApplicationContext(), radius, 1);
        CropCircleTransformation cropTransformation = new CropCircleTransformation(Glide.get(getApplicationContext()).getBitmapPool());

        if (url == null) {
            LogBuilder.of("TakePicturesActivity").info("Get picture url error!");
            finish();
        } else {
            Glide.with(getApplicationContext())
                    .load(url)
                    .asBitmap()
                    .placeholder(R.drawable.poi_map_placeholder)
                    .error(R.drawable.poi_map_placeholder)
                    .transform(cropTransformation, transformation)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // The same bitmap is kept for sharing and zoom, written to storage,
                            // and shown in place of the taking state.
                            bitmap = resource;
                            saveBitmap(resource);
                            mPictures.setImageBitmap(resource);
                        }
                    });
        }
    }

    /**
     * Writes only when external storage is mounted, into mirror/pictures under its root. Each file
     * is named img- plus the current epoch milliseconds and .png, so every save adds a new file.
     * PNG is lossless, so the quality value of 100 has no effect on the output.
     */
    private void saveBitmap(Bitmap bitmap) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mirror/pictures/";
            File sdDir = new File(savePath);
            if (!sdDir.exists()) {
                sdDir.mkdirs();
            }

            String fileName = "img-" + String.valueOf(System.currentTimeMillis()) + ".png";
            File file = new File(sdDir, fileName);
            // A createNewFile failure is ignored; the FileOutputStream below opens the file
            // itself.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                }
            }
            FileOutputStream fos = null;
            try {
                LogBuilder.of("TakePicturesActivity").info("bitmap file path: " + file.getAbsolutePath());
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                // Write errors are logged, and the finally block closes the stream quietly.
                Logger.error("TakePicturesActivity", "bitMap io error", e);
            } finally {
                IoUtils.closeQuietly(fos);
            }
        }
    }

    /**
     * The reason property is added only for the failure key with a non-empty message; every other
     * event sends empty extras.
     */
    private void trackEvent(String key, String errorMsg) {
        Properties properties = new Properties();
        if ("mydevice_photograph_failed".equals(key)
                && !TextUtils.isEmpty(errorMsg)) {
            properties.put("reason", errorMsg);
        }

        Tracker.getInstance().category("mirror").simple()
                .key(key).extras(properties).track();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_take_pictures;
    }

    /**
     * Matches the page name used by the click tracking above.
     */
    @Override
    public String getPageId() {
        return "take_pictures";
    }

    @Override
    public String getPageName() {
        return "mirror";
    }

}
