// Stand-in for the app's backend: a second, plain HTTP/1.1 listener for the object storage endpoint, answering with lower-case header names.
package stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpPrincipal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;

/**
 * The JDK server writes every header name as "Content-type"; the OSS client looks headers up as
 * "Content-Type" or in lower case only (so, against the JDK server, it cannot read the reply that
 * completes a multipart upload). This listener hands each request, as an HttpExchange, to the
 * same handler as the main port and writes the reply with lower-case header names, one request
 * per connection.
 */
final class RawHttp {
    private final ServerSocket socket;

    RawHttp(ExecutorService pool, Consumer<HttpExchange> handler) throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket s = socket.accept();
                    pool.execute(() -> serve(s, handler));
                } catch (IOException | RuntimeException e) {
                    // closed, or the pool was shut down
                }
            }
        }, "stub-server-storage");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return socket.getLocalPort();
    }

    void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private static void serve(Socket s, Consumer<HttpExchange> handler) {
        try (s) {
            InputStream in = s.getInputStream();
            String[] request = line(in).split(" ");
            if (request.length < 3) {
                return;
            }
            Headers headers = new Headers();
            for (String h = line(in); !h.isEmpty(); h = line(in)) {
                int colon = h.indexOf(':');
                if (colon > 0) {
                    headers.add(h.substring(0, colon).trim(), h.substring(colon + 1).trim());
                }
            }
            byte[] body;
            if ("chunked".equalsIgnoreCase(headers.getFirst("Transfer-Encoding"))) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                for (int n = Integer.parseInt(line(in).split(";")[0].trim(), 16); n > 0; n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) {
                    b.write(in.readNBytes(n));
                    line(in);
                }
                for (String t = line(in); !t.isEmpty(); t = line(in)) {
                    // trailers
                }
                body = b.toByteArray();
            } else {
                String length = headers.getFirst("Content-Length");
                body = length == null ? new byte[0] : in.readNBytes(Integer.parseInt(length.trim()));
            }
            Exchange ex = new Exchange(s, request[0], URI.create(request[1]), request[2], headers, body);
            handler.accept(ex);
            ex.close();
        } catch (IOException | RuntimeException e) {
            // the client went away
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                b.write(c);
            }
        }
        return b.toString(StandardCharsets.ISO_8859_1);
    }

    /** One request and its buffered reply, written on close. */
    private static final class Exchange extends HttpExchange {
        private final Socket socket;
        private final String method, protocol;
        private final URI uri;
        private final Headers requestHeaders, responseHeaders = new Headers();
        private final InputStream body;
        private final ByteArrayOutputStream reply = new ByteArrayOutputStream();
        private int code = -1;
        private boolean closed;

        Exchange(Socket socket, String method, URI uri, String protocol, Headers requestHeaders, byte[] body) {
            this.socket = socket;
            this.method = method;
            this.uri = uri;
            this.protocol = protocol;
            this.requestHeaders = requestHeaders;
            this.body = new ByteArrayInputStream(body);
        }

        @Override
        public Headers getRequestHeaders() {
            return requestHeaders;
        }

        @Override
        public Headers getResponseHeaders() {
            return responseHeaders;
        }

        @Override
        public URI getRequestURI() {
            return uri;
        }

        @Override
        public String getRequestMethod() {
            return method;
        }

        @Override
        public HttpContext getHttpContext() {
            return null;
        }

        @Override
        public void close() {
            if (closed) {
                return;
            }
            closed = true;
            try {
                StringBuilder head = new StringBuilder("HTTP/1.1 ").append(code < 0 ? 500 : code).append(" \r\n");
                for (Map.Entry<String, List<String>> h : responseHeaders.entrySet()) {
                    for (String v : h.getValue()) {
                        head.append(h.getKey().toLowerCase()).append(": ").append(v).append("\r\n");
                    }
                }
                if (!responseHeaders.containsKey("Content-Length")) {
                    head.append("content-length: ").append(reply.size()).append("\r\n");
                }
                head.append("connection: close\r\n\r\n");
                OutputStream out = socket.getOutputStream();
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                reply.writeTo(out);
                out.flush();
            } catch (IOException e) {
                // the client went away
            }
        }

        @Override
        public InputStream getRequestBody() {
            return body;
        }

        @Override
        public OutputStream getResponseBody() {
            return reply;
        }

        @Override
        public void sendResponseHeaders(int rCode, long responseLength) {
            code = rCode;
        }

        @Override
        public InetSocketAddress getRemoteAddress() {
            return (InetSocketAddress) socket.getRemoteSocketAddress();
        }

        @Override
        public int getResponseCode() {
            return code;
        }

        @Override
        public InetSocketAddress getLocalAddress() {
            return (InetSocketAddress) socket.getLocalSocketAddress();
        }

        @Override
        public String getProtocol() {
            return protocol;
        }

        @Override
        public Object getAttribute(String name) {
            return null;
        }

        @Override
        public void setAttribute(String name, Object value) {
        }

        @Override
        public void setStreams(InputStream i, OutputStream o) {
        }

        @Override
        public HttpPrincipal getPrincipal() {
            return null;
        }
    }
}
