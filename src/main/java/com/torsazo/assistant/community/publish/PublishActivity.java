/*
 * Runs the screen for composing a community post: title, body, up to nine photos or one video, an
 * optional place and topics. Photos and video exclude each other. postType records which one is in
 * use, and setVideo and clearVideo switch between the photo grid and the video preview. Each
 * change re-runs updatePublishButton. Media, place and permission outcomes arrive through
 * onActivityResult and onRequestPermissionsResult. Drafts are saved as JSON in PublishPrefs on
 * exit and restored in onCreate. Device-based starts walk through four GuideView overlays: text
 * box, add media, photo list, send button.
 */
package com.torsazo.assistant.community.publish;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.assistant.community.cameralibrary.CameraActivity;
import com.torsazo.assistant.community.widget.PublishEditText;
import com.torsazo.assistant.community.widget.PublishView;
import com.torsazo.assistant.community.widget.SubRecyclerView;
import com.torsazo.assistant.community.widget.photopicker.entity.Photo;
import com.torsazo.assistant.ui.SelectLocationActivity;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.baiding.R;
import com.torsazo.video.view.TicVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import me.toptas.fancyshowcase.FocusShape;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import mms.Logger;
import mms.SessionInfo;
import mms.Tracker;
import mms.VideoUtils;
import mms.ApiResult;
import mms.Topic;
import mms.PublishPrefs;
import mms.TopicHelper;
import mms.PublishContract;
import mms.PostDraft;
import mms.PublishPresenter;
import mms.PostPublisher;
import mms.LoadingDialog;
import mms.VideoInfo;
import mms.PhotoTouchCallback;
import mms.MediaPicker;
import mms.MediaPreview;
import mms.CameraHelper;
import mms.PermissionHelper;
import mms.PermissionTips;
import mms.PermissionDialog;
import mms.PermissionUtils;
import mms.BaseDragAdapter;
import mms.BaseViewHolder;
import mms.ItemDragListener;
import mms.BitmapUtils;
import mms.TimeUtils;
import mms.FileUtils;
import mms.ImageTransforms;
import mms.FastClickDetector;
import mms.DisplayUtils;
import mms.GuideView;
import mms.GuideInflateListener;

public class PublishActivity extends BaseActivity
        implements View.OnTouchListener, PublishContract.View, PhotoTouchCallback.OnChildDrawListener {
    /**
     * Plain entry point with no extras, so onCreate restores any saved draft and no guide is
     * started.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, PublishActivity.class));
    }

    /**
     * Serialises the topic with Gson under the topic extra; onCreate parses it back and preselects
     * it through TopicHelper.addTopic. A saved draft is still restored, because device_info is
     * absent.
     */
    public static void startWithTopic(Context context, Topic topic) {
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra("topic", new Gson().toJson(topic));
        context.startActivity(intent);
    }

    /**
     * Passes device_info. onCreate then skips draft restore and picks a guide text for the body,
     * and onWindowFocusChanged can start the guide overlays while PublishPrefs says they were not
     * finished.
     */
    public static void startWithDeviceInfo(Context context, String deviceInfo) {
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra("device_info", deviceInfo);
        context.startActivity(intent);
    }

    /**
     * These fields are annotated for ButterKnife; the other views are found by hand in initViews.
     * mVideoLayout and mVideoImg form the single-video preview that replaces the photo grid while
     * postType is 2.
     */
    @BindView(R.id.location_del)
    View mDeleteLocation;
    @BindView(R.id.really_delete_view)
    View mDeleteVideoView;
    @BindView(R.id.video_img)
    ImageView mVideoImg;
    @BindView(R.id.video_layout)
    View mVideoLayout;
    private PublishEditText contentEdit;
    private EditText titleEdit;
    private SubRecyclerView photosView;
    private ItemTouchHelper touchHelper;
    private PhotoAdapter photoAdapter;
    /**
     * Draws the floating copy of a dragged photo. onChildDraw feeds it and onItemClear clears it.
     */
    private PublishView dragContainer;
    private TextView sendButton, locationText;
    private ImageView locationIcon;
    private LoadingDialog loadingDialog;
    private RoundedCornersTransformation cornerTransform;

    /**
     * Built in onCreate once contentEdit exists. It owns topic selection and supplies the topic
     * ids and topics that doPublish sends.
     */
    private TopicHelper publishManager;
    /**
     * Created at field initialisation with this activity as both arguments, and released in
     * onDestroy.
     */
    PublishContract.Presenter presenter = new PublishPresenter(this, this);

    /**
     * Snapshot of the long-pressed photo cell, drawn under the finger during a drag. The previous
     * snapshot is recycled before a new one is taken, and the snapshot is recycled again when the
     * drag ends.
     */
    private Bitmap dragBitmap = null;
    /**
     * Paths of the chosen photo files, at most nine. PhotoAdapter holds this same list instance,
     * so changes made here appear in the grid once the adapter is notified.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * Chosen place name. Empty or null means no place, and updateLocationView then shows the
     * placeholder row instead of this text.
     */
    private String location;

    /**
     * Pixel sizes worked out once in onCreate from the screen width. videoWidth and videoHeight
     * describe the current video and are zero when there is none.
     */
    private int photoWidth, photoHeight, screenWidth, screenHeight, deleteButtonSize,
            contentHeight, videoWidth, videoHeight;
    /**
     * 1 for a text or photo post, 2 for a video post. Only setVideo and clearVideo change it;
     * updatePublishButton, doPublish and the media sheet branch on it.
     */
    private int postType = 1;
    private CameraHelper cameraHelper;
    /**
     * 启动方式：
     * 1.为空就是正常启动
     * 2.设备相关进入
     */
    private String deviceInfo;
    /**
     * Keeps onWindowFocusChanged from starting the guide again each time the window regains focus.
     */
    private boolean needGuide = true;
    /**
     * The four guide overlays, each rebuilt every time its show method runs.
     */
    private GuideView editGuide;
    private GuideView addPhotoGuide;
    private GuideView photoListGuide;
    private GuideView sendButtonGuide;
    /**
     * Body text put into contentEdit when the edit guide shows. It comes from getGuideText and is
     * only set when device info is present.
     */
    private String defaultContent = "";
    /**
     * White placeholder that Glide shows while photo and video thumbnails load.
     */
    private ColorDrawable placeholder = new ColorDrawable(Color.WHITE);
    /**
     * Selects which recheck onResume runs while the permission dialog is still showing. 1 rechecks
     * the camera permission and opens CameraHelper; 4 rechecks the record permission and starts
     * CameraActivity; 0 runs neither.
     */
    private int permissionType = 0;
    /**
     * Created on the first denial and reused afterwards.
     */
    private PermissionDialog permissionDialog;
    /**
     * Video file path, its thumbnail file and a duration string; clearVideo sets all three to
     * null.
     */
    private String videoPath, videoThumb, videoDuration;

    /**
     * Has no body; doPublish finishes the activity right after handing the post to PostPublisher.
     */
    @Override
    public void onPublishStart() {
    }

    /**
     * The order matters. Sizes come first, because initViews reads contentHeight and the adapter
     * reads the photo sizes when binding. The touch helper needs the photoAdapter that initViews
     * creates. A draft is restored only without device info; a device-based start prepares the
     * guide body text instead. The topic extra is applied after TopicHelper exists.
     */
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarWhite();
        screenWidth = DisplayUtils.getScreenWidth(this);
        screenHeight = DisplayUtils.getScreenHeight(this);
        // Three grid columns share the screen width minus 40dp. On a 1080 px screen where 40dp is
        // 120 px, each cell is (1080 - 120) / 3 = 320 px square, and the delete button is 320 / 3
        // = 106 px.
        photoWidth = (screenWidth - DisplayUtils.dpToPx(this, 40.0F)) / 3;
        photoHeight = photoWidth;
        deleteButtonSize = photoHeight / 3;
        // The body box is a third of the width minus 24dp. With 24dp as 72 px on a 1080 px screen,
        // that is (1080 - 72) / 3 = 336 px.
        contentHeight = (screenWidth - DisplayUtils.dpToPx(this, 24.0F)) / 3;
        cornerTransform = ImageTransforms.roundedCorners(this, getResources().getDimensionPixelSize(R.dimen.common_card_image_radius));
        initViews();
        // Starts disabled. The TextWatcher and the media paths call updatePublishButton to enable
        // it.
        setPublishEnabled(false);
        // PhotoTouchCallback reorders through photoAdapter and calls back onChildDraw, so the
        // activity can draw the dragged bitmap in dragContainer.
        PhotoTouchCallback callback = new PhotoTouchCallback(this, photoAdapter);
        callback.setOnChildDrawListener(this);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(photosView);
        deviceInfo = getIntent().getStringExtra("device_info");
        Logger.d("PublishActivity","mDeviceType="+deviceInfo);
        if (TextUtils.isEmpty(deviceInfo)) {
            restoreDraft();
        } else {
            defaultContent = getGuideText(deviceInfo);
        }
        publishManager = new TopicHelper(this, contentEdit, presenter);
        cameraHelper = new CameraHelper(this);

        String json = getIntent().getStringExtra("topic");
        if (!TextUtils.isEmpty(json)) {
            Topic topic = new Gson().fromJson(json, Topic.class);
            publishManager.addTopic(topic, false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish;
    }

    @Override
    public String getPageId() {
        return "forum_post";
    }

    @Override
    public String getPageName() {
        return "forum";
    }

    /**
     * Starts the edit guide at most once per activity. It runs only for device-based starts, and
     * only while PublishPrefs reports the guide as not yet finished.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!PublishPrefs.isGuideShown()
                && !TextUtils.isEmpty(deviceInfo)
                && needGuide) {
            needGuide = false;
            showEditGuide();
        }
    }

    /**
     * Picks one of three string resources for the device family found in deviceType, using the
     * current time in milliseconds modulo 3. A time ending in 1000 gives 1000 % 3 = 1, the second
     * text. Matching is a case-insensitive substring test, tried in a fixed order starting with
     * watch and then band. A type that matches no keyword gives an empty string.
     */
    private String getGuideText(String deviceType) {
        int code = (int) (System.currentTimeMillis() % 3);
        if (deviceType.toLowerCase().contains("watch")) {
            switch (code) {
                case 0:
                    return getString(R.string.community_guide_watch_1);
                case 1:
                    return getString(R.string.community_guide_watch_2);
                case 2:
                    return getString(R.string.community_guide_watch_3);
                default:
                    return "";
            }
        } else if (deviceType.toLowerCase().contains("band")) {
            switch (code) {
                case 0:
                    return getString(R.string.community_guide_ticband_1);
                case 1:
                    return getString(R.string.community_guide_ticband_2);
                case 2:
                    return getString(R.string.community_guide_ticband_3);
                default:
                    return "";
            }
        } else if (deviceType.toLowerCase().contains("tichome")) {
            switch (code) {
                case 0:
                    return getString(R.string.community_guide_tichome_1);
                case 1:
                    return getString(R.string.community_guide_tichome_2);
                case 2:
                    return getString(R.string.community_guide_tichome_3);
                default:
                    return "";
            }
        } else if (deviceType.toLowerCase().contains("ticpod")) {
            switch (code) {
                case 0:
                    return getString(R.string.community_guide_ticpod_1);
                case 1:
                    return getString(R.string.community_guide_ticpod_2);
                case 2:
                    return getString(R.string.community_guide_ticpod_3);
                default:
                    return "";
            }
        }
        return "";
    }

    /**
     * First overlay. Both fields are made unfocusable so taps cannot start editing behind the
     * overlay, and the body is filled with defaultContent. The box's screen position is read here
     * and passed to bindEditGuide, so the mock box can line up with the real one.
     */
    private void showEditGuide() {
        contentEdit.setFocusable(false);
        titleEdit.setFocusable(false);
        contentEdit.setText(defaultContent);
        final int[] location = new int[2];
        contentEdit.getLocationOnScreen(location);
        editGuide = new GuideView.Builder(this)
                .focusOn(contentEdit)
                .focusShape(FocusShape.ROUNDED_RECTANGLE)
                .enableTouchOnFocusedView(false)
                .closeOnTouch(false)
                .roundRectRadius(0)
                .backgroundColor(-1728053248)
                .fitSystemWindows(true)
                .customView(R.layout.layout_sendpost_guideview_1, view -> bindEditGuide(location, view))
                .disableFocusAnimation()
                .enterAnimation(new AlphaAnimation(0f, 1f))
                .exitAnimation(new AlphaAnimation(1f, 0f))
                .build();
        editGuide.show();
    }

    /**
     * Places the mock view over contentEdit at the screen y read in showEditGuide, with the hint
     * text just below it. Tapping the mock focuses the real box and raises the keyboard. Next
     * moves to the add-photo guide and skip ends the guide.
     */
    private void bindEditGuide(int[] location, View it) {
        View mock = it.findViewById(R.id.mock_edittext);
        View skip = it.findViewById(R.id.skip);
        View next = it.findViewById(R.id.next);
        LinearLayout text = (LinearLayout) it.findViewById(R.id.text_layout);
        RelativeLayout.LayoutParams mockParams = (RelativeLayout.LayoutParams) mock.getLayoutParams();
        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) text.getLayoutParams();
        mockParams.topMargin = location[1];
        textParams.topMargin = location[1] + contentEdit.getHeight();
        text.setLayoutParams(textParams);
        mock.setLayoutParams(mockParams);
        mock.setOnClickListener(this::focusEditText);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The next overlay is shown first. Hiding this one is posted to photosView's
                // queue, so it runs only after showAddPhotoGuide has returned.
                editGuide.setTag("");
                showAddPhotoGuide();
                photosView.post(this::hideGuide);
            }

            private void hideGuide() {
                editGuide.hide();
            }
        });
        skip.setOnClickListener(this::skipEditGuide);
    }

    /**
     * Focuses the body and shows the keyboard while the edit guide stays up. Unlike enableEditing,
     * it leaves the title unfocusable and the guide flag unset.
     */
    private void focusEditText(View view) {
        contentEdit.setFocusable(true);
        contentEdit.setFocusableInTouchMode(true);
        contentEdit.requestFocus();
        contentEdit.setSelection(contentEdit.length());
        InputMethodManager imm = (InputMethodManager) contentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(contentEdit, 0);
        }
    }

    /**
     * Hides the overlay and calls enableEditing, which also records the guide as shown, so it
     * never starts again.
     */
    private void skipEditGuide(View view) {
        editGuide.hide();
        enableEditing();
    }

    /**
     * Second overlay. It spotlights the first grid cell, which is the add tile while no photo has
     * been chosen.
     */
    private void showAddPhotoGuide() {
        contentEdit.setFocusable(false);
        titleEdit.setFocusable(false);
        int[] location = new int[2];
        photosView.getLocationOnScreen(location);
        // Each centre term reduces to start plus half a cell. With the grid at (36, 600) and 320
        // px cells, x = (36 + 320 + 36) / 2 = 196 and y = (600 + 320 + 600) / 2 = 760, the middle
        // of the first cell.
        addPhotoGuide = new GuideView.Builder(this)
                .focusRect((location[0] + photoWidth + location[0]) / 2, (location[1] + photoHeight + location[1]) / 2, photoWidth, photoHeight)
                .focusShape(FocusShape.ROUNDED_RECTANGLE)
                .closeOnTouch(false)
                .enableTouchOnFocusedView(false)
                .roundRectRadius(0)
                .backgroundColor(-1728053248)
                .disableFocusAnimation()
                .fitSystemWindows(true)
                .customView(R.layout.layout_sendpost_guideview_2, new GuideInflateListener() {
                    @Override
                    public void onViewInflated(@NonNull View rootView) {
                        LinearLayout text = (LinearLayout) rootView.findViewById(R.id.text_layout);
                        View mockAdd = rootView.findViewById(R.id.mock_addview);
                        View next = rootView.findViewById(R.id.next);
                        View pre = rootView.findViewById(R.id.pre);
                        View skip = rootView.findViewById(R.id.skip);
                        // The mock add tile is one cell in size, placed at the grid's screen y
                        // with a 12dp left margin, and the hint text sits 12dp below it. Tapping
                        // the mock or next opens the same add-media sheet as the real tile.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mockAdd.getLayoutParams();
                        params.topMargin = location[1];
                        params.width = photoWidth;
                        params.height = photoHeight;
                        params.leftMargin = (int) getResources().getDimension(R.dimen.common_dp_12);
                        mockAdd.setLayoutParams(params);
                        mockAdd.setOnClickListener(this::onMockAddClick);
                        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) text.getLayoutParams();
                        textParams.topMargin = (int) (location[1] + photoHeight + getResources().getDimension(R.dimen.common_dp_12));
                        text.setLayoutParams(textParams);
                        pre.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Going back rebuilds the edit guide, which refills the body with
                                // defaultContent; this overlay is hidden afterwards.
                                addPhotoGuide.setTag("");
                                showEditGuide();
                                photosView.post(this::hideGuide);
                            }

                            private void hideGuide() {
                                addPhotoGuide.hide();
                            }
                        });
                        skip.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                addPhotoGuide.hide();
                                enableEditing();
                            }
                        });
                        // Next only opens the sheet. The guide moves on from onActivityResult,
                        // which hides this overlay before showing the next one.
                        next.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showAddMediaDialog();
                            }
                        });
                    }

                    private void onMockAddClick(View view) {
                        showAddMediaDialog();
                    }
                })
                .backgroundColor(-1728053248)
                .enterAnimation(new AlphaAnimation(0f, 1f))
                .exitAnimation(new AlphaAnimation(1f, 0f))
                .build();
        addPhotoGuide.show();
    }

    /**
     * Third overlay, shown from onActivityResult when media came back. Any visible overlay, the
     * add-photo one included, is hidden first.
     */
    private void showPhotoListGuide() {
        if (GuideView.isVisible(this)) {
            GuideView.hideCurrent(this);
            if (addPhotoGuide != null) {
                addPhotoGuide.hide();
            }
        }
        contentEdit.setFocusable(false);
        titleEdit.setFocusable(false);
        int[] location = new int[2];
        photosView.getLocationOnScreen(location);
        // Covers three rows across the full width. With the grid top at 600 and 320 px cells, the
        // centre y is (1200 + 960) / 2 = 1080 and the height is 960.
        photoListGuide = new GuideView.Builder(this)
                .focusRect(screenWidth / 2, (location[1] * 2 + photoHeight * 3) / 2, screenWidth, photoHeight * 3)
                .focusShape(FocusShape.ROUNDED_RECTANGLE)
                .enableTouchOnFocusedView(false)
                .closeOnTouch(false)
                .backgroundColor(-1728053248)
                .roundRectRadius(0)
                .disableFocusAnimation()
                .fitSystemWindows(true)
                .customView(R.layout.layout_sendpost_guideview_3, view -> bindPhotoListGuide(view))
                .enterAnimation(new AlphaAnimation(0f, 1f))
                .exitAnimation(new AlphaAnimation(1f, 0f))
                .build();
        photoListGuide.show();
    }

    /**
     * Pre returns to the add-photo step, next goes on to the send-button step, and skip ends the
     * guide.
     */
    private void bindPhotoListGuide(View it) {
        View pre = it.findViewById(R.id.pre);
        View skip = it.findViewById(R.id.skip);
        View next = it.findViewById(R.id.next);
        pre.setOnClickListener(view -> onPhotoListPreClick(view));
        skip.setOnClickListener(view -> skipPhotoListGuide(view));
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoListGuide.setTag("");
                showSendButtonGuide();
                photosView.post(this::hideGuide);
            }

            private void hideGuide() {
                photoListGuide.hide();
            }
        });
    }

    /**
     * Returning to the add-photo step also empties the photo list and calls setVideo with false.
     * That clears any video and refreshes the grid, so media is picked again.
     */
    private void onPhotoListPreClick(View view) {
        photoListGuide.setTag("");
        showAddPhotoGuide();
        photosView.post(this::finishPhotoListGuide);
    }

    private void finishPhotoListGuide() {
        photoListGuide.hide();
        photoPaths.clear();
        setVideo(null,null,false,0,0,null);
    }

    private void skipPhotoListGuide(View view) {
        photoListGuide.hide();
        enableEditing();
    }

    /**
     * Last overlay. It is reached from the photo list guide, or straight from onActivityResult
     * when no media came back. The button position read here is passed to bindSendButtonGuide.
     */
    private void showSendButtonGuide() {
        if (GuideView.isVisible(this)) {
            GuideView.hideCurrent(this);
            if (addPhotoGuide != null) {
                addPhotoGuide.hide();
            }
        }
        contentEdit.setFocusable(false);
        titleEdit.setFocusable(false);
        int[] location = new int[2];
        sendButton.getLocationOnScreen(location);
        sendButtonGuide = new GuideView.Builder(this)
                .focusOn(sendButton)
                .focusShape(FocusShape.ROUNDED_RECTANGLE)
                .enableTouchOnFocusedView(false)
                .closeOnTouch(false)
                .roundRectRadius(0)
                .disableFocusAnimation()
                .backgroundColor(-1728053248)
                .fitSystemWindows(true)
                .customView(R.layout.layout_sendpost_guideview_4, view -> {
                    bindSendButtonGuide(location, view);
                })
                .enterAnimation(new AlphaAnimation(0f, 1f))
                .exitAnimation(new AlphaAnimation(1f, 0f))
                .build();
        sendButtonGuide.show();
    }

    /**
     * Lays the mock send view over the real button and the image just below it. Tapping the mock
     * fires the real send click, so a post can be sent from inside the overlay.
     */
    private void bindSendButtonGuide(int[] location, View it) {
        View mock = it.findViewById(R.id.mock_send_view);
        View pre = it.findViewById(R.id.pre);
        View skip = it.findViewById(R.id.skip);
        View image = it.findViewById(R.id.image);
        RelativeLayout.LayoutParams mockParams = (RelativeLayout.LayoutParams) mock.getLayoutParams();
        mockParams.topMargin = location[1];
        mockParams.leftMargin = location[0];
        mock.setLayoutParams(mockParams);
        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
        textParams.topMargin = location[1] + sendButton.getHeight();
        image.setLayoutParams(textParams);
        mock.setOnClickListener(view -> onSendGuideClick(view));
        pre.setOnClickListener(view -> onSendGuidePreClick(view));
        skip.setOnClickListener(view -> skipSendButtonGuide(view));
    }

    /**
     * performClick runs onPublishClick; when that publishes, doPublish finishes the activity.
     */
    private void onSendGuideClick(View view) {
        sendButton.performClick();
        sendButtonGuide.hide();
    }

    /**
     * Like onPhotoListPreClick, returns to the add-photo step and drops any chosen photos and
     * video.
     */
    private void onSendGuidePreClick(View view) {
        sendButtonGuide.setTag("");
        showAddPhotoGuide();
        photosView.post(this::finishSendButtonGuide);
    }

    private void finishSendButtonGuide() {
        sendButtonGuide.hide();
        photoPaths.clear();
        setVideo(null,null,false,0,0,null);
    }

    private void skipSendButtonGuide(View view) {
        sendButtonGuide.hide();
        enableEditing();
    }

    /**
     * Makes both fields focusable again, puts the cursor at the end of the body, and stores the
     * guide as shown. After that, neither onWindowFocusChanged nor onActivityResult starts it
     * again.
     */
    private void enableEditing() {
        contentEdit.setFocusable(true);
        contentEdit.setFocusableInTouchMode(true);
        contentEdit.requestFocus();
        contentEdit.setSelection(contentEdit.length());
        titleEdit.setFocusable(true);
        titleEdit.setFocusableInTouchMode(true);
        PublishPrefs.setGuideShown(true);
    }

    /**
     * The text colour follows the state: light blue when a post can be sent, the disabled text
     * colour otherwise.
     */
    private void setPublishEnabled(boolean enabled) {
        sendButton.setEnabled(enabled);
        sendButton.setTextColor(enabled ? getResources().getColor(R.color.light_blue) : getResources().getColor(R.color.forum_text_unenabled));
    }

    /**
     * An empty stored draft means there is nothing to restore. The title and PublishEditText's own
     * state come back only when the draft body is non-empty. The location is skipped when it
     * equals the placeholder title, because saveDraft stores the location row's displayed text. A
     * video is restored only when both its path and thumbnail are present.
     */
    private void restoreDraft() {
        String draft = PublishPrefs.getDraft();
        if (TextUtils.isEmpty(draft)) {
            return;
        }
        PostDraft postDraft = new Gson().fromJson(draft, PostDraft.class);
        if (!TextUtils.isEmpty(postDraft.content)) {
            contentEdit.setText(postDraft.content);
            contentEdit.setSelection(contentEdit.length());
            contentEdit.restoreFromDraft(postDraft);
            titleEdit.setText(postDraft.title);
        }
        if (postDraft.photos != null && postDraft.photos.size() > 0) {
            photoPaths.clear();
            photoPaths.addAll(postDraft.photos);
            updatePublishButton();
            photoAdapter.notifyDataSetChanged();
        }
        if (!TextUtils.isEmpty(postDraft.location)
                && !postDraft.location.equals(getString(R.string.publish_location_title))) {
            location = postDraft.location;
            updateLocationView();
        }
        if (!TextUtils.isEmpty(postDraft.videoPath) && !TextUtils.isEmpty(postDraft.videoThumb)) {
            setVideo(postDraft.videoPath, postDraft.videoThumb, true, postDraft.videoWidth, postDraft.videoHeight, postDraft.duration);
        }
    }

    /**
     * Wires the three-column grid to photoAdapter, which shares the photoPaths list. The body box
     * height comes from contentHeight, so onCreate must compute that first. One TextWatcher on
     * both fields refreshes the send button after every edit. The touch listener lets the body box
     * scroll inside its scrolling parent.
     */
    private void initViews() {
        dragContainer = (PublishView) findViewById(R.id.container);
        photosView = (SubRecyclerView) findViewById(R.id.photos_view);
        photoAdapter = new PhotoAdapter(this, photoPaths);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        photosView.setLayoutManager(layoutManager);
        photosView.setAdapter(photoAdapter);
        locationText = (TextView) findViewById(R.id.location_tv);
        locationIcon = (ImageView) findViewById(R.id.location_image);
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        findViewById(R.id.location_ll).setOnClickListener(this::onLocationClick);
        contentEdit = (PublishEditText) findViewById(R.id.et_content);
        titleEdit = (EditText) findViewById(R.id.post_title);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentEdit.getLayoutParams();
        params.height = contentHeight;
        contentEdit.setLayoutParams(params);
        sendButton = (TextView) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this::onPublishClick);
        TextWatcher textWatcher = new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                updatePublishButton();
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i1,
                                      int i2) {
            }
        };
        contentEdit.addTextChangedListener(textWatcher);
        titleEdit.addTextChangedListener(textWatcher);
        contentEdit.setOnTouchListener(this);
    }

    /**
     * The toolbar back arrow follows the same rule as onBackPressed, but without its video and
     * guide checks.
     */
    private void onBackClick(View view) {
        if (hasUnsavedContent()) {
            showExitDialog();
        } else {
            finish();
        }
    }

    /**
     * Request 200 returns the chosen place in the params extra. The current place, if any, is
     * passed as from.
     */
    private void onLocationClick(View view) {
        Intent intent = new Intent(PublishActivity.this, SelectLocationActivity.class);
        if (!TextUtils.isEmpty(location)) {
            intent.putExtra("from", location);
        }
        startActivityForResult(intent, 200);
        Tracker.getInstance().trackEvent(getPageName(), "post_add_address", getPageId(), "forum_post", null);
    }

    /**
     * Taps the detector flags as repeats within 1000 are dropped, so a double tap cannot send
     * twice. publish checks the trimmed body, but doPublish reads the text from contentEdit again
     * and sends it untrimmed.
     */
    private void onPublishClick(View view) {
        if (FastClickDetector.isFastClick(R.id.btn_send, 1000)) {
            return;
        }
        Tracker.getInstance().trackEvent(getPageName(), "post_publish", getPageId(), "forum_post", null);
        publish(contentEdit.getText().toString().trim());
    }

    /**
     * Enables sending when the body, the title or the current kind of media is present. In a video
     * post, a video with empty text is enough; in a photo post, a single photo is. Any other
     * postType value leaves the button as it was.
     */
    private void updatePublishButton() {
        String title = titleEdit.getText().toString();
        String content = contentEdit.getText().toString();
        if (postType == 2) {
            if (TextUtils.isEmpty(content)
                    && TextUtils.isEmpty(videoPath)
                    && TextUtils.isEmpty(title)) {
                setPublishEnabled(false);
            } else {
                setPublishEnabled(true);
            }
        } else if (postType == 1) {
            if (TextUtils.isEmpty(content)
                    && TextUtils.isEmpty(title)
                    && (photoPaths == null || photoPaths.size() == 0)) {
                setPublishEnabled(false);
            } else {
                setPublishEnabled(true);
            }
        }
    }

    /**
     * An empty location shows the grey placeholder and the disabled pin and hides the delete
     * cross. Otherwise the place name, the enabled pin and the cross are shown.
     */
    private void updateLocationView() {
        if (TextUtils.isEmpty(location)) {
            mDeleteLocation.setVisibility(View.GONE);
            locationIcon.setImageResource(R.drawable.ic_community_location_unabled);
            locationText.setText(getString(R.string.publish_location_title));
            locationText.setTextColor(getResources().getColor(R.color.common_item_secondary_text_light));
        } else {
            mDeleteLocation.setVisibility(View.VISIBLE);
            locationIcon.setImageResource(R.drawable.ic_community_location_enabled);
            locationText.setText(location);
            locationText.setTextColor(getResources().getColor(R.color.light_gray_text));
        }
    }

    /**
     * Paths whose files no longer exist are removed, and the grid refreshed, before the emptiness
     * check. A post whose only content was such photos therefore returns here without sending and
     * without any message.
     */
    private void publish(String content) {
        if (photoPaths != null && photoPaths.size() > 0) {
            Iterator<String> iterator = photoPaths.iterator();
            while (iterator.hasNext()) {
                File file = new File(iterator.next());
                if (!file.exists()) {
                    iterator.remove();
                }
            }
            photoAdapter.notifyDataSetChanged();
        }
        if (TextUtils.isEmpty(content)
                && TextUtils.isEmpty(titleEdit.getText().toString())
                && (photoPaths == null || photoPaths.size() == 0)
                && TextUtils.isEmpty(videoPath)) {
            return;
        }
        doPublish();
    }

    /**
     * With no session token, login starts and the post stays on screen. Otherwise topic ids and
     * video details are gathered, the stored draft is cleared, and the post goes to PostPublisher
     * with zero coordinates. The activity then finishes at once, without waiting for a result.
     */
    private void doPublish() {
        String token = SessionInfo.getToken();
        if (TextUtils.isEmpty(token)) {
            startLogin();
            return;
        }
        List<Long> topicIds = publishManager.getTopicIds();
        VideoInfo videoModel = null;
        // For a video post the photo list is emptied, so only videoModel carries media. A zero
        // video size falls back to a screen dimension.
        if (postType == 2) {
            videoModel = new VideoInfo();
            videoModel.height = videoHeight == 0 ? screenHeight : videoHeight;
            videoModel.width = videoWidth == 0 ? screenHeight : videoWidth;
            videoModel.path = videoPath;
            videoModel.thumbPath = videoThumb;
            videoModel.duration = videoDuration;
            photoPaths.clear();
        }
        PublishPrefs.saveDraft("");
        PostPublisher.getInstance().publish(token,
                titleEdit.getText().toString(),
                contentEdit.getText().toString(),
                location,
                0.0, 0.0, 0, topicIds,
                null, photoPaths, videoModel,publishManager.getTopics());
        finish();
    }

    /**
     * On API level M and later, CameraActivity opens as request 2 only when PermissionHelper
     * reports the record permission as held; otherwise this method only logs. Earlier levels open
     * it directly.
     */
    private void recordVideo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasPermission = PermissionHelper.checkRecordPermission(this, true);
            if (hasPermission) {
                startActivityForResult(new Intent(PublishActivity.this, CameraActivity.class), 2);
            } else {
                Logger.d("PublishActivity", "record permission requesting >>> ");
            }
        } else {
            startActivityForResult(new Intent(PublishActivity.this, CameraActivity.class), 2);
        }
    }

    /**
     * Same shape as recordVideo, but for a still photo through CameraHelper. onActivityResult
     * later reads the new file's path from cameraHelper under request 1.
     */
    public void takePhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasPermission = PermissionHelper.checkCameraPermission(this, true);
            if (hasPermission) {
                cameraHelper.openCamera(this);
            } else {
                Logger.d("PublishActivity", "camera permission requesting >>> ");
            }
        } else {
            cameraHelper.openCamera(this);
        }
    }

    /**
     * While the body has text to scroll, the parent is asked not to intercept until ACTION_UP, so
     * dragging scrolls the text rather than the page. Returning false lets the EditText handle the
     * event as usual.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == contentEdit && isEditTextScrollable(contentEdit)) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }

    /**
     * height is the text layout height minus the box's inner height. With an 800 px layout, a 300
     * px box and 20 px padding at top and bottom, height = 800 - 260 = 540, and the test holds for
     * any offset from 0 to 539. With a 200 px layout, height = -60, and offset 0 gives false. A
     * text that exactly fits gives 0, which also returns false.
     */
    private boolean isEditTextScrollable(EditText editText) {
        int offset = editText.getScrollY();
        int height = editText.getLayout().getHeight() - (editText.getHeight()
                - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (height == 0) {
            return false;
        }
        return offset > 0 || offset < height - 1;
    }

    /**
     * Shows four media options plus cancel as a bottom sheet. One listener handles every button by
     * its id.
     */
    private void showAddMediaDialog() {
        Tracker.getInstance().trackEvent(getPageName(), "post_add_picture", getPageId(), "forum_post", null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View.OnClickListener onClickListener = (View view1) -> onAddMediaOptionClick(dialog, view1);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_community_select, (ViewGroup) dialog.getWindow().getDecorView(), false);
        contentView.findViewById(R.id.record_video).setOnClickListener(onClickListener);
        contentView.findViewById(R.id.select_form_videos).setOnClickListener(onClickListener);
        contentView.findViewById(R.id.take_photo).setOnClickListener(onClickListener);
        contentView.findViewById(R.id.select_from_photos).setOnClickListener(onClickListener);
        contentView.findViewById(R.id.cancel).setOnClickListener(onClickListener);
        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * Video options need an empty photo list and photo options need postType 1; otherwise a toast
     * appears. Album picks allow up to nine photos or one video, each at most 20 * 1024 * 1024 =
     * 20,971,520 bytes. The photo picker opens with the current selection. take_photo with nine
     * photos already shows the limit toast and leaves the sheet open.
     */
    private void onAddMediaOptionClick(BottomSheetDialog dialog, View view1) {
        switch (view1.getId()) {
            case R.id.record_video:
                Logger.d("PublishActivity", "onclick record_video >>> ");
                if (isPhotoEmpty()) {
                    dialog.dismiss();
                    recordVideo();
                } else {
                    Toast.makeText(this, getString(R.string.select_error_tips), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.select_form_videos:
                if (isPhotoEmpty()) {
                    MediaPicker.builder()
                            .setMaxCount(1)
                            .setShowPhoto(false)
                            .setShowVideo(true)
                            .setPreviewEnabled(true)
                            .setMaxFileSize(20 * 1024 * 1024)
                            .start(PublishActivity.this);
                    dialog.dismiss();
                } else {
                    Toast.makeText(this, getString(R.string.select_error_tips), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.select_from_photos:
                if (postType == 2) {
                    Toast.makeText(this, getString(R.string.select_error_tips), Toast.LENGTH_SHORT).show();
                    return;
                }
                MediaPicker.builder()
                        .setMaxCount(9)
                        .setShowPhoto(true)
                        .setShowVideo(false)
                        .setShowCamera(true)
                        .setPreviewEnabled(true)
                        .setMaxFileSize(20 * 1024 * 1024)
                        .setSelected(photoPaths)
                        .start(PublishActivity.this);
                dialog.dismiss();
                break;
            case R.id.take_photo:
                if (postType == 2) {
                    Toast.makeText(this, getString(R.string.select_error_tips), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (photoPaths != null && photoPaths.size() >= 9) {
                    Toast.makeText(this, getString(R.string.photopicker_over_max_count_tips, 9), Toast.LENGTH_SHORT).show();
                    break;
                }
                dialog.dismiss();
                takePhoto();
                Logger.d("PublishActivity", "onclick take_photo >>> ");
                break;
            case R.id.cancel:
                dialog.dismiss();
                break;
        }
    }

    /**
     * Handles the four ids through ButterKnife: the topic picker, clearing the place, removing the
     * video, and playing the video through TicVideoView when a path is set.
     */
    @OnClick({
            R.id.location_del,
            R.id.really_delete_view,
            R.id.topic_bt,
            R.id.video_layout
    })
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.topic_bt:
                publishManager.showTopicPicker(false);
                break;
            case R.id.location_del:  //删除地址
                location = "";
                updateLocationView();
                break;
            case R.id.really_delete_view: //删除视频
                setVideo(null,null,false,0,0,null);
                break;
            case R.id.video_layout:
                Logger.d("PublishActivity","mVideoPath=" + videoPath);
                if(!TextUtils.isEmpty(videoPath)){
                    TicVideoView.play(this, videoPath);
                }
                break;
        }
    }

    /**
     * Switches between photo and video mode. With isVideoType true and a path, the video becomes
     * the media, the photo list is emptied, and the preview shows the cover. Without a cover, a
     * thumbnail is made from the video and saved under a videoThumb folder in external storage,
     * and the size comes from that bitmap. An empty path or a failed thumbnail falls back to
     * clearVideo. With false, the video is cleared and the grid refreshed.
     */
    private void setVideo(String  filePath, String coverPath, boolean isVideoType, int width, int height, String duration) {
        postType = ( isVideoType ? 2 : 1);
        photosView.setVisibility(isVideoType ? View.GONE : View.VISIBLE);
        mVideoLayout.setVisibility(isVideoType ? View.VISIBLE : View.GONE);
        if (isVideoType) {
            if (TextUtils.isEmpty(filePath)) {
                clearVideo();
                return;
            }
            videoPath = filePath;
            if (TextUtils.isEmpty(coverPath)) {
                // No cover given: build a thumbnail from the video itself
                File dir = new File(Environment.getExternalStorageDirectory(), "videoThumb");
                String name = FileUtils.getUniqueName(dir, new File(videoPath).getName() + "thumb");
                Bitmap bm = VideoUtils.getThumbnail(videoPath);
                if (bm == null) {
                    clearVideo();
                    return;
                }
                videoThumb = BitmapUtils.saveBitmap(bm, dir, name, ".jpg");
                videoHeight = bm.getHeight();
                videoWidth = bm.getWidth();
                videoDuration = TextUtils.isEmpty(duration) ? VideoUtils.getDuration(videoPath) : duration;
                if (!bm.isRecycled()) {
                    bm.recycle();
                }
            } else {
                videoThumb = coverPath;
                videoHeight = height;
                videoWidth = width;
            }
            photoPaths.clear();
            // The preview loads the cover image when one is given, and the video file itself
            // otherwise.
            File file = new File(TextUtils.isEmpty(coverPath) ? filePath : coverPath);
            Glide.with(this)
                    .load(Uri.fromFile(file))
                    .asBitmap()
                    .centerCrop()
                    .placeholder(placeholder)
                    .transform(new CropCircleTransformation(Glide.get(this).getBitmapPool()),
                            cornerTransform)
                    .into(mVideoImg);
        } else {
            clearVideo();
            photoAdapter.notifyDataSetChanged();
        }
        updatePublishButton();

    }

    /**
     * Resets every video field and shows the photo grid. It neither notifies the adapter nor
     * touches the send button.
     */
    private void clearVideo(){
        postType = 1;
        photosView.setVisibility(View.VISIBLE);
        mVideoLayout.setVisibility(View.GONE);
        videoPath = null;
        videoThumb = null;
        videoHeight = 0;
        videoWidth = 0;
        videoDuration = null;
    }

    /**
     * Turns the drag offset into a position inside the RecyclerView by adding the item's left and
     * top. That position and the grid's screen position go to dragContainer, which draws
     * dragBitmap there. An item at left 320, top 0, dragged by (50, 100), is drawn at (370, 100)
     * relative to the grid.
     */
    @Override
    public void onChildDraw(Canvas canvas,
                  RecyclerView recyclerView,
                  RecyclerView.ViewHolder viewHolder,
                  float dX,
                  float dY, int actionState,
                  boolean isCurrentlyActive) {
        float dragX = dX + viewHolder.itemView.getLeft();
        float dragY = dY + viewHolder.itemView.getTop();
        int[] containerLocation = new int[2];
        photosView.getLocationOnScreen(containerLocation);
        dragContainer.drawDragItem(dragBitmap, dragX, dragY,
                containerLocation[0], containerLocation[1]);
    }

    @Override
    public void onPublishSuccess(long id) {

    }

    @Override
    public void onPublishFailed(long id, String reason) {

    }

    /**
     * Topic search results go straight to TopicHelper.
     */
    @Override
    public void onTopicsLoaded(ApiResult<Topic> result) {
        publishManager.onTopicsLoaded(result);
    }


    /**
     * Any dialog still showing is cancelled first. The single dialog is created on first use and
     * shown again on later calls.
     */
    @Override
    public void showLoading() {
        dismissLoading();
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.ShareDialog);
        }
        loadingDialog.show();
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }


    /**
     * Grid adapter over the shared photo list, plus one trailing add tile while fewer than nine
     * photos are chosen. Positions below the list size are photos with delete and preview; the
     * tile opens the add-media sheet. Drag reordering goes through onItemMove and the holder's
     * ItemDragListener callbacks.
     */
    class PhotoAdapter extends BaseDragAdapter {
        Context context;
        List<String> photos;
        LayoutInflater inflater;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindPhotoViewHolder((BaseViewHolder) holder, position);
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createPhotoViewHolder(parent, viewType);
        }

        PhotoAdapter(Context context, List<String> photos) {
            this.context = context;
            this.photos = photos;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getDataCount() {
            return photos.size();
        }

        @NonNull
        public PhotoViewHolder createPhotoViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.publish_item_gridview_image, parent, false);
            return new PhotoViewHolder(view);
        }

        /**
         * Every bind resizes the cell to photoWidth by photoHeight and the delete button to a
         * third of that, pinned to the top right. Three photos give positions 0 to 2 as photos and
         * 3 as the add tile. The nine-photo check makes every cell a photo once the list is full.
         */
        public void bindPhotoViewHolder(@NonNull BaseViewHolder it, int position) {
            if (!(it instanceof PhotoViewHolder)) {
                return;
            }
            final PhotoViewHolder holder = (PhotoViewHolder) it;
            RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(deleteButtonSize, deleteButtonSize);
            deleteParams.height = deleteButtonSize;
            deleteParams.width = deleteButtonSize;
            deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            deleteParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            RecyclerView.LayoutParams itemParams = new RecyclerView.LayoutParams(photoWidth, photoHeight);
            holder.deleteView.setLayoutParams(deleteParams);
            holder.deleteView.setOnClickListener(view -> onDeleteClick(holder, view));
            holder.itemView.setLayoutParams(itemParams);
            if (position != photos.size() || photos.size() >= 9) {
                holder.fakeDeleteView.setVisibility(View.VISIBLE);
                holder.deleteView.setVisibility(View.VISIBLE);

                String item = photos.get(position);
                File file = new File(item);
                Uri uri = Uri.fromFile(file);
                holder.itemView.setOnClickListener(view -> onPhotoClick(position, view));
                Glide.with(PublishActivity.this)
                        .load(uri)
                        .asBitmap()
                        .centerCrop()
                        .placeholder(placeholder)
                        .transform(new CropCircleTransformation(Glide.get(PublishActivity.this).getBitmapPool()),
                                cornerTransform)
                        .into(holder.image);
                holder.itemView.setOnLongClickListener(view -> onPhotoLongClick(holder, view));
            } else {
                holder.image.setImageResource(R.drawable.ic_forum_add_photo);
                holder.fakeDeleteView.setVisibility(View.GONE);
                holder.deleteView.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(view -> onAddClick(view));
            }
        }

        /**
         * Uses the holder's current adapter position, which reflects removals made after this cell
         * was bound.
         */
        private void onDeleteClick(PhotoViewHolder holder, View view) {
            removePhoto(holder.getAdapterPosition());
        }

        private void onAddClick(View view) {
            showAddMediaDialog();
        }

        /**
         * Opens the preview at the position captured when this cell was bound, with the whole list
         * passed as both the photos and the selection.
         */
        private void onPhotoClick(int position, View view1) {
            MediaPreview.builder()
                    .setPhotos(photoPaths)
                    .setSelected(photoPaths)
                    .setCurrentItem(position)
                    .start(PublishActivity.this);
        }

        /**
         * A long press on the add tile is consumed without a drag. On a photo, the cell is
         * rendered into a new dragBitmap (the old one is recycled) and the touch helper starts
         * dragging. Returning false leaves the long click unconsumed.
         */
        private boolean onPhotoLongClick(PhotoViewHolder holder, View view) {
            int position = holder.getAdapterPosition();
            if (position == photos.size() && photos.size() < 9) {
                return true;
            }
            if (dragBitmap != null && !dragBitmap.isRecycled()) {
                dragBitmap.recycle();
            }
            dragBitmap = BitmapUtils.fromView(holder.itemView, 0);
            startDrag(holder);
            return false;
        }

        /**
         * Four photos give five items, the fifth being the add tile. Nine photos give exactly
         * nine, with no tile.
         */
        @Override
        public int getItemCount() {
            int size = photos.size();
            return size < 9 ? size + 1 : size;
        }

        /**
         * Ids are just positions, so they change when photos move or are removed.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A move onto the add tile is refused. Otherwise the path is taken out of photoPaths and
         * reinserted, so dragging position 0 to 2 in [a, b, c] gives [b, c, a].
         */
        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            if (fromPosition != toPosition) {
                if (toPosition == photos.size() && photos.size() < 9) {
                    return false;
                }
                String fromStr = photoPaths.remove(fromPosition);
                photoPaths.add(toPosition, fromStr);
                notifyItemMoved(fromPosition, toPosition);
                return true;
            }
            return false;
        }

        @Override
        public void onItemDismiss(int position) {

        }

        @Override
        public int getHeaderCount() {
            return 0;
        }

        /**
         * image shows either the photo or the add icon. deleteView removes the photo;
         * fakeDeleteView is only shown and hidden together with it.
         */
        class PhotoViewHolder extends BaseViewHolder implements ItemDragListener {
            ImageView image;
            View deleteView, fakeDeleteView;

            public PhotoViewHolder(View view) {
                super(view);
                image = view.findViewById(R.id.image);
                deleteView = view.findViewById(R.id.really_delete_view);
                fakeDeleteView = view.findViewById(R.id.fake_delete_view);
            }

            @Override
            public void onItemSelected() {

            }

            /**
             * Runs when a drag ends. The floating copy is cleared and its bitmap recycled, then
             * the whole grid is rebound, so each cell's captured click position matches the new
             * order.
             */
            @Override
            public void onItemClear() {
                dragContainer.clearDragItem();
                if (dragBitmap != null && !dragBitmap.isRecycled()) {
                    dragBitmap.recycle();
                }
                notifyDataSetChanged();

            }
        }
    }

    /**
     * Starts the ItemTouchHelper drag for the held cell; onChildDraw then follows it.
     */
    private void startDrag(RecyclerView.ViewHolder holder) {
        touchHelper.startDrag(holder);
    }

    /**
     * Removes the path and refreshes the send button. It then notifies both the removal and a full
     * change, and the full change rebinds the add tile and every click position.
     */
    private void removePhoto(int position) {
        photoPaths.remove(position);
        updatePublishButton();
        photoAdapter.notifyItemRemoved(position);
        photoAdapter.notifyDataSetChanged();
    }

    private boolean isPhotoEmpty() {
        return photoPaths == null || photoPaths.size() <= 0;
    }

    /**
     * Body, title, photos or a video each count as content worth asking about. A chosen place or
     * topics alone do not.
     */
    private boolean hasUnsavedContent() {
        if (!TextUtils.isEmpty(contentEdit.getText().toString())) {
            return true;
        } else if (!TextUtils.isEmpty(titleEdit.getText().toString())) {
            return true;
        } else if (photoPaths != null && photoPaths.size() != 0) {
            return true;
        } else if (!TextUtils.isEmpty(videoPath)) {
            return true;
        }
        return false;
    }

    /**
     * Save stores the current state as a draft. Not-save stores an empty draft, which restoreDraft
     * treats as none. Both then finish.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.dialog_confirm_save_post, (ViewGroup) getWindow().getDecorView(), false);
        dialogView.findViewById(R.id.btn_save).setOnClickListener(view -> onSaveDraftClick(view));
        dialogView.findViewById(R.id.btn_not_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PublishPrefs.saveDraft("");
                finish();
            }
        });
        builder.setView(dialogView)
                .create()
                .show();
    }

    private void onSaveDraftClick(View view) {
        saveDraft();
        finish();
    }

    /**
     * TicVideoView gets the press first, and nothing more happens when it reports that it handled
     * it. While a guide overlay is visible, back does nothing, so the guide is left only through
     * its own buttons.
     */
    @Override
    public void onBackPressed() {
        if(TicVideoView.handleBackPressed()){
            return ;
        }

        if (GuideView.isVisible(this)) {
            return;
        }
        if (hasUnsavedContent()) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Handles the return from the settings screen that the permission dialog opens. If the dialog
     * is still showing and the permission named by permissionType is now held, the dialog closes
     * and the blocked capture starts.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            if (permissionType == 1) {
                if (PermissionHelper.checkCameraPermission(this, false)) {
                    Logger.d("PublishActivity", "back setting : CAMERA");
                    permissionDialog.dismiss();
                    cameraHelper.openCamera(PublishActivity.this);
                }
            } else if (permissionType == 4) {
                if (PermissionHelper.checkRecordPermission(this, false)) {
                    Logger.d("PublishActivity", "back setting : RECORD");
                    permissionDialog.dismiss();
                    startActivityForResult(new Intent(PublishActivity.this, CameraActivity.class), 2);
                }
            }
        }
    }

    /**
     * Pauses any playing video when the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        TicVideoView.pauseAll();
    }

    /**
     * Request code 4 goes to handleCameraPermissionResult and code 1 to
     * handleRecordPermissionResult; other codes are ignored here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 4) {
            handleCameraPermissionResult(permissions, grantResults);
        } else if (requestCode == 1) {
            handleRecordPermissionResult(permissions, grantResults);
        }

    }

    /**
     * When nothing is denied, CameraActivity starts as request 2. Otherwise a dialog is shown
     * using the PermissionTips text and icon, and permissionType becomes 4, so onResume rechecks
     * the record permission.
     */
    private void handleCameraPermissionResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
        String[] denials = PermissionUtils.getDeniedPermissions(permissions, grantResults);
        String[] permissionMeta;
        if (denials.length == 0) {
            startActivityForResult(new Intent(PublishActivity.this, CameraActivity.class), 2);
        } else {
            permissionMeta = PermissionTips.getTexts(denials);
            int iconResId = PermissionTips.getIcon(denials);
            showPermissionDialog(permissionMeta[0], permissionMeta[1], iconResId);
            permissionType = 4;
        }
    }

    /**
     * When nothing is denied, CameraHelper opens for a still photo. Otherwise the dialog is shown
     * and permissionType becomes 1, so onResume rechecks the camera permission.
     */
    private void handleRecordPermissionResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
        String[] denials = PermissionUtils.getDeniedPermissions(permissions, grantResults);
        String[] permissionMeta;
        if (denials.length == 0) {
            cameraHelper.openCamera(PublishActivity.this);
        } else {
            permissionMeta = PermissionTips.getTexts(denials);
            int iconResId = PermissionTips.getIcon(denials);
            showPermissionDialog(permissionMeta[0], permissionMeta[1], iconResId);
            permissionType = 1;
        }
    }

    /**
     * Built on first use. Its negative button only dismisses; its positive button opens the app
     * settings and does not dismiss, which lets onResume find the dialog still showing. Later
     * calls update only the title and message.
     */
    private void showPermissionDialog(String t, String desc, int icon) {
        if (permissionDialog == null) {
            permissionDialog = new PermissionDialog.Builder(this)
                    .setTitle(t)
                    .setMessage(desc)
                    .setIcon(icon)
                    .setNegativeListener(PublishActivity::dismissPermissionDialog)
                    .setPositiveListener(this::openAppSettings)
                    .build();
        } else {
            permissionDialog.setTitle(t);
            permissionDialog.setMessage(desc);
        }
        permissionDialog.show();
    }

    private static void dismissPermissionDialog(DialogInterface dialog, int index) {
        dialog.dismiss();
    }

    private void openAppSettings(DialogInterface dialog, int index) {
        PermissionUtils.openSettings(PublishActivity.this);
    }


    /**
     * Requests 233, 666, 1 and 200 are handled only with RESULT_OK. Request 2 is checked
     * separately against its own result codes. The guide step at the end runs after every request
     * except 200, whatever the result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Picker results bring either a photo list or a single video whose file must exist. A
            // photo list replaces the current photos and leaves video mode.
            if (requestCode == 233
                    || requestCode == 666) {
                ArrayList<String> photoPath = data.getStringArrayListExtra("SELECTED_PHOTOS");
                Photo videoPath = data.getParcelableExtra("SELECTED_VIDEO");
                if(photoPath != null){
                    setVideo(null,null,false,0,0,null);
                    photoPaths.clear();
                    photoPaths.addAll(photoPath);
                    photoAdapter.notifyDataSetChanged();
                } else if(videoPath != null && new File(videoPath.path).exists()){
                    this.videoPath = videoPath.path;
                    setVideo(this.videoPath, videoPath.thumbnailPath, true, videoPath.width, videoPath.height, TimeUtils.formatDuration(videoPath.duration));
                }
                updatePublishButton();
            } else if (requestCode == 1) {  //拍照
                // A camera photo is appended unless nine photos are already chosen.
                if (photoPaths == null) {
                    photoPaths = new ArrayList<>();
                } else if (photoPaths.size() >= 9) {
                    return;
                }
                photoPaths.add(cameraHelper.getPhotoPath());
                updatePublishButton();
                photoAdapter.notifyDataSetChanged();
            } else if (requestCode == 200) {    //选择地址
                // SelectLocationActivity returns the place in the params extra.
                location = data.getStringExtra("params");
                updateLocationView();
            }
        }if (requestCode == 2) {   //拍视频
            // Result 104 brings a recorded video and its cover, and the video file is then sent to
            // the media scanner. Result 103 only shows the camera permission toast.
            if (resultCode == 104) {
                String coverPath = data.getStringExtra("path");
                String filePath = data.getStringExtra("video");
                setVideo(filePath, coverPath, true, data.getIntExtra("width",0), data.getIntExtra("height",0), null);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                if (TextUtils.isEmpty(filePath)) {
                    return;
                }
                File file = new File(filePath);
                intent.setData(Uri.fromFile(file));
                sendBroadcast(intent);
            }
            if (resultCode == 105) {
                data.getStringExtra("path");
            }
            if (resultCode == 103) {
                Toast.makeText(this, getString(R.string.pls_check_camera_permission), Toast.LENGTH_SHORT).show();
            }
        }
        // Continues the guide after a media pick: with no photo and no video the send-button step
        // follows, otherwise the photo list step.
        if (!PublishPrefs.isGuideShown()
                && !TextUtils.isEmpty(deviceInfo)
                && requestCode != 200) {
            if (TextUtils.isEmpty(videoPath) && photoPaths.size() <= 0) {
                showSendButtonGuide();
            } else {
                showPhotoListGuide();
            }
        }
    }

    /**
     * Writes the whole compose state as Gson JSON through PublishPrefs. The saved location is the
     * location row's text, so with no place chosen the placeholder title is stored, and
     * restoreDraft filters it out. Video fields are saved only when a video path is set.
     * PublishEditText adds its own state through saveToDraft.
     */
    public void saveDraft() {
        Gson converter = new Gson();
        PostDraft postDraft = new PostDraft();
        if (photoPaths != null && photoPaths.size() > 0) {
            postDraft.photos = photoPaths;
        }
        if (titleEdit != null && titleEdit.getText() != null) {
            postDraft.title = titleEdit.getText().toString();
        }
        if (contentEdit != null && contentEdit.getText() != null) {
            postDraft.content = contentEdit.getText().toString();
            contentEdit.saveToDraft(postDraft);
        }
        if (locationText.getText() != null) {
            postDraft.location = locationText.getText().toString();
        }
        if(!TextUtils.isEmpty(videoPath)){
            postDraft.videoPath = videoPath;
            if(!TextUtils.isEmpty(videoThumb)){
                postDraft.videoThumb = videoThumb;
            }
            postDraft.videoHeight = videoHeight;
            postDraft.videoWidth = videoWidth;
            postDraft.duration = videoDuration;
        }
        PublishPrefs.saveDraft(converter.toJson(postDraft));
        updatePublishButton();
    }

    /**
     * Releases the presenter after the base class has run its own teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }

    }
}
