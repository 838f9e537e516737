// Stand-in for the app's backend: one HTTP exchange, its parameters (query, form, multipart), cookies and reply.
package stubserver;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parameters come from the query string and from the body: an urlencoded form (what xUtils and
 * Retrofit's @FormUrlEncoded send) or a multipart form, whose text parts count as fields and whose
 * file parts are kept in files. A body field wins over a query parameter of the same name.
 */
final class Call {
    static final String COOKIE = "GSESSID";
    private static final ObjectMapper JSON = new ObjectMapper();

    static final class Part {
        String name, filename, contentType;
        byte[] data;
    }

    final HttpExchange ex;
    final Store store;
    final String method, path;
    final Map<String, String> query = new LinkedHashMap<>(), form = new LinkedHashMap<>();
    final Map<String, Part> files = new LinkedHashMap<>();
    final byte[] body;
    private final List<String> setCookies = new ArrayList<>();

    Call(HttpExchange ex, Store store) throws IOException {
        this.ex = ex;
        this.store = store;
        this.method = ex.getRequestMethod().toUpperCase();
        this.path = ex.getRequestURI().getPath();
        decodeForm(ex.getRequestURI().getRawQuery(), query);
        try (InputStream in = ex.getRequestBody()) {
            this.body = in.readAllBytes();
        }
        String type = header("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(new String(body, StandardCharsets.UTF_8), form);
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(header("Content-Type"));
        }
    }

    String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /** A parameter from the body or the query, or null. */
    String param(String name) {
        String v = form.get(name);
        return v != null ? v : query.get(name);
    }

    /** A parameter, trimmed, with "" and the text "null" read as absent. */
    String text(String name) {
        String v = param(name);
        if (v == null) {
            return null;
        }
        v = v.trim();
        return v.isEmpty() || v.equals("null") ? null : v;
    }

    int integer(String name, int fallback) {
        String v = text(name);
        try {
            return v == null ? fallback : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    Double decimal(String name) {
        String v = text(name);
        try {
            return v == null ? null : Double.valueOf(v);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    String remote() {
        return ex.getRemoteAddress().getAddress().getHostAddress();
    }

    String cookie(String name) {
        List<String> all = ex.getRequestHeaders().get("Cookie");
        if (all == null) {
            return null;
        }
        for (String line : all) {
            for (String pair : line.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).trim().equals(name)) {
                    return pair.substring(eq + 1).trim();
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- who is calling

    Store.Session session() {
        return store.resolve(cookie(COOKIE), text("device_id"), remote());
    }

    /** The logged-in caller's account, or null for a guest. */
    Store.Anchor me() {
        Store.Session s = session();
        return s == null || s.anchorId == null ? null : store.anchors.get(s.anchorId);
    }

    String meId() {
        Store.Anchor a = me();
        return a == null ? null : a.id;
    }

    /** The logged-in caller's account; a guest gets status -1 (the app then opens its login screen). */
    Store.Anchor requireMe() {
        Store.Anchor a = me();
        if (a == null) {
            throw new Router.NotLoggedIn();
        }
        return a;
    }

    void startSession(Store.Session s) {
        setCookies.add(COOKIE + "=" + s.token + "; Path=/; HttpOnly");
    }

    void endSession() {
        setCookies.add(COOKIE + "=; Path=/; Max-Age=0");
    }

    // ---------------------------------------------------------------- replies

    void json(int code, Object value) throws IOException {
        send(code, "application/json; charset=utf-8", JSON.writeValueAsBytes(value));
    }

    void send(int code, String contentType, byte[] data) throws IOException {
        for (String c : setCookies) {
            ex.getResponseHeaders().add("Set-Cookie", c);
        }
        if (contentType != null) {
            ex.getResponseHeaders().set("Content-Type", contentType);
        }
        boolean noBody = data == null || method.equals("HEAD") || code == 204;
        ex.sendResponseHeaders(code, noBody ? -1 : data.length);
        if (!noBody) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
        ex.close();
    }

    // ---------------------------------------------------------------- parsing

    private static void decodeForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private void parseMultipart(String contentType) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                boundary = p.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            Part part = new Part();
            for (String line : new String(body, start, headersEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    part.name = attribute(line, "name");
                    part.filename = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring(13).trim();
                }
            }
            int dataEnd = next - 2; // CRLF before the next delimiter
            part.data = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, dataEnd));
            if (part.name != null) {
                if (part.filename != null) {
                    files.put(part.name, part);
                } else {
                    form.put(part.name, new String(part.data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attribute(String header, String name) {
        for (String p : header.split(";")) {
            p = p.trim();
            if (p.startsWith(name + "=")) {
                return p.substring(name.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
