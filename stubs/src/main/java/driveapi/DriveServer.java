// Stand-in for Google Drive (a service this project can't reach): a small HTTP server on this
// machine that serves the Drive v3 calls the app's client makes (list by name, multipart create,
// update, alt=media download) and keeps the files it is given in memory. Point the preference
// drive_root_url at getRootUrl().
package driveapi;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class DriveServer {

    /** A stored file. */
    public static final class DriveFile {
        final String id;
        volatile String name;
        volatile String mimeType;
        volatile byte[] content;

        DriveFile(String id, String name, String mimeType, byte[] content) {
            this.id = id;
            this.name = name;
            this.mimeType = mimeType;
            this.content = content;
        }

        public String getName() {
            return name;
        }

        public byte[] getContent() {
            return content;
        }
    }

    private static final Pattern NAME_QUERY = Pattern.compile("name\\s*=\\s*'((?:[^'\\\\]|\\\\.)*)'");
    private final HttpServer server;
    private final Map<String, DriveFile> files = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    public DriveServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getRootUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public List<DriveFile> getFiles() {
        return new ArrayList<>(files.values());
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            // Any Bearer token passes, whereas real Drive checks the token and answers 401 to one
            // it does not accept.
            if (auth == null || !auth.startsWith("Bearer ")) {
                reply(exchange, 401, error("Login required"));
                return;
            }
            String method = exchange.getRequestMethod();
            String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
            if (override != null) method = override;
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            InputStream in = exchange.getRequestBody();
            if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
            byte[] body = readAll(in);
            if (path.equals("/drive/v3/files") && method.equals("GET")) {
                list(exchange, query.get("q"));
            } else if (path.equals("/upload/drive/v3/files") && method.equals("POST")) {
                // A file created without metadata keeps a null name, whereas real Drive names it
                // Untitled.
                DriveFile file = new DriveFile(UUID.randomUUID().toString(), null, null, null);
                write(file, exchange.getRequestHeaders().getFirst("Content-Type"), body);
                files.put(file.id, file);
                reply(exchange, 200, json(file));
            } else if (path.startsWith("/upload/drive/v3/files/") && method.equals("PATCH")) {
                DriveFile file = files.get(path.substring("/upload/drive/v3/files/".length()));
                if (file == null) {
                    reply(exchange, 404, error("File not found"));
                    return;
                }
                write(file, exchange.getRequestHeaders().getFirst("Content-Type"), body);
                reply(exchange, 200, json(file));
            } else if (path.startsWith("/download/drive/v3/files/") && method.equals("GET") && "media".equals(query.get("alt"))) {
                DriveFile file = files.get(path.substring("/download/drive/v3/files/".length()));
                if (file == null) {
                    reply(exchange, 404, error("File not found"));
                    return;
                }
                exchange.getResponseHeaders().set("Content-Type", file.mimeType == null ? "application/octet-stream" : file.mimeType);
                send(exchange, 200, file.content);
            } else {
                reply(exchange, 404, error("No such call"));
            }
        } catch (RuntimeException e) {
            reply(exchange, 400, error(e.getMessage()));
        }
    }

    private void list(HttpExchange exchange, String q) throws IOException {
        String name = null;
        if (q != null) {
            // Only the first name = '...' term of q counts, so filters such as trashed = false
            // match every file. Real Drive applies the whole query and pages results with
            // nextPageToken, which this never sends.
            Matcher matcher = NAME_QUERY.matcher(q);
            if (matcher.find()) name = matcher.group(1).replace("\\'", "'");
        }
        List<JsonObject> found = new ArrayList<>();
        for (DriveFile file : files.values()) {
            if (name == null || name.equals(file.name)) found.add(json(file));
        }
        JsonObject list = new JsonObject();
        list.add("files", gson.toJsonTree(found));
        reply(exchange, 200, list);
    }

    /** A multipart body holds the metadata (JSON) then the content; any other body is the content. */
    private void write(DriveFile file, String contentType, byte[] body) {
        if (contentType != null && contentType.startsWith("multipart/")) {
            String boundary = contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            List<byte[]> parts = parts(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1));
            JsonObject metadata = gson.fromJson(new String(parts.get(0), StandardCharsets.UTF_8), JsonObject.class);
            if (metadata.has("name")) file.name = metadata.get("name").getAsString();
            if (metadata.has("mimeType")) file.mimeType = metadata.get("mimeType").getAsString();
            file.content = parts.get(1);
        } else {
            file.content = body;
        }
    }

    /** The bodies of the parts between the boundaries, their headers left out. */
    private static List<byte[]> parts(byte[] body, byte[] boundary) {
        List<Integer> marks = new ArrayList<>();
        for (int i = 0; i + boundary.length <= body.length; i++) {
            if (Arrays.equals(Arrays.copyOfRange(body, i, i + boundary.length), boundary)) marks.add(i);
        }
        List<byte[]> parts = new ArrayList<>();
        for (int m = 0; m + 1 < marks.size(); m++) {
            int start = marks.get(m) + boundary.length;
            int end = marks.get(m + 1);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start) + 4;
            // The part ends with CRLF before the next boundary.
            parts.add(Arrays.copyOfRange(body, headersEnd, end - 2));
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i + pattern.length <= data.length; i++) {
            if (Arrays.equals(Arrays.copyOfRange(data, i, i + pattern.length), pattern)) return i;
        }
        throw new IllegalArgumentException("Malformed multipart body");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new ConcurrentHashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            out.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return out;
    }

    private JsonObject json(DriveFile file) {
        JsonObject object = new JsonObject();
        object.addProperty("kind", "drive#file");
        object.addProperty("id", file.id);
        object.addProperty("name", file.name);
        object.addProperty("mimeType", file.mimeType);
        return object;
    }

    /**
     * The error object carries only message, whereas real Drive's also has code and an errors
     * list.
     */
    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        JsonObject wrapper = new JsonObject();
        wrapper.add("error", error);
        return wrapper;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private void reply(HttpExchange exchange, int status, JsonObject body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        send(exchange, status, gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
