/*
 * Construction caches the holder and fills its title from the view's title_tv. unbind() clears
 * that field and drops the target, so it can run only once.
 */
package mms;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

/** What Butter Knife generates for {@link BoundHolder}. */
public class BoundHolder_ViewBinding implements Unbinder {
    private BoundHolder target;

    public BoundHolder_ViewBinding(BoundHolder target, View source) {
        this.target = target;
        target.title = (TextView) source.findViewById(com.torsazo.baiding.R.id.title_tv);
    }

    @Override
    public void unbind() {
        target.title = null;
        target = null;
    }
}
