// Stand-in for the app's backend: the pictures, pages and files its records point at (/static/...).
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * /static/img/NAME.png: a 2:1 PNG in a colour taken from NAME (a panorama-shaped placeholder);
 * /static/page/NAME.html: a small HTML page titled NAME; /static/file/NAME: a few deterministic
 * bytes of the type the extension names (firmware, video, apk placeholders).
 */
final class Assets {
    private Assets() {
    }

    static void handle(Call c, String rest) throws IOException {
        if (!c.method.equals("GET") && !c.method.equals("HEAD")) {
            c.send(405, null, null);
        } else if (rest.startsWith("img/")) {
            c.send(200, "image/png", png(rest.substring(4).replaceAll("\\.\\w+$", ""), 128, 64));
        } else if (rest.startsWith("page/")) {
            String name = rest.substring(5).replaceAll("\\.\\w+$", "");
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head>"
                    + "<body style=\"margin:0;background:#223\"><img src=\"../img/" + name + ".png\" style=\"width:100%\">"
                    + "<p style=\"color:#fff\">" + name + "</p></body></html>";
            c.send(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else if (rest.startsWith("file/")) {
            String name = rest.substring(5);
            byte[] data = new byte[4096];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) (name.hashCode() * 31 + i);
            }
            c.send(200, contentType(name), data);
        } else {
            c.send(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".html")) return "text/html; charset=utf-8";
        if (n.endsWith(".json")) return "application/json";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    /** A width×height RGB PNG: a vertical gradient from the name's colour to a darker shade. */
    static byte[] png(String name, int width, int height) {
        int h = name.hashCode();
        int r = 80 + (h & 0x7f), g = 80 + ((h >> 8) & 0x7f), b = 80 + ((h >> 16) & 0x7f);
        byte[] raw = new byte[height * (1 + width * 3)];
        int i = 0;
        for (int y = 0; y < height; y++) {
            raw[i++] = 0;
            double f = 1.0 - 0.5 * y / height;
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (r * f);
                raw[i++] = (byte) (g * f);
                raw[i++] = (byte) (b * f);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
