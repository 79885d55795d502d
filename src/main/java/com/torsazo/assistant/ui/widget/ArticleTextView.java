/*
 * A vertical container that inflates an article layout holding an expandable text view and its
 * full-text button. It applies a text size taken from the ArticleTextView style attributes and
 * hands the button to the text view so the button can drive expansion. setContentText passes
 * content straight to that text view.
 */
package com.torsazo.assistant.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsazo.baiding.R;

import mms.ResourceIds;

public class ArticleTextView extends LinearLayout {
    private ExpandStaticLayoutTextView articleText;

    public ArticleTextView(Context context) {
        this(context, null);
    }

    public ArticleTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray arr = context.obtainStyledAttributes(attrs, ResourceIds.styleable.ArticleTextView);
        // Index 0 of the styleable array holds the size, and 15 is used when the attribute is
        // absent.
        int textSize = arr.getDimensionPixelSize(0, 15);
        arr.recycle();
        setOrientation(LinearLayout.VERTICAL);
        // Inflation must happen before the findViewById calls below, which look inside this
        // inflated layout.
        LayoutInflater.from(context).inflate(R.layout.layout_article_textview, this, true);
        articleText = (ExpandStaticLayoutTextView) findViewById(R.id.tv_article);
        articleText.setTextSize(textSize);
        articleText.setExpandButton((TextView) findViewById(R.id.tv_full));
    }

    public void setContentText(String content) {
        articleText.setText(content);
    }
}
