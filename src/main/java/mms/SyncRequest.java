/*
 * Carries only a list of items, of any type T, for one sync.
 */
package mms;

import java.util.List;

/**
 * A batch of items sent to the server's sync.
 */
public class SyncRequest<T> {
    public List<T> items;
}
