// Backend stand-in (stubs/server): the MServer routes (POST /mserver/index.php, form fields r and s).
// r is Base64 of {"_Request":{..., "_Func": code}, "_Header":{...}}; each _Func code reads or changes
// the Store and answers {"_Header","_Request","_Response","_Status"}. s (a signature) is not checked.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static stubserver.Store.list;
import static stubserver.Store.now;
import static stubserver.Store.num;
import static stubserver.Store.obj;
import static stubserver.Store.page;
import static stubserver.Store.str;

@SuppressWarnings("unchecked")
public class MServer {
    private final Store store;
    private final Random random = new Random();
    /** Routes whose uid field is the user looked at. */
    private static final Set<String> TARGET_UID = Set.of("3605", "3606", "3607", "3608");

    /** Set by a route that fails: the status code and message of the reply. */
    private String failCode;
    private String failMessage;
    /** The caller's app version: appv in the device info (_Header.OLENV, Base64 JSON). */
    private String appVersion;

    MServer(Store store) {
        this.store = store;
    }

    StubServer.Reply handle(StubServer.Request request) {
        String r = request.params.getOrDefault("r", "").trim().replace(' ', '+').replace('-', '+').replace('_', '/').replaceAll("\\s", "");
        Map<String, Object> envelope = (Map<String, Object>) Json.parse(new String(Base64.getDecoder().decode(r), StandardCharsets.UTF_8));
        Map<String, Object> fields = (Map<String, Object>) envelope.get("_Request");
        Map<String, Object> header = envelope.get("_Header") instanceof Map ? (Map<String, Object>) envelope.get("_Header") : obj();
        String authorization = request.authorization != null ? request.authorization : str(header.get("Authorization"));
        String func = str(fields.get("_Func"));
        Map<String, Object> callerFields = fields;
        if (TARGET_UID.contains(func)) {
            // uid names the user looked at, not the caller: the caller is in the Authorization header.
            callerFields = new java.util.LinkedHashMap<>(fields);
            callerFields.remove("uid");
        }
        int me = store.caller(callerFields, authorization);
        appVersion = appVersion(str(header.get("OLENV")));
        failCode = null;
        Object response;
        try {
            response = route(func, fields, me, request);
        } catch (RuntimeException e) {
            e.printStackTrace();
            fail("5000", String.valueOf(e));
            response = "";
        }
        if (response == null) fail("4004", "unknown _Func " + func);
        String code = failCode == null ? "2000" : failCode;
        String msg = failCode == null ? "ok" : failMessage;
        return StubServer.Reply.json(obj(
                "_Header", obj("_Sign", "s", "_ExtMsg", ""),
                "_Request", obj("_ProductId", str(fields.get("_ProductId")), "_Func", func),
                "_Response", failCode == null ? response : "",
                "_Status", obj("_Code", code, "_Msg", msg, "code", code, "msg", msg)));
    }

    private Object fail(String code, String message) {
        failCode = code;
        failMessage = message;
        return "";
    }

    private Object needLogin() {
        return fail("4001", "please log in");
    }

    private Object route(String func, Map<String, Object> f, int me, StubServer.Request request) {
        int p = f.containsKey("p") ? num(f.get("p")) : 1;
        switch (func) {
            case "3301": return obj("data", store.seed.get("tea"));
            case "3302": return obj("focuses", list(store.seed.get("focuses")));
            case "3401": return obj("hotlist", list(store.seed.get("hotSearch")));
            case "3402": return searchArticles(str(f.get("q")), p);
            case "3502": return obj("result", unreadTotal(me));
            case "3503": return createPost(f, me);
            case "3504": return comment(f, me);
            case "3505": return reply(f, me);
            case "3506": store.reports.add(obj("uid", me, "id", num(f.get("id")), "type", num(f.get("type")), "msg", num(f.get("msg")))); return obj();
            case "3507": return hotTags();
            case "3508": return addTag(str(f.get("tname")));
            case "3509": return searchTags(str(f.get("q")), num(f.get("page")));
            case "3511": return myPictures(me, p);
            case "3512": return myLikedPosts(me, p);
            case "3513": return editProfile(f, me, request);
            case "3516": return like(f, me);
            case "3517": return upload(request);
            case "3518": return obj();
            case "3519": return markRead(num(f.get("type")), me);
            case "3601": return notificationCounts(me);
            case "3602": return likers(num(f.get("id")), p, me);
            case "3603": case "3804": return recommendedUsers(me);
            case "3605": return fans(num(f.get("uid")), p, me, num(f.get("isSelf")) == 1);
            case "3606": return following(num(f.get("uid")), p, me);
            case "3607": return homeInfo(num(f.get("uid")), me);
            case "3608": return homePictures(num(f.get("uid")), p);
            case "3609": return follow(list(f.get("followId")), str(f.get("type")), me);
            case "3610": return counters(me);
            case "3611": return watermark(str(f.get("url")));
            case "3701": return obj("list", store.channels);
            case "3702": return columns();
            case "3703": return hotTopics(p);
            case "3704": return searchUsers(str(f.get("kw")), p, me);
            case "3705": return topicHeader(num(f.get("tagId")));
            case "3706": return topicPosts(num(f.get("tagId")), p, me);
            case "3707": return topicUsers(num(f.get("tagId")), p, me);
            case "3801": return obj("list", list(store.seed.get("communityFocus")));
            case "3802": return recommendStrip(me);
            case "3803": return ranking(p, me);
            case "3805": return matchUsers(list(f.get("uids")), num(f.get("type")), me);
            case "3806": return versionInfo();
            case "3807": store.invites.add(f.get("phoneNum")); return obj();
            case "3808": return chat(me, p);
            case "3809": return sendChat(f, me);
            case "3810": return systemSummary(me);
            case "3901": return obj("index", entities(store.postsNewestFirst(null, 0), p, me));
            case "3902": return obj("index", entities(store.postsNewestFirst(new HashSet<>(store.followedBy(me)), 0), p, me));
            case "3903": return shareInfo(num(f.get("id")));
            case "3905": store.feedback.add(obj("uid", me, "content", str(f.get("content")), "contact", str(f.get("contact")), "img", str(f.get("img")))); return obj();
            case "3906": return login(str(f.get("username")), str(f.get("password")));
            case "3907": return deletePost(num(f.get("id")), me);
            case "3908": return bindMobile(f);
            case "3909": return list(((Map<String, Object>) store.seed.get("ads")).get(str(f.get("type"))));
            default: return null;
        }
    }

    // ---- version ----

    private static String appVersion(String env) {
        try {
            return str(((Map<String, Object>) Json.parse(new String(Base64.getDecoder().decode(env), StandardCharsets.UTF_8))).get("appv"));
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** 3806: the version record, with msg 1 when its version is newer than the caller's app. */
    private Object versionInfo() {
        Map<String, Object> info = new java.util.LinkedHashMap<>((Map<String, Object>) store.seed.get("version"));
        info.put("msg", newer(str(info.get("version")), appVersion) ? 1 : 0);
        return obj("info", info);
    }

    /** Whether dotted version a is above b, part by part ("3.9.60" > "3.9.59"); an unknown b is older. */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (d != 0) return d > 0;
        }
        return false;
    }

    // ---- articles, tags, search ----

    private Object searchArticles(String q, int p) {
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> a : store.articles) {
            if (q.isEmpty() || !str(a.get("tt")).toLowerCase().contains(q.toLowerCase())) continue;
            found.add(obj("title", str(a.get("tt")), "coverimg", str(a.get("iu")), "hit", num(a.get("hit")), "ptime", num(a.get("pt")),
                    "type", str(a.get("type")), "picnum", list(a.get("photos")).size(), "url", str(a.get("val")),
                    "surl", str(a.get("shu")), "vurl", str(a.get("vil"))));
        }
        return obj("data", page(found, p));
    }

    private Object hotTags() {
        List<Object> info = new ArrayList<>();
        for (Map<String, Object> tag : store.tags) if (Boolean.TRUE.equals(tag.get("hot"))) info.add(tagRow(tag));
        return obj("info", info);
    }

    private static Map<String, Object> tagRow(Map<String, Object> tag) {
        return obj("tid", num(tag.get("tid")), "tname", str(tag.get("tname")));
    }

    private Object addTag(String tname) {
        tname = tname.trim();
        if (tname.isEmpty()) return fail("4002", "empty tag");
        for (Map<String, Object> tag : store.tags) if (tname.equalsIgnoreCase(str(tag.get("tname")))) return obj("info", tagRow(tag));
        Map<String, Object> tag = obj("tid", store.nextTagId++, "tname", tname);
        store.tags.add(tag);
        return obj("info", tagRow(tag));
    }

    private Object searchTags(String q, int page) {
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> tag : store.tags) if (str(tag.get("tname")).toLowerCase().contains(q.toLowerCase())) found.add(tagRow(tag));
        return obj("info", page(found, page));
    }

    private Object columns() {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> column : store.columns) {
            int count = 0;
            for (Map<String, Object> a : store.articles) if (num(a.get("tid")) == num(column.get("tagId"))) count++;
            rows.add(obj("tagId", num(column.get("tagId")), "title", str(column.get("title")), "imageUrl", str(column.get("imageUrl")),
                    "articleNums", count, "pvNums", num(column.get("pvNums"))));
        }
        return obj("list", rows);
    }

    private List<Map<String, Object>> topics() {
        List<Map<String, Object>> topics = new ArrayList<>();
        for (Map<String, Object> tag : store.tags) if (Boolean.TRUE.equals(tag.get("topic"))) topics.add(tag);
        return topics;
    }

    private Set<Integer> joinedUsers(int tid) {
        Set<Integer> users = new LinkedHashSet<>();
        for (Map<String, Object> post : store.postsNewestFirst(null, tid)) users.add(num(post.get("uid")));
        return users;
    }

    private Object hotTopics(int p) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> tag : topics()) {
            int tid = num(tag.get("tid"));
            List<Map<String, Object>> posts = store.postsNewestFirst(null, tid);
            List<Object> images = new ArrayList<>();
            for (Map<String, Object> post : posts) if (images.size() < 4) images.add(store.firstImage(post));
            rows.add(obj("id", tid, "tagId", tid, "title", str(tag.get("tname")), "pvNums", num(tag.get("pvNums")),
                    "postNums", posts.size(), "postImgs", images, "imageUrl", str(tag.get("imageUrl"))));
        }
        return obj("list", page(rows, p));
    }

    private Object topicHeader(int tid) {
        Map<String, Object> tag = store.tag(tid);
        if (tag == null) return fail("4004", "no such topic");
        tag.put("pvNums", num(tag.get("pvNums")) + 1);
        Set<Integer> joined = joinedUsers(tid);
        List<Object> avatars = new ArrayList<>();
        for (int uid : joined) {
            Map<String, Object> user = store.user(uid);
            if (user != null && avatars.size() < 4) avatars.add(str(user.get("avatar")));
        }
        return obj("info", obj("title", str(tag.get("tname")), "pvNums", num(tag.get("pvNums")),
                "postNums", store.postsNewestFirst(null, tid).size(), "imageUrl", str(tag.get("imageUrl")),
                "avatars", avatars, "joinNums", joined.size()));
    }

    private Object topicPosts(int tid, int p, int me) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> post : store.postsNewestFirst(null, tid)) {
            int id = num(post.get("id"));
            Map<String, Object> author = store.user(num(post.get("uid")));
            rows.add(obj("id", id, "uid", num(post.get("uid")), "uname", author == null ? "" : str(author.get("uname")),
                    "avatar", author == null ? "" : str(author.get("avatar")), "likeCount", store.likersOf(id).size(),
                    "isLike", store.likes(me, id) ? 1 : 0, "type", author == null ? 0 : num(author.get("utype")),
                    "img", store.firstImage(post), "url", Store.postUrl(id), "share", Store.shareUrl(id)));
        }
        return obj("list", page(rows, p));
    }

    private Object topicUsers(int tid, int p, int me) {
        List<Object> rows = new ArrayList<>();
        for (int uid : joinedUsers(tid)) {
            Map<String, Object> user = store.user(uid);
            if (user == null) continue;
            Map<String, Object> row = store.userRow(user, me);
            List<Object> images = new ArrayList<>();
            for (Map<String, Object> post : store.postsNewestFirst(Set.of(uid), tid)) if (images.size() < 3) images.add(obj("img", store.firstImage(post)));
            row.put("posts", images);
            rows.add(row);
        }
        return obj("list", page(rows, p));
    }

    // ---- posts ----

    private List<Object> entities(List<Map<String, Object>> posts, int p, int me) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> post : page(posts, p)) rows.add(store.postEntity(post, me));
        return rows;
    }

    private Object createPost(Map<String, Object> f, int me) {
        if (me == 0) return needLogin();
        List<Object> images = list(f.get("img"));
        if (images.isEmpty() && str(f.get("content")).trim().isEmpty()) return fail("4002", "empty post");
        List<Object> tags = new ArrayList<>();
        for (Object tid : list(f.get("tags"))) if (store.tag(num(tid)) != null) tags.add(num(tid));
        Map<String, Object> post = obj("id", store.nextPostId++, "uid", me, "content", str(f.get("content")), "ptime", now(),
                "type", 0, "img", images, "tags", tags, "comments", new ArrayList<>());
        store.posts.add(post);
        return obj("info", store.postEntity(post, me));
    }

    private Object comment(Map<String, Object> f, int me) {
        if (me == 0) return needLogin();
        Map<String, Object> post = store.post(num(f.get("id")));
        if (post == null) return fail("4004", "no such post");
        Map<String, Object> user = store.user(me);
        Map<String, Object> comment = obj("id", store.nextCommentId++, "uid", me, "content", str(f.get("content")),
                "img", list(f.get("img")), "isHidden", num(f.get("isHidden")), "ptime", now(), "replies", new ArrayList<>());
        ((List<Object>) post.get("comments")).add(comment);
        int author = num(post.get("uid"));
        if (author != me) store.unreadOf(author)[0]++;
        return obj("info", obj("id", num(comment.get("id")), "postId", num(post.get("id")), "uid", me, "uname", str(user.get("uname")),
                "avatar", str(user.get("avatar")), "utype", num(user.get("utype")), "content", str(comment.get("content")),
                "img", comment.get("img"), "ptime", String.valueOf(now()), "likeCount", 0, "isLike", 0));
    }

    private Object reply(Map<String, Object> f, int me) {
        if (me == 0) return needLogin();
        Map<String, Object> post = store.post(num(f.get("id")));
        if (post == null) return fail("4004", "no such post");
        for (Map<String, Object> comment : (List<Map<String, Object>>) post.get("comments")) {
            if (num(comment.get("id")) != num(f.get("commentId"))) continue;
            int cuid = num(f.get("cuid"));
            Map<String, Object> user = store.user(me);
            Map<String, Object> replied = store.user(cuid);
            Map<String, Object> reply = obj("id", store.nextCommentId++, "uid", me, "uname", str(user.get("uname")), "avatar", str(user.get("avatar")),
                    "content", str(f.get("content")), "commentId", num(comment.get("id")), "cuid", cuid,
                    "cuname", replied == null ? "" : str(replied.get("uname")), "ptime", String.valueOf(now()));
            ((List<Object>) comment.get("replies")).add(reply);
            if (cuid != me && replied != null) store.unreadOf(cuid)[1]++;
            return obj("info", reply);
        }
        return fail("4004", "no such comment");
    }

    private Object like(Map<String, Object> f, int me) {
        if (me == 0) return needLogin();
        boolean like = "1".equals(str(f.get("action")));
        int id = num(f.get("id"));
        if (!"1".equals(str(f.get("type")))) {
            if (like) store.commentLikes.add(me + ":" + id); else store.commentLikes.remove(me + ":" + id);
            return obj();
        }
        Map<String, Object> post = store.post(id);
        if (post == null) return fail("4004", "no such post");
        if (like) {
            if (store.postLikes.add(me + ":" + id) && num(post.get("uid")) != me) store.unreadOf(num(post.get("uid")))[2]++;
        } else {
            store.postLikes.remove(me + ":" + id);
        }
        return obj();
    }

    private Object myPictures(int me, int p) {
        if (me == 0) return needLogin();
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> post : store.postsNewestFirst(Set.of(me), 0)) {
            int id = num(post.get("id"));
            rows.add(obj("id", id, "src", store.firstImage(post), "url", Store.postUrl(id), "share", Store.shareUrl(id)));
        }
        return obj("list", page(rows, p));
    }

    private Object myLikedPosts(int me, int p) {
        if (me == 0) return needLogin();
        List<String> pairs = new ArrayList<>(store.postLikes);
        List<Object> rows = new ArrayList<>();
        for (int i = pairs.size() - 1; i >= 0; i--) {
            if (!pairs.get(i).startsWith(me + ":")) continue;
            Map<String, Object> post = store.post(num(pairs.get(i).substring(pairs.get(i).indexOf(':') + 1)));
            if (post == null) continue;
            int id = num(post.get("id"));
            Map<String, Object> author = store.user(num(post.get("uid")));
            rows.add(obj("id", id, "uname", author == null ? "" : str(author.get("uname")), "avatar", author == null ? "" : str(author.get("avatar")),
                    "utype", author == null ? 0 : num(author.get("utype")), "content", str(post.get("content")), "img", store.firstImage(post),
                    "ptime", String.valueOf(num(post.get("ptime"))), "share", Store.shareUrl(id), "url", Store.postUrl(id),
                    "share_img_url", store.firstImage(post)));
        }
        return obj("list", page(rows, p));
    }

    private Object deletePost(int id, int me) {
        Map<String, Object> post = store.post(id);
        if (post == null) return fail("4004", "no such post");
        if (num(post.get("uid")) != me) return fail("4003", "not your post");
        store.deletePost(id);
        return obj();
    }

    private Object shareInfo(int id) {
        Map<String, Object> post = store.post(id);
        if (post == null) return fail("4004", "no such post");
        Map<String, Object> entity = store.postEntity(post, 0);
        return obj("info", obj("desc", entity.get("desc"), "src", store.firstImage(post), "share", Store.shareUrl(id),
                "shareImgUrl", store.firstImage(post)));
    }

    private Object upload(StubServer.Request request) {
        List<Object> info = new ArrayList<>();
        for (StubServer.Part part : request.files.values()) {
            String url = store.store(part);
            int[] size = Assets.imageSize(part.bytes);
            info.add(obj("url", url, "thumb", url, "small", url, "width", size[0], "height", size[1]));
        }
        if (info.isEmpty()) return fail("4002", "no file");
        return obj("imgInfo", info);
    }

    private Object watermark(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1).replaceAll("[?#].*", "");
        if (name.isEmpty()) return fail("4002", "no image");
        return obj("waterUrl", Store.HOST + "/water/" + name);
    }

    // ---- users ----

    private Object login(String username, String password) {
        Map<String, Object> user = store.userByName(username);
        if (user == null) return fail("4014", "no such account");
        if (!password.equals(str(user.get("password")))) return fail("4015", "wrong password");
        return obj("user", store.userInfo(user));
    }

    private Object bindMobile(Map<String, Object> f) {
        String mobile = str(f.get("mobile"));
        String sent = store.smsCodes.get(mobile);
        if (sent == null || !sent.equals(str(f.get("code")).trim())) return fail("4016", "wrong code");
        Map<String, Object> user = store.user(num(f.get("uid")));
        if (user == null) return fail("4014", "no such account");
        store.smsCodes.remove(mobile);
        user.put("mobile", mobile);
        return obj("user", store.userInfo(user));
    }

    private Object editProfile(Map<String, Object> f, int me, StubServer.Request request) {
        Map<String, Object> user = store.user(me);
        if (user == null) return needLogin();
        int type = num(f.get("type"));
        switch (type) {
            case 0:
                if (request.files.isEmpty()) return fail("4002", "no file");
                user.put("avatar", store.store(request.files.values().iterator().next()));
                break;
            case 1:
                String uname = str(f.get("uname")).trim();
                if (uname.isEmpty()) return fail("4002", "empty name");
                Map<String, Object> other = store.userByName(uname);
                if (other != null && other != user) return fail("4005", "name taken");
                user.put("uname", uname);
                break;
            case 2: user.put("sex", num(f.get("sex"))); break;
            case 3: user.put("city", str(f.get("city"))); user.put("province", str(f.get("province"))); break;
            case 5: user.put("sign", str(f.get("sign"))); break;
            default: return fail("4002", "unknown type");
        }
        return obj("info", obj("type", type, "uname", str(user.get("uname")), "sex", String.valueOf(num(user.get("sex"))),
                "province", str(user.get("province")), "city", str(user.get("city")), "sign", str(user.get("sign")),
                "avatar", str(user.get("avatar"))));
    }

    private Object follow(List<Object> ids, String type, int me) {
        if (me == 0) return needLogin();
        List<Object> applied = new ArrayList<>();
        for (Object id : ids) {
            int uid = num(id);
            if (uid == me || store.user(uid) == null) continue;
            if ("1".equals(type)) {
                if (store.follows.add(me + ">" + uid)) store.newFans.merge(uid, 1, Integer::sum);
                applied.add(uid);
            } else if ("2".equals(type)) {
                store.follows.remove(me + ">" + uid);
                applied.add(uid);
            }
        }
        if (applied.isEmpty()) return fail("4002", "nobody to follow");
        return obj("userIds", applied);
    }

    private Object userRows(List<Integer> uids, int p, int me) {
        List<Object> rows = new ArrayList<>();
        for (int uid : uids) {
            Map<String, Object> user = store.user(uid);
            if (user != null) rows.add(store.userRow(user, me));
        }
        return obj("list", page(rows, p));
    }

    private Object likers(int postId, int p, int me) {
        List<Integer> likers = store.likersOf(postId);
        java.util.Collections.reverse(likers);
        return userRows(likers, p, me);
    }

    private Object fans(int uid, int p, int me, boolean self) {
        if (self || uid == me) store.newFans.remove(me);
        return userRows(store.fansOf(uid), p, me);
    }

    private Object following(int uid, int p, int me) {
        return userRows(store.followedBy(uid), p, me);
    }

    /** Users other than me whom I don't follow yet, those with most fans first. */
    private List<Map<String, Object>> suggestions(int me) {
        List<Map<String, Object>> users = new ArrayList<>();
        for (Map<String, Object> user : store.users) {
            int uid = num(user.get("uid"));
            if (uid != me && !store.follows(me, uid)) users.add(user);
        }
        users.sort((a, b) -> store.fansOf(num(b.get("uid"))).size() - store.fansOf(num(a.get("uid"))).size());
        return users;
    }

    private Object recommendedUsers(int me) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> user : page(suggestions(me), 1)) rows.add(store.userRowWithPosts(user, me));
        return obj("list", rows);
    }

    private Object recommendStrip(int me) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> user : page(suggestions(me), 1)) {
            rows.add(obj("uid", num(user.get("uid")), "uname", str(user.get("uname")), "avatar", str(user.get("avatar")),
                    "isFollow", 0, "utype", num(user.get("utype"))));
        }
        return obj("list", rows);
    }

    private Object ranking(int p, int me) {
        List<Map<String, Object>> users = new ArrayList<>(store.users);
        users.sort((a, b) -> store.fansOf(num(b.get("uid"))).size() - store.fansOf(num(a.get("uid"))).size());
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {
            Map<String, Object> row = store.userRowWithPosts(users.get(i), me);
            row.put("top", i + 1);
            rows.add(row);
        }
        return obj("list", page(rows, p));
    }

    private Object searchUsers(String kw, int p, int me) {
        List<Integer> found = new ArrayList<>();
        for (Map<String, Object> user : store.users) {
            if (!kw.isEmpty() && str(user.get("uname")).toLowerCase().contains(kw.toLowerCase())) found.add(num(user.get("uid")));
        }
        return userRows(found, p, me);
    }

    private Object matchUsers(List<Object> ids, int type, int me) {
        List<Object> rows = new ArrayList<>();
        for (Object id : ids) {
            String wanted = id instanceof Number ? String.valueOf(((Number) id).longValue()) : str(id);
            for (Map<String, Object> user : store.users) {
                Object have = type == 1 ? user.get("mobile") : user.get("thirdId");
                String value = have instanceof Number ? String.valueOf(((Number) have).longValue()) : str(have);
                if (value.isEmpty() || !value.equals(wanted) || num(user.get("uid")) == me) continue;
                Map<String, Object> row = store.userRowWithPosts(user, me);
                row.put("thirdId", Long.parseLong(wanted.replaceAll("\\D", "0")));
                rows.add(row);
            }
        }
        return obj("list", rows);
    }

    private Object homeInfo(int uid, int me) {
        Map<String, Object> user = store.user(uid);
        if (user == null) return fail("4004", "no such user");
        boolean iFollow = store.follows(me, uid);
        boolean followsMe = store.follows(uid, me);
        int isFollow = iFollow && followsMe ? 2 : iFollow ? 1 : followsMe ? 3 : 0;
        return obj("info", obj("uid", uid, "uname", str(user.get("uname")), "avatar", str(user.get("avatar")), "sex", num(user.get("sex")),
                "province", str(user.get("province")), "city", str(user.get("city")), "sign", str(user.get("sign")),
                "fansCount", store.fansOf(uid).size(), "followCount", store.followedBy(uid).size(),
                "postCount", store.postsNewestFirst(Set.of(uid), 0).size(), "isFollow", isFollow, "utype", num(user.get("utype"))));
    }

    private Object homePictures(int uid, int p) {
        return obj("imgs", page(store.postThumbs(uid, Integer.MAX_VALUE), p));
    }

    private Object counters(int me) {
        Map<String, Object> user = store.user(me);
        if (user == null) return needLogin();
        int likes = 0;
        for (String pair : store.postLikes) if (pair.startsWith(me + ":")) likes++;
        return obj("user", obj("utype", num(user.get("utype")), "imgs", store.postsNewestFirst(Set.of(me), 0).size(), "likes", likes,
                "fansCount", store.fansOf(me).size(), "followCount", store.followedBy(me).size(),
                "newFansNotice", store.newFans.getOrDefault(me, 0)));
    }

    // ---- messages ----

    private int unreadTotal(int me) {
        if (me == 0) return 0;
        int[] counts = store.unreadOf(me);
        return counts[0] + counts[1] + counts[2] + store.systemUnread.getOrDefault(me, 0);
    }

    private Object notificationCounts(int me) {
        int[] counts = me == 0 ? new int[3] : store.unreadOf(me);
        String base = Store.HOST + "/h5/msg/";
        boolean dynamic = false;
        for (int uid : store.followedBy(me)) dynamic |= !store.postsNewestFirst(Set.of(uid), 0).isEmpty();
        return obj("list", List.of(obj("num", counts[0], "url", base + "comments.html?uid=" + me),
                obj("num", counts[1], "url", base + "at.html?uid=" + me), obj("num", counts[2], "url", base + "likes.html?uid=" + me),
                obj("haveDynamic", dynamic ? 1 : 0)));
    }

    private Object markRead(int type, int me) {
        if (me == 0) return needLogin();
        if (type >= 1 && type <= 3) store.unreadOf(me)[type - 1] = 0;
        else if (type == 4) store.systemUnread.put(me, 0);
        else return fail("4002", "unknown type");
        return obj();
    }

    /** The system thread of a user: the seeded system messages and what the user sent, oldest first. */
    private List<Map<String, Object>> thread(int me) {
        List<Map<String, Object>> thread = new ArrayList<>();
        for (Map<String, Object> message : store.systemChat) {
            int to = num(message.get("to"));
            if (to == 0 || to == me) thread.add(message);
        }
        thread.sort((a, b) -> Long.compare(num(a.get("time")), num(b.get("time"))));
        return thread;
    }

    private Object chat(int me, int p) {
        if (me == 0) return needLogin();
        List<Map<String, Object>> thread = thread(me);
        int end = thread.size() - (Math.max(p, 1) - 1) * Store.PAGE_SIZE;
        List<Object> rows = new ArrayList<>();
        Map<String, Object> system = (Map<String, Object>) store.seed.get("system");
        Map<String, Object> user = store.user(me);
        for (int i = Math.max(0, end - Store.PAGE_SIZE); i < end; i++) {
            Map<String, Object> m = thread.get(i);
            boolean mine = num(m.get("from")) == me;
            rows.add(obj("sender", mine ? 1 : 0, "uid", mine ? me : num(system.get("uid")), "contentType", m.get("imgUrl") == null ? 0 : 1,
                    "content", str(m.get("content")), "imgUrl", str(m.get("imgUrl")), "imgW", num(m.get("imgW")), "imgH", num(m.get("imgH")),
                    "avatar", mine ? str(user.get("avatar")) : str(system.get("avatar")), "time", (long) num(m.get("time"))));
        }
        return obj("list", rows);
    }

    private Object sendChat(Map<String, Object> f, int me) {
        if (me == 0) return needLogin();
        List<Object> images = list(f.get("img"));
        String content = str(f.get("content"));
        if (images.isEmpty() && content.trim().isEmpty()) return fail("4002", "empty message");
        if (images.isEmpty()) {
            store.systemChat.add(obj("from", me, "to", me, "content", content, "time", now()));
        }
        for (Object image : images) {
            Map<String, Object> info = (Map<String, Object>) image;
            store.systemChat.add(obj("from", me, "to", me, "content", content, "imgUrl", str(info.get("url")),
                    "imgW", num(info.get("width")), "imgH", num(info.get("height")), "time", now()));
        }
        return obj();
    }

    private Object systemSummary(int me) {
        Map<String, Object> system = (Map<String, Object>) store.seed.get("system");
        List<Map<String, Object>> thread = me == 0 ? new ArrayList<>() : thread(me);
        Map<String, Object> last = thread.isEmpty() ? obj() : thread.get(thread.size() - 1);
        return obj("result", obj("count", thread.size(), "avatar", str(system.get("avatar")),
                "newMessage", last.get("imgUrl") != null ? "[image]" : str(last.get("content")),
                "unread_number", me == 0 ? 0 : store.systemUnread.getOrDefault(me, 0), "uname", str(system.get("uname")),
                "time", String.valueOf(num(last.get("time"))), "systemId", num(system.get("uid"))));
    }
}
