/*
 * Builds one introduction page from a picture and a text resource. Subclasses change only the two
 * resource getters, and onCreateView fills the shared layout from them.
 */
package com.torsazo.baiding.v1.introduction.function;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.baiding.R;

/**
 * The first page of the function introduction: a picture and what it shows. The other pages differ
 * in their picture and text.
 */
public class FIOneFragment extends Fragment {

    /**
     * Override point: each page subclass returns its own picture here and its own text below.
     */
    protected int getImageRes() {
        return R.drawable.wenwen_introduction_one;
    }

    protected int getTextRes() {
        return R.string.wenwen_introduction_one;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.wenwen_fragment_introduction, container, false);
        ((ImageView) view.findViewById(R.id.wenwen_introduction_image)).setImageResource(getImageRes());
        ((TextView) view.findViewById(R.id.wenwen_introduction_text)).setText(getTextRes());
        return view;
    }
}
