/*
 * Declares LoadingHolder, whose shimmer layout and title view are filled by
 * ReadLoadingHelper$LoadingHolder_ViewBinding; its constructor passes null to BaseViewHolder.
 */
package com.torsazo.assistant.ui.cardstream;

import android.view.View;

import butterknife.BindView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.torsazo.baiding.R;

import mms.BaseViewHolder;

public class ReadLoadingHelper {
  class LoadingHolder extends BaseViewHolder {
    @BindView(R.id.shimmer_layout) ShimmerFrameLayout mShimmerFrameLayout;
    @BindView(R.id.shimmer_title) View mTitleView;

    protected LoadingHolder() {
      super(null);
    }
  }
}
