// Stand-in for the app's HR server, which cannot be reached here: a small HTTP server (JDK
// HttpServer, Gson) that keeps its state in memory, loaded from the seed files in stubs/server/seed,
// and computes every reply from that state. Each area of the app registers its endpoints in its own
// *Api class. Run alone: see README.md.
package hrserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class HrServer {

    /** Computes the reply of one endpoint; the returned object is sent as JSON. */
    public interface Handler {
        Object handle(Request r) throws Exception;
    }

    /** One request: its raw body, the body parsed as JSON or a form, and the session's employee. */
    public static class Request {
        public String raw;
        public String cookie;
        public Map<String, String> form = new HashMap<>();
        public JsonObject user;

        /** The body as JSON whatever its Content-Type; a bare word is a JSON string, none is null. */
        public JsonElement json() {
            try {
                return raw.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(raw);
            } catch (RuntimeException e) {
                return JsonNull.INSTANCE;
            }
        }

        public JsonObject obj() {
            return json().getAsJsonObject();
        }
    }

    static final Gson GSON = new Gson();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> publicRoutes = new HashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final File seedDir;
    private JsonObject db;
    private HttpServer http;

    public HrServer(File seedDir) throws IOException {
        this.seedDir = seedDir;
        reset();
    }

    /** Starts serving on 127.0.0.1 at the port (0 for any free one). */
    public HrServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The base URL the app takes as its "sharp.server" setting. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Back to the seed state, with no sessions and each area's own endpoints. */
    public synchronized void reset() throws IOException {
        db = new JsonObject();
        File[] files = seedDir.listFiles((d, n) -> n.endsWith(".json"));
        for (File f : files) {
            JsonObject part = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : part.entrySet()) {
                db.add(e.getKey(), e.getValue());
            }
        }
        sessions.clear();
        new CoreApi(this);
        new ProfileApi(this);
        new AttendanceApi(this);
        new LeaveApi(this);
        new ClaimsApi(this);
        new RecruitApi(this);
        new TrainingApi(this);
    }

    /** The whole state, for the areas and for tests that check what the app stored. */
    public JsonObject db() {
        return db;
    }

    /** Registers an endpoint by its path without host and repeated slashes, e.g. "company/xAndroid.html". */
    public void on(String path, Handler h) {
        routes.put(path, h);
    }

    /** Registers an endpoint that needs no session. */
    public void onPublic(String path, Handler h) {
        publicRoutes.put(path, h);
    }

    String newSession(JsonObject employee) {
        String token = UUID.randomUUID().toString();
        if (employee != null) {
            sessions.put(token, employee.get("id").getAsLong());
        }
        return token;
    }

    void endSession(String cookie) {
        sessions.remove(token(cookie));
    }

    /** The session token: the value of the first name=value of the Cookie header. */
    static String token(String cookie) {
        if (cookie == null) {
            return "";
        }
        String first = cookie.split(";")[0];
        return first.substring(first.indexOf('=') + 1).trim();
    }

    private void serve(HttpExchange ex) throws IOException {
        Request r = new Request();
        // The raw request target: a path that starts with "//" is no host here.
        String path = ex.getRequestURI().getRawSchemeSpecificPart().split("\\?")[0].replaceAll("/+", "/").replaceFirst("^/", "");
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        r.cookie = cookie;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        r.raw = new String(readAll(ex.getRequestBody()), type.contains("8859") ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : r.raw.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    r.form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                }
            }
        }
        int status = 200;
        Object reply;
        synchronized (this) {
            Long id = sessions.get(token(cookie));
            r.user = id == null ? null : employee(id);
            Handler h = publicRoutes.get(path);
            if (h == null && r.user != null) {
                h = routes.get(path);
            }
            try {
                if (h == null) {
                    status = routes.containsKey(path) ? 401 : 404;
                    reply = error(status == 401 ? "not logged in" : "no such endpoint " + path);
                } else {
                    reply = h.handle(r);
                }
            } catch (Exception e) {
                e.printStackTrace();
                status = 400;
                reply = error(String.valueOf(e));
            }
            if (reply instanceof Login) {
                ex.getResponseHeaders().add("Set-Cookie", "SID=" + ((Login) reply).token + "; Path=/");
                reply = ((Login) reply).body;
            }
        }
        byte[] out = (reply instanceof Raw ? ((Raw) reply).text : GSON.toJson(reply)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    /** A reply sent as it is rather than as JSON. */
    public static class Raw {
        final String text;

        public Raw(String text) {
            this.text = text;
        }
    }

    /** A reply that also starts a session: its token goes out as Set-Cookie. */
    static class Login {
        final String token;
        final Object body;

        Login(String token, Object body) {
            this.token = token;
            this.body = body;
        }
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        return b.toByteArray();
    }

    // Helpers for the areas.

    /** The rows of a table of the state, created empty when missing. */
    public List<JsonObject> table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(name)) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    /** Adds a row with the next free id and returns it. */
    public JsonObject insert(String name, JsonObject row) {
        long max = 0;
        for (JsonObject o : table(name)) {
            max = Math.max(max, o.get("id").getAsLong());
        }
        row.addProperty("id", max + 1);
        db.getAsJsonArray(name).add(row);
        return row;
    }

    public JsonObject find(String name, long id) {
        for (JsonObject o : table(name)) {
            if (o.get("id").getAsLong() == id) {
                return o;
            }
        }
        return null;
    }

    public JsonObject employee(long id) {
        return find("employees", id);
    }

    public static long id(JsonObject o) {
        return o.get("id").getAsLong();
    }

    public static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    public static String name(JsonObject employee) {
        return str(employee, "firstName") + " " + str(employee, "middleName");
    }

    /** A day as the app reads dates: epoch milliseconds at 12:00 UTC. */
    public static long ms(LocalDate day) {
        return day.atTime(12, 0).toInstant(ZoneOffset.UTC).toEpochMilli();
    }

    public static LocalDate day(String text, String pattern) {
        return LocalDate.parse(text, DateTimeFormatter.ofPattern(pattern));
    }

    /** A small PNG of one solid colour, base64 as the app decodes images: made here, not stored. */
    public static String image(int rgb) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillOval(4, 4, 40, 40);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** A PDF of a title and lines of text, base64 as the app decodes it: made here, not stored. */
    public static String pdf(String title, List<String> lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document d = new Document();
        PdfWriter.getInstance(d, out);
        d.open();
        d.add(new Paragraph(title));
        for (String line : lines) {
            d.add(new Paragraph(line));
        }
        d.close();
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    public static LocalDate today() {
        return LocalDate.now();
    }

    public static void main(String[] args) throws IOException {
        HrServer s = new HrServer(new File(System.getProperty("sharp.seed", "stubs/server/seed")))
                .start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("HR server stand-in at " + s.url());
    }
}
