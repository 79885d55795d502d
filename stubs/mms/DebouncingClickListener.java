/*
 * Stand-in for butterknife.internal.DebouncingOnClickListener under another name. Butter Knife's
 * listener debounces the clicks and calls doClick; the bindings override doClick or one of its other
 * names, which doClick hands on to.
 */
package mms;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public abstract class DebouncingClickListener extends DebouncingOnClickListener {
    @Override
    public void doClick(View v) {
        onDebouncedClick(v);
    }

    public void onDebouncedClick(View v) {
        onDebouncingClick(v);
    }

    public void onDebouncingClick(View v) {
        onViewClicked(v);
    }

    public void onViewClicked(View v) {
    }
}
