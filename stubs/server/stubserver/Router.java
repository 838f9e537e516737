// Stand-in for the app's backend: maps "Controller/action" to its handler and wraps the reply in the app's envelope.
package stubserver;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Every reply is {"status":1|0|-1,"info":text,"data":...,"total":n} (BaseResponse and the
 * endpoint's *Response on the xUtils path, BaseResultBean on the Retrofit path; both paths share
 * these handlers). status -1 means "not logged in". Routes match case-insensitively, as the
 * original PHP-style paths do. Handlers run one at a time under the store's lock.
 */
final class Router {
    interface Handler {
        Map<String, Object> handle(Call c);
    }

    /** Thrown by a handler whose caller must be logged in and is not: status -1. */
    static final class NotLoggedIn extends RuntimeException {
        NotLoggedIn() {
            super(null, null, false, false);
        }
    }

    /** Thrown by a handler to refuse a call with a message: status 0. */
    static final class Failure extends RuntimeException {
        Failure(String info) {
            super(info, null, false, false);
        }
    }

    private final Map<String, Handler> routes = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    /** Registers a handler for "Controller/action" (the part after /Gardarel/). */
    void on(String route, Handler handler) {
        routes.put(route, handler);
    }

    /** The handler registered for a route, or null (an area may wrap another's handler). */
    Handler handler(String route) {
        return routes.get(route);
    }

    void dispatch(Call c, String route) throws IOException {
        Handler h = routes.get(route);
        if (h == null) {
            System.err.println("[stub server] no endpoint " + c.method + " /Gardarel/" + route);
            c.json(404, reply(0, "no such endpoint: " + route));
            return;
        }
        Map<String, Object> out;
        try {
            synchronized (c.store) {
                out = h.handle(c);
            }
        } catch (NotLoggedIn e) {
            out = reply(-1, "请先登录");
        } catch (Failure e) {
            out = reply(0, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            c.json(500, reply(0, "server error: " + e));
            return;
        }
        if (StubServer.verbose) {
            System.out.println("[stub server] " + c.method + " /Gardarel/" + route + " " + c.query + " " + c.form + " -> " + out.get("status"));
        }
        c.json(200, out);
    }

    // ---------------------------------------------------------------- reply builders

    static Views.J reply(int status, String info) {
        return Views.obj("status", status, "info", info == null ? "" : info);
    }

    static Views.J ok(String info) {
        return reply(1, info);
    }

    static Views.J ok(Object data, String info) {
        return reply(1, info).put2("data", data);
    }

    /** One page of a list: data is that page, total the size of the whole list. */
    static Views.J page(List<?> all, int pageIndex, int pageSize) {
        int size = pageSize <= 0 ? 10 : pageSize, from = Math.max(0, (Math.max(1, pageIndex) - 1) * size);
        List<?> slice = from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size));
        return reply(1, "").put2("data", slice).put2("total", all.size());
    }

    static Failure fail(String info) {
        return new Failure(info);
    }
}
