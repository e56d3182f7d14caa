// Stand-in for the servers the app's URL strings name: serves a data folder over HTTP on
// 127.0.0.1. A request path names a file of the folder (the query string plays no part, and a
// ":size" suffix on the last segment, as twitter media URLs carry, is dropped); GET and HEAD carry
// Last-Modified; a missing file is a 404 with an empty body. Two paths are live: each GET of the
// poll answer is counted and the poll feed's votes and shares are computed from the counts (its
// Last-Modified moves with the last answer); each competition entry POSTed is kept in memory and
// answered "true".
// Start: java stubs/feedserver/feedserver/FeedServer.java 18080 stubs/data
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedServer implements HttpHandler {

    static final String POLL_FEED = "/fanzone/polls.jsonp";
    static final String POLL_ANSWER = "/fanzone/answer";
    static final String COMPETITION = "/competition/entries";

    private static final Pattern QUESTION = Pattern.compile("\"id\"\\s*:\\s*(\\d+)");
    private static final Pattern POLL_FIELD =
            Pattern.compile("\"(votes|totalVotes|percentage)\"\\s*:\\s*(\\d+|\"[^\"]*\")");

    private final File mDir;
    private final HttpServer mServer;
    private final Map<String, Integer> mAnswers = new HashMap<>();
    private final List<String> mEntries = new ArrayList<>();
    private long mLastAnswer;

    private FeedServer(int port, File dir) throws IOException {
        mDir = dir.getCanonicalFile();
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this);
    }

    public static FeedServer start(int port, File dir) throws IOException {
        FeedServer server = new FeedServer(port, dir);
        server.mServer.start();
        return server;
    }

    public void stop() {
        mServer.stop(0);
    }

    public synchronized List<String> competitionEntries() {
        return new ArrayList<>(mEntries);
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Feed server on http://127.0.0.1:" + args[0] + "/ serving " + args[1]);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            if ("POST".equals(method) && COMPETITION.equals(path)) {
                String entry = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                synchronized (this) {
                    mEntries.add(entry);
                }
                send(exchange, 200, "true".getBytes(StandardCharsets.UTF_8), "text/plain", 0);
            } else if (!"GET".equals(method) && !"HEAD".equals(method)) {
                send(exchange, 405, new byte[0], "text/plain", 0);
            } else if (POLL_ANSWER.equals(path)) {
                Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                String key = query.get("question") + ":" + query.get("option");
                synchronized (this) {
                    if ("GET".equals(method)) {
                        Integer count = mAnswers.get(key);
                        mAnswers.put(key, count == null ? 1 : count + 1);
                        mLastAnswer = System.currentTimeMillis();
                    }
                }
                send(exchange, 200, "true".getBytes(StandardCharsets.UTF_8), "text/plain", 0);
            } else {
                File file = file(path);
                if (file == null) {
                    send(exchange, 404, new byte[0], "text/plain", 0);
                    return;
                }
                byte[] body = Files.readAllBytes(file.toPath());
                long modified = file.lastModified();
                if (POLL_FEED.equals(path)) {
                    synchronized (this) {
                        body = pollFeed(new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                        modified = Math.max(modified, mLastAnswer);
                    }
                }
                send(exchange, 200, body, type(file.getName()), modified);
            }
        } finally {
            exchange.close();
        }
    }

    private File file(String path) throws IOException {
        int colon = path.lastIndexOf(':');
        if (colon > path.lastIndexOf('/')) {
            path = path.substring(0, colon);
        }
        File file = new File(mDir, path).getCanonicalFile();
        return file.isFile() && file.getPath().startsWith(mDir.getPath() + File.separator) ? file : null;
    }

    /** Rewrites each question's votes, totalVotes and percentages from its seed votes plus the answers counted. */
    private String pollFeed(String feed) {
        List<Integer> starts = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        Matcher question = QUESTION.matcher(feed);
        while (question.find()) {
            starts.add(question.start());
            ids.add(question.group(1));
        }
        StringBuilder out = new StringBuilder(feed.substring(0, starts.isEmpty() ? feed.length() : starts.get(0)));
        for (int i = 0; i < starts.size(); i++) {
            String part = feed.substring(starts.get(i), i + 1 < starts.size() ? starts.get(i + 1) : feed.length());
            out.append(pollQuestion(part, ids.get(i)));
        }
        return out.toString();
    }

    private String pollQuestion(String part, String id) {
        List<Integer> votes = new ArrayList<>();
        int total = 0;
        Matcher field = POLL_FIELD.matcher(part);
        while (field.find()) {
            if ("votes".equals(field.group(1))) {
                Integer answers = mAnswers.get(id + ":" + votes.size());
                int count = Integer.parseInt(field.group(2)) + (answers == null ? 0 : answers);
                votes.add(count);
                total += count;
            }
        }
        StringBuffer out = new StringBuffer();
        int vote = 0;
        int share = 0;
        field.reset();
        while (field.find()) {
            String value;
            if ("votes".equals(field.group(1))) {
                value = String.valueOf(votes.get(vote++));
            } else if ("totalVotes".equals(field.group(1))) {
                value = String.valueOf(total);
            } else {
                double percent = total == 0 ? 0 : 100.0 * votes.get(share++) / total;
                value = "\"" + String.format(Locale.US, "%.1f%%", percent) + "\"";
            }
            field.appendReplacement(out, Matcher.quoteReplacement("\"" + field.group(1) + "\":" + value));
        }
        field.appendTail(out);
        return out.toString();
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                query.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
        }
        return query;
    }

    private static String type(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1);
        if ("png".equals(ext)) {
            return "image/png";
        } else if ("json".equals(ext)) {
            return "application/json; charset=utf-8";
        } else if ("jsonp".equals(ext)) {
            return "application/javascript; charset=utf-8";
        } else if ("html".equals(ext)) {
            return "text/html; charset=utf-8";
        }
        return "text/plain; charset=utf-8";
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type, long modified)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (modified > 0) {
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            exchange.getResponseHeaders().set("Last-Modified", format.format(new Date(modified)));
        }
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
