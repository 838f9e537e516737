// Stand-in for the app's backend: the HTTP server (JDK HttpServer on loopback) that both request paths of the app talk to.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One port serves /Gardarel/&lt;Controller&gt;/&lt;action&gt; (the API; ServerConfig.baseUrl for
 * xUtils and ServerConfig.apiBaseUrl, the same URL plus "/", for Retrofit), /oss/... (object
 * storage, /oss/sts credentials) and /static/... (pictures, pages, files the data points at);
 * /Home/... and /App/... (the payment service and the web site's logout) go to the same routes.
 * Tests: {@code StubServer s = StubServer.start(0); ServerConfig.baseUrl = s.baseUrl();
 * ServerConfig.apiBaseUrl = s.apiBaseUrl(); ... s.stop();}. Alone: {@code java stubserver.StubServer 8090}.
 * Areas add their endpoints in register(); a new area is a class with a static register(Router).
 */
public class StubServer {
    /** Print one line per API call on standard output (main turns it on). */
    public static volatile boolean verbose;

    private final HttpServer http;
    /** The object storage endpoint's listener (see RawHttp, ObjectStorage.storageEndpoint). */
    private final RawHttp storage;
    private final ExecutorService pool;
    private final Store store = new Store();
    private final Router router = new Router();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        store.base = "http://127.0.0.1:" + http.getAddress().getPort();
        storage = new RawHttp(pool, ex -> {
            try {
                serve(ex);
            } catch (IOException e) {
                // the client went away
            }
        });
        store.storageBase = "http://localhost:" + storage.port();
        register(router);
    }

    private static void register(Router r) {
        PublicApi.register(r);
        HomeApi.register(r);
        IndexApi.register(r);
        MaterialApi.register(r);
        EditApi.register(r);
        ArticleApi.register(r);
        VrApi.register(r);
        LiveApi.register(r);
        BrowseApi.register(r);
        AccountApi.register(r);
        CameraApi.register(r);
    }

    /** Starts a server on a loopback port (0: any free one). */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        return s;
    }

    /** "http://127.0.0.1:PORT", for ServerConfig.baseUrl. */
    public String baseUrl() {
        return store.base;
    }

    /** baseUrl() + "/", for ServerConfig.apiBaseUrl (Retrofit needs the trailing slash). */
    public String apiBaseUrl() {
        return store.base + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The data behind the endpoints; lock it (synchronized) while changing it under a running app. */
    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        storage.stop();
        pool.shutdownNow();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Call c = new Call(ex, store);
            String path = c.path;
            if (path.startsWith("/Gardarel/")) {
                router.dispatch(c, path.substring("/Gardarel/".length()).replaceAll("/+$", ""));
            } else if (path.startsWith("/Home/") || path.startsWith("/App/")) {
                router.dispatch(c, path.substring(1).replaceAll("/+$", ""));
            } else if (path.startsWith("/v3/")) {
                router.dispatch(c, path.substring(1)); // the map search service (EditApi), AMap web-service style
            } else if (path.equals("/oss/sts")) {
                ObjectStorage.sts(c);
            } else if (path.startsWith("/oss/")) {
                ObjectStorage.handle(c, path.substring(4));
            } else if (path.equals("/index.php") && "panoview".equals(c.text("a"))) {
                MaterialApi.panoView(c);
            } else if (path.startsWith("/static/")) {
                Assets.handle(c, path.substring("/static/".length()));
            } else if (path.equals("/site/home/liveDescription") || path.equals("/App/home/liveDescription")) {
                LiveApi.description(c);
            } else if (path.length() > 1 && (c.method.equals("PUT") || ObjectStorage.boundBucket(c) != null
                    || ObjectStorage.knowsBucket(store, path.substring(1).split("/")[0]))) {
                ObjectStorage.handle(c, path);
            } else {
                System.err.println("[stub server] nothing at " + c.method + " " + path);
                c.json(404, Router.reply(0, "nothing at " + path));
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (IOException ignored) {
                // the reply had already begun
            }
        } finally {
            ex.close();
        }
    }

    /** Runs the server alone: {@code StubServer [port] [--no-advert] [--quiet]}; prints its base URL. */
    public static void main(String[] args) throws IOException {
        int port = 8090;
        boolean advert = true;
        verbose = true;
        for (String a : args) {
            if (a.equals("--no-advert")) {
                advert = false;
            } else if (a.equals("--quiet")) {
                verbose = false;
            } else {
                port = Integer.parseInt(a);
            }
        }
        StubServer s = start(port);
        s.store.advert = advert;
        System.out.println(s.baseUrl());
        System.out.flush();
    }
}
