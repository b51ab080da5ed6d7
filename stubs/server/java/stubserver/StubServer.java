/*
 * Stand-in server for the two hosts the app talks to and which cannot be reached here: the news
 * API (http://news-portal.example/, see api/JurnalApi.java) and the site whose pages the app reads
 * with jsoup (the site that the code reads). It is a stand-in, not the real thing: every answer is
 * computed from one JSON data file (stubs/data/news.json or another one given as argument).
 *
 * The app reaches it through the proxy system properties http.proxyHost=127.0.0.1 and
 * http.proxyPort=<port>, so requests arrive in absolute form ("GET http://host/path?q HTTP/1.1").
 * Requests are served by path, whatever host they name.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    /** Items per page of the paginated news lists. */
    static final int PAGE_SIZE = 5;

    private static final Pattern NEWS_PAGE = Pattern.compile("/api/news/get/timestamp/([^/]+)/");
    private static final Pattern NEWS_SINCE = Pattern.compile("/api/news/get/nopagination/timestamp/([^/]+)/");
    private static final Pattern NEWS_CATEGORY = Pattern.compile("/api/news/get/category/(-?\\d+)/timestamp/([^/]+)/");
    private static final Pattern LIVE = Pattern.compile("/api/get/live/([^/]+)/");
    /** Dates of the listing page are written in UTC. */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd.MM.yyyy").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneOffset.UTC);

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final JsonObject data;
    /** The news of the data file, newest first. */
    private final List<JsonObject> news = new ArrayList<>();

    private StubServer(JsonObject data) {
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("news")) {
            news.add(e.getAsJsonObject());
        }
        news.sort(Comparator.comparingDouble((JsonObject n) -> n.get("timestamp").getAsDouble()).reversed());
    }

    /** Starts the server on 127.0.0.1 (port 0 picks a free port) and returns it, running. */
    public static HttpServer start(Path dataFile, int port) throws IOException {
        JsonObject data;
        try (Reader r = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(r).getAsJsonObject();
        }
        StubServer stub = new StubServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", stub::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: StubServer <data.json> [port]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        HttpServer server = start(Paths.get(args[0]), port);
        System.out.println(server.getAddress().getPort());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // For absolute-form requests the URI is the absolute one; only its path and query count.
            URI uri = ex.getRequestURI();
            String path = uri.getRawPath() == null ? "/" : uri.getRawPath().replaceAll("/{2,}", "/");
            String query = uri.getRawQuery();
            if (!"GET".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", "method not allowed");
                return;
            }
            route(ex, path, query);
        } catch (RuntimeException e) {
            send(ex, 404, "text/plain", "not found");
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String path, String query) throws IOException {
        Matcher m;
        if (path.equals("/api/dropdowns/get/")) {
            json(ex, data.get("dropdowns"));
        } else if (path.equals("/api/categories/get/")) {
            json(ex, data.get("categories"));
        } else if ((m = NEWS_PAGE.matcher(path)).matches()) {
            double ts = Double.parseDouble(m.group(1));
            List<JsonObject> all = select(n -> newer(n, ts));
            int page = page(query);
            int from = (page - 1) * PAGE_SIZE;
            if (page < 1 || (from >= all.size() && page != 1)) {
                notFound(ex);
                return;
            }
            JsonObject body = new JsonObject();
            body.add("results", array(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))));
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = ex.getRequestURI().getRawAuthority();
            }
            body.addProperty("next", from + PAGE_SIZE < all.size()
                    ? "http://" + host + path + "?page=" + (page + 1) : null);
            json(ex, body);
        } else if ((m = NEWS_SINCE.matcher(path)).matches()) {
            double ts = Double.parseDouble(m.group(1));
            json(ex, array(select(n -> newer(n, ts))));
        } else if ((m = NEWS_CATEGORY.matcher(path)).matches()) {
            int cat = Integer.parseInt(m.group(1));
            double ts = Double.parseDouble(m.group(2));
            json(ex, array(select(n -> newer(n, ts) && n.get("category").getAsInt() == cat)));
        } else if (path.equals("/api/news/get/all/")) {
            int page = page(query);
            int from = (page - 1) * PAGE_SIZE;
            if (page < 1 || (from >= news.size() && page != 1)) {
                notFound(ex);
                return;
            }
            json(ex, array(news.subList(from, Math.min(news.size(), from + PAGE_SIZE))));
        } else if (path.equals("/api/news/get/nopagination/all/")) {
            String kw = param(query, "search");
            String key = kw == null ? "" : kw.toLowerCase(Locale.ROOT);
            json(ex, array(select(n -> str(n, "name").toLowerCase(Locale.ROOT).contains(key)
                    || str(n, "text").toLowerCase(Locale.ROOT).contains(key))));
        } else if ((m = LIVE.matcher(path)).matches()) {
            String id = URLDecoder.decode(m.group(1), StandardCharsets.UTF_8);
            JsonElement url = data.getAsJsonObject("live").get(id);
            if (url == null) {
                notFound(ex);
                return;
            }
            JsonObject body = new JsonObject();
            body.add("live_url", url);
            json(ex, body);
        } else if (path.equals("/page/live") || path.equals("/page/live/")) {
            html(ex, "Live", "<div id=\"home-main-video-live\"><video controls autoplay>"
                    + "<source src=\"" + esc(data.getAsJsonObject("live").get("site").getAsString())
                    + "\" type=\"application/x-mpegURL\"></video></div>");
        } else if (path.equals("/page/ultima-ora") || path.equals("/page/ultima-ora/")) {
            html(ex, "Ultima ora", listing());
        } else {
            JsonObject report = null;
            for (JsonObject n : news) {
                if (path.equals(URI.create(str(n, "source_url")).getRawPath().replaceAll("/{2,}", "/"))) {
                    report = n;
                }
            }
            if (report == null) {
                notFound(ex);
            } else {
                html(ex, str(report, "name"), reportPage(report));
            }
        }
    }

    /** The listing page in the form Class_parse_content reads: one block per news item, newest first. */
    private String listing() {
        StringBuilder sb = new StringBuilder("<ul class=\"sliderUL\">\n");
        for (JsonObject n : news) {
            Instant when = Instant.ofEpochSecond((long) n.get("timestamp").getAsDouble());
            String link = URI.create(str(n, "source_url")).getRawPath() + "#" + n.get("id").getAsString();
            sb.append("<li><div class=\"block\"><a href=\"").append(esc(link)).append("\">")
              .append("<img src=\"").append(esc(str(n, "thumbnail"))).append("\" title=\"").append(esc(str(n, "name"))).append("\">")
              .append("<span class=\"d\">").append(DAY.format(when)).append("</span>")
              .append("<span class=\"t\">").append(TIME.format(when)).append("</span>")
              .append("</a></div>")
              .append("<div class=\"article-time\">").append(DAY.format(when)).append(' ').append(TIME.format(when)).append("</div>")
              .append("</li>\n");
        }
        return sb.append("</ul>").toString();
    }

    /** A report page in the form Class_parse_report_final reads: the player script, the title, the text. */
    private String reportPage(JsonObject n) {
        return "<div class=\"img\"><script>\nvar player = {\n    videoUrl  : \"" + str(n, "stream_url") + "\",\n"
                + "    poster : \"" + str(n, "thumbnail") + "\"\n};\n</script></div>\n"
                + "<div class=\"txt\"><span class=\"title\">" + esc(str(n, "name")) + "</span>\n"
                + "<div class=\"digest\">" + str(n, "text") + "</div></div>";
    }

    private List<JsonObject> select(Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : news) {
            if (p.test(n)) {
                out.add(n);
            }
        }
        return out;
    }

    private static boolean newer(JsonObject n, double ts) {
        return n.get("timestamp").getAsDouble() > ts;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The "page" parameter, 1 when absent; a non-number gives 0, which is answered with 404. */
    private static int page(String query) {
        String p = param(query, "page");
        try {
            return p == null ? 1 : Integer.parseInt(p);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The URL-decoded value of one query parameter, or null. */
    private static String param(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (k.equals(name)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private void json(HttpExchange ex, JsonElement body) throws IOException {
        send(ex, 200, "application/json", gson.toJson(body));
    }

    private static void html(HttpExchange ex, String title, String body) throws IOException {
        send(ex, 200, "text/html", "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head>\n<body>\n" + body + "\n</body></html>\n");
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain", "not found");
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
