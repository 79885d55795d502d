/*
 * A NewestFragment set up with the "selection" stream key.
 */
package mms;

/** The stream of posts the community server selects. */
public class SelectionFragment extends NewestFragment {

    public static SelectionFragment newInstance(String channelId, String forumId) {
        SelectionFragment fragment = new SelectionFragment();
        // Empty ids become null; forumId "42" becomes 42L, and a non-numeric forumId throws
        // NumberFormatException.
        fragment.setArguments(arguments("selection", android.text.TextUtils.isEmpty(channelId) ? null : channelId,
                android.text.TextUtils.isEmpty(forumId) ? null : Long.valueOf(forumId)));
        return fragment;
    }
}
