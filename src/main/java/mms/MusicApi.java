/*
 * Fetches the music FM's recommended tracks through ApiClient, one page per call. It is shared as
 * a single stateless instance.
 */
package mms;

import com.torsazo.assistant.data.network.model.RecommendMusicResponseItem;

import java.util.List;

import rx.Observable;

/**
 * The music FM's recommended tracks, a page at a time.
 */
public class MusicApi {
    private static final MusicApi INSTANCE = new MusicApi();

    public static MusicApi getInstance() {
        return INSTANCE;
    }

    /**
     * pageSize and page are sent as the "size" and "page" parameters. The reply is parsed into a
     * RecommendMusicPage.
     */
    public Observable<RecommendMusicPage> getRecommendMusic(int pageSize, int page) {
        return ApiClient.get("music/recommend", RecommendMusicPage.class, "size", pageSize,
                "page", page);
    }

    /** One page of recommended tracks. */
    public static class RecommendMusicPage {
        public List<RecommendMusicResponseItem> items;

        public List<RecommendMusicResponseItem> getItems() {
            return items;
        }
    }
}
