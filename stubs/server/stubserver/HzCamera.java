// Stand-in for the HZ/XHW 360 camera (a device): JSON lines over TCP, in memory on a loopback address (the app's hz.camera.address setting points there).
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The wire format the SDK's transport speaks: each message is one JSON object and '\n'; a file
 * is a JSON header with "fileSize" followed by that many raw bytes (both ways: the phone uploads a
 * firmware patch so, the camera sends pictures and the calibration table so). Between messages the
 * phone sends a 13-byte keep-alive packet, which is skipped. Every reply carries the command's
 * "messageName" and "requestId"; a failure carries "errorCode".
 * <p>
 * Commands: getFirmwareInfo, sendInfoCmd (battery and card), getDeviceStatus, getCalibrationTable
 * (a file), takePhoto (progress: takePhoto tagPhoto 1028, setSteeringInfo per head position,
 * setPictureStatus per picture, then takePhoto tagPhoto 0), getOnePicture (a file),
 * getFileNameList, deletePartFile, deleteAllFile, setSteeringPosition (acknowledged, then
 * setSteeringInfo when reached), setWhiteBalance, audioSwitch, wifiChoose, takePhotoType,
 * setSysTime, setDelayTimeHardware, recvUpgradePatch (a file; acknowledged once all bytes came).
 * {@link #notifyStatus} sends a status notification without requestId; a second phone that connects
 * while one is linked is sent "client_more_than_one".
 */
public class HzCamera {
    private static final byte[] KEEP_ALIVE = {2, 2, 2, 2, 7, 3, 1, 15, 15, 15, 15, 7, 7};

    public final List<String> commands = new CopyOnWriteArrayList<>();
    /** Photo names on the card, each made of {@link #PICTURES} pictures. */
    public final List<String> photos = new CopyOnWriteArrayList<>();
    public final Map<String, String> settings = new LinkedHashMap<>();
    public static final int PICTURES = 4;
    public volatile String firmwareVersion = "1.0.0";
    public volatile int battery = 88, freeMb = 20480, totalMb = 30720;
    /** Bytes of the last firmware patch received. */
    public volatile byte[] patch;
    public volatile long patchDeclaredSize;

    private final ServerSocket server;
    private final List<Socket> links = new CopyOnWriteArrayList<>();
    private int nextPhoto = 1;

    private HzCamera(String host, int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName(host), port));
        Thread t = new Thread(this::accept, "hz-camera");
        t.setDaemon(true);
        t.start();
    }

    /** Starts a camera on host; port 0 picks a free one. */
    public static HzCamera start(String host, int port) throws IOException {
        return new HzCamera(host, port);
    }

    /** "host:port", the value of the hz.camera.address setting. */
    public String address() {
        return server.getInetAddress().getHostAddress() + ":" + server.getLocalPort();
    }

    public void stop() {
        try {
            server.close();
            for (Socket s : links) {
                s.close();
            }
        } catch (IOException ignored) {
            // already closed
        }
    }

    /** Sends a system status notification (sendInfoCmd without requestId) to every connected phone. */
    public void notifyStatus(int status) {
        for (Socket s : links) {
            try {
                send(s.getOutputStream(), new JSONObject().put("messageName", "sendInfoCmd").put("status", status)
                        .put("StateOfCharge", battery).put("memoryfreespace", freeMb).put("memoryfullspace", totalMb));
            } catch (IOException | JSONException ignored) {
                // the phone is gone
            }
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                if (!links.isEmpty()) {
                    // One phone at a time: a second one is told so.
                    send(s.getOutputStream(), new JSONObject().put("messageName", "client_more_than_one").put("status", 0));
                }
                links.add(s);
                Thread t = new Thread(() -> serve(s), "hz-camera-link");
                t.setDaemon(true);
                t.start();
            } catch (IOException | JSONException e) {
                if (server.isClosed()) {
                    return;
                }
            }
        }
    }

    private void serve(Socket s) {
        try (InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) >= 0) {
                if (line.size() == 0 && b == KEEP_ALIVE[0]) {
                    in.readNBytes(KEEP_ALIVE.length - 1);
                    continue;
                }
                if (b != '\n') {
                    line.write(b);
                    continue;
                }
                String text = line.toString(StandardCharsets.UTF_8).trim();
                line.reset();
                if (text.isEmpty()) {
                    continue;
                }
                JSONObject cmd = new JSONObject(text);
                commands.add(cmd.optString("messageName"));
                if (cmd.has("fileSize")) {
                    patchDeclaredSize = cmd.optLong("fileSize");
                }
                byte[] file = cmd.has("fileSize") ? in.readNBytes((int) cmd.optLong("fileSize")) : null;
                handle(cmd, file, out);
            }
        } catch (IOException | JSONException e) {
            // the link closed
        } finally {
            links.remove(s);
        }
    }

    private synchronized void handle(JSONObject cmd, byte[] file, OutputStream out) throws IOException, JSONException {
        String name = cmd.optString("messageName");
        String id = cmd.optString("requestId");
        switch (name) {
            case "getFirmwareInfo":
                send(out, reply(name, id).put("FirmwareVersion", firmwareVersion).put("hardwareVersion", "1.0")
                        .put("manufacturer", "stand-in").put("deviceModel", "XHW").put("supportSnapType", new JSONArray().put(0).put(1))
                        .put("calibration", new JSONArray().put(new JSONObject().put("House", "littleChart.hz"))));
                break;
            case "sendInfoCmd":
                send(out, reply(name, id).put("StateOfCharge", battery).put("memoryfullspace", totalMb)
                        .put("memoryfreespace", freeMb).put("StateOfmemory", freeMb * 100 / totalMb).put("ChargingStatus", 0));
                break;
            case "getDeviceStatus":
                send(out, reply(name, id).put("keyTime", Integer.parseInt(settings.getOrDefault("time", "3")))
                        .put("audioVolume", Integer.parseInt(settings.getOrDefault("audioVolume", "3")))
                        .put("wifiChannel", Integer.parseInt(settings.getOrDefault("wifiChannel", "0")))
                        .put("takePhotoType", Integer.parseInt(settings.getOrDefault("snapType", "1"))));
                break;
            case "getCalibrationTable":
                sendFile(out, name, id, "littleChart.hz", "", ("calibration of " + cmd.optString("fileName")).getBytes(StandardCharsets.UTF_8));
                break;
            case "takePhoto": {
                String photo = String.format("IMG_%04d", nextPhoto++);
                send(out, reply(name, id).put("tagPhoto", 1028));
                for (int i = 0; i < PICTURES; i++) {
                    send(out, reply("setSteeringInfo", id).put("turnPosition", i));
                    send(out, reply("setPictureStatus", id).put("pictureAddress", photo).put("pictureName", photo + "_" + i + ".jpg").put("pictureStatus", 1));
                }
                photos.add(photo);
                send(out, reply(name, id).put("tagPhoto", 0));
                break;
            }
            case "getOnePicture": {
                String photo = cmd.optString("fileName"), picture = cmd.optString("pictureName");
                if (!photos.contains(photo)) {
                    send(out, reply(name, id).put("errorCode", 3004));
                } else {
                    sendFile(out, name, id, picture, photo, HttpCamera.JPEG);
                }
                break;
            }
            case "getFileNameList": {
                JSONArray list = new JSONArray();
                for (String p : photos) {
                    if (cmd.optInt("version") == 0) {
                        list.put(p);
                    } else {
                        JSONArray names = new JSONArray();
                        for (int i = 0; i < PICTURES; i++) {
                            names.put(p + "_" + i + ".jpg");
                        }
                        list.put(new JSONObject().put("name", p).put("type", "normal").put("fileNames", names));
                    }
                }
                send(out, reply(name, id).put("fileNameList", list));
                break;
            }
            case "deletePartFile": {
                JSONArray names = cmd.optJSONArray("fileName");
                for (int i = 0; names != null && i < names.length(); i++) {
                    photos.remove(names.optString(i));
                }
                send(out, reply(name, id));
                break;
            }
            case "deleteAllFile":
                photos.clear();
                send(out, reply(name, id));
                break;
            case "setSteeringPosition":
                settings.put("steeringPosition", String.valueOf(cmd.optInt("steeringPosition")));
                send(out, reply(name, id));
                send(out, reply("setSteeringInfo", id).put("turnPosition", cmd.optInt("steeringPosition")));
                break;
            case "recvUpgradePatch":
                patch = file;
                send(out, reply(name, id).put("upgradeStatus", 1));
                break;
            default:
                if (!name.startsWith("set") && !List.of("audioSwitch", "wifiChoose", "takePhotoType").contains(name)) {
                    send(out, reply(name, id).put("errorCode", 3001));
                    break;
                }
                for (String key : keys(cmd)) {
                    if (!key.equals("messageName") && !key.equals("requestId")) {
                        settings.put(key, String.valueOf(cmd.opt(key)));
                    }
                }
                send(out, reply(name, id));
                break;
        }
    }

    private static List<String> keys(JSONObject o) {
        List<String> out = new ArrayList<>();
        o.keys().forEachRemaining(out::add);
        return out;
    }

    private static JSONObject reply(String name, String id) throws JSONException {
        return new JSONObject().put("messageName", name).put("requestId", id);
    }

    private static void send(OutputStream out, JSONObject message) throws IOException {
        synchronized (out) {
            out.write((message.toString() + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }

    private static void sendFile(OutputStream out, String name, String id, String fileName, String directory, byte[] data)
            throws IOException, JSONException {
        synchronized (out) {
            out.write((reply(name, id).put("fileName", fileName).put("directory", directory).put("fileSize", data.length)
                    .toString() + "\n").getBytes(StandardCharsets.UTF_8));
            out.write(data);
            out.flush();
        }
    }
}
