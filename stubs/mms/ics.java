/*
 * Stand-in for timber.log.Timber under its short name: a(tag) is Timber.tag(tag), and the b(..)
 * calls on what it gives are the tagged tree's e(..) (error) calls.
 */
package mms;

import timber.log.Timber;

public final class ics {
    private final Timber.Tree tree;

    private ics(Timber.Tree tree) {
        this.tree = tree;
    }

    public static ics a(String tag) {
        return new ics(Timber.tag(tag));
    }

    public void b(String message, Object... args) {
        tree.e(message, args);
    }

    public void b(Throwable t) {
        tree.e(t);
    }
}
