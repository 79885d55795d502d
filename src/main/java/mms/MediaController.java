/*
 * A NewestFragment whose arguments carry "user" and the given id, built by the inherited arguments
 * helper. getRecyclerView exposes the inherited list view.
 */
package mms;

import com.torsazo.assistant.ui.widget.pulltorefresh.CustomHeaderRecyclerView;

/** The posts of one user, as the user's moments show them. */
public class MediaController extends NewestFragment {

    public static MediaController newInstance(String wwid) {
        MediaController fragment = new MediaController();
        fragment.setArguments(arguments("user", wwid, null));
        return fragment;
    }

    public CustomHeaderRecyclerView getRecyclerView() {
        return getListView();
    }
}
