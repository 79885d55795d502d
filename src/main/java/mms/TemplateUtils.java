/*
 * Static helpers for community rows, with no state of their own. The like helpers set both the
 * image or text and the selected flag, so selectors in the layouts follow the liked state. Post
 * content is parsed by parseContent into typed items (type 1 text, type 2 picture, as getText and
 * the picture helpers test them). The resource helpers then match those items by id against the
 * post's resource list. Several public methods are plain aliases of one another.
 */
package mms;

import android.content.Context;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torsazo.assistant.community.data.SimpleUserData;
import com.torsazo.baiding.R;
import com.torsazo.log.Properties;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared pieces of the community rows: the like button and count, the VIP mark of an avatar and
 * the nickname shown for users without one.
 */
public final class TemplateUtils {

    /**
     * Whole pop length: the view grows for half of this (150 ms) and shrinks back for the other
     * half.
     */
    static final long LIKE_ANIMATION_MS = 300;

    private TemplateUtils() {
    }

    /** The filled heart when liked, the empty one otherwise; a short pop when {@code animate}. */
    public static void setLikeState(ImageView view, boolean liked, boolean animate) {
        view.setImageResource(liked ? R.drawable.shared_ic_like_on : R.drawable.shared_ic_like);
        view.setSelected(liked);
        if (animate) {
            // Scales to 130% around the view's center; with half the duration, one repeat and
            // REVERSE it goes from 1 to 1.3 and back to 1 in 300 ms.
            ScaleAnimation pop = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            pop.setDuration(LIKE_ANIMATION_MS / 2);
            pop.setRepeatCount(1);
            pop.setRepeatMode(ScaleAnimation.REVERSE);
            view.startAnimation(pop);
        }
    }

    /**
     * Alias of setLikeState; updateLikeNum likewise only repeats setLikeNum.
     */
    public static void updateLikeIcon(ImageView view, boolean liked, boolean animate) {
        setLikeState(view, liked, animate);
    }

    /** The count (nothing for none), highlighted when liked. */
    public static void setLikeNum(TextView view, int count, boolean liked) {
        // A zero or negative count shows an empty text rather than 0.
        view.setText(count > 0 ? String.valueOf(count) : "");
        view.setSelected(liked);
        view.setTextColor(view.getResources().getColor(liked ? R.color.light_green : R.color.common_text_gray));
    }

    public static void updateLikeNum(TextView view, int count, boolean liked) {
        setLikeNum(view, count, liked);
    }

    /** Shows the VIP mark of an avatar only for VIP users. */
    public static void setVipVisibility(View mark, boolean vip) {
        mark.setVisibility(vip ? View.VISIBLE : View.GONE);
    }

    /**
     * Alias of setVipVisibility, as is bindVip below.
     */
    public static void setVipMark(View mark, boolean vip) {
        setVipVisibility(mark, vip);
    }

    public static void bindVip(View mark, boolean vip) {
        setVipVisibility(mark, vip);
    }

    /** A user of the lists, e.g. the signed-in user added to a post's likes. */
    public static SimpleUserData createUser(boolean vip, String icon, String nickName, String wwid) {
        // Fields not set here, such as followingStatus, keep the defaults of SimpleUserData.
        SimpleUserData user = new SimpleUserData();
        user.isVip = vip;
        user.icon = icon;
        user.nickName = nickName;
        user.wwid = wwid;
        return user;
    }

    /** The signed-in user's nickname, or the default one. */
    public static String getUserName(Context context) {
        String name = SessionInfo.getNickname();
        // An empty stored nickname falls back to the default just as a null one does.
        return TextUtils.isEmpty(name) ? getDefaultNickname(context) : name;
    }

    /** The name shown for a user who has not set one. */
    public static String getDefaultNickname(Context context) {
        return context.getString(R.string.shared_default_nickname);
    }

    /**
     * The content items of a post: its content is a JSON list of them; plain text (not a list)
     * is one text item; null or empty gives none.
     */
    public static List<VideoPostData.VideoContentItem> parseContent(String content) {
        // This same list is returned empty for no content and, with one text item added, for
        // content that is not an item list.
        List<VideoPostData.VideoContentItem> items = new ArrayList<>();
        if (TextUtils.isEmpty(content)) {
            return items;
        }
        // Only the trimmed text is tested and Gson still parses the untrimmed string; plain text
        // that starts with '[' but fails to parse is logged and kept as text.
        if (content.trim().startsWith("[")) {
            try {
                List<VideoPostData.VideoContentItem> parsed = new Gson().fromJson(content,
                        new TypeToken<List<VideoPostData.VideoContentItem>>() {
                        }.getType());
                if (parsed != null) {
                    // Gson's own list is returned, so "[]" gives an empty list rather than a text
                    // item.
                    return parsed;
                }
            } catch (RuntimeException e) {
                Logger.e("TemplateUtils", "content is no item list: " + e.getMessage());
            }
        }
        // Fallback: the whole string becomes one type 1 item, e.g. "hello" gives a single text
        // item "hello".
        items.add(new VideoPostData.VideoContentItem(1, content, 0));
        return items;
    }

    /**
     * Alias of parseContent.
     */
    public static List<VideoPostData.VideoContentItem> parseContents(String content) {
        return parseContent(content);
    }

    /** The text of a post's text items, one line each. */
    public static String getText(String content) {
        StringBuilder text = new StringBuilder();
        // Only type 1 items with text count, joined by newlines: text "a", a picture, then text
        // "b" give "a\nb"; plain content comes back unchanged.
        for (VideoPostData.VideoContentItem item : parseContent(content)) {
            if (item.type == 1 && !TextUtils.isEmpty(item.content)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(item.content);
            }
        }
        return text.toString();
    }

    /** The resource of that id, or null. */
    public static VideoResource getResource(List<VideoResource> resources, long id) {
        // Linear scan: a null list gives null, null entries are skipped, and the first resource
        // with a matching id wins.
        if (resources != null) {
            for (VideoResource resource : resources) {
                if (resource != null && resource.id == id) {
                    return resource;
                }
            }
        }
        return null;
    }

    /**
     * Alias of getResource.
     */
    public static VideoResource findResource(List<VideoResource> resources, long id) {
        return getResource(resources, id);
    }

    /** A video item's own resource: its videoId's, else the first video among the resources. */
    public static VideoResource findVideoResource(List<VideoResource> resources,
            VideoPostData.VideoContentItem item) {
        // A null item and an unknown videoId both fall back to the first resource whose
        // contentType starts with "video".
        VideoResource resource = item == null ? null : getResource(resources, item.videoId);
        if (resource != null) {
            return resource;
        }
        return getCover(resources);
    }

    /** The poster of a video shown on a web page. */
    public static VideoResource findHtmlResource(VideoPostData.VideoContentItem item,
            List<VideoResource> resources) {
        // Looks up imageId, not videoId; the result is null when the item is null or no resource
        // has that id.
        return item == null ? null : getResource(resources, item.imageId);
    }

    /** The first video of the resources, or null. */
    public static VideoResource getCover(List<VideoResource> resources) {
        if (resources != null) {
            for (VideoResource resource : resources) {
                // The prefix test is case-sensitive, and resources without a contentType are never
                // chosen.
                if (resource != null && resource.contentType != null
                        && resource.contentType.startsWith("video")) {
                    return resource;
                }
            }
        }
        return null;
    }

    /** The resources of the content's picture items, by id. */
    public static LongSparseArray<VideoResource> buildResourceMap(
            List<VideoPostData.VideoContentItem> contents, List<VideoResource> resources) {
        // Keys are imageIds, and a repeated imageId just puts the same resource again; contents
        // must not be null.
        LongSparseArray<VideoResource> map = new LongSparseArray<>();
        for (VideoPostData.VideoContentItem item : contents) {
            VideoResource resource = getResource(resources, item.imageId);
            // The lookup runs for every item, but only picture items (type 2) that found a
            // resource are kept.
            if (item.type == 2 && resource != null) {
                map.put(item.imageId, resource);
            }
        }
        return map;
    }

    /** The pictures of a post in the order of its content; all its pictures if no item names one. */
    public static List<VideoResource> filterResources(List<VideoPostData.VideoContentItem> contents,
            List<VideoResource> resources) {
        List<VideoResource> pictures = new ArrayList<>();
        // contents must not be null; a picture item naming a missing id is skipped, and a repeated
        // id adds the resource again.
        for (VideoPostData.VideoContentItem item : contents) {
            VideoResource resource = item.type == 2 ? getResource(resources, item.imageId) : null;
            if (resource != null) {
                pictures.add(resource);
            }
        }
        // Fallback when no picture item matched: every resource with no contentType or an "image"
        // one, in list order.
        if (pictures.isEmpty() && resources != null) {
            for (VideoResource resource : resources) {
                if (resource != null && (resource.contentType == null
                        || resource.contentType.startsWith("image"))) {
                    pictures.add(resource);
                }
            }
        }
        return pictures;
    }

    /** The post's id and author for an event. */
    public static Properties buildTrackExtra(VideoPostData post) {
        Properties extra = new Properties();
        // A null post gives empty properties, and a null wwid is sent as an empty string.
        if (post != null) {
            extra.put("post_id", String.valueOf(post.id));
            extra.put("wwid", post.wwid == null ? "" : post.wwid);
        }
        return extra;
    }

    /**
     * Alias of buildTrackExtra, with the same two properties.
     */
    public static Properties buildShareData(VideoPostData post) {
        return buildTrackExtra(post);
    }

    /** The author of a post as a user of the lists. */
    public static SimpleUserData toUserData(VideoPostData post) {
        // post must not be null; the author's follow state is carried over next to the fields
        // createUser sets.
        SimpleUserData user = createUser(post.isVip, post.imgUrl, post.nikeName, post.wwid);
        user.followingStatus = post.followingStatus;
        return user;
    }
}
