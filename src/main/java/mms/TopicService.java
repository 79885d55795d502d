/*
 * Forwards a user's upload data and keyword renames to a ContentRecApi it owns, returning that
 * API's BindResult streams unchanged.
 */
package mms;

import com.torsazo.assistant.proto.CardStreamRecProto.UserUploadData;
import com.torsazo.assistant.proto.ContentRecProto.SortRenameBar;

import rx.Observable;

/** A topic's changes on the API server (see {@link ContentRecApi}). */
public class TopicService {
    private final ContentRecApi api = new ContentRecApi();

    public Observable<BindResult> uploadUserData(UserUploadData data) {
        return api.uploadUserData(data);
    }

    public Observable<BindResult> renameKeyword(SortRenameBar rename) {
        return api.renameKeyword(rename);
    }
}
