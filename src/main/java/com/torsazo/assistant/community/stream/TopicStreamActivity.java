/*
 * Shows one topic's header and its post stream. The topic arrives either as JSON in the intent or
 * is fetched by id through TopicApi, and bindTopic then loads its image three ways, fills the name
 * and description, and puts a StreamFragment for the topic id into a single-page ViewPager. After
 * its first layout the description is cut to two lines, and clickable spans then toggle between
 * the short and full text. The app bar's scroll offset decides when the compact title and icon
 * appear and whether the stream list takes touches. Video playback is released on pause.
 */
package com.torsazo.assistant.community.stream;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.assistant.account.AccountHomeActivity;
import com.torsazo.assistant.community.SpannableStringUtils;
import com.torsazo.assistant.community.publish.PublishActivity;
import com.torsazo.baiding.R;
import com.torsazo.video.view.TicVideoView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import mms.DataResult;
import mms.DisplayUtils;
import com.google.gson.Gson;
import mms.Logger;
import mms.StreamFragmentFactory;
import mms.TitledActivity;
import mms.Topic;
import mms.TopicApi;
import com.bumptech.glide.Glide;
import mms.RoundedTransformation;
import mms.BlurTransformation;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TopicStreamActivity extends TitledActivity {
    @BindView(R.id.top)
    ImageView mTop;
    @BindView(R.id.bg)
    ImageView mBg;
    @BindView(R.id.icon)
    ImageView mPreviewIv;
    @BindView(R.id.ic_navigation)
    ImageView mNavigationView;
    @BindView(R.id.name)
    TextView mNameTv;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.message)
    TextView mMessage;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.view_fragment_container)
    ViewPager mViewPager;

    /**
     * Stays null until onCreate decodes the extra or the fetch succeeds; bindTopic and the
     * description handlers read it.
     */
    Topic topic;
    /**
     * Set to true after the first layout pass has run collapseDescriptionIfNeeded, and never reset
     * when the spans switch between short and full text.
     */
    private boolean descExpanded;

    /**
     * Created only on the fetch-by-id path in onCreate.
     */
    private TopicApi topicApi;
    /**
     * The topic travels as a Gson JSON string under "topic" so onCreate can rebuild it; position
     * is the list index used to choose the badge.
     */
    public static void start(Context context, @NonNull Topic topic, final int position) {
        String data = new Gson().toJson(topic);
        Intent intent = new Intent(context, TopicStreamActivity.class);
        intent.putExtra("topic", data);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    public static void start(Context context, Topic topic) {
        // Position -1 falls outside 0 to 2, so no badge is shown.
        start(context, topic, -1);
    }

    /**
     * Only the id is sent; onCreate fetches the topic and uses its sortNum as the badge position.
     */
    public static void startById(Context context, long topicId) {
        Intent intent = new Intent(context, TopicStreamActivity.class);
        intent.putExtra("id", topicId);
        context.startActivity(intent);
    }

    /**
     * Set by bindTopic. onAppBarOffsetChanged checks it for null because offsets can change before
     * any topic is bound.
     */
    StreamFragment streamFragment;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarDefault();
        // Returning here skips both the app bar setup and the binding.
        if (getIntent() == null) {
            return;
        }
        // The offset listener is attached before any topic exists, which is why it tolerates a
        // null streamFragment.
        setupAppBar();
        String data = getIntent().getStringExtra("topic");

        long topicId = getIntent().getLongExtra("id", -1);
        int position = getIntent().getIntExtra("position", -1);
        // A JSON topic takes precedence over an id. If neither is present (the id defaults to -1),
        // nothing is bound.
        if (!TextUtils.isEmpty(data)) {
            topic = new Gson().fromJson(data, Topic.class);

            bindTopic(position);
        } else if (topicId > -1) {
            topicApi = new TopicApi();
            // The request runs on the io scheduler and its result is delivered on the main thread,
            // because bindTopic touches views.
            topicApi.getTopic(topicId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<DataResult<Topic>>() {
                        @Override
                        public void call(DataResult<Topic>  dataResult) {

                            // A null response or missing data ends silently; failures are only
                            // logged.
                            if (dataResult == null || dataResult.data == null) {
                                return;
                            }
                            topic = dataResult.data;

                            // sortNum is used as the position, so sortNum 1 shows the second badge
                            // and values outside 0 to 2 hide it.
                            bindTopic(topic.sortNum);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logger.e("TopicStreamActivity", "getMessage error" + throwable.getMessage());
                        }
                    });
        }
    }

    private void bindTopic(int position) {
        // A topic with an empty name is treated like no topic, and nothing is bound.
        if (topic == null || TextUtils.isEmpty(topic.name)) {
            return;
        }
        // For example, on a display where 1dp is 2px the preview corners get 6px and the
        // navigation icon gets 6 / 2 = 3px; integer division rounds odd radii down.
        int radius = DisplayUtils.dpToPx(this, 3);
        Glide.with(this)
                .load(topic.resource.src)
                .bitmapTransform(new CropCircleTransformation(Glide.get(this).getBitmapPool()),
                        new RoundedTransformation(this, radius))
                .into(mPreviewIv);

        Glide.with(this)
                .load(topic.resource.src)
                .bitmapTransform(new CropCircleTransformation(Glide.get(this).getBitmapPool()),
                        new RoundedTransformation(this, radius / 2))
                .into(mNavigationView);

        // The background uses the same image, cropped to a circle and then passed through
        // BlurTransformation.
        Glide.with(this)
                .load(topic.resource.src)
                .bitmapTransform(new CropCircleTransformation(Glide.get(this).getBitmapPool()))
                .transform(new BitmapTransformation[]{ new BlurTransformation(this, 10, 3) })
                .into(mBg);

        mNameTv.setText(topic.name);
        mTitle.setText(topic.name);
        mMessage.setText(topic.description);

        // The factory result is cast, so a fragment of another type would throw ClassCastException
        // here.
        streamFragment = (StreamFragment) StreamFragmentFactory.create(topic.id);
        StreamPagerAdapter adapter = new StreamPagerAdapter(getSupportFragmentManager(),streamFragment);
        mViewPager.setAdapter(adapter);

        // The guard keeps the index in range: position 2 shows the third drawable, while -1 or 3
        // makes the badge INVISIBLE, which keeps its layout space.
        int[] top = new int[] {R.drawable.ic_community_topic_top1,R.drawable.ic_community_topic_top2,R.drawable.ic_community_topic_top3};
        if(position >= 0 && position < 3) {
            mTop.setVisibility(View.VISIBLE);
            mTop.setImageResource(top[position]);
        } else {
            mTop.setVisibility(View.INVISIBLE);
        }


        // The listener fires on every layout change; onDescriptionLayoutChanged acts only on the
        // first.
        mMessage.addOnLayoutChangeListener((v, left, top1, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            onDescriptionLayoutChanged(v, left, top1, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        });
    }

    // The description is shortened only once, after its first layout.
    private void onDescriptionLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (!descExpanded) {
            collapseDescriptionIfNeeded();
            descExpanded = true;
        }
    }

    // Cuts the description to two lines and appends a clickable "full text" link.
    private void collapseDescriptionIfNeeded() {
        // LinkMovementMethod is what lets the ClickableColorSpan added below receive taps.
        mMessage.setMovementMethod(LinkMovementMethod.getInstance());
        // The layout exists because this runs from a layout-change callback. With more than two
        // lines, getLineEnd(1) is the offset just past the second line; if that is 40, the first
        // 36 characters are kept and the string resource is appended.
        if (mMessage.getLayout().getLineCount() > 2) {
            String txt = topic.description.substring(0, mMessage.getLayout().getLineEnd(1) - 4) + getString(R.string.full_text);
            int color = getResources().getColor(R.color.full_text_color);
            SpannableString spannable = new SpannableString(txt);

            SpannableStringUtils.ClickableColorSpan clickableSpan =new SpannableStringUtils.ClickableColorSpan(color,v -> {
                showExpandedDescription(color, spannable, v);
            });

            // The clickable span covers only the last two characters, which come from the appended
            // string resource; showExpandedDescription does the same.
            spannable.setSpan(clickableSpan, spannable.length() -2, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // Posting defers setText until after the current layout pass, the one that triggered
            // this call.
            mMessage.getHandler().post(() -> setDescriptionSpan(spannable));
        }
    }

    /**
     * Shows the full description plus the collapse string; that span's click restores the
     * shortened spannable passed in, so the two spans keep switching back and forth.
     */
    private void showExpandedDescription(int color, SpannableString spannable, View v) {
        String txt = topic.description + getString(R.string.collapse);
        SpannableStringUtils.ClickableColorSpan clickableSpan =
                new SpannableStringUtils.ClickableColorSpan(color, view -> setDescriptionText(spannable, view));

        SpannableString spannable1 = new SpannableString(txt);
        spannable1.setSpan(clickableSpan, spannable1.length() -2, spannable1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mMessage.setText(spannable1);
    }

    private void setDescriptionText(SpannableString spannable, View v) {
        mMessage.setText(spannable);
    }

    private void setDescriptionSpan(SpannableString spannable) {
        mMessage.setText(spannable);
    }

    private void setupAppBar() {
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener)(appBarLayout, i) -> {
            onAppBarOffsetChanged(appBarLayout, i);
        });
    }

    /**
     * i is the app bar's vertical offset: 0 when fully expanded and more negative as it collapses.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (mToolbar == null) {
            return;
        }
        // For example, with a 56px toolbar and a 300px app bar, the threshold is -244, so the icon
        // and title appear once i reaches -244 or lower.
        if (i <= mToolbar.getHeight() - appBarLayout.getHeight()) {
            mNavigationView.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.VISIBLE);
        } else {
            mNavigationView.setVisibility(View.GONE);
            mTitle.setVisibility(View.GONE);
        }

        // The stream list takes touches only while the bar is fully expanded (i == 0); any
        // negative offset disables them, and a positive i leaves them as they are.
        if (streamFragment != null && streamFragment.mListView != null) {
            if (i == 0) {
                streamFragment.mListView.setTouchEnabled(true);
            } else if(i < 0){
                streamFragment.mListView.setTouchEnabled(false);
            }
        }
    }


    @Override
    public void navigateToLogin() {
        Intent intent = new Intent(this, AccountHomeActivity.class);
        // AccountHomeActivity reads the key_type extra to decide which screen to open.
        intent.putExtra("key_type", "key_login");
        startActivity(intent);
    }

    @OnClick({
            R.id.post
    })
    void onClickPost(View view) {
        if (isLoggedIn()) {
            navigateToLogin();
        } else {
            PublishActivity.startWithTopic(view.getContext(), topic);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_community_topic;

    }

    @Override
    public String getPageName() {
        return "forum_topic_list";
    }

    @Override
    public String getCategory() {
        return "forum";
    }

    @Override
    public boolean isTrackingEnabled() {
        return false;
    }

    /**
     * A pager with exactly one page, holding the StreamFragment passed in; its title is an empty
     * string.
     */
    class StreamPagerAdapter extends FragmentPagerAdapter {
        Fragment mFragment;

        StreamPagerAdapter(FragmentManager fm, Fragment fragment) {
            super(fm);
            mFragment = fragment;
        }


        @Override
        public Fragment getItem(int position) {
            // Returns the same instance for any position; since getCount is 1, only position 0 is
            // requested.
            return mFragment;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    @Override
    public void onBackPressed() {
        // While a video is fullscreen, Back is swallowed and the activity stays open.
        if (TicVideoView.isFullscreen()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases every TicVideoView on pause so no playback continues once the activity is in
        // the background.
        TicVideoView.releaseAll();
    }
}
