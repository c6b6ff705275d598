// Stand-in for the video site (haokan.baidu.com), which can't be reached from here. Run:
//   java stubs/site/VideoSite.java <folder> [port]        (port 8080 when left out)
// For GET /v?vid=NAME it answers a page carrying window.__PRELOADED_STATE__ = {...}; in the shape
// app.util.VideoPageTask reads, built from <folder>/NAME.properties:
//   title, poster, time_length, publish_time (ms), keywords, id, and per clarity KEY the entries
//   KEY.title, KEY.videoBps, KEY.vodVideoHW (such as 1280$$720).
// Each clarity's url is http://<Host header>/video/NAME-KEY.mp4, served from <folder>. A poster
// that is a file name (not a URL) is served from <folder> at /poster/<file>. Unknown names: 404.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.TreeSet;

public class VideoSite {
    private static final String NAME = "[A-Za-z0-9_-]+";
    private static final String FILE = "[A-Za-z0-9_-][A-Za-z0-9._-]*";

    private final Path folder;

    VideoSite(Path folder) {
        this.folder = folder;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java VideoSite.java <folder> [port]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        VideoSite site = new VideoSite(Paths.get(args[0]));
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", site::handle);
        server.start();
        System.out.println("VideoSite serving " + args[0] + " on port " + port);
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/v")) {
                String vid = query(ex.getRequestURI().getRawQuery(), "vid");
                Path desc = vid != null && vid.matches(NAME) ? folder.resolve(vid + ".properties") : null;
                if (desc == null || !Files.isRegularFile(desc)) {
                    send(ex, 404, "text/plain", "no such video".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String host = ex.getRequestHeaders().getFirst("Host");
                byte[] page = page(vid, load(desc), "http://" + host).getBytes(StandardCharsets.UTF_8);
                send(ex, 200, "text/html; charset=utf-8", page);
            } else if (path.startsWith("/video/") || path.startsWith("/poster/")) {
                String name = path.substring(path.indexOf('/', 1) + 1);
                Path file = name.matches(FILE) && !name.endsWith(".properties") ? folder.resolve(name) : null;
                if (file == null || !Files.isRegularFile(file)) {
                    send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String type = Files.probeContentType(file);
                if (type == null) {
                    type = name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
                }
                send(ex, 200, type, Files.readAllBytes(file));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    static Properties load(Path desc) throws IOException {
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(desc, StandardCharsets.UTF_8)) {
            p.load(r);
        }
        return p;
    }

    static String page(String vid, Properties p, String base) {
        String poster = p.getProperty("poster", "");
        if (!poster.isEmpty() && !poster.contains("://")) {
            poster = base + "/poster/" + poster;
        }
        TreeSet<String> keys = new TreeSet<>();
        for (String name : p.stringPropertyNames()) {
            if (name.endsWith(".title")) {
                keys.add(name.substring(0, name.length() - ".title".length()));
            }
        }
        StringBuilder clarities = new StringBuilder();
        for (String key : keys) {
            if (clarities.length() > 0) {
                clarities.append(',');
            }
            clarities.append("{\"title\":").append(str(p.getProperty(key + ".title")))
                    .append(",\"key\":").append(str(key))
                    .append(",\"url\":").append(str(base + "/video/" + vid + "-" + key + ".mp4"))
                    .append(",\"videoBps\":").append(Integer.parseInt(p.getProperty(key + ".videoBps", "0").trim()))
                    .append(",\"vodVideoHW\":").append(str(p.getProperty(key + ".vodVideoHW", "")))
                    .append('}');
        }
        String state = "{\"curVideoMeta\":{\"title\":" + str(p.getProperty("title", ""))
                + ",\"poster\":" + str(poster)
                + ",\"time_length\":" + str(p.getProperty("time_length", ""))
                + ",\"publish_time\":" + Long.parseLong(p.getProperty("publish_time", "0").trim())
                + ",\"id\":" + str(p.getProperty("id", vid))
                + ",\"clarityUrl\":[" + clarities + "]}"
                + ",\"header\":{\"keywords\":" + str(p.getProperty("keywords", "")) + "}}";
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + vid + "</title></head>\n<body>\n"
                + "<script>window.__PRELOADED_STATE__ = " + state + ";</script>\n</body></html>\n";
    }

    /**
     * A JSON string on one line. '&', ';', '<', '>' and every non-ASCII character are written as
     * \\uXXXX, as the site does, so the state ends at its own ';' and reads back after unescaping.
     */
    static String str(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 0x20 || c > 0x7e || c == '&' || c == ';' || c == '<' || c == '>') {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.append('"').toString();
    }

    static String query(String raw, String name) {
        if (raw == null) {
            return null;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
