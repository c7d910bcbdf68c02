package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's own server (which can't be had): a small working replacement that answers the app's
 * requests on this machine. The host names the code calls are pointed at 127.0.0.1 by the JVM setting
 * jdk.net.hosts.file=stubs/server/hosts, and https works against stubs/server/stub.p12 through the JVM's
 * trust store setting (stubs/server/truststore.p12). It listens on 127.0.0.1:443 (https) and :80 (http).
 *
 * Endpoints are registered by the classes of package stubserver.routes (one file per area); answers are computed
 * from the in-memory {@link Store}, seeded from stubs/server/data/*.json.
 */
public class StubServer {

    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    /** One area's endpoints. Implementations live in package stubserver.routes and have a public no-arg constructor. */
    public interface Routes {
        void register(StubServer server);
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static StubServer instance;

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    public final Store store;
    /** The live chat's socket gateway (ws://chat.example:58282). */
    public final ChatGateway chat;
    private final List<Object> servers = new ArrayList<>();
    /** The requests answered, in order, as "https GET host/path" or "http GET host/path" (tests read the scheme). */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private StubServer(File base) throws IOException {
        store = new Store(new File(base, "data"));
        chat = new ChatGateway(new InetSocketAddress(System.getProperty("stubserver.ip", "127.0.0.1"), Integer.getInteger("stubserver.chat", 58282)));
    }

    /** Starts the server once for this JVM (tests and the start command call it); returns the running instance. */
    public static synchronized StubServer start() {
        if (instance != null) return instance;
        try {
            File base = baseDir();
            StubServer s = new StubServer(base);
            s.registerAll();
            s.listen(base);
            instance = s;
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server listening on 127.0.0.1:443 and :80");
        Thread.currentThread().join();
    }

    static File baseDir() {
        String dir = System.getProperty("stubserver.dir");
        if (dir != null) return new File(dir);
        File f = new File("stubs/server");
        return f.isDirectory() ? f : new File(System.getProperty("user.dir"), "stubs/server");
    }

    /** The handler of a route such as "GET rank/advance", for a test to put back after it answered the route itself. */
    public Handler route(String route) { return routes.get(route); }

    public void get(String path, Handler h) { routes.put("GET " + norm(path), h); }

    public void post(String path, Handler h) { routes.put("POST " + norm(path), h); }

    public void any(String path, Handler h) { get(path, h); post(path, h); }

    static String norm(String path) {
        String p = path;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    private void registerAll() throws Exception {
        for (String name : routeClassNames()) {
            Object r = Class.forName(name).getDeclaredConstructor().newInstance();
            if (r instanceof Routes) ((Routes) r).register(this);
        }
    }

    private static List<String> routeClassNames() throws IOException {
        List<String> names = new ArrayList<>();
        URL dir = StubServer.class.getClassLoader().getResource("stubserver/routes");
        if (dir != null && "file".equals(dir.getProtocol())) {
            String[] files = new File(dir.getPath()).list();
            if (files != null) {
                java.util.Arrays.sort(files);
                for (String f : files) {
                    if (f.endsWith(".class") && !f.contains("$")) names.add("stubserver.routes." + f.substring(0, f.length() - 6));
                }
            }
        }
        return names;
    }

    private void listen(File base) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(base, "stub.p12"))) {
            ks.load(in, "stubpass".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "stubpass".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        try {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(System.getProperty("stubserver.ip", "127.0.0.1"), Integer.getInteger("stubserver.https", 443)), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", this::serve);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
            servers.add(https);
            HttpServer http = HttpServer.create(new InetSocketAddress(System.getProperty("stubserver.ip", "127.0.0.1"), Integer.getInteger("stubserver.http", 80)), 50);
            http.createContext("/", this::serve);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
            servers.add(http);
        } catch (BindException e) {
            // another process (the start command) already serves these ports
        }
        chat.start(); // a BindException (port already served) reaches ChatGateway.onError and is ignored
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] out;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            Request req = Request.parse(ex);
            requests.add((ex instanceof HttpsExchange ? "https " : "http ") + req.method + " " + req.host + "/" + req.path);
            if (Boolean.getBoolean("stubserver.log")) System.out.println("[stub server] " + req.method + " " + req.host + "/" + req.path);
            Handler h = routes.get(req.method + " " + req.path);
            if (h == null && "HEAD".equals(req.method)) h = routes.get("GET " + req.path);
            for (String p = req.path; h == null && p.contains("/"); ) {
                // "path/*" routes answer every path below them (ids in the path)
                p = p.substring(0, p.lastIndexOf('/'));
                h = routes.get(req.method + " " + p + "/*");
            }
            String token = req.param("token");
            String csrf = req.param("csrf_token");
            if (h != null && "POST".equals(req.method) && store.knownToken(token) && csrf != null && !csrf.isEmpty()
                    && !csrf.equals(store.csrf(token)) && !req.path.startsWith("auth/")) {
                // a POST with a stale csrf value: the app fetches token/csrf and sends it again
                throw new Json.Fail(40009, "csrf_token无效");
            }
            if (h == null) {
                status = 404;
                out = GSON.toJson(Json.fail(404, "接口不存在：" + req.method + " " + req.path)).getBytes(StandardCharsets.UTF_8);
            } else {
                Object r = h.handle(req);
                if (r instanceof byte[]) {
                    out = (byte[]) r;
                    type = "application/octet-stream";
                } else if (r instanceof Html) {
                    out = ((Html) r).text.getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=utf-8";
                } else if (r instanceof String) {
                    out = ((String) r).getBytes(StandardCharsets.UTF_8);
                } else {
                    JsonElement json = r instanceof JsonElement ? (JsonElement) r : GSON.toJsonTree(r);
                    if (json.isJsonObject() && !json.getAsJsonObject().has("time")) {
                        json.getAsJsonObject().addProperty("time", System.currentTimeMillis() / 1000);
                    }
                    out = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Json.Fail f) {
            out = GSON.toJson(Json.fail(f.code, f.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            JsonObject err = Json.fail(500, "服务器内部错误：" + e);
            out = GSON.toJson(err).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A page answer (text/html). */
    public static class Html {
        final String text;

        public Html(String text) { this.text = text; }
    }
}
