package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** One request to the stand-in server: method, path (no leading "/"), query and form parameters, body. */
public class Request {
    public final String method;
    public final String path;
    public final String host;
    public final Map<String, String> query = new LinkedHashMap<>();
    public final Map<String, String> form = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final byte[] body;

    Request(String method, String path, String host, byte[] body) {
        this.method = method;
        this.path = path;
        this.host = host;
        this.body = body;
    }

    static Request parse(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        // a path written with a doubled slash ("//mobile/...") parses as an authority: it is part of the path
        java.net.URI u = ex.getRequestURI();
        Request r = new Request(ex.getRequestMethod(), StubServer.norm((u.getScheme() == null && u.getRawAuthority() != null ? u.getRawAuthority() : "") + u.getRawPath()),
                ex.getRequestHeaders().getFirst("Host"), body);
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), r.query);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), r.form);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(type, body, r.form, r.files);
        }
        return r;
    }

    /** A parameter from the form body, else from the query string; null when absent. */
    public String param(String name) {
        String v = form.get(name);
        return v != null ? v : query.get(name);
    }

    public String param(String name, String fallback) {
        String v = param(name);
        return v == null || v.isEmpty() ? fallback : v;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name));
        } catch (Exception e) {
            return fallback;
        }
    }

    static void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
