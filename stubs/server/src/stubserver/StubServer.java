// Backend stand-in (stubs/server): a small HTTPS server that replaces the app's unreachable backend
// for runs on this machine. It answers the MServer envelope (POST /mserver/index.php), the legacy
// "rd" routes (/mapi//of/v2xx/) and serves the images, videos and pages its replies point at, from
// state kept in memory and seeded from data.json. Signatures are accepted without checking.
// Usage: java -cp target/server/classes stubserver.StubServer <data.json> <keystore.jks> <password> [https port [http port]]
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Each exchange on either listener passes through read, which merges query and body fields into
 * one Request, with body fields replacing query fields of the same name and file parts kept apart
 * by field name. The path then selects MServer, MApi or Assets while the store's monitor is held,
 * and send writes the Reply, passing -1 for an empty body so that no body is sent. Any exception
 * raised while reading, routing or sending becomes a 500 plain-text reply carrying the exception
 * text. The HTTPS listener loads a JKS key store and uses one password for both the store and its
 * keys. The optional plain listener shares the same handler and store, and if it cannot bind, the
 * failure is only printed. The multipart reader scans the raw bytes for the boundary and assumes
 * CRLF line ends. It stops at the closing delimiter or at the first part it cannot complete.
 */
public class StubServer {

    /** One uploaded file part of a multipart request. */
    static class Part {
        String fileName;
        String contentType;
        byte[] bytes;
    }

    /** A request as the routes see it: query and form fields together, file parts, caller header. */
    static class Request {
        String host;
        String path;
        String url;
        String method;
        String authorization;
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, Part> files = new LinkedHashMap<>();
    }

    /** A reply: status, content type and body. */
    static class Reply {
        int status = 200;
        String contentType;
        byte[] body;

        static Reply json(Object value) {
            return of("application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
        }

        static Reply of(String contentType, byte[] body) {
            Reply reply = new Reply();
            reply.contentType = contentType;
            reply.body = body;
            return reply;
        }
    }

    public static void main(String[] args) throws Exception {
        String dataFile = args[0];
        String keystore = args[1];
        char[] password = args[2].toCharArray();
        int port = args.length > 3 ? Integer.parseInt(args[3]) : 443;

        Store store = new Store(Json.parse(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)));
        MServer mServer = new MServer(store);
        MApi mApi = new MApi(store);
        store.smsDir = Paths.get(keystore).toAbsolutePath().resolveSibling("sms");

        KeyStore keys = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keystore)) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        com.sun.net.httpserver.HttpHandler handler = exchange -> {
            try {
                Request request = read(exchange);
                Reply reply;
                synchronized (store) { // one request at a time reads or changes the state
                    if (request.path.endsWith("/mserver/index.php")) {
                        reply = mServer.handle(request);
                    } else if (request.path.startsWith("/mapi/") && request.params.containsKey("rd")) {
                        reply = mApi.handle(request);
                    } else {
                        reply = Assets.serve(store, request);
                    }
                }
                send(exchange, reply);
            } catch (Exception e) {
                e.printStackTrace();
                Reply reply = Reply.of("text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                reply.status = 500;
                send(exchange, reply);
            }
        };
        server.createContext("/", handler);
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("stub server listening on https://127.0.0.1:" + port);
        // Some pages and images are named with http:// URLs (privacy pages, the default share image).
        if (args.length > 4) {
            try {
                HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[4])), 50);
                plain.createContext("/", handler);
                plain.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
                plain.start();
                System.out.println("stub server listening on http://127.0.0.1:" + args[4]);
            } catch (IOException e) {
                System.out.println("no plain HTTP port: " + e);
            }
        }
    }

    private static void send(HttpExchange exchange, Reply reply) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        String host = exchange.getRequestHeaders().getFirst("Host");
        request.host = host == null ? "" : host.replaceAll(":\\d+$", "");
        // The legacy routes use a literal double slash (mapi//of); collapse it.
        request.path = exchange.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
        request.url = "https://" + request.host + exchange.getRequestURI().toString();
        request.authorization = exchange.getRequestHeaders().getFirst("Authorization");
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);

        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(body, type, request);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), request.params);
        }
        return request;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s; // the app leaves some query values unencoded
        }
    }

    private static void parseMultipart(byte[] body, String contentType, Request request) {
        String boundary = contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headerStart = start + delimiter.length + 2;
            if (headerStart > body.length || body[start + delimiter.length] == '-') break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, delimiter, headerEnd);
            if (headerEnd < 0 || next < 0) break;
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                Part part = new Part();
                part.fileName = fileName;
                part.bytes = content;
                part.contentType = headers.replaceAll("(?is).*content-type:\\s*([^\\r\\n;]+).*", "$1");
                request.files.put(name, part);
            } else if (name != null) {
                request.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
