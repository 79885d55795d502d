/*
 * Video view whose measured size can be forced to a given video width and height. onMeasure first
 * measures normally, then replaces the result with the stored size only when both values are
 * positive, so until then it measures like a plain VideoView.
 */
package com.torsazo.assistant.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {

    private int videoWidth;
    private int videoHeight;

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Only stores the size; it takes effect at the next measure pass.
     */
    public void setVideoSize(int videoWidth, int videoHeight){
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (videoHeight > 0 && videoWidth > 0) {
            setMeasuredDimension(videoWidth, videoHeight);
        }
    }
}
