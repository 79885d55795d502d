/*
 * Server stand-in routes (see server.StandInServer): the community server on the assistant API
 * host. It keeps posts (newest first, with likes, shares and comments), comments and their
 * replies, follows, topics, users and their messages, and the pictures and videos uploaded for
 * posts, so a post published shows in the streams and a comment under its post.
 */
package server.routes;

import com.torsazo.assistant.community.data.FollowBean;
import com.torsazo.assistant.community.data.MessageBean;
import com.torsazo.assistant.community.data.SimpleUserData;
import com.torsazo.assistant.community.data.UserBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mms.ApiResult;
import mms.Comment;
import mms.CommentData;
import mms.DataResult;
import mms.LikeResult;
import mms.PageData;
import mms.PageResult;
import mms.PostRequest;
import mms.StreamCardData;
import mms.Topic;
import mms.VideoPostData;
import mms.VideoResource;
import server.Exchange;
import server.Reply;
import server.Route;
import server.StandInServer;

public class CommunityRoutes implements Route {
    static final int PAGE = 10;

    /** Posts, newest first. */
    public final List<StreamCardData> posts = new ArrayList<>();
    /** Comments on the posts (replies sit in their comment's subComments). */
    public final List<Comment> comments = new ArrayList<>();
    public final List<Topic> topics = new ArrayList<>();
    public final Map<String, UserBean> users = new HashMap<>();
    /** Who follows whom: follower wwid to the followed. */
    public final Map<String, Set<String>> follows = new HashMap<>();
    /** Who liked which post. */
    public final Map<Long, Set<String>> likes = new HashMap<>();
    public final List<MessageBean> messages = new ArrayList<>();
    public final List<VideoResource> uploads = new ArrayList<>();
    private long nextId = 1000;

    @Override
    public void register(StandInServer server) {
        server.on(Hosts.API, "GET", "/community/posts", this::posts);
        server.on(Hosts.API, "POST", "/community/posts/viewed", r -> Reply.json(Hosts.success()));
        server.on(Hosts.API, "GET", "/community/post", this::post);
        server.on(Hosts.API, "POST", "/community/post", this::publish);
        server.on(Hosts.API, "POST", "/community/post/like", r -> like(r, true));
        server.on(Hosts.API, "POST", "/community/post/unlike", r -> like(r, false));
        server.on(Hosts.API, "POST", "/community/post/share", this::share);
        server.on(Hosts.API, "POST", "/community/post/delete", this::deletePost);
        server.on(Hosts.API, "POST", "/community/post/report", r -> Reply.json(Hosts.success()));
        server.on(Hosts.API, "POST", "/community/upload", this::upload);
        server.on(Hosts.API, "GET", "/community/comments", this::comments);
        server.on(Hosts.API, "POST", "/community/comment", this::comment);
        server.on(Hosts.API, "POST", "/community/comment/delete", this::deleteComment);
        server.on(Hosts.API, "POST", "/community/comment/like", this::likeComment);
        server.on(Hosts.API, "POST", "/community/follow", r -> follow(r, true));
        server.on(Hosts.API, "POST", "/community/unfollow", r -> follow(r, false));
        server.on(Hosts.API, "GET", "/community/follows", this::followList);
        server.on(Hosts.API, "GET", "/community/topics", this::topics);
        server.on(Hosts.API, "GET", "/community/topic", this::topic);
        server.on(Hosts.API, "GET", "/community/messages", this::messages);
        server.on(Hosts.API, "GET", "/community/messages/unread", this::unread);
        server.on(Hosts.API, "POST", "/community/messages/read", this::read);
    }

    /** A user of the community. */
    public synchronized UserBean addUser(String wwid, String nickName) {
        UserBean user = new UserBean();
        user.wwid = wwid;
        user.nickName = nickName;
        users.put(wwid, user);
        return user;
    }

    /** A post of text by a user, as if published. */
    public synchronized StreamCardData addPost(String wwid, String title, String text) {
        StreamCardData post = new StreamCardData();
        post.id = nextId++;
        post.wwid = wwid;
        post.title = title;
        post.content = text;
        post.createAt = String.valueOf(System.currentTimeMillis());
        UserBean user = users.get(wwid);
        post.nikeName = user == null ? null : user.nickName;
        post.resources = new ArrayList<>();
        posts.add(0, post);
        if (user != null) {
            user.postNum++;
        }
        return post;
    }

    public synchronized Topic addTopic(String name, String description) {
        Topic topic = new Topic();
        topic.id = nextId++;
        topic.name = name;
        topic.description = description;
        topic.resource = new VideoResource();
        topic.resource.id = nextId++;
        topic.resource.src = "https://media.community.example/topics/" + topic.id + ".jpg";
        topic.resource.contentType = "image/jpeg";
        topics.add(topic);
        return topic;
    }

    public synchronized StreamCardData findPost(long id) {
        for (StreamCardData post : posts) {
            if (post.id == id) {
                return post;
            }
        }
        return null;
    }

    private static long id(Exchange r, String name) {
        String value = r.param(name);
        return value == null ? 0 : Long.parseLong(value);
    }

    private static int page(Exchange r) {
        String value = r.param("page");
        return value == null ? 1 : Math.max(1, Integer.parseInt(value));
    }

    private static <T> void fill(PageData<T> data, List<T> all, int page) {
        int from = Math.min((page - 1) * PAGE, all.size());
        data.page = page;
        data.total = all.size();
        data.totalPages = (all.size() + PAGE - 1) / PAGE;
        data.results = new ArrayList<>(all.subList(from, Math.min(from + PAGE, all.size())));
    }

    private StreamCardData view(StreamCardData post, String viewer) {
        Set<String> liked = likes.get(post.id);
        post.isLike = viewer != null && liked != null && liked.contains(viewer);
        post.likeNum = liked == null ? 0 : liked.size();
        Set<String> followed = viewer == null ? null : follows.get(viewer);
        post.followingStatus = followed != null && followed.contains(post.wwid) ? 1 : 0;
        return post;
    }

    private synchronized Reply posts(Exchange r) {
        String source = r.param("source");
        String viewer = r.param("wwid");
        List<StreamCardData> shown = new ArrayList<>();
        for (StreamCardData post : posts) {
            if ("user".equals(source) && !post.wwid.equals(r.param("channel"))) {
                continue;
            }
            if ("topic".equals(source) && !hasTopic(post, id(r, "forum"))) {
                continue;
            }
            shown.add(view(post, viewer));
        }
        PageData<StreamCardData> data = new PageData<>();
        fill(data, shown, page(r));
        return Reply.json(data);
    }

    private static boolean hasTopic(VideoPostData post, long topicId) {
        if (post.topics != null) {
            for (Topic topic : post.topics) {
                if (topic.id == topicId) {
                    return true;
                }
            }
        }
        return false;
    }

    private synchronized Reply post(Exchange r) {
        StreamCardData post = findPost(id(r, "id"));
        if (post == null) {
            return Reply.status(404, "no such post");
        }
        DataResult<StreamCardData> result = new DataResult<>();
        result.status = "success";
        result.data = view(post, r.param("wwid"));
        return Reply.json(result);
    }

    /** A post published: its text, the uploaded pictures or video, topics and place. */
    private synchronized Reply publish(Exchange r) {
        PostRequest request = r.json(PostRequest.class);
        StreamCardData post = addPost(request.wwid, request.title, request.content);
        post.location = request.location;
        if (request.resourceIds != null) {
            for (Long id : request.resourceIds) {
                for (VideoResource resource : uploads) {
                    if (resource.id == id) {
                        post.resources.add(resource);
                    }
                }
            }
        }
        if (request.topicIds != null) {
            post.topics = new ArrayList<>();
            for (Topic topic : topics) {
                if (request.topicIds.contains(topic.id)) {
                    post.topics.add(topic);
                    topic.partakeNum++;
                }
            }
        }
        DataResult<StreamCardData> result = new DataResult<>();
        result.status = "success";
        result.data = post;
        return Reply.json(result);
    }

    /** A picture or video uploaded: its bytes are counted, its address made up. */
    private synchronized Reply upload(Exchange r) {
        VideoResource resource = new VideoResource();
        resource.id = nextId++;
        resource.fileName = r.param("name");
        resource.contentType = r.param("type");
        resource.width = r.param("width") == null ? 0 : Integer.parseInt(r.param("width"));
        resource.height = r.param("height") == null ? 0 : Integer.parseInt(r.param("height"));
        resource.src = "https://media.community.example/" + resource.id + "/" + resource.fileName;
        uploads.add(resource);
        return Reply.json(resource);
    }

    private synchronized Reply like(Exchange r, boolean like) {
        long id = id(r, "id");
        if (findPost(id) == null) {
            return Reply.status(404, "no such post");
        }
        Set<String> liked = likes.computeIfAbsent(id, k -> new HashSet<>());
        StreamCardData post = findPost(id);
        if (like && liked.add(r.param("wwid")) && !post.wwid.equals(r.param("wwid"))) {
            MessageBean message = new MessageBean();
            message.id = nextId++;
            message.type = 0;
            message.wwid = post.wwid;
            message.from_wwid = r.param("wwid");
            message.from_nick_name = userOf(r.param("wwid")).nickName;
            message.post_id = id;
            message.post_author_wwid = post.wwid;
            message.post_author_name = post.nikeName;
            message.source_content = post.title;
            message.create_at = String.valueOf(System.currentTimeMillis());
            messages.add(0, message);
        } else if (like) {
            liked.add(r.param("wwid"));
        } else {
            liked.remove(r.param("wwid"));
        }
        LikeResult result = new LikeResult();
        result.status = "success";
        result.postId = id;
        result.isLike = like;
        result.likeNum = liked.size();
        result.name = String.valueOf(System.currentTimeMillis());
        return Reply.json(result);
    }

    private synchronized Reply share(Exchange r) {
        StreamCardData post = findPost(id(r, "id"));
        if (post == null) {
            return Reply.status(404, "no such post");
        }
        post.shareNum++;
        return Reply.json(Hosts.success());
    }

    private synchronized Reply deletePost(Exchange r) {
        long id = id(r, "id");
        posts.removeIf(post -> post.id == id);
        comments.removeIf(comment -> comment.postId == id);
        return Reply.json(Hosts.success());
    }

    private synchronized Reply comments(Exchange r) {
        long postId = id(r, "post");
        List<Comment> list = new ArrayList<>();
        for (Comment comment : comments) {
            if (comment.postId == postId) {
                list.add(comment);
            }
        }
        PageData<Comment> data = new PageData<>();
        fill(data, list, page(r));
        return Reply.json(data);
    }

    /** A comment on a post, or a reply under a comment; the post's author hears of it. */
    private synchronized Reply comment(Exchange r) {
        CommentData request = r.json(CommentData.class);
        StreamCardData post = findPost(request.postId);
        if (post == null || request.content == null || request.content.trim().isEmpty()) {
            return Reply.status(400, "no post or no text");
        }
        Comment comment = new Comment();
        comment.id = nextId++;
        comment.postId = request.postId;
        comment.parentId = request.parentId;
        comment.content = request.content;
        comment.replyUser = request.replyUser;
        comment.createdTime = String.valueOf(System.currentTimeMillis());
        comment.user = simpleUser(r.param("wwid"));
        comment.subComments = new ArrayList<>();
        Comment parent = findComment(request.parentId);
        if (parent != null) {
            parent.subComments.add(comment);
        } else {
            comments.add(0, comment);
        }
        post.commentNum++;
        if (post.wwid != null && !post.wwid.equals(r.param("wwid"))) {
            MessageBean message = new MessageBean();
            message.id = nextId++;
            message.type = 2;
            message.wwid = post.wwid;
            message.from_wwid = r.param("wwid");
            message.from_nick_name = comment.user.nickName;
            message.post_id = post.id;
            message.comment_id = String.valueOf(comment.id);
            message.comment_content = comment.content;
            message.post_author_wwid = post.wwid;
            message.post_author_name = post.nikeName;
            message.source_content = post.title;
            message.create_at = comment.createdTime;
            messages.add(0, message);
        }
        DataResult<Comment> result = new DataResult<>();
        result.status = "success";
        result.data = comment;
        return Reply.json(result);
    }

    private SimpleUserData simpleUser(String wwid) {
        SimpleUserData user = new SimpleUserData();
        user.wwid = wwid;
        UserBean bean = users.get(wwid);
        user.nickName = bean == null ? null : bean.nickName;
        return user;
    }

    private Comment findComment(long id) {
        for (Comment comment : comments) {
            if (comment.id == id) {
                return comment;
            }
            for (Comment sub : comment.subComments) {
                if (sub.id == id) {
                    return sub;
                }
            }
        }
        return null;
    }

    private synchronized Reply deleteComment(Exchange r) {
        long id = id(r, "id");
        Iterator<Comment> iterator = comments.iterator();
        while (iterator.hasNext()) {
            Comment comment = iterator.next();
            if (comment.id == id) {
                iterator.remove();
                StreamCardData post = findPost(comment.postId);
                if (post != null) {
                    post.commentNum = Math.max(0, post.commentNum - 1 - comment.subComments.size());
                }
            } else if (comment.subComments.removeIf(sub -> sub.id == id)) {
                StreamCardData post = findPost(comment.postId);
                if (post != null) {
                    post.commentNum = Math.max(0, post.commentNum - 1);
                }
            }
        }
        return Reply.json(Hosts.success());
    }

    private synchronized Reply likeComment(Exchange r) {
        Comment comment = findComment(id(r, "id"));
        if (comment == null) {
            return Reply.status(404, "no such comment");
        }
        comment.likeNum++;
        return Reply.json(Hosts.success());
    }

    /** Follows or unfollows a user; answers the new following status (1 following, 0 not). */
    private synchronized Reply follow(Exchange r, boolean follow) {
        Set<String> followed = follows.computeIfAbsent(r.param("from"), k -> new HashSet<>());
        if (follow) {
            followed.add(r.param("wwid"));
        } else {
            followed.remove(r.param("wwid"));
        }
        DataResult<Integer> result = new DataResult<>();
        result.status = "success";
        result.data = follow ? 1 : 0;
        return Reply.json(result);
    }

    /**
     * The users a user follows (type "following") or who follow the user, with whether the viewer
     * follows each.
     */
    private synchronized Reply followList(Exchange r) {
        String wwid = r.param("wwid");
        List<String> wwids = new ArrayList<>();
        if ("following".equals(r.param("type"))) {
            wwids.addAll(follows.getOrDefault(wwid, new HashSet<>()));
        } else {
            for (Map.Entry<String, Set<String>> entry : follows.entrySet()) {
                if (entry.getValue().contains(wwid)) {
                    wwids.add(entry.getKey());
                }
            }
        }
        Set<String> viewerFollows = follows.getOrDefault(r.param("viewer"), new HashSet<>());
        List<FollowBean> list = new ArrayList<>();
        for (String each : wwids) {
            FollowBean bean = new FollowBean();
            bean.wwid = each;
            bean.nickName = userOf(each).nickName;
            bean.imgUrl = userOf(each).imgUrl;
            bean.followingStatus = viewerFollows.contains(each) ? 1 : 0;
            list.add(bean);
        }
        ApiResult<FollowBean> result = new ApiResult<>();
        result.status = "success";
        result.data = list;
        return Reply.json(result);
    }

    private UserBean userOf(String wwid) {
        UserBean user = users.get(wwid);
        if (user == null) {
            user = new UserBean();
            user.wwid = wwid;
        }
        return user;
    }

    private synchronized Reply topics(Exchange r) {
        PageResult<Topic> data = new PageResult<>();
        fill(data, topics, page(r));
        return Reply.json(data);
    }

    private synchronized Reply topic(Exchange r) {
        long id = id(r, "id");
        for (Topic topic : topics) {
            if (topic.id == id) {
                DataResult<Topic> result = new DataResult<>();
                result.status = "success";
                result.data = topic;
                return Reply.json(result);
            }
        }
        return Reply.status(404, "no such topic");
    }

    /** The user's messages: of one type (0 likes, 2 comments) when given. */
    private synchronized List<MessageBean> messagesOf(String wwid, String type) {
        List<MessageBean> list = new ArrayList<>();
        for (MessageBean message : messages) {
            if (message.wwid != null && message.wwid.equals(wwid)
                    && (type == null || String.valueOf(message.type).equals(type))) {
                list.add(message);
            }
        }
        return list;
    }

    private synchronized Reply messages(Exchange r) {
        PageData<MessageBean> data = new PageData<>();
        fill(data, messagesOf(r.param("wwid"), r.param("type")), page(r));
        return Reply.json(data);
    }

    private synchronized Reply unread(Exchange r) {
        int count = 0;
        for (MessageBean message : messagesOf(r.param("wwid"), null)) {
            if (!message.read_status) {
                count++;
            }
        }
        DataResult<Integer> result = new DataResult<>();
        result.status = "success";
        result.data = count;
        return Reply.json(result);
    }

    private synchronized Reply read(Exchange r) {
        for (MessageBean message : messagesOf(r.param("wwid"), r.param("type"))) {
            message.read_status = true;
        }
        return Reply.json(Hosts.success());
    }
}
