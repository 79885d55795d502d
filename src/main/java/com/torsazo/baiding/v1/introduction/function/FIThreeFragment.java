/*
 * Third introduction page, which differs from the first only in its picture and text resources.
 */
package com.torsazo.baiding.v1.introduction.function;

import com.torsazo.baiding.R;

public class FIThreeFragment extends FIOneFragment {

    @Override
    protected int getImageRes() {
        return R.drawable.wenwen_introduction_three;
    }

    @Override
    protected int getTextRes() {
        return R.string.wenwen_introduction_three;
    }
}
