// Stand-in for the WebSocket 360 camera (a device, the Teche family): JSON-RPC over a WebSocket, in memory on a loopback address.
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Requests are {"jsonrpc":"2.0","id":N,"method":M,"params":{...}}; each is answered with the same
 * id and a "result", or an "error" {"code":"-32603",...} when the camera is busy with what was
 * asked. Methods: current_state (params.infos: batteryinfo, stream, http_secret, exposureinfo,
 * isorangeinfo, micinfo), config_output (params: type jpeg/mp4/rtmp, w, h, fps, path...),
 * start_stream (id 10401 takes params.num photos, 10402 starts recording, 10403 starts the rtmp
 * push configured before), stop_stream (ends recording or the push), set_exposure, set_mic, ping.
 */
public class WsCamera {
    private static final ObjectMapper JSON = new ObjectMapper();

    public final List<String> received = new CopyOnWriteArrayList<>();
    public volatile int battery = 76, photos, videos;
    public volatile int width = 3840, height = 1920, fps = 30;
    public volatile String secret = "s3cret", outputType = "jpeg", pushPath;
    public volatile boolean recording, pushing;
    public volatile int isoLow = 100, isoHigh = 1600, exposureValue = 90, micVolume = 5;

    private final Server server;

    private WsCamera(String host, int port) throws IOException {
        server = new Server(new InetSocketAddress(InetAddress.getByName(host), port));
        server.setReuseAddr(true);
        server.start();
        try {
            if (!server.started.await(5, TimeUnit.SECONDS)) {
                throw new IOException("camera did not start");
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** Starts a camera on host; port 0 picks a free one. */
    public static WsCamera start(String host, int port) throws IOException {
        if (port == 0) {
            try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName(host))) {
                port = probe.getLocalPort();
            }
        }
        return new WsCamera(host, port);
    }

    /** "ws://host:port", the address the app's session opens. */
    public String url() {
        return "ws://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getPort();
    }

    public void stop() {
        try {
            server.stop(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private synchronized ObjectNode answer(JsonNode req) {
        int id = req.path("id").asInt();
        String method = req.path("method").asText();
        JsonNode params = req.path("params");
        ObjectNode out = JSON.createObjectNode().put("jsonrpc", "2.0").put("id", id);
        ObjectNode result = JSON.createObjectNode();
        switch (method) {
            case "current_state":
                for (JsonNode info : params.path("infos")) {
                    switch (info.asText()) {
                        case "batteryinfo":
                            result.putObject("batteryinfo").put("electricityvalue", battery);
                            break;
                        case "stream":
                            result.putObject("stream").putObject("config").put("w", width).put("h", height).put("fps", fps);
                            break;
                        case "http_secret":
                            result.put("http_secret", secret);
                            break;
                        case "exposureinfo": {
                            ObjectNode e = result.putObject("exposureinfo").put("exposurevalues", exposureValue);
                            e.putObject("iso").put("lowerlimit", isoLow).put("upperlimit", isoHigh);
                            break;
                        }
                        case "isorangeinfo":
                            result.putObject("isorangeinfo").put("lowerlimit", 100).put("upperlimit", 12000);
                            break;
                        case "micinfo":
                            result.putObject("micinfo").put("volume", micVolume);
                            break;
                        default:
                            break;
                    }
                }
                break;
            case "config_output":
                if ("rtmp".equals(params.path("type").asText()) && pushing) {
                    return busy(out);
                }
                outputType = params.path("type").asText(outputType);
                width = params.path("w").asInt(width);
                height = params.path("h").asInt(height);
                if (params.hasNonNull("path")) {
                    pushPath = params.path("path").asText();
                }
                break;
            case "start_stream":
                if (id == 10401) {
                    photos += Math.max(1, params.path("num").asInt(1));
                } else if (id == 10403 || "rtmp".equals(outputType)) {
                    if (pushing || pushPath == null) {
                        return busy(out);
                    }
                    pushing = true;
                } else {
                    if (recording) {
                        return busy(out);
                    }
                    recording = true;
                }
                break;
            case "stop_stream":
                if (recording) {
                    recording = false;
                    videos++;
                } else {
                    pushing = false;
                }
                break;
            case "set_exposure":
                isoLow = params.path("iso").path("lowerlimit").asInt(isoLow);
                isoHigh = params.path("iso").path("upperlimit").asInt(isoHigh);
                exposureValue = params.path("exposurevalues").asInt(exposureValue);
                break;
            case "set_mic":
                micVolume = params.path("volume").asInt(micVolume);
                break;
            default:
                break;
        }
        out.set("result", result);
        return out;
    }

    private static ObjectNode busy(ObjectNode out) {
        out.putObject("error").put("code", "-32603").put("message", "busy");
        return out;
    }

    private final class Server extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Server(InetSocketAddress address) {
            super(address);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            received.add(message);
            try {
                conn.send(JSON.writeValueAsString(answer(JSON.readTree(message))));
            } catch (IOException e) {
                conn.send("{\"jsonrpc\":\"2.0\",\"error\":{\"code\":\"-32700\",\"message\":\"parse error\"}}");
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn == null) {
                started.countDown();
            }
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }
}
