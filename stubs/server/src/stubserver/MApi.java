// Backend stand-in (stubs/server): the legacy "rd" routes on https://api.example/mapi//of/v2xx/
// (article feed, photo sets, ad slots, collecting pages, SMS codes, H5 comments, account deletion).
// Replies are {"errcode":0,"errmsg":"","data":...}; the olsign signature is not checked.
package stubserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static stubserver.Store.list;
import static stubserver.Store.now;
import static stubserver.Store.num;
import static stubserver.Store.obj;
import static stubserver.Store.page;
import static stubserver.Store.str;

@SuppressWarnings("unchecked")
public class MApi {
    private final Store store;
    private final Random random = new Random();

    MApi(Store store) {
        this.store = store;
    }

    StubServer.Reply handle(StubServer.Request request) {
        Map<String, String> q = request.params;
        int me = store.caller(new LinkedHashMap<>(q), request.authorization);
        Object data;
        String rd = q.get("rd");
        switch (rd) {
            case "3201": data = articles(q, me); break;
            case "3202": data = vote(num(q.get("aid")), num(q.get("optid")), me); break;
            case "2005": data = photos(num(q.get("aid"))); break;
            case "2007": data = obj("ads", list(((Map<String, Object>) store.seed.get("ads")).get(q.get("type")))); break;
            case "2105": data = collect(q.getOrDefault("url", ""), me); break;
            case "2106": data = uncollect(q.getOrDefault("url", ""), me); break;
            case "2107": data = collected(num(q.get("ie")), me); break;
            case "2108": data = pageStatus(q.getOrDefault("url", ""), me); break;
            case "2102": data = platformLogin(q); break;
            case "2112": data = sendCode(q.getOrDefault("mob", "")); break;
            case "2116": data = danmu(q.getOrDefault("ul", "")); break;
            case "2118": data = deleteAccount(me); break;
            case "3401": data = upload(request); break;
            case "3402": data = pageComment(q, me); break;
            default:
                return StubServer.Reply.json(obj("errcode", 404, "errmsg", "unknown rd " + rd, "data", obj()));
        }
        if (data instanceof String) return StubServer.Reply.json(obj("errcode", 1, "errmsg", data, "data", obj()));
        return StubServer.Reply.json(obj("errcode", 0, "errmsg", "", "data", data));
    }

    /** Sign-in with a platform account: its site user, made on the first sign-in. */
    private Object platformLogin(Map<String, String> q) {
        String openId = q.getOrDefault("openid", "");
        if (openId.isEmpty()) return "no platform account";
        Map<String, Object> user = null;
        for (Map<String, Object> u : store.users) if (openId.equals(str(u.get("openId")))) user = u;
        if (user == null) {
            user = new LinkedHashMap<>();
            int uid = store.nextUserId++;
            user.put("uid", uid);
            user.put("openId", openId);
            user.put("username", openId);
            user.put("uname", q.getOrDefault("uname", ""));
            // An account with no platform icon gets the site's default avatar, as every user has one.
            String icon = q.getOrDefault("icon", "");
            user.put("avatar", icon.isEmpty() ? Store.HOST + "/img/avatar-" + uid + "_120x120.png" : icon);
            user.put("sex", "m".equals(q.get("gender")) ? 1 : 2);
            store.users.add(user);
        }
        return obj("user", store.userInfo(user));
    }

    private static String blankNull(String value) {
        return value == null || "null".equals(value) ? "" : value;
    }

    /** 3201: the article feed of the home page (no chid/tid), a channel (chid) or a column (tid). */
    private Object articles(Map<String, String> q, int me) {
        String chid = blankNull(q.get("chid"));
        String tid = blankNull(q.get("tid"));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> article : store.articles) {
            if (!chid.isEmpty() && !chid.equals(str(article.get("chid")))) continue;
            if (!tid.isEmpty() && !tid.equals(str(article.get("tid")))) continue;
            if (chid.isEmpty() && tid.isEmpty() && Boolean.FALSE.equals(article.get("home"))) continue;
            rows.add(articleRow(article, me));
        }
        return obj("articles", page(rows, num(q.get("ie"))));
    }

    private Map<String, Object> articleRow(Map<String, Object> article, int me) {
        Map<String, Object> row = new LinkedHashMap<>(article);
        row.remove("photos");
        row.remove("home");
        row.remove("votes");
        String val = str(article.get("val"));
        if ("post".equals(article.get("type"))) {
            int postId = num(article.get("postId"));
            row.put("isc", store.likes(me, postId) ? 1 : 0);
            row.put("cnum", store.likersOf(postId).size());
            Map<String, Object> post = store.post(postId);
            row.put("rnum", post == null ? 0 : ((List<Object>) post.get("comments")).size());
        } else {
            row.put("isc", store.collects.getOrDefault(me, new LinkedHashSet<>()).contains(val) ? 1 : 0);
            int collectors = 0;
            for (LinkedHashSet<String> urls : store.collects.values()) if (urls.contains(val)) collectors++;
            row.put("cnum", num(article.get("cnum")) + collectors);
            row.put("rnum", num(article.get("rnum")) + store.pageComments.getOrDefault(val, List.of()).size());
        }
        row.put("rel", commentPage(val));
        if ("exam".equals(article.get("type"))) {
            long aid = num(article.get("aid"));
            int[] votes = votes(article);
            int total = Math.max(1, votes[0] + votes[1]);
            row.put("optap", votes[0] * 100 / total);
            row.put("optbp", votes[0] + votes[1] == 0 ? 0 : 100 - votes[0] * 100 / total);
            row.put("iss", store.examVotes.containsKey(me + ":" + aid) ? 1 : 0);
        }
        return row;
    }

    /** Seeded votes ("votes":[a,b]) plus the answers given here. */
    private int[] votes(Map<String, Object> article) {
        List<Object> seeded = list(article.get("votes"));
        int[] votes = {seeded.size() > 0 ? num(seeded.get(0)) : 0, seeded.size() > 1 ? num(seeded.get(1)) : 0};
        String suffix = ":" + num(article.get("aid"));
        for (Map.Entry<String, Integer> vote : store.examVotes.entrySet()) {
            if (vote.getKey().endsWith(suffix)) votes[vote.getValue() == 0 ? 0 : 1]++;
        }
        return votes;
    }

    static String commentPage(String url) {
        return Store.HOST + "/h5/comments.html?url=" + URLEncoder.encode(url, StandardCharsets.UTF_8);
    }

    private Object vote(long aid, int option, int me) {
        Map<String, Object> article = store.article(aid);
        if (article == null) return "no such article";
        if (me == 0) return "please log in";
        store.examVotes.putIfAbsent(me + ":" + aid, option == 0 ? 0 : 1);
        return obj();
    }

    private Object photos(long aid) {
        Map<String, Object> article = store.article(aid);
        if (article == null) return "no such photo set";
        List<Object> rows = new ArrayList<>();
        for (Object photo : list(article.get("photos"))) {
            Map<String, Object> row = new LinkedHashMap<>((Map<String, Object>) photo);
            row.putIfAbsent("tt", str(article.get("tt")));
            row.putIfAbsent("type", "ap");
            row.putIfAbsent("val", str(article.get("val")));
            row.putIfAbsent("shu", str(article.get("shu")));
            row.putIfAbsent("clickUrl", new ArrayList<>());
            row.putIfAbsent("referer", "");
            row.putIfAbsent("deep_link", "");
            rows.add(row);
        }
        return obj("articles", rows);
    }

    private Object collect(String url, int me) {
        if (me == 0) return "please log in";
        if (url.isEmpty()) return "no url";
        LinkedHashSet<String> mine = store.collects.computeIfAbsent(me, k -> new LinkedHashSet<>());
        mine.add(url);
        return obj("id", new ArrayList<>(mine).indexOf(url) + 1);
    }

    private Object uncollect(String url, int me) {
        if (me == 0) return "please log in";
        boolean removed = store.collects.getOrDefault(me, new LinkedHashSet<>()).remove(url);
        return obj("del", removed ? 1 : 0);
    }

    private Object collected(int ie, int me) {
        if (me == 0) return "please log in";
        List<String> urls = new ArrayList<>(store.collects.getOrDefault(me, new LinkedHashSet<>()));
        java.util.Collections.reverse(urls);
        List<Object> rows = new ArrayList<>();
        for (String url : urls) {
            Map<String, Object> article = articleByUrl(url);
            rows.add(article != null ? articleRow(article, me)
                    : obj("val", url, "tt", url, "iu", "", "pt", 0, "type", "ar", "iarr", new ArrayList<>(), "thumb", "", "shu", url,
                    "rel", commentPage(url), "vil", "", "des", "", "share_img_url", ""));
        }
        return obj("articles", page(rows, ie));
    }

    private Map<String, Object> articleByUrl(String url) {
        for (Map<String, Object> article : store.articles) if (url.equals(str(article.get("val")))) return article;
        return null;
    }

    private Object pageStatus(String url, int me) {
        Map<String, Object> article = articleByUrl(url);
        boolean collected = store.collects.getOrDefault(me, new LinkedHashSet<>()).contains(url);
        return obj("isc", collected ? 1 : 0, "alc", article == null || !"ad".equals(article.get("type")) ? 1 : 0,
                "tt", article == null ? "" : str(article.get("tt")), "iu", article == null ? "" : str(article.get("iu")),
                "shu", article == null ? url : str(article.get("shu")), "des", article == null ? "" : str(article.get("des")),
                "ru", commentPage(url));
    }

    private Object sendCode(String mob) {
        if (!mob.matches("\\d{11}")) return "bad mobile number";
        String code = String.format("%06d", random.nextInt(1000000));
        store.smsCodes.put(mob, code);
        System.out.println("SMS code for " + mob + ": " + code);
        try {
            java.nio.file.Files.createDirectories(store.smsDir);
            java.nio.file.Files.write(store.smsDir.resolve(mob + ".txt"), code.getBytes(StandardCharsets.UTF_8));
        } catch (java.io.IOException | RuntimeException e) {
            System.out.println("SMS code not written: " + e);
        }
        return obj();
    }

    private Object danmu(String url) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> comment : store.pageComments.getOrDefault(url, List.of())) {
            rows.add(obj("head", comment.get("avatar"), "content", comment.get("content")));
        }
        return obj("list", rows);
    }

    private Object deleteAccount(int me) {
        if (me == 0) return "please log in";
        store.deleteUser(me);
        return obj();
    }

    private Object upload(StubServer.Request request) {
        List<Object> rows = new ArrayList<>();
        for (StubServer.Part part : request.files.values()) rows.add(obj("url", store.store(part)));
        if (rows.isEmpty()) return "no file";
        return rows;
    }

    private Object pageComment(Map<String, String> q, int me) {
        Map<String, Object> user = store.user(me);
        if (user == null) return "please log in";
        String url = q.getOrDefault("ul", "");
        String text = q.getOrDefault("cnt", "").trim();
        List<Object> images = new ArrayList<>();
        String imgs = q.getOrDefault("imgs", "");
        if (!imgs.isEmpty()) {
            try {
                images = list(Json.parse(new String(Base64.getMimeDecoder().decode(imgs), StandardCharsets.UTF_8)));
            } catch (RuntimeException e) {
                images = new ArrayList<>();
            }
        }
        if (url.isEmpty() || (text.isEmpty() && images.isEmpty())) return "empty comment";
        List<Map<String, Object>> comments = store.pageComments.computeIfAbsent(url, k -> new ArrayList<>());
        Map<String, Object> comment = obj("id", store.nextCommentId++, "uid", me, "uname", str(user.get("uname")),
                "avatar", str(user.get("avatar")), "content", text, "imgs", images, "ptime", now(), "ul", url);
        comments.add(comment);
        return comment;
    }
}
