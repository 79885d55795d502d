/*
 * Stand-in for butterknife.internal.DebouncingOnClickListener under a short name: Butter Knife's
 * listener debounces the clicks and calls doClick, which hands on to a.
 */
package mms;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public abstract class az extends DebouncingOnClickListener {
    @Override
    public void doClick(View v) {
        a(v);
    }

    public abstract void a(View v);
}
