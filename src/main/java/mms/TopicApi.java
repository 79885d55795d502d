/*
 * Fetches one topic, or the first page of topics repackaged as an ApiResult list, from the
 * community server.
 */
package mms;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import rx.Observable;

/** Topics of the community server. */
public class TopicApi {

    /**
     * Anonymous TypeToken subclasses keep the generic types at runtime, so Gson can parse
     * DataResult<Topic> and ApiResult<Topic>.
     */
    static final Type TOPIC = new TypeToken<DataResult<Topic>>() {
    }.getType();
    static final Type TOPICS = new TypeToken<ApiResult<Topic>>() {
    }.getType();

    public Observable<DataResult<Topic>> getTopic(long id) {
        return ApiClient.get("community/topic", TOPIC, "id", id);
    }

    /** The first page of topics, as a list. */
    public Observable<ApiResult<Topic>> getTopics() {
        // Only page 1 is ever requested. The page's results become data with status "success", so
        // callers get the same shape as a list answer.
        return ApiClient.<PageResult<Topic>>get("community/topics", StreamPresenterImpl.PAGE, "page", 1)
                .map(page -> {
                    ApiResult<Topic> result = new ApiResult<>();
                    result.status = "success";
                    result.data = page.results;
                    return result;
                });
    }
}
