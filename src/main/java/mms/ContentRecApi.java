/*
 * Wraps the topic calls as Observables. The topic list is read by wwid through ApiClient.get,
 * order and renames are posted through ApiClient.post, and follow changes are sent through a new
 * ApiClient2. None of these methods keeps state or subscribes on its own.
 */
package mms;

import com.torsazo.assistant.proto.CardStreamRecProto.UserUploadData;
import com.torsazo.assistant.proto.ContentRecProto.KeywordMetaList;
import com.torsazo.assistant.proto.ContentRecProto.SortRenameBar;

import rx.Observable;

/** The topics the user follows, and changes to them, on the API server. */
public class ContentRecApi {

    /** Every topic, the followed ones first in the user's order. */
    public Observable<KeywordMetaList> getTopics(String wwid) {
        return ApiClient.get("content/topics", KeywordMetaList.class, "wwid", wwid);
    }

    /** Follows or unfollows topics and accounts. */
    public Observable<BindResult> uploadUserData(UserUploadData data) {
        // Unlike the other calls, this one goes through ApiClient2, with a new instance created on
        // each call.
        return new ApiClient2().send(data);
    }

    /** Keeps the order of the followed topics. */
    public Observable<BindResult> uploadTopicOrder(SortRenameBar order) {
        return ApiClient.post("content/topics/order", order, BindResult.class);
    }

    /** Renames the topics of the bar. */
    public Observable<BindResult> renameKeyword(SortRenameBar rename) {
        return ApiClient.post("content/topics/rename", rename, BindResult.class);
    }
}
