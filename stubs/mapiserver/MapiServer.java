// Stand-in for the mapi server (course/user API, stat logger, live proxy): in memory, on the JDK's HttpServer.
// Run: java stubs/mapiserver/MapiServer.java [port]   (default 8080; 0 = any free port)
package mapiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Replies {"code":0,"data":...} or {"code":1,"message":...}. Data goes in through admin/course, admin/lesson
 * and admin/lesson/live. Every handler runs under the server's lock, so all state is thread-safe.
 */
public class MapiServer {
    private final HttpServer http;
    private final Map<String, Map<String, Object>> courses = new HashMap<>();
    private final Map<String, Map<String, Object>> lessons = new HashMap<>();
    private final Map<String, List<Object>> notes = new HashMap<>();
    private final Map<String, List<Object>> reviews = new HashMap<>();
    private final Map<String, Set<String>> praises = new HashMap<>();
    private final Set<String> live = new HashSet<>();
    private final List<Map<String, String>> reports = new ArrayList<>();

    private MapiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static MapiServer start(int port) throws IOException {
        return new MapiServer(port);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The stat reports received so far, oldest first. */
    public synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("MapiServer listening on port " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).getPort());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String path = exchange.getRequestURI().getPath();
        for (String pair : ((query == null ? "" : query) + "&" + new String(exchange.getRequestBody().readAllBytes(), UTF_8)).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        int status = 200;
        Object reply;
        if (path.startsWith("/live/")) { // <lessonId>?checkme=1 -> {"result":1|0}; <lessonId>/stream -> 200 while live
            String[] parts = path.substring(6).split("/");
            boolean on = live.contains(parts[0]);
            if (parts.length > 1) {
                status = on ? 200 : 404;
                reply = on ? "live stream" : "not live";
            } else {
                reply = "{\"result\":" + (on ? 1 : 0) + "}";
            }
        } else {
            try {
                reply = path.startsWith("/mapi_v1/") ? api(path.substring(9), form) : null;
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = err(e.toString());
            }
            if (reply == null)
                status = 404;
            reply = json(reply == null ? err("no such call") : reply);
        }
        byte[] bytes = reply.toString().getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private Object api(String call, Map<String, String> form) {
        String token = form.getOrDefault("token", "");
        String cid = form.get("courseId");
        String lid = form.getOrDefault("lessonId", "");
        String id = form.get("id");
        Map<String, Object> course = courses.get(cid);
        Map<String, Object> lesson;
        switch (call) {
            case "report/terminal/event/log":
                System.out.println("stat report: " + form);
                reports.add(form);
                return Map.of("code", 0);
            case "admin/course":
                courses.put(id, course = obj("id", id, "title", form.get("title"), "largePicture", form.get("largePicture")));
                return ok(course);
            case "admin/lesson": {
                String uri = "http://127.0.0.1:" + getPort() + "/live/" + id;
                long number = lessons.values().stream().filter(other -> Objects.equals(other.get("courseId"), cid)).count() + 1;
                lessons.put(id, lesson = obj("id", id, "courseId", cid, "title", form.get("title"), "mediaId", id,
                        "mediaUri", uri + "/stream", "mediaProxyUri", uri, "voiceType", form.getOrDefault("voiceType", "1"),
                        "isLiveMember", Integer.parseInt(form.getOrDefault("isLiveMember", "1")), "number", "" + number));
                return ok(lesson);
            }
            case "admin/lesson/live":
                if (!lessons.containsKey(id))
                    return err("no such lesson");
                if ("1".equals(form.get("live")))
                    live.add(id);
                else
                    live.remove(id);
                return ok(true);
            case "course_lesson_note_list": {
                List<Object> all = notes.getOrDefault(cid + "/" + lid, List.of());
                int from = Math.min(all.size(), 10 * Integer.parseInt(form.getOrDefault("page", "0")));
                return ok(new ArrayList<>(all.subList(from, Math.min(all.size(), from + 10))));
            }
            case "user_im_token":
                return ok("im-" + token);
        }
        if (course == null)
            return call.matches("course_summary|course_join|course_note_add|course_review_add|user_praise") ? err("no such course") : null;
        switch (call) {
            case "course_summary":
                return ok(obj("largePicture", course.get("largePicture")));
            case "course_join": // joining a course that exists
                return ok(true);
            case "user_praise": {
                Set<String> praisers = praises.computeIfAbsent(cid + "/" + lid, key -> new HashSet<>());
                if ("1".equals(form.get("cancel")))
                    praisers.remove(token);
                else
                    praisers.add(token);
                return ok(praisers.size());
            }
            case "course_note_add":
            case "course_review_add": { // newest first
                lesson = lessons.get(lid);
                Map<String, Object> note = obj("content", form.getOrDefault("content", ""), "nickname", "user-" + token, "avatar", "",
                        "createdTime", "" + System.currentTimeMillis() / 1000, "courseTitle", course.get("title"),
                        "chapterNumber", "1", "lessonNumber", lesson == null ? "" : lesson.get("number"));
                (call.equals("course_note_add") ? notes : reviews).computeIfAbsent(cid + "/" + lid, key -> new ArrayList<>()).add(0, note);
                return ok(note);
            }
        }
        return null;
    }


    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2)
            map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static Map<String, Object> ok(Object data) {
        return obj("code", 0, "data", data);
    }

    private static Map<String, Object> err(String message) {
        return obj("code", 1, "message", message);
    }

    private static String json(Object value) {
        if (value instanceof Map || value instanceof List) {
            boolean isMap = value instanceof Map;
            StringJoiner joiner = new StringJoiner(",", isMap ? "{" : "[", isMap ? "}" : "]");
            for (Object item : isMap ? ((Map<?, ?>) value).entrySet() : (List<?>) value)
                joiner.add(isMap ? json(((Map.Entry<?, ?>) item).getKey()) + ":" + json(((Map.Entry<?, ?>) item).getValue()) : json(item));
            return joiner.toString();
        }
        if (!(value instanceof String))
            return String.valueOf(value);
        StringBuilder quoted = new StringBuilder("\"");
        for (char ch : ((String) value).toCharArray()) {
            if (ch == '"' || ch == '\\')
                quoted.append("\\" + ch);
            else if (ch < 32)
                quoted.append(String.format("\\u%04x", (int) ch));
            else
                quoted.append(ch);
        }
        return quoted.append('"').toString();
    }
}
