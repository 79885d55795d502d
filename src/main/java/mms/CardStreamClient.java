/*
 * Forwards the topic fetch for a wwid and the upload of user data to one ContentRecApi held per
 * client instance, returning its Observables unchanged.
 */
package mms;

import com.torsazo.assistant.proto.CardStreamRecProto.UserUploadData;
import com.torsazo.assistant.proto.ContentRecProto.KeywordMetaList;

import rx.Observable;

/** The topics to recommend, and following them (see {@link ContentRecApi}). */
public class CardStreamClient {
    private final ContentRecApi api = new ContentRecApi();

    public Observable<KeywordMetaList> getTopics(String wwid) {
        return api.getTopics(wwid);
    }

    public Observable<BindResult> uploadUserData(UserUploadData data) {
        return api.uploadUserData(data);
    }
}
