// Stand-in for a 360 camera's HTTP side (a device): the OSC-style commands and the `:8080/command` API, with the camera's files, in memory on a loopback address.
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * One camera on host:port (its own loopback address, e.g. 127.0.10.1, with the port the app
 * expects: 8080, or 80 for a THETA). Three ways in, as the app's camera families use them:
 * <ul>
 * <li>OSC: POST /osc/commands/execute and /osc/commands/status, as a form (xUtils: field "name",
 * field "parameters" = {"parameters":{...}}, status by "id" = the command name) or as a JSON body
 * (Retrofit: {"name","parameters"}, status by {"id"} = the id the execute reply gave). Long
 * commands (takePicture, start/stopCapture, listFiles, _startPreview, _changeResolution,
 * _setResolution, _getCameraWatermarkList, _getUploadProgress) answer "inProgress"; their status
 * then answers "done" with the results. POST /osc/state and /osc/info as OSC defines them.</li>
 * <li>The command API: GET /command?Key=Value (About=0 / About=1 read the state, Trigger=1
 * shoots or starts/stops recording, DeleteFile=a.jpg,b.jpg deletes, any other key is a setting
 * that is stored), GET /fileList?Number=&amp;Page=&amp;Type=Image|Video, GET /download?FileName=,
 * GET /image/NAME.thm, POST /nadirImage. Replies are {"commandNumber","commandResult":[{cmdName,cmdValue}]}.</li>
 * <li>Files: GET of a file's path (/DCIM/...) returns its bytes; thumbnails are the path with .thm.</li>
 * </ul>
 * Every command received is appended to {@link #commands} ("camera.takePicture", "CameraMode=1").
 */
public class HttpCamera {
    private static final ObjectMapper JSON = new ObjectMapper();
    /** A small valid JPEG (a 2x1 panorama), the content of every picture and thumbnail. */
    static final byte[] JPEG = jpeg();

    /** One file on the camera's card. */
    public static final class CamFile {
        public String name, path;
        public boolean video;
        public long time;
        public byte[] data = JPEG;
    }

    private static final class Pending {
        String id, name;
        Map<String, Object> results;
    }

    public final List<String> commands = new CopyOnWriteArrayList<>();
    /** The ids (or command names) the status endpoint was asked about. */
    public final List<String> polls = new CopyOnWriteArrayList<>();
    public final List<CamFile> files = new CopyOnWriteArrayList<>();
    /** Settings of the command API and of OSC setOptions/_setX commands, by name. */
    public final Map<String, String> settings = new ConcurrentHashMap<>();
    public volatile int battery = 80;
    /** Reported by camera.startSession (the app wants 5015 or later). */
    public volatile int firmwareVersion = 5020;
    /** Reported as CameraVersion by About=0 when set (the app then asks for an upgrade). */
    public volatile String cameraVersion;
    public volatile String sessionId, liveTitle, pushUrl;
    public volatile boolean previewing, recording, live;
    /** A sleeping camera refuses OSC commands (state "error", code "cameraAsleep") until woken. */
    public volatile boolean asleep;
    public volatile int iso = 100, ev = 0, distance = 50;
    public volatile byte[] nadirImage;

    private final HttpServer http;
    private final Map<String, Pending> pending = new ConcurrentHashMap<>();
    private final Map<String, Pending> lastByName = new ConcurrentHashMap<>();
    private int nextId = 1, nextFile = 1;

    private HttpCamera(String host, int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "http-camera");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        settings.put("CameraMode", "0");
        settings.put("DelayTime", "0");
        settings.put("ISOValue", "-1");
        settings.put("EVValue", "0");
        settings.put("SmoothMode", "0");
        settings.put("CaptureAntiAlias", "0");
        settings.put("CaptureDeghosting", "0");
        settings.put("ResoultMode", "2");
        settings.put("NadirMode", "0");
        settings.put("NadirSize", "20");
        settings.put("delayphoto", "0");
        settings.put("delayvideo", "0");
    }

    /** Starts a camera on host (a loopback address) and port. */
    public static HttpCamera start(String host, int port) throws IOException {
        HttpCamera c = new HttpCamera(host, port);
        c.http.start();
        return c;
    }

    public String host() {
        return http.getAddress().getAddress().getHostAddress();
    }

    public void stop() {
        http.stop(0);
    }

    /** Puts a file on the card, as if shot earlier; returns it. */
    public synchronized CamFile addFile(boolean video) {
        CamFile f = new CamFile();
        int n = nextFile++;
        f.video = video;
        f.name = String.format(video ? "VID_%04d.mp4" : "IMG_%04d.jpg", n);
        f.path = "/DCIM/" + f.name;
        f.time = System.currentTimeMillis();
        files.add(f);
        return f;
    }

    public CamFile file(String nameOrPath) {
        for (CamFile f : files) {
            if (f.name.equals(nameOrPath) || f.path.equals(nameOrPath) || nameOrPath.endsWith(f.path)) {
                return f;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
            if (path.equals("/osc/commands/execute") || path.equals("/osc/commands/status")) {
                String name, id;
                Map<String, Object> params;
                if (type.startsWith("application/json")) {
                    JsonNode n = JSON.readTree(body);
                    name = n.path("name").asText(null);
                    id = n.path("id").asText(null);
                    params = n.has("parameters") ? JSON.convertValue(n.get("parameters"), Map.class) : new LinkedHashMap<>();
                } else if (type.startsWith("multipart/")) {
                    name = "camera._uploadWatermarkFile";
                    id = null;
                    params = new LinkedHashMap<>();
                    params.put("size", body.length);
                } else {
                    Map<String, String> f = form(new String(body, StandardCharsets.UTF_8));
                    f.putAll(query);
                    name = f.get("name");
                    id = f.get("id");
                    String p = f.get("parameters");
                    params = p == null ? new LinkedHashMap<>() : (Map<String, Object>) JSON.readValue(p, Map.class).getOrDefault("parameters", new LinkedHashMap<>());
                }
                json(ex, path.endsWith("status") ? status(id) : execute(name, params));
            } else if (path.equals("/osc/state")) {
                json(ex, Map.of("fingerprint", "FIG_" + files.size(), "state", Map.of("batteryLevel", battery / 100.0,
                        "_captureStatus", recording ? "shooting" : "idle", "_latestFileUrl", files.isEmpty() ? "" : files.get(files.size() - 1).path)));
            } else if (path.equals("/osc/info")) {
                json(ex, Map.of("manufacturer", "stand-in", "model", "OSC", "firmwareVersion", String.valueOf(firmwareVersion)));
            } else if (path.equals("/command")) {
                json(ex, command(query));
            } else if (path.equals("/fileList")) {
                boolean video = "Video".equalsIgnoreCase(query.get("Type"));
                List<String> names = new ArrayList<>();
                for (CamFile f : files) {
                    if (f.video == video) {
                        names.add(f.name);
                    }
                }
                json(ex, Map.of("Total", names.size(), "Page", 1, "Number", names.size(), "LastPage", 1, "Files", names));
            } else if (path.equals("/nadirImage")) {
                commands.add("nadirImage");
                nadirImage = body;
                json(ex, result("NadirImage", "1"));
            } else {
                String name = path.startsWith("/download") ? query.get("FileName") : path.startsWith("/image/") ? path.substring(7) : path;
                CamFile f = name == null ? null : file(name.replaceAll("\\.thm$", name.startsWith("/") ? "" : ".jpg"));
                if (f == null && name != null && name.endsWith(".thm")) {
                    String stem = name.substring(name.lastIndexOf('/') + 1, name.length() - 4);
                    f = files.stream().filter(x -> x.name.startsWith(stem + ".")).findFirst().orElse(null);
                }
                if (f == null) {
                    send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, f.video && !name.endsWith(".thm") ? "video/mp4" : "image/jpeg", f.data);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // ---------------------------------------------------------------- OSC

    private synchronized Map<String, Object> execute(String name, Map<String, Object> p) {
        commands.add(name);
        Map<String, Object> r = new LinkedHashMap<>();
        if (name == null) {
            return error(null, "missingParameter");
        }
        if (asleep) {
            return error(name, "cameraAsleep");
        }
        switch (name) {
            case "camera.startSession":
                sessionId = "SID_" + (nextId++);
                return done(name, Map.of("sessionId", sessionId, "firmwareVersion", firmwareVersion, "timeout", 1800, "status", true));
            case "camera.closeSession":
                sessionId = null;
                return done(name, r);
            case "camera._getHeart":
                return done(name, Map.of("battery", battery, "code", live ? 1 : 0, "pushStream", live, "tick", nextId++));
            case "camera._getDelay":
                return done(name, Map.of("delayphoto", num("delayphoto"), "delayvideo", num("delayvideo"), "delayvideo_feye", num("delayvideo")));
            case "camera._setDelay":
                settings.put("delay" + p.get("type"), String.valueOf(p.get("delay")));
                return done(name, r);
            case "camera._setDelayOpen":
                if ("false".equals(String.valueOf(p.get("isOpen")))) {
                    settings.put("delay" + p.get("type"), "0");
                }
                return done(name, r);
            case "camera._getProfessionalEx":
                return done(name, Map.of("iso", iso, "ev", ev, "distance", distance, "exposure", 0));
            case "camera._setProfessionalEx": {
                int v = Integer.parseInt(String.valueOf(p.get("value")));
                switch (String.valueOf(p.get("type"))) {
                    case "iso": iso = v == 0 ? 0 : (int) (25 * Math.pow(2, v)); break;
                    case "ev": ev = v; break;
                    case "distance": distance = v; break;
                    default: return error(name, "invalidParameterValue");
                }
                return done(name, r);
            }
            case "camera._startPreview":
                previewing = true;
                return later(name, r);
            case "camera._stopPreview":
                previewing = false;
                return done(name, r);
            case "camera._initSurfacePreview":
                return done(name, r);
            case "camera._changeResolution":
                settings.put("previewType", String.valueOf(p.get("type")));
                return later(name, r);
            case "camera.takePicture": {
                CamFile f = addFile(false);
                return later(name, entry(f));
            }
            case "camera.startCapture":
                recording = true;
                return later(name, r);
            case "camera.stopCapture": {
                recording = false;
                return later(name, entry(addFile(true)));
            }
            case "camera.listFiles": {
                boolean video = "video".equals(p.get("fileType"));
                List<Object> entries = new ArrayList<>();
                for (CamFile f : files) {
                    if (f.video == video) {
                        entries.add(entry(f));
                    }
                }
                return later(name, Map.of("entries", entries, "totalEntries", entries.size()));
            }
            case "camera.delete": {
                List<?> urls = (List<?>) p.getOrDefault("fileUrls", List.of());
                for (Object u : urls) {
                    CamFile f = file(String.valueOf(u));
                    if (f == null) {
                        return error(name, "invalidParameterValue");
                    }
                    files.remove(f);
                }
                return done(name, r);
            }
            case "camera.setOptions":
                ((Map<String, Object>) p.getOrDefault("options", Map.of())).forEach((k, v) -> settings.put(k, String.valueOf(v)));
                return done(name, r);
            case "camera.getOptions": {
                Map<String, Object> opts = new LinkedHashMap<>();
                for (Object o : (List<?>) p.getOrDefault("optionNames", List.of())) {
                    opts.put(String.valueOf(o), settings.getOrDefault(String.valueOf(o), ""));
                }
                return done(name, Map.of("options", opts));
            }
            case "camera._getLiveShowPlatform":
                return done(name, Map.of("platformId", 0, "title", liveTitle == null ? "" : liveTitle));
            case "camera._setLiveTitle":
                liveTitle = String.valueOf(p.get("title"));
                return done(name, r);
            case "camera._getLivePlatformInfo":
                return done(name, Map.of("platformId", 0, "title", liveTitle == null ? "" : liveTitle,
                        "definition", settings.getOrDefault("definition", "3840*1920"), "bitrate", 30));
            case "camera._setLiveStart":
                if (liveTitle == null || liveTitle.isEmpty()) {
                    return error(name, "missingPushUrl");
                }
                live = true;
                return done(name, r);
            case "camera._setLiveStop":
                live = false;
                return done(name, r);
            case "camera._getResolution":
                return done(name, Map.of("resolutionphoto", settings.getOrDefault("resolutionphoto", "8192*4096"),
                        "resolutionvideo", settings.getOrDefault("resolutionvideo", "3840*1920"),
                        "resolutionvideo_feye", settings.getOrDefault("resolutionvideo_feye", "3840*1920")));
            case "camera._setResolution":
                settings.put("resolution" + p.get("type"), String.valueOf(p.get("resolution")));
                return later(name, r);
            case "camera._getPhotoArgs":
            case "camera._getOrientationState":
                return done(name, Map.of("flow", bool("flow"), "gyroscope", bool("gyroscope"), "orientation", bool("orientation"), "hdr", false));
            case "camera._getVoiceParams":
                return done(name, Map.of("micVoiceValue", num("micVoiceValue"), "micVoiceMin", 0, "micVoiceMax", 10,
                        "speakerVoiceValue", num("speakerVoiceValue"), "speakerVoiceMin", 0, "speakerVoiceMax", 10,
                        "pictureVoiceSwitch", bool("pictureVoiceSwitch"), "videoVoiceSwitch", bool("videoVoiceSwitch"), "liveVoiceSwitch", bool("liveVoiceSwitch")));
            case "camera._getCameraWatermarkList":
                return later(name, Map.of("watermarkState", num("watermarkState"), "imageSelect", settings.getOrDefault("imageSelect", "logo/a.png"),
                        "imgList", List.of("logo/a.png", "logo/b.png"), "logoSize", num("logoSize")));
            case "camera._uploadWatermarkFile":
                settings.put("uploaded", String.valueOf(p.get("size")));
                return done(name, r);
            case "camera._getUploadProgress":
                return later(name, Map.of("uploadMsg", settings.containsKey("uploaded") ? "上传成功" : "上传失败"));
            default:
                // Other _setX commands store their parameters; other _getX commands read them back.
                if (name.startsWith("camera._set")) {
                    p.forEach((k, v) -> settings.put(k, String.valueOf(v)));
                    return done(name, r);
                } else if (name.startsWith("camera._get")) {
                    return done(name, new LinkedHashMap<>(settings));
                }
                return error(name, "unknownCommand");
        }
    }

    private synchronized Map<String, Object> status(String id) {
        polls.add(id);
        Pending pd = id == null ? null : pending.remove(id);
        if (pd == null && id != null) {
            pd = lastByName.remove(id);
            if (pd != null) {
                pending.remove(pd.id);
            }
        } else if (pd != null) {
            lastByName.remove(pd.name);
        }
        if (pd == null) {
            // Nothing running under this id or name: it finished long ago.
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("id", id);
            out.put("state", "done");
            return out;
        }
        return done(pd.name, pd.results);
    }

    private Map<String, Object> later(String name, Map<String, Object> results) {
        Pending pd = new Pending();
        pd.id = String.valueOf(nextId++);
        pd.name = name;
        pd.results = results;
        pending.put(pd.id, pd);
        lastByName.put(name, pd);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("name", name);
        out.put("state", "inProgress");
        out.put("id", pd.id);
        out.put("progress", Map.of("completion", 0.5));
        return out;
    }

    private Map<String, Object> done(String name, Map<String, Object> results) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("name", name);
        out.put("state", "done");
        out.put("id", String.valueOf(nextId++));
        out.put("results", results);
        return out;
    }

    private static Map<String, Object> error(String name, String code) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("name", name);
        out.put("state", "error");
        out.put("error", Map.of("code", code, "message", code));
        return out;
    }

    private Map<String, Object> entry(CamFile f) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("name", f.name);
        e.put("fileUrl", f.path);
        e.put("thumbnail", f.path.replaceAll("\\.[a-z0-9]+$", ".thm"));
        e.put("size", f.data.length);
        e.put("dateTimeZone", new SimpleDateFormat("yyyy:MM:dd HH:mm:ssXXX").format(new Date(f.time)));
        e.put("width", 2);
        e.put("height", 1);
        e.put("isProcessed", true);
        e.put("stitch", !f.video);
        return e;
    }

    private int num(String key) {
        try {
            return Integer.parseInt(settings.getOrDefault(key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private boolean bool(String key) {
        String v = settings.getOrDefault(key, "false");
        return v.equals("true") || v.equals("1");
    }

    // ---------------------------------------------------------------- the command API

    private synchronized Map<String, Object> command(Map<String, String> q) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map.Entry<String, String> e : q.entrySet()) {
            String key = e.getKey(), value = e.getValue();
            commands.add(key + "=" + value);
            if (key.equals("About")) {
                if (value.equals("0")) {
                    out.add(pair("Battery", String.valueOf(battery / 100.0)));
                    if (cameraVersion != null) {
                        out.add(pair("CameraVersion", cameraVersion));
                    }
                    out.add(pair("RTMPStauus", live ? "1" : "0"));
                    out.add(pair("CameraMode", settings.get("CameraMode")));
                } else {
                    for (String k : List.of("ISOValue", "EVValue", "DelayTime", "SmoothMode", "CameraMode", "CaptureAntiAlias",
                            "CaptureDeghosting", "ResoultMode", "NadirMode", "NadirSize")) {
                        out.add(pair(k, settings.get(k)));
                    }
                }
            } else if (key.equals("Trigger")) {
                if ("1".equals(settings.get("CameraMode"))) {
                    recording = !recording;
                    if (!recording) {
                        addFile(true);
                    }
                    out.add(pair("Trigger", recording ? "1" : "0"));
                } else {
                    out.add(pair("Trigger", addFile(false).name));
                }
            } else if (key.equals("RTMPUrl")) {
                pushUrl = value;
                out.add(pair(key, value));
            } else if (key.equals("RTMPControl")) {
                if (value.equals("1") && pushUrl == null) {
                    out.add(pair(key, "-1"));
                } else {
                    live = value.equals("1");
                    out.add(pair(key, value));
                }
            } else if (key.equals("DeleteFile")) {
                for (String n : value.split(",")) {
                    CamFile f = file(n.trim());
                    if (f != null) {
                        files.remove(f);
                    }
                }
                out.add(pair(key, "1"));
            } else {
                settings.put(key, value);
                out.add(pair(key, value));
            }
        }
        return Map.of("commandNumber", out.size(), "commandResult", out);
    }

    private static Map<String, String> pair(String name, String value) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("cmdName", name);
        m.put("cmdValue", value);
        return m;
    }

    private static Map<String, Object> result(String name, String value) {
        return Map.of("commandNumber", 1, "commandResult", List.of(pair(name, value)));
    }

    // ---------------------------------------------------------------- plumbing

    private static byte[] jpeg() {
        try {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(2, 1, java.awt.image.BufferedImage.TYPE_INT_RGB);
            img.setRGB(0, 0, 0x808080);
            img.setRGB(1, 0, 0x404040);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static void json(HttpExchange ex, Object value) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", JSON.writeValueAsBytes(value));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
