/*
 * Requests one page of recommended tracks on an I/O thread and reports start, success or error to
 * a single replaceable callback; results are delivered on the main thread.
 */
package mms;

import com.torsazo.assistant.data.network.model.RecommendMusicResponseItem;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads a further page of the music FM's recommended tracks and reports it to its callback on the
 * main thread.
 */
public class RecommendMusicLoader {

    public interface Callback {
        void onLoadStart();

        void onLoadSuccess(List<RecommendMusicResponseItem> list);

        void onLoadError(Throwable e);
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * onLoadStart is called synchronously, before the request is subscribed.
     */
    public void loadRecommendMusic(int pageSize, int page) {
        // The callback is checked at each use, so it may be cleared or swapped while the request
        // runs.
        if (callback != null) {
            callback.onLoadStart();
        }
        MusicApi.getInstance().getRecommendMusic(pageSize, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A null response or a missing items list reaches the callback as an empty
                    // list, never null.
                    List<RecommendMusicResponseItem> items = response == null || response.items == null
                            ? new ArrayList<RecommendMusicResponseItem>() : response.items;
                    if (callback != null) {
                        callback.onLoadSuccess(items);
                    }
                }, error -> {
                    if (callback != null) {
                        callback.onLoadError(error);
                    }
                });
    }
}
