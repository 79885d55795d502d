/*
 * Passes a search request to a new ApiClient2 on each call and returns its Observable unchanged,
 * so the caller subscribes and handles errors.
 */
package mms;

import com.torsazo.assistant.proto.ContentRecProto.SearchRequest;
import com.torsazo.assistant.proto.ContentRecProto.SearchResp;

import rx.Observable;

/** Searches news and accounts (see {@link ApiClient2#searchContent}). */
public class ContentRecService {

    public Observable<SearchResp> search(SearchRequest request) {
        return new ApiClient2().searchContent(request);
    }
}
