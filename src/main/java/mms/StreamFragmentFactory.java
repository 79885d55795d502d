/*
 * Makes a topic's post stream as a NewestFragment with source type "topic" and no channel.
 */
package mms;

import android.support.v4.app.Fragment;

/** The streams of the community's pages. */
public final class StreamFragmentFactory {

    private StreamFragmentFactory() {
    }

    /** The posts of a topic. */
    public static Fragment create(long topicId) {
        return NewestFragment.newInstance("topic", null, topicId);
    }
}
