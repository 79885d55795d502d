/*
 * Full-screen viewer for the pictures of one post. start passes the post as a JSON string plus the
 * index to open, and onCreate parses it, turns its resources into pager pages and shows the like,
 * comment and share counts. Like, share and comment taps first check login; if login is needed,
 * the tapped view is stored and clicked again from onLoginSuccess. Like and unlike run through
 * LikeApi on an IO thread and update the post object and counters on the main thread, while the
 * comment count rises through EventBus CommentEvents. The options menu downloads the page shown,
 * and onDestroy unregisters from EventBus and releases the helpers.
 */
package com.torsazo.assistant.community.stream;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.torsazo.baiding.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mms.CommentHelper;
import mms.DownloadTask;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import mms.FollowEvents;
import com.google.gson.Gson;
import mms.LikeApi;
import mms.LikeApiImpl;
import mms.LikeResult;
import mms.LoginAwareActivity;
import rx.android.schedulers.AndroidSchedulers;
import mms.SessionInfo;
import mms.ShareHelper;
import mms.StatsTracker;
import mms.TemplateUtils;
import mms.VideoPostData;
import mms.VideoResource;
import rx.schedulers.Schedulers;

public class PictureViewActivity extends LoginAwareActivity {

    @BindView(R.id.view_pager)
    ViewPager mPicViewPager;
    @BindView(R.id.share_num)
    TextView mShareNum;
    @BindView(R.id.like_num)
    TextView mLikeNum;
    @BindView(R.id.like_icon)
    ImageView mLikeIcon;
    @BindView(R.id.comment_num)
    TextView mCommentNum;
    @BindView(R.id.like)
    View mLike;
    @BindView(R.id.comment)
    View mComment;
    @BindView(R.id.share)
    View mShare;

    /**
     * Post parsed from the intent; its isLike, likeNum and commentNum are changed in place after
     * each successful action, so the counters stay in step with it.
     */
    VideoPostData post;
    List<VideoResource> resources;
    /**
     * Starts as the zero-based index from the intent; after a page change it holds the one-based
     * number shown in the title.
     */
    int currentPosition;

    private View pendingView; //回调过程中记录view，登录后再进行操作
    private CommentHelper commentHelper;
    private ShareHelper shareHelper;

    /**
     * Opens the viewer with the post serialized as JSON under "item" and the page index under
     * "position", then sets the fade transition; finish sets the same pair again.
     */
    public static void start(Activity activity, String item, int position) {
        Intent intent = new Intent(activity, PictureViewActivity.class);
        intent.putExtra("item", item);
        intent.putExtra("position", position);
        activity.startActivity(intent);
        //设置 进入 activity动画
        activity.overridePendingTransition(R.anim.forum_photo_fade_in, R.anim.forum_photo_fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String item = intent.getStringExtra("item");
        // Gson rebuilds the post from the JSON string written by start.
        post = new Gson().fromJson(item, VideoPostData.class);
        currentPosition = intent.getIntExtra("position", 0);
        //过滤资源
        resources = TemplateUtils.filterResources(TemplateUtils.parseContent(post.content), post.resources);
        //资源为空时关闭页面
        if (resources == null) {
            finish();
            return;
        }
        final int count = resources.size();
        // The title is one-based: position 2 with 5 resources shows "3/5".
        setTitle(String.valueOf(currentPosition + 1) + "/" + String.valueOf(count));
        //设置点赞数，回复数，分享数
        mShareNum.setText(String.valueOf(post.shareNum));
        mLikeNum.setText(String.valueOf(post.likeNum));
        mCommentNum.setText(String.valueOf(post.commentNum));
        mLikeIcon.setImageResource(post.isLike ? R.drawable.ic_community_post_like : R.drawable.ic_community_post_unlike);
        PictureViewPagerAdapter pictureViewPagerAdapter;
        List<PictureViewPagerAdapter.ResourceModel> modelList = new ArrayList<>();
        PictureViewPagerAdapter.ResourceModel model;
        // Each VideoResource is copied field by field into a ResourceModel, keeping list order, so
        // page i matches resources.get(i), which the download action relies on.
        for (VideoResource resource : resources) {
            model = new PictureViewPagerAdapter.ResourceModel();
            model.contentType = resource.contentType;
            model.src = resource.src;
            model.fileName = resource.fileName;
            model.height = resource.height;
            model.width = resource.width;
            model.position = resource.postion;
            modelList.add(model);
        }
        pictureViewPagerAdapter = new PictureViewPagerAdapter(modelList, this);
        mPicViewPager.setAdapter(pictureViewPagerAdapter);
        //配置当前位置
        mPicViewPager.setCurrentItem(currentPosition);
        mPicViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The zero-based page index becomes a one-based number before display: index 0
                // becomes 1 and the title reads "1/5".
                currentPosition = ++i;
                setTitle(String.valueOf(currentPosition) + "/" + String.valueOf(count));
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // One LikeApi instance is created here and captured by the click lambda, so every like tap
        // reuses it.
        LikeApi likeApi = new LikeApiImpl();
        mLike.setOnClickListener(view -> toggleLike(likeApi, view));
        mShare.setOnClickListener(view -> onClickShare(view));
        // The callback does nothing on send; the comment counter is raised instead by onComment
        // when a CommentEvent arrives.
        commentHelper = new CommentHelper(this, new CommentHelper.Callback() {

            @Override
            public void onCommentSent(String commentId) {
            }

        });
        mComment.setOnClickListener(view -> onClickComment(view));
        // Registration happens only after setup gets past the early finish; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * Sends unlike or like depending on the current post.isLike, so taps alternate once each
     * request has succeeded. When login is needed, the view is remembered and clicked again in
     * onLoginSuccess, which brings the click back into this method.
     */
    private void toggleLike(LikeApi likeApi, View view) {
        if (needLogin()) {
            showLoginPage();
            pendingView = view;
            return;
        }
        if (post.isLike) {
            // The request runs on the IO scheduler and its result is delivered on the main thread,
            // because both handlers touch views.
            likeApi.unlike(post.id, SessionInfo.getUserId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((likeResult) -> {
                                onUnlikeSuccess(likeResult);
                            },
                            this::onUnlikeError);
        } else {
            likeApi.like(post.id, SessionInfo.getUserId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(likeResult -> {
                                onLikeSuccess(likeResult);
                            },
                            this::onLikeError);
        }
    }

    /**
     * Only success changes state: the icon, isLike and count are updated locally, for example
     * likeNum 10 becomes 9, without reading anything from the LikeResult.
     */
    private void onUnlikeSuccess(LikeResult result) {
        mLikeIcon.setImageResource(R.drawable.ic_community_post_unlike);
        post.isLike = false;
        post.likeNum--;
        mLikeNum.setText(String.valueOf(post.likeNum));
    }

    /**
     * An error leaves the post and counters unchanged and only shows a toast.
     */
    private void onUnlikeError(Throwable throwable) {
        Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    private void onLikeSuccess(LikeResult result) {
        mLikeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_community_post_like));
        post.isLike = true;
        post.likeNum++;
        mLikeNum.setText(String.valueOf(post.likeNum));

        // A "like" event is logged only after a successful like, not after an unlike.
        StatsTracker.getInstance().logEvent("like");
    }

    private void onLikeError(Throwable throwable) {
        Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    private void onClickShare(View view) {
        if (needLogin()) {
            showLoginPage();
            pendingView = view;
            return;
        }
        // ShareHelper is created on the first share and reused afterwards; onDestroy releases it.
        if (shareHelper == null) {
            shareHelper = new ShareHelper(PictureViewActivity.this, post);
        }
        shareHelper.show();
    }

    private void onClickComment(View view) {
        if (needLogin()) {
            showLoginPage();
            pendingView = view;
            return;
        }
        commentHelper.show(post.id, null, null);
    }

    @Subscribe
    public void onComment(FollowEvents.CommentEvent event) {
        post.commentNum++;
        mCommentNum.setText(String.valueOf(post.commentNum));
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        // pendingView is cleared after the replayed click, so a later login does not repeat it.
        if (pendingView != null) {
            pendingView.performClick();
            pendingView = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.picture_down_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_down is handled here; every item still goes on to the superclass.
        final int i = item.getItemId();
        if (i == R.id.action_down) {
            // Uses the pager's zero-based current item rather than currentPosition, which is
            // one-based after a swipe.
            int currentItem = mPicViewPager.getCurrentItem();
            VideoResource resource = resources.get(currentItem);
            // Builds the saved file name from the trimmed fileName, reduced by File.getName to its
            // last path part, or from the page index when fileName is null. For example, id 7 with
            // fileName " a/b.jpg " gives "7_b.jpg", and a null fileName on page 2 gives "7_2".
            String target = resource.fileName == null ? String.valueOf(currentItem) : resource.fileName.trim();
            File result = new File(target);
            new DownloadTask(this).execute(resource.src, resource.id + "_" + result.getName());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (shareHelper != null) {
            shareHelper.release();
        }
        if (commentHelper != null) {
            commentHelper.release();
        }
    }

    @Override
    public void finish() {
        // Every way of closing, including the early finish in onCreate, uses the same fade
        // transition.
        super.finish();
        //设置结束动画
        overridePendingTransition(R.anim.forum_photo_fade_in, R.anim.forum_photo_fade_out);
    }

    @Override
    public String getPageName() {
        return "forum_view_picture";
    }

    @Override
    public String getPageModule() {
        return "forum";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_picture_view;
    }

}
