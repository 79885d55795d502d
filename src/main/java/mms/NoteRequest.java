/*
 * Request body holding the note items to sync, all of them sharing one content type.
 */
package mms;

import java.util.List;

/** The notes to sync. */
public class NoteRequest<T> {
    public List<NoteItem<T>> items;
}
