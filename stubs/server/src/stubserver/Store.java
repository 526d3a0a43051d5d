// Backend stand-in (stubs/server): the in-memory state of the stand-in server, seeded from
// data.json, with the look-ups and the rows (posts, users) that several routes share.
package stubserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class Store {
    static final int PAGE_SIZE = 10;
    static final String HOST = "https://app.shopsite.example";

    final Map<String, Object> seed;
    final List<Map<String, Object>> users;
    final List<Map<String, Object>> channels;
    final List<Map<String, Object>> columns;
    final List<Map<String, Object>> articles;
    final List<Map<String, Object>> tags;
    final List<Map<String, Object>> posts;
    final List<Map<String, Object>> systemChat;

    /** "follower>followee" pairs. */
    final Set<String> follows = new LinkedHashSet<>();
    /** "uid:postId" pairs of liked posts, newest last. */
    final Set<String> postLikes = new LinkedHashSet<>();
    /** "uid:commentId" pairs of liked comments. */
    final Set<String> commentLikes = new HashSet<>();
    /** Collected page URLs per user. */
    final Map<Integer, LinkedHashSet<String>> collects = new HashMap<>();
    /** Exam answers: "uid:aid" → option 0/1. */
    final Map<String, Integer> examVotes = new HashMap<>();
    /** Comments made on H5 pages (legacy 3402), by page URL. */
    final Map<String, List<Map<String, Object>>> pageComments = new HashMap<>();
    /** Unread notifications per user: [comments, @me, likes]. */
    final Map<Integer, int[]> unread = new HashMap<>();
    /** Unread system messages per user (read when 3519 type 4 is sent). */
    final Map<Integer, Integer> systemUnread = new HashMap<>();
    /** Fans gained since the user last looked at their own fans. */
    final Map<Integer, Integer> newFans = new HashMap<>();
    /** Session tokens handed out by login → uid. */
    final Map<String, Integer> tokens = new HashMap<>();
    /** SMS codes sent by 2112, by mobile number. */
    final Map<String, String> smsCodes = new HashMap<>();
    /** The "phone" that receives them: the last code per number is written here as <number>.txt, if set. */
    java.nio.file.Path smsDir;
    /** Uploaded files by name under /upload/. */
    final Map<String, StubServer.Part> uploads = new HashMap<>();
    /** Things that are only stored: reports, feedback, invites. */
    final List<Map<String, Object>> reports = new ArrayList<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final List<Object> invites = new ArrayList<>();
    /** Requests of each tracking URL (path) so far. */
    final Map<String, Integer> trackHits = new HashMap<>();

    int nextPostId = 1000;
    int nextCommentId = 1000;
    int nextTagId = 1000;
    int nextUploadId = 1;
    int nextUserId = 1000;

    Store(Object data) {
        seed = (Map<String, Object>) data;
        users = maps("users");
        channels = maps("channels");
        columns = maps("columns");
        articles = maps("articles");
        tags = maps("tags");
        posts = maps("posts");
        systemChat = maps("systemChat");
        for (Object pair : list(seed.get("follows"))) {
            List<Object> p = (List<Object>) pair;
            follows.add(num(p.get(0)) + ">" + num(p.get(1)));
        }
        for (Map<String, Object> user : users) {
            nextUserId = Math.max(nextUserId, num(user.get("uid")) + 1);
            int uid = num(user.get("uid"));
            systemUnread.put(uid, (int) systemChat.stream().filter(m -> num(m.get("to")) == 0 || num(m.get("to")) == uid).count());
            if (user.get("token") != null) tokens.put(str(user.get("token")), num(user.get("uid")));
        }
        for (Map<String, Object> post : posts) {
            nextPostId = Math.max(nextPostId, num(post.get("id")) + 1);
            post.putIfAbsent("comments", new ArrayList<>());
            for (Object liker : list(post.remove("likedBy"))) postLikes.add(num(liker) + ":" + num(post.get("id")));
            for (Map<String, Object> comment : (List<Map<String, Object>>) post.get("comments")) {
                nextCommentId = Math.max(nextCommentId, num(comment.get("id")) + 1);
                comment.putIfAbsent("replies", new ArrayList<>());
            }
        }
        for (Map<String, Object> tag : tags) nextTagId = Math.max(nextTagId, num(tag.get("tid")) + 1);
    }

    private List<Map<String, Object>> maps(String key) {
        Object value = seed.get(key);
        return value == null ? new ArrayList<>() : (List<Map<String, Object>>) value;
    }

    // ---- small conversions ----

    static List<Object> list(Object value) {
        return value instanceof List ? (List<Object>) value : new ArrayList<>();
    }

    static int num(Object value) {
        if (value instanceof Number) return ((Number) value).intValue();
        if (value == null) return 0;
        try {
            return (int) Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String str(Object value) {
        return value == null ? "" : value.toString();
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    static <T> List<T> page(List<T> all, int page) {
        int from = (Math.max(page, 1) - 1) * PAGE_SIZE;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The user record a login answers with, holding a new session token (un, sjs). */
    Map<String, Object> userInfo(Map<String, Object> user) {
        int uid = num(user.get("uid"));
        String token = "tk" + uid + "x" + Integer.toHexString(new java.util.Random().nextInt());
        tokens.put(token, uid);
        return obj("ud", uid, "ue", str(user.get("uname")), "ul", str(user.get("avatar")), "mobile", str(user.get("mobile")),
                "sex", num(user.get("sex")), "province", str(user.get("province")), "city", str(user.get("city")),
                "sign", str(user.get("sign")), "lue", str(user.get("username")), "utype", num(user.get("utype")),
                "token", token, "un", token, "sjs", token, "openId", str(user.get("openId")), "userName", str(user.get("uname")));
    }

    // ---- look-ups ----

    Map<String, Object> user(int uid) {
        for (Map<String, Object> user : users) if (num(user.get("uid")) == uid) return user;
        return null;
    }

    Map<String, Object> userByName(String name) {
        for (Map<String, Object> user : users) {
            if (name.equals(str(user.get("username"))) || name.equals(str(user.get("uname")))) return user;
        }
        return null;
    }

    Map<String, Object> post(int id) {
        for (Map<String, Object> post : posts) if (num(post.get("id")) == id) return post;
        return null;
    }

    Map<String, Object> tag(int tid) {
        for (Map<String, Object> tag : tags) if (num(tag.get("tid")) == tid) return tag;
        return null;
    }

    Map<String, Object> article(long aid) {
        for (Map<String, Object> article : articles) if (num(article.get("aid")) == aid) return article;
        return null;
    }

    /**
     * The caller: uid/ud from the request if it names a stored user, else the session token (un),
     * else the Authorization header "Basic base64(openId:userName)". 0 = nobody.
     */
    int caller(Map<String, Object> fields, String authorization) {
        for (String key : new String[]{"uid", "ud"}) {
            int uid = num(fields.get(key));
            if (uid > 0 && user(uid) != null) return uid;
        }
        Integer byToken = tokens.get(str(fields.get("un")));
        if (byToken != null && user(byToken) != null) return byToken;
        if (authorization != null && authorization.startsWith("Basic ")) {
            try {
                String pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), "UTF-8");
                int colon = pair.indexOf(':');
                String openId = colon < 0 ? pair : pair.substring(0, colon);
                String userName = colon < 0 ? "" : pair.substring(colon + 1);
                for (Map<String, Object> user : users) {
                    if (!openId.isEmpty() && openId.equals(str(user.get("openId")))) return num(user.get("uid"));
                }
                Integer token = tokens.get(openId);
                if (token != null && user(token) != null) return token;
                if (!userName.isEmpty() && !"null".equals(userName)) {
                    Map<String, Object> user = userByName(userName);
                    if (user != null) return num(user.get("uid"));
                }
            } catch (Exception ignored) {
                // not a valid header: nobody
            }
        }
        return 0;
    }

    // ---- relations ----

    boolean follows(int follower, int followee) {
        return follows.contains(follower + ">" + followee);
    }

    List<Integer> fansOf(int uid) {
        List<Integer> fans = new ArrayList<>();
        for (String pair : follows) if (pair.endsWith(">" + uid)) fans.add(Integer.parseInt(pair.substring(0, pair.indexOf('>'))));
        return fans;
    }

    List<Integer> followedBy(int uid) {
        List<Integer> followed = new ArrayList<>();
        for (String pair : follows) if (pair.startsWith(uid + ">")) followed.add(Integer.parseInt(pair.substring(pair.indexOf('>') + 1)));
        return followed;
    }

    boolean likes(int uid, int postId) {
        return postLikes.contains(uid + ":" + postId);
    }

    List<Integer> likersOf(int postId) {
        List<Integer> likers = new ArrayList<>();
        for (String pair : postLikes) if (pair.endsWith(":" + postId)) likers.add(Integer.parseInt(pair.substring(0, pair.indexOf(':'))));
        return likers;
    }

    /** Posts newest first, optionally only those of the given authors or with the given tag. */
    List<Map<String, Object>> postsNewestFirst(Set<Integer> authors, int tid) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (int i = posts.size() - 1; i >= 0; i--) {
            Map<String, Object> post = posts.get(i);
            if (authors != null && !authors.contains(num(post.get("uid")))) continue;
            if (tid > 0 && !list(post.get("tags")).stream().anyMatch(t -> num(t) == tid)) continue;
            result.add(post);
        }
        result.sort((a, b) -> Long.compare(num(b.get("ptime")), num(a.get("ptime"))));
        return result;
    }

    int[] unreadOf(int uid) {
        return unread.computeIfAbsent(uid, k -> new int[3]);
    }

    // ---- rows ----

    static String postUrl(int id) {
        return HOST + "/h5/post/" + id + ".html";
    }

    static String shareUrl(int id) {
        return HOST + "/share/post/" + id + ".html";
    }

    String firstImage(Map<String, Object> post) {
        List<Object> img = list(post.get("img"));
        return img.isEmpty() ? "" : str(((Map<String, Object>) img.get(0)).get("url"));
    }

    /** A user row (§3.5) as the viewer sees it. */
    Map<String, Object> userRow(Map<String, Object> user, int viewer) {
        int uid = num(user.get("uid"));
        return obj("uid", uid, "uname", str(user.get("uname")), "avatar", str(user.get("avatar")), "sign", str(user.get("sign")),
                "utype", num(user.get("utype")), "isFollow", follows(viewer, uid) ? 1 : 0);
    }

    /** The post thumbnails of a user, newest first. */
    List<Object> postThumbs(int uid, int limit) {
        List<Object> thumbs = new ArrayList<>();
        for (Map<String, Object> post : postsNewestFirst(Set.of(uid), 0)) {
            if (thumbs.size() == limit) break;
            int id = num(post.get("id"));
            thumbs.add(obj("id", id, "img", firstImage(post), "url", postUrl(id), "desc", str(post.get("content")), "share", shareUrl(id)));
        }
        return thumbs;
    }

    /** A user row with their latest posts. */
    Map<String, Object> userRowWithPosts(Map<String, Object> user, int viewer) {
        Map<String, Object> row = userRow(user, viewer);
        row.put("posts", postThumbs(num(user.get("uid")), 3));
        return row;
    }

    /** A community post (IndexEntity, §3.4) as the viewer sees it. */
    Map<String, Object> postEntity(Map<String, Object> post, int viewer) {
        int id = num(post.get("id"));
        Map<String, Object> author = user(num(post.get("uid")));
        List<Object> tagRows = new ArrayList<>();
        for (Object tid : list(post.get("tags"))) {
            Map<String, Object> tag = tag(num(tid));
            if (tag != null) tagRows.add(obj("tid", num(tag.get("tid")), "tname", str(tag.get("tname"))));
        }
        List<Object> likeList = new ArrayList<>();
        for (int liker : likersOf(id)) {
            Map<String, Object> user = user(liker);
            if (user != null) likeList.add(obj("uid", liker, "avatar", str(user.get("avatar"))));
        }
        List<Map<String, Object>> comments = (List<Map<String, Object>>) post.get("comments");
        List<Object> commentList = new ArrayList<>();
        boolean commented = false;
        for (Map<String, Object> comment : comments) {
            Map<String, Object> commenter = user(num(comment.get("uid")));
            if (num(comment.get("uid")) == viewer) commented = true;
            if (commentList.size() < 3) {
                commentList.add(obj("content", str(comment.get("content")), "uname", commenter == null ? "" : str(commenter.get("uname"))));
            }
        }
        boolean hidden = num(post.get("isHidden")) == 1 && !commented && viewer != num(post.get("uid"));
        String uname = author == null ? "" : str(author.get("uname"));
        return obj("id", id, "uid", num(post.get("uid")), "uname", uname,
                "avatar", author == null ? "" : str(author.get("avatar")), "utype", author == null ? 0 : num(author.get("utype")),
                "content", str(post.get("content")), "ptime", String.valueOf(num(post.get("ptime"))), "type", num(post.get("type")),
                "url", postUrl(id), "desc", uname + ": " + str(post.get("content")), "share", shareUrl(id), "share_img_url", firstImage(post), "shareSrc", firstImage(post),
                "img", list(post.get("img")), "tags", tagRows, "likeList", likeList, "isLike", likes(viewer, id) ? 1 : 0,
                "isFollow", follows(viewer, num(post.get("uid"))) ? 1 : 0, "commentList", hidden ? new ArrayList<>() : commentList,
                "commentCount", comments.size(), "isHidden", hidden ? 1 : 0,
                "clickUrl", new ArrayList<>(), "trackUrl", new ArrayList<>(), "referer", "", "adSource", "", "deep_link", "", "deep_link_url", "", "appDeepLink", "0");
    }

    /** A new upload stored under /upload/; returns its URL. */
    String store(StubServer.Part part) {
        String name = (nextUploadId++) + "-" + part.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(name, part);
        return HOST + "/upload/" + name;
    }

    /** Removes a user with everything they made and every relation they are part of. */
    void deleteUser(int uid) {
        users.removeIf(user -> num(user.get("uid")) == uid);
        for (Map<String, Object> post : new ArrayList<>(posts)) if (num(post.get("uid")) == uid) deletePost(num(post.get("id")));
        follows.removeIf(pair -> pair.startsWith(uid + ">") || pair.endsWith(">" + uid));
        postLikes.removeIf(pair -> pair.startsWith(uid + ":"));
        commentLikes.removeIf(pair -> pair.startsWith(uid + ":"));
        collects.remove(uid);
        tokens.values().removeIf(v -> v == uid);
        for (Map<String, Object> post : posts) ((List<Map<String, Object>>) post.get("comments")).removeIf(c -> num(c.get("uid")) == uid);
    }

    void deletePost(int id) {
        posts.removeIf(post -> num(post.get("id")) == id);
        postLikes.removeIf(pair -> pair.endsWith(":" + id));
    }
}
