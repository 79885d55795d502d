/*
 * Wraps ViewPager with one internal page-change listener that forwards scroll positions and
 * selections to a single gallery listener. selectPage jumps without animation and can mute the
 * selection callback by raising the silent flag around setCurrentItem.
 */
package com.torsazo.assistant.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A pager of choices (e.g. equalizer presets) that tells its listener which page the user
 * settled on; selectPage moves to a page, telling the listener only when asked to.
 */
public class GalleryViewPager extends ViewPager {

    public interface OnGalleryPageSelectListener {
        void onGalleryPageSelected(int position);

        void onGalleryPageScrolled(int position);
    }

    private OnGalleryPageSelectListener listener;
    /**
     * True only inside a selectPage call with notify false; onPageSelected checks it to drop the
     * selection callback.
     */
    private boolean silent;

    public GalleryViewPager(Context context) {
        this(context, null);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (listener != null) {
                    // Scroll callbacks ignore silent, so they reach the listener even during a
                    // quiet selectPage.
                    listener.onGalleryPageScrolled(position);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (listener != null && !silent) {
                    listener.onGalleryPageSelected(position);
                }
            }
        });
    }

    public void setOnGalleryPageSelectListener(OnGalleryPageSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Moves to the page at index; notify false moves without telling the listener.
     */
    public void selectPage(int index, boolean notify) {
        // With no adapter or an index out of range this does nothing. For example, with 3 pages,
        // index 3 or -1 returns here.
        if (index < 0 || getAdapter() == null || index >= getAdapter().getCount()) {
            return;
        }
        silent = !notify;
        try {
            // Without animation, ViewPager reports the selection inside this call while silent
            // still holds. The finally clears the flag even if the call throws, so later swipes
            // notify again.
            setCurrentItem(index, false);
        } finally {
            silent = false;
        }
    }

    public int getSelect() {
        return getCurrentItem();
    }
}
