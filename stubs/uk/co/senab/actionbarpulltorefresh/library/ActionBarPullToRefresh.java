// Replacement for the pull-to-refresh library (this version is not served by any registry): sets
// up a PullToRefreshLayout, moving the given group's children into it.
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class ActionBarPullToRefresh {

    /**
     * The activity argument is ignored in this stub, while the library uses the activity to show
     * its header over that activity's action bar.
     */
    public static SetupWizard from(Activity activity) {
        return new SetupWizard();
    }

    public static class SetupWizard {

        private ViewGroup group;
        private View[] pullable = new View[0];
        private Options options = new Options();
        private OnRefreshListener listener;

        public SetupWizard insertLayoutInto(ViewGroup group) {
            this.group = group;
            return this;
        }

        public SetupWizard theseChildrenArePullable(View... views) {
            pullable = views;
            return this;
        }

        public SetupWizard options(Options options) {
            this.options = options;
            return this;
        }

        public SetupWizard listener(OnRefreshListener listener) {
            this.listener = listener;
            return this;
        }

        public void setup(PullToRefreshLayout layout) {
            if (group != null) {
                List<View> children = new ArrayList<>();
                for (int i = 0; i < group.getChildCount(); i++) {
                    children.add(group.getChildAt(i));
                }
                group.removeAllViews();
                for (View child : children) {
                    layout.addView(child);
                }
                group.addView(layout, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            layout.setUp(options, Arrays.asList(pullable), listener);
        }
    }
}
