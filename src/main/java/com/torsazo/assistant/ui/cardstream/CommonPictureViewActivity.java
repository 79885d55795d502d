/*
 * Shows a swipeable full-screen set of pictures passed in the start intent, with an "n/total"
 * title and a menu item that saves the current picture. start() puts the list under "res" and the
 * index under "position", then plays a fade. onCreate reads both values, finishes if the list is
 * missing, and sets up the pager, which CommonPictureViewActivity_ViewBinding assigns.
 */
package com.torsazo.assistant.ui.cardstream;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;

import com.torsazo.assistant.community.stream.PictureViewPagerAdapter;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.baiding.R;

import java.io.File;
import java.util.ArrayList;

import mms.PictureDownloadTask;

public class CommonPictureViewActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    ViewPager mPicViewPager;
    int position;
    private ArrayList<PictureViewPagerAdapter.ResourceModel> mPics;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_picture_view;
    }

    /**
     * The caller must pass a list and an index inside it; the same fade animations play again in
     * finish.
     */
    public static void start(Activity activity, ArrayList<PictureViewPagerAdapter.ResourceModel> imageInfos, int position) {
        Intent intent = new Intent(activity, CommonPictureViewActivity.class);
        intent.putParcelableArrayListExtra("res", imageInfos);
        intent.putExtra("position", position);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.forum_photo_fade_in, R.anim.forum_photo_fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        mPics = intent.getParcelableArrayListExtra("res");
        position = intent.getIntExtra("position", 0);

        // Without a picture list there is nothing to page through, so the screen closes at once.
        if (mPics == null) {
            finish();
            return;
        }

        final int count = mPics.size();

        // The title is one-based: index 2 of 5 pictures shows "3/5".
        setTitle(position + 1 + "/" + count);

        PictureViewPagerAdapter adapter = new PictureViewPagerAdapter(mPics, this);
        mPicViewPager.setAdapter(adapter);
        mPicViewPager.setCurrentItem(position);
        mPicViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {
                // Stores the one-based page number into the field, so selecting page 0 of 5 shows
                // "1/5".
                position = pos + 1;
                setTitle(position + "/" + count);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.picture_down_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_down) {
            // This local shadows the field and reads the pager's real current index.
            int position = mPicViewPager.getCurrentItem();
            PictureViewPagerAdapter.ResourceModel model = mPics.get(position);
            // A missing fileName falls back to the index, so index 3 gives "3.png". The File is
            // used only for getName, which drops any directory part, and the current milliseconds
            // are prefixed to give "<millis>_3.png".
            String path = model.fileName == null ? position + ".png" : model.fileName.trim();
            final File destFile = new File(path);
            new PictureDownloadTask(this).execute(model.src, System.currentTimeMillis() + "_" + destFile.getName());
        }
        // Even after a download starts, the item still falls through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.forum_photo_fade_in, R.anim.forum_photo_fade_out);
    }

    @Override
    public String getPageId() {
        return "forum_view_picture";
    }
    @Override
    public String getPageName() {
        return "forum";
    }
}
