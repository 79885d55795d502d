/*
 * Reactive like and unlike calls, each emitting the server's LikeResult for the post.
 */
package mms;

import rx.Observable;

/** Likes and unlikes of a post on the community server. */
public interface LikeApi {

    Observable<LikeResult> like(long postId, String userId);

    Observable<LikeResult> unlike(long postId, String userId);
}
