package com.torsazo.wenwen.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torsazo.wenwen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a photo answer one by one, large ("bigPicURLList"; the small one of
 * "smallPicURLList" while it loads), from the one tapped ("num_id"), with the query and the
 * picture's place in the list.
 */
public class BigPictureActivity extends WenWenActvitity {

    private List<String> bigPicURLList;
    private List<String> smallPicURLList;
    private TextView indexTextView;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wenwencards_activity_big_picture);
        bigPicURLList = (List<String>) getIntent().getSerializableExtra("bigPicURLList");
        smallPicURLList = (List<String>) getIntent().getSerializableExtra("smallPicURLList");
        if (bigPicURLList == null) {
            bigPicURLList = new ArrayList<String>();
        }
        ((TextView) findViewById(R.id.wenwencards_big_picture_query)).setText(getIntent().getStringExtra("query"));
        indexTextView = (TextView) findViewById(R.id.wenwencards_big_picture_index);
        ViewPager pager = (ViewPager) findViewById(R.id.wenwencards_big_picture_pager);
        pager.setAdapter(new PicturePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int start = getIntent().getIntExtra("num_id", 0);
        pager.setCurrentItem(start, false);
        showIndex(start);
    }

    private void showIndex(int position) {
        indexTextView.setText(getString(R.string.wenwencards_big_picture_index, position + 1, bigPicURLList.size()));
    }

    private class PicturePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return bigPicURLList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(BigPictureActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String small = smallPicURLList != null && position < smallPicURLList.size()
                    ? smallPicURLList.get(position) : null;
            Glide.with(BigPictureActivity.this).load(bigPicURLList.get(position))
                    .thumbnail(Glide.with(BigPictureActivity.this).load(small))
                    .error(R.drawable.fail).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
