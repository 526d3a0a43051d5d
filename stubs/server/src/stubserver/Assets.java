// Backend stand-in (stubs/server): the files the stand-in's replies point at — placeholder images
// (solid-colour PNGs drawn in code), uploaded files, a small video and APK file, tracking pixels
// (answering how often each was requested)
// and plain small HTML for the WebView pages (articles, posts, comment lists, message lists).
package stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static stubserver.Store.num;
import static stubserver.Store.str;

@SuppressWarnings("unchecked")
public class Assets {
    private static final Pattern SIZE = Pattern.compile("_(\\d{1,4})x(\\d{1,4})\\.");
    private static final Pattern POST = Pattern.compile("/(?:h5|share)/post/(\\d+)\\.html");

    static StubServer.Reply serve(Store store, StubServer.Request request) throws IOException {
        String path = request.path;
        String lower = path.toLowerCase();
        if (path.startsWith("/upload/")) {
            StubServer.Part part = store.uploads.get(path.substring(8));
            if (part == null) return notFound();
            return StubServer.Reply.of(part.contentType == null || part.contentType.isEmpty() ? "application/octet-stream" : part.contentType, part.bytes);
        }
        if (path.startsWith("/water/")) {
            // The watermarked copy of a picture: the uploaded bytes when it was uploaded here, else a placeholder.
            for (Map.Entry<String, StubServer.Part> upload : store.uploads.entrySet()) {
                if (upload.getKey().equals(path.substring(7))) return StubServer.Reply.of("image/jpeg", upload.getValue().bytes);
            }
            return image(path);
        }
        if (lower.matches(".*\\.(png|jpe?g|gif|webp|bmp)$")) return image(path);
        if (lower.endsWith(".mp4")) return StubServer.Reply.of("video/mp4", video());
        if (lower.endsWith(".apk")) return StubServer.Reply.of("application/vnd.android.package-archive", "stand-in apk".getBytes(StandardCharsets.UTF_8));
        if (path.startsWith("/track/")) {
            // The reply counts the requests of this URL, this one included.
            int hits = store.trackHits.merge(path, 1, Integer::sum);
            return StubServer.Reply.of("text/plain", String.valueOf(hits).getBytes(StandardCharsets.UTF_8));
        }
        Matcher post = POST.matcher(path);
        if (post.matches()) return postPage(store, num(post.group(1)));
        if (path.equals("/h5/comments.html")) return commentsPage(store, request.params.getOrDefault("url", ""));
        if (path.startsWith("/h5/msg/")) return messagesPage(store, path.substring(8), num(request.params.get("uid")));
        return page(store, request);
    }

    private static StubServer.Reply notFound() {
        StubServer.Reply reply = StubServer.Reply.of("text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        reply.status = 404;
        return reply;
    }

    /** A solid-colour PNG; the colour follows the path, the size an optional "_WxH." in the name. */
    static StubServer.Reply image(String path) throws IOException {
        int width = 320, height = 240;
        Matcher size = SIZE.matcher(path);
        if (size.find()) {
            width = Math.max(1, Integer.parseInt(size.group(1)));
            height = Math.max(1, Integer.parseInt(size.group(2)));
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        float hue = (path.hashCode() & 0xffff) / 65536f;
        int rgb = Color.HSBtoRGB(hue, 0.45f, 0.85f);
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return StubServer.Reply.of("image/png", out.toByteArray());
    }

    static int[] imageSize(byte[] bytes) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
            if (image != null) return new int[]{image.getWidth(), image.getHeight()};
        } catch (IOException ignored) {
            // not an image ImageIO knows
        }
        return new int[]{0, 0};
    }

    /** A few bytes that start like an MP4 file (an ftyp box); enough for the splash download. */
    private static byte[] video() {
        byte[] box = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        return box;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static StubServer.Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + escape(title) + "</title></head><body><h1>" + escape(title) + "</h1>" + body + "</body></html>";
        return StubServer.Reply.of("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static StubServer.Reply postPage(Store store, int id) {
        Map<String, Object> post = store.post(id);
        if (post == null) return html("Post removed", "<p>This post no longer exists.</p>");
        Map<String, Object> author = store.user(num(post.get("uid")));
        StringBuilder body = new StringBuilder();
        body.append("<p class=\"author\" data-uid=\"").append(num(post.get("uid"))).append("\">")
                .append(escape(author == null ? "" : str(author.get("uname")))).append("</p>");
        body.append("<p>").append(escape(str(post.get("content")))).append("</p>");
        for (Object img : Store.list(post.get("img"))) {
            body.append("<img src=\"").append(escape(str(((Map<String, Object>) img).get("url")))).append("\" width=\"100%\">");
        }
        body.append("<p>").append(store.likersOf(id).size()).append(" likes</p><ul>");
        for (Map<String, Object> comment : (List<Map<String, Object>>) post.get("comments")) {
            Map<String, Object> commenter = store.user(num(comment.get("uid")));
            body.append("<li>").append(escape(commenter == null ? "" : str(commenter.get("uname")))).append(": ")
                    .append(escape(str(comment.get("content"))));
            for (Map<String, Object> reply : (List<Map<String, Object>>) comment.get("replies")) {
                body.append("<br>&nbsp;&nbsp;").append(escape(str(reply.get("uname")))).append(" @").append(escape(str(reply.get("cuname"))))
                        .append(": ").append(escape(str(reply.get("content"))));
            }
            body.append("</li>");
        }
        body.append("</ul>");
        return html(author == null ? "Post" : str(author.get("uname")) + "'s post", body.toString());
    }

    private static StubServer.Reply commentsPage(Store store, String url) {
        StringBuilder body = new StringBuilder("<ul>");
        for (Map<String, Object> comment : store.pageComments.getOrDefault(url, List.of())) {
            body.append("<li>").append(escape(str(comment.get("uname")))).append(": ").append(escape(str(comment.get("content"))));
            for (Object img : Store.list(comment.get("imgs"))) body.append("<img src=\"").append(escape(str(img))).append("\" width=\"30%\">");
            body.append("</li>");
        }
        body.append("</ul>");
        return html("Comments", body.toString());
    }

    /** The notification lists of 3601: comments on the user's posts, replies to the user, likes of the user's posts. */
    private static StubServer.Reply messagesPage(Store store, String which, int uid) {
        StringBuilder body = new StringBuilder("<ul>");
        for (Map<String, Object> post : store.postsNewestFirst(java.util.Set.of(uid), 0)) {
            int id = num(post.get("id"));
            String link = "<a href=\"" + Store.postUrl(id) + "\">" + escape(str(post.get("content"))) + "</a>";
            if (which.startsWith("likes")) {
                for (int liker : store.likersOf(id)) {
                    Map<String, Object> user = store.user(liker);
                    if (user != null && liker != uid) body.append("<li>").append(escape(str(user.get("uname")))).append(" liked ").append(link).append("</li>");
                }
            }
        }
        for (Map<String, Object> post : store.posts) {
            for (Map<String, Object> comment : (List<Map<String, Object>>) post.get("comments")) {
                Map<String, Object> user = store.user(num(comment.get("uid")));
                String name = user == null ? "" : escape(str(user.get("uname")));
                if (which.startsWith("comments") && num(post.get("uid")) == uid && num(comment.get("uid")) != uid) {
                    body.append("<li>").append(name).append(": ").append(escape(str(comment.get("content")))).append("</li>");
                }
                for (Map<String, Object> reply : (List<Map<String, Object>>) comment.get("replies")) {
                    if (which.startsWith("at") && num(reply.get("cuid")) == uid) {
                        body.append("<li>").append(escape(str(reply.get("uname")))).append(": @").append(escape(str(reply.get("cuname"))))
                                .append(" ").append(escape(str(reply.get("content")))).append("</li>");
                    }
                }
            }
        }
        body.append("</ul>");
        return html(which.startsWith("likes") ? "Likes" : which.startsWith("at") ? "Mentions" : "Comments", body.toString());
    }

    /** Article pages by their URL in the data, else a plain page named after the path. */
    private static StubServer.Reply page(Store store, StubServer.Request request) {
        for (Map<String, Object> article : store.articles) {
            if (request.url.equals(str(article.get("val")))) {
                return html(str(article.get("tt")), "<p>" + escape(str(article.get("des"))) + "</p><p>" + escape(str(article.get("con"))) + "</p>"
                        + "<img src=\"" + escape(str(article.get("iu"))) + "\" width=\"100%\">");
            }
        }
        String title = request.host + request.path;
        if (request.params.containsKey("a")) title += " " + request.params.get("a");
        return html(title, "<p>Stand-in page.</p>");
    }
}
