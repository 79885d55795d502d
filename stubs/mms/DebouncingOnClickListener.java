/*
 * Stand-in for butterknife.internal.DebouncingOnClickListener: Butter Knife's listener debounces the
 * clicks and calls doClick, which hands on to its short name a for the bindings that override that.
 */
package mms;

import android.view.View;

public abstract class DebouncingOnClickListener extends butterknife.internal.DebouncingOnClickListener {
    @Override
    public void doClick(View v) {
        a(v);
    }

    public void a(View v) {
    }
}
