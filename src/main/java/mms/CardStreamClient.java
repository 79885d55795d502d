package mms;

import com.torsazo.assistant.proto.CardStreamRecProto.UserUploadData;
import com.torsazo.assistant.proto.ContentRecProto.KeywordMetaList;

/** The topics to recommend, and following them (see {@link ContentRecApi}). */
public class CardStreamClient {
    private final ContentRecApi api = new ContentRecApi();

    public Observable<KeywordMetaList> a(String wwid) {
        return api.getTopics(wwid);
    }

    public Observable<BindResult> a(UserUploadData data) {
        return api.uploadUserData(data);
    }
}
