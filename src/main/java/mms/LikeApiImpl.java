/*
 * Both operations go through call, which posts the post id as "id" and the user as "wwid" to the
 * given path. The request runs on an I/O thread, and the result or error arrives on the main
 * thread.
 */
package mms;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** Likes through {@code POST community/post/like} and {@code /unlike}, answered on the main thread. */
public class LikeApiImpl implements LikeApi {

    @Override
    public Observable<LikeResult> like(long postId, String userId) {
        return call("community/post/like", postId, userId);
    }

    @Override
    public Observable<LikeResult> unlike(long postId, String userId) {
        return call("community/post/unlike", postId, userId);
    }

    private static Observable<LikeResult> call(String path, long postId, String userId) {
        // Request parameters are given as name-value pairs after the result class, and the
        // response is parsed into a LikeResult.
        return ApiClient.<LikeResult>post(path, null, LikeResult.class, "id", postId, "wwid", userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
