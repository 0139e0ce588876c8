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
    private final Map<String, Map<String, Object>> courses = new HashMap<>(), lessons = new HashMap<>();
    private final Map<String, List<Object>> notes = new HashMap<>(), reviews = new HashMap<>();
    private final Map<String, Set<String>> praises = new HashMap<>();
    private final Set<String> live = new HashSet<>();
    private final List<Map<String, String>> reports = new ArrayList<>();

    private MapiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static MapiServer start(int port) throws IOException { return new MapiServer(port); }

    public int getPort() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** The stat reports received so far, oldest first. */
    public synchronized List<Map<String, String>> reports() { return new ArrayList<>(reports); }

    public static void main(String[] args) throws IOException {
        System.out.println("MapiServer listening on port " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).getPort());
    }

    private synchronized void handle(HttpExchange x) throws IOException {
        Map<String, String> f = new LinkedHashMap<>();
        String q = x.getRequestURI().getRawQuery(), p = x.getRequestURI().getPath();
        for (String s : ((q == null ? "" : q) + "&" + new String(x.getRequestBody().readAllBytes(), UTF_8)).split("&")) {
            int i = s.indexOf('=');
            if (i > 0)
                f.put(URLDecoder.decode(s.substring(0, i), UTF_8), URLDecoder.decode(s.substring(i + 1), UTF_8));
        }
        int st = 200;
        Object r;
        if (p.startsWith("/live/")) { // <lessonId>?checkme=1 -> {"result":1|0}; <lessonId>/stream -> 200 while live
            String[] s = p.substring(6).split("/");
            boolean on = live.contains(s[0]);
            if (s.length > 1)
                st = on ? 200 : 404;
            r = s.length > 1 ? (on ? "live stream" : "not live") : "{\"result\":" + (on ? 1 : 0) + "}";
        } else {
            try {
                r = p.startsWith("/mapi_v1/") ? api(p.substring(9), f) : null;
            } catch (RuntimeException e) {
                r = err(e.toString());
            }
            if (r == null)
                st = 404;
            r = json(r == null ? err("no such call") : r);
        }
        byte[] b = r.toString().getBytes(UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(st, b.length);
        x.getResponseBody().write(b);
        x.close();
    }

    private Object api(String p, Map<String, String> f) {
        String t = f.getOrDefault("token", ""), cid = f.get("courseId"), lid = f.getOrDefault("lessonId", ""), id = f.get("id");
        Map<String, Object> c = courses.get(cid), l;
        switch (p) {
            case "report/terminal/event/log":
                System.out.println("stat report: " + f);
                reports.add(f);
                return Map.of("code", 0);
            case "admin/course":
                courses.put(id, c = obj("id", id, "title", f.get("title"), "largePicture", f.get("largePicture")));
                return ok(c);
            case "admin/lesson": {
                String u = "http://127.0.0.1:" + getPort() + "/live/" + id;
                long n = lessons.values().stream().filter(o -> Objects.equals(o.get("courseId"), cid)).count() + 1;
                lessons.put(id, l = obj("id", id, "courseId", cid, "title", f.get("title"), "mediaId", id,
                        "mediaUri", u + "/stream", "mediaProxyUri", u, "voiceType", f.getOrDefault("voiceType", "1"),
                        "isLiveMember", Integer.parseInt(f.getOrDefault("isLiveMember", "1")), "number", "" + n));
                return ok(l);
            }
            case "admin/lesson/live":
                if (!lessons.containsKey(id))
                    return err("no such lesson");
                if ("1".equals(f.get("live")))
                    live.add(id);
                else
                    live.remove(id);
                return ok(true);
            case "course_lesson_note_list": {
                List<Object> a = notes.getOrDefault(cid + "/" + lid, List.of());
                int from = Math.min(a.size(), 10 * Integer.parseInt(f.getOrDefault("page", "0")));
                return ok(new ArrayList<>(a.subList(from, Math.min(a.size(), from + 10))));
            }
            case "user_im_token":
                return ok("im-" + t);
        }
        if (c == null)
            return p.matches("course_summary|course_join|course_note_add|course_review_add|user_praise") ? err("no such course") : null;
        switch (p) {
            case "course_summary":
                return ok(obj("largePicture", c.get("largePicture")));
            case "course_join": // joining a course that exists
                return ok(true);
            case "user_praise": {
                Set<String> s = praises.computeIfAbsent(cid + "/" + lid, k -> new HashSet<>());
                if ("1".equals(f.get("cancel")))
                    s.remove(t);
                else
                    s.add(t);
                return ok(s.size());
            }
            case "course_note_add":
            case "course_review_add": { // newest first
                l = lessons.get(lid);
                Map<String, Object> n = obj("content", f.getOrDefault("content", ""), "nickname", "user-" + t, "avatar", "",
                        "createdTime", "" + System.currentTimeMillis() / 1000, "courseTitle", c.get("title"),
                        "chapterNumber", "1", "lessonNumber", l == null ? "" : l.get("number"));
                (p.equals("course_note_add") ? notes : reviews).computeIfAbsent(cid + "/" + lid, k -> new ArrayList<>()).add(0, n);
                return ok(n);
            }
        }
        return null;
    }


    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2)
            m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> ok(Object data) { return obj("code", 0, "data", data); }

    private static Map<String, Object> err(String message) { return obj("code", 1, "message", message); }

    private static String json(Object o) {
        if (o instanceof Map || o instanceof List) {
            boolean m = o instanceof Map;
            StringJoiner j = new StringJoiner(",", m ? "{" : "[", m ? "}" : "]");
            for (Object e : m ? ((Map<?, ?>) o).entrySet() : (List<?>) o)
                j.add(m ? json(((Map.Entry<?, ?>) e).getKey()) + ":" + json(((Map.Entry<?, ?>) e).getValue()) : json(e));
            return j.toString();
        }
        if (!(o instanceof String))
            return String.valueOf(o);
        StringBuilder b = new StringBuilder("\"");
        for (char ch : ((String) o).toCharArray())
            b.append(ch == '"' || ch == '\\' ? "\\" + ch : ch < 32 ? String.format("\\u%04x", (int) ch) : "" + ch);
        return b.append('"').toString();
    }
}
