/*
 * Stand-in for butterknife.internal.DebouncingOnClickListener under another name, whose bindings
 * override onViewClick or onViewClicked.
 */
package mms;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public abstract class ViewClickListener extends DebouncingOnClickListener {
    @Override
    public void doClick(View v) {
        onViewClick(v);
    }

    public void onViewClick(View v) {
        onViewClicked(v);
    }

    public void onViewClicked(View v) {
    }
}
