/*
 * Publishes a post as one Rx chain on an IO thread. It builds a PostRequest whose content is a
 * JSON list of items, uploads the pictures or the video and its cover one by one, and writes the
 * returned ids into resourceIds and the items. It then POSTs the request and shows a toast with
 * the outcome on the main thread. content, withIds and upload must agree on item types (1 text, 2
 * picture, 3 video) and on upload order.
 */
package mms;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torsazo.baiding.R;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Publishes a post in the background once its editor has closed: uploads its pictures (or its
 * video and cover) to the community server ({@code POST community/upload}), then sends the post
 * ({@code POST community/post}) and says whether it went out.
 */
public class PostPublisher {

    /**
     * A type token for DataResult<VideoPostData>, needed because generic types are erased at run
     * time.
     */
    static final Type RESULT = new TypeToken<DataResult<VideoPostData>>() {
    }.getType();
    private static final PostPublisher INSTANCE = new PostPublisher();

    public static PostPublisher getInstance() {
        return INSTANCE;
    }

    /**
     * Publishes the post; {@code forumId} 0 for none, {@code device} the device it is about (may
     * be null), pictures or a video (null for none).
     */
    public void publish(String token, String title, String content, String location,
            double latitude, double longitude, int forumId, List<Long> topicIds, String device,
            List<String> photos, VideoInfo video, List<Topic> topics) {
        // A copy, so later changes to the caller's list cannot change what is uploaded. Null means
        // no pictures.
        final List<String> pictures = photos == null ? new ArrayList<>() : new ArrayList<>(photos);
        // The request is built inside the Observable, so a runtime failure while building it
        // reaches the error toast instead of being thrown out of publish.
        Observable<VideoPostData> call = Observable.<PostRequest>create(subscriber -> {
            try {
                PostRequest request = new PostRequest();
                request.wwid = SessionInfo.getWwid();
                request.title = title;
                request.content = content(content, pictures, video);
                request.location = location;
                request.latitude = latitude;
                request.longitude = longitude;
                request.forumId = forumId;
                request.topicIds = topicIds;
                subscriber.onNext(request);
                subscriber.onCompleted();
            } catch (RuntimeException e) {
                subscriber.onError(e);
            }
        }).flatMap(request -> upload(pictures, video).map(ids -> {
            request.resourceIds = ids;
            // Rewrites the content with the ids filled in. For example, two picture items with
            // uploaded ids 7 and 9 get imageId 7 and 9.
            request.content = withIds(request.content, ids, video != null);
            return request;
        })).flatMap(request -> ApiClient.<DataResult<VideoPostData>>post("community/post", request, RESULT)
                .map(result -> result.data))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // The subscription is not kept, so nothing cancels the publish. The toasts use the
        // application context, which outlives the closed editor.
        call.subscribe(post -> Toast.makeText(AppContextProvider.get(), R.string.community_publish_done,
                Toast.LENGTH_SHORT).show(),
                e -> {
                    Logger.e("PostPublisher", "publish failed: " + e.getMessage());
                    Toast.makeText(AppContextProvider.get(), R.string.community_publish_failed,
                            Toast.LENGTH_SHORT).show();
                });
    }

    /** The content items: the text, then a picture item per picture or one video item. */
    static String content(String text, List<String> pictures, VideoInfo video) {
        // For example, text "hi" with two pictures and no video gives three items: one of type 1
        // holding the text and two of type 2 with no ids yet.
        List<VideoPostData.VideoContentItem> items = new ArrayList<>();
        if (!TextUtils.isEmpty(text)) {
            items.add(new VideoPostData.VideoContentItem(1, text, 0));
        }
        if (video != null) {
            // A video post gets exactly one type 3 item, and its pictures are skipped. Only the
            // duration is set here; the ids come later.
            VideoPostData.VideoContentItem item = new VideoPostData.VideoContentItem(3, null, 0);
            item.duration = video.duration;
            items.add(item);
        } else {
            for (int i = 0; i < pictures.size(); i++) {
                items.add(new VideoPostData.VideoContentItem(2, null, 0));
            }
        }
        return new Gson().toJson(items);
    }

    /** Fills the uploaded ids into the picture items (or the video's cover and video). */
    static String withIds(String content, List<Long> ids, boolean video) {
        // Picture items take ids in order. A video item takes id 0 as the video and id 1 as the
        // cover, the order in which upload sends them.
        List<VideoPostData.VideoContentItem> items = TemplateUtils.parseContent(content);
        int next = 0;
        for (VideoPostData.VideoContentItem item : items) {
            // The next < ids.size() check means that if fewer ids came back, the extra picture
            // items are left without ids instead of failing.
            if (item.type == 2 && next < ids.size()) {
                item.imageId = ids.get(next++);
            } else if (item.type == 3 && video && ids.size() >= 2) {
                item.videoId = ids.get(0);
                item.imageId = ids.get(1);
            }
        }
        return new Gson().toJson(items);
    }

    /** Uploads the files one after the other; the ids of the resources made. */
    Observable<List<Long>> upload(List<String> pictures, VideoInfo video) {
        // Each entry is a path and a MIME type. For a video, the video goes first and then its
        // cover, so the ids arrive as [video, cover].
        List<String[]> files = new ArrayList<>();
        if (video != null) {
            files.add(new String[]{video.path, "video/mp4"});
            files.add(new String[]{video.thumbPath, "image/jpeg"});
        } else {
            for (String picture : pictures) {
                // Only a ".gif" ending, in any case, is sent as GIF; every other picture is sent
                // as image/jpeg. For example, "A.GIF" is sent as image/gif.
                files.add(new String[]{picture, picture.toLowerCase().endsWith(".gif") ? "image/gif" : "image/jpeg"});
            }
        }
        return Observable.<List<Long>>create(subscriber -> {
            try {
                List<Long> ids = new ArrayList<>();
                // Uploads run one after another on the subscribing thread. The first failure ends
                // the loop and fails the whole publish.
                for (String[] file : files) {
                    ids.add(uploadFile(file[0], file[1], video).id);
                }
                subscriber.onNext(ids);
                subscriber.onCompleted();
            } catch (IOException | RuntimeException e) {
                subscriber.onError(e);
            }
        });
    }

    private static VideoResource uploadFile(String path, String type, VideoInfo video) throws IOException {
        File file = new File(path);
        // The video's own size is sent with the video file. For images, which includes the video's
        // cover, the size is replaced by the one decoded from the file.
        int width = video != null ? video.width : 0;
        int height = video != null ? video.height : 0;
        if (type.startsWith("image")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds reads only the dimensions and allocates no bitmap. A file that
            // cannot be decoded leaves outWidth and outHeight at -1, which Math.max turns into 0.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            width = Math.max(options.outWidth, 0);
            height = Math.max(options.outHeight, 0);
        }
        // Reads the whole file into memory. toBlocking().single() waits on this thread, the
        // chain's IO thread, for the one upload result.
        return ApiClient.<VideoResource>post("community/upload", Files.readAllBytes(file.toPath()),
                VideoResource.class, "name", file.getName(), "type", type, "width", width, "height", height)
                .toBlocking().single();
    }
}
