/*
 * A community stream fragment whose source, channel and forum come from its arguments.
 * StreamFragment asks for them through the three overridden getters.
 */
package mms;

import android.os.Bundle;

import com.torsazo.assistant.community.stream.StreamFragment;

/**
 * A stream of posts from the community server, newest first: by default all posts; with
 * arguments, those of one source (e.g. "topic" with the topic's id as forum, "user" with the
 * user's wwid as channel).
 */
public class NewestFragment extends StreamFragment {

    static final String ARG_SOURCE = "source";
    static final String ARG_CHANNEL = "channel";
    static final String ARG_FORUM = "forum";

    /**
     * All posts, with no channel and no forum.
     */
    public static NewestFragment newInstance() {
        return newInstance("newest", null, null);
    }

    public static NewestFragment newInstance(String source, String channelId, Long forumId) {
        NewestFragment fragment = new NewestFragment();
        fragment.setArguments(arguments(source, channelId, forumId));
        return fragment;
    }

    /**
     * The channel is stored even when null. The forum is stored only when given, so its absence
     * stays visible.
     */
    static Bundle arguments(String source, String channelId, Long forumId) {
        Bundle args = new Bundle();
        args.putString(ARG_SOURCE, source);
        args.putString(ARG_CHANNEL, channelId);
        // Leaving the key out is how getForumId tells "no forum" from forum 0.
        if (forumId != null) {
            args.putLong(ARG_FORUM, forumId);
        }
        return args;
    }

    @Override
    public String getSourceType() {
        // No arguments or no source both fall back to "newest".
        String source = getArguments() == null ? null : getArguments().getString(ARG_SOURCE);
        return source == null ? "newest" : source;
    }

    @Override
    public String getChannelId() {
        return getArguments() == null ? null : getArguments().getString(ARG_CHANNEL);
    }

    @Override
    protected Long getForumId() {
        // getLong alone would give 0 for a missing key, so containsKey decides between a value and
        // null.
        return getArguments() != null && getArguments().containsKey(ARG_FORUM)
                ? getArguments().getLong(ARG_FORUM) : null;
    }
}
