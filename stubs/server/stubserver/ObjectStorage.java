// Stand-in for the app's backend: the object storage that uploads go to, and the STS-style credentials for it.
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

/**
 * /oss/&lt;bucket&gt;/&lt;key&gt;: PUT stores the body, POST stores a multipart "file" part (or
 * the body), with the key from the path or, when the path names only the bucket, from a "key"
 * field; GET/HEAD return the bytes, DELETE removes them. Path-style requests without the /oss
 * prefix (/&lt;bucket&gt;/&lt;key&gt;, as an OSS client builds for an IP endpoint) work the same.
 * A request carrying x-oss-security-token must carry one this server issued and that has not
 * expired. /oss/sts issues credentials (GetStsTokenResponse / GetUploadPanoMediaDataResponse
 * fields); handlers of upload endpoints call issue() for the same thing.
 */
final class ObjectStorage {
    static final long CREDENTIAL_TTL_MS = 3600_000L;

    private ObjectStorage() {
    }

    /** STS-style credentials for a bucket and folder, remembered until they expire. */
    static Views.J issue(Store s, String bucket, String dir) {
        Store.Credentials cr = new Store.Credentials();
        cr.accessKeyId = "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        cr.accessKeySecret = UUID.randomUUID().toString().replace("-", "");
        cr.securityToken = "token-" + UUID.randomUUID();
        cr.bucket = bucket;
        cr.expires = s.now() + CREDENTIAL_TTL_MS;
        s.credentials.put(cr.securityToken, cr);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        String folder = (dir == null ? "upload" : dir.replaceAll("^/+|/+$", "")) + "/"
                + new SimpleDateFormat("yyyyMMdd").format(new Date(s.now())) + "/";
        return Views.obj("StatusCode", "200", "AccessKeyId", cr.accessKeyId, "AccessKeySecret", cr.accessKeySecret,
                "SecurityToken", cr.securityToken, "Expiration", iso.format(new Date(cr.expires)),
                "bucket", bucket, "endpoint", s.base + "/oss", "objectPath", folder,
                "urlPrefix", s.base + "/oss/" + bucket + "/" + folder);
    }

    /** GET or POST /oss/sts?bucket=&dir= */
    static void sts(Call c) throws IOException {
        Views.J out;
        synchronized (c.store) {
            String bucket = c.text("bucket") != null ? c.text("bucket") : "media";
            out = Router.ok("");
            out.putAll(issue(c.store, bucket, c.text("dir")));
        }
        c.json(200, out);
    }

    /** path is "/&lt;bucket&gt;/&lt;key&gt;" (the part after /oss, or the whole path-style path). */
    static void handle(Call c, String path) throws IOException {
        String p = path.startsWith("/") ? path.substring(1) : path;
        int slash = p.indexOf('/');
        String bucket = slash < 0 ? p : p.substring(0, slash), key = slash < 0 ? "" : p.substring(slash + 1);
        if (bucket.isEmpty()) {
            c.json(400, Router.reply(0, "no bucket"));
            return;
        }
        Store s = c.store;
        synchronized (s) {
            String token = c.header("x-oss-security-token");
            if (token != null) {
                Store.Credentials cr = s.credentials.get(token);
                if (cr == null || cr.expires < s.now()) {
                    c.send(403, "application/xml", error("InvalidAccessKeyId", "The security token is not valid"));
                    return;
                }
            }
        }
        switch (c.method) {
            case "PUT":
            case "POST": {
                Call.Part file = c.files.isEmpty() ? null : c.files.containsKey("file") ? c.files.get("file") : c.files.values().iterator().next();
                if (key.isEmpty()) {
                    key = c.text("key") != null ? c.text("key") : file != null && file.filename != null ? file.filename : "";
                }
                if (key.isEmpty()) {
                    c.json(400, Router.reply(0, "no object key"));
                    return;
                }
                Store.StoredObject o = new Store.StoredObject();
                o.data = file != null ? file.data : c.body;
                o.contentType = file != null && file.contentType != null ? file.contentType
                        : c.header("Content-Type") != null && !c.header("Content-Type").startsWith("multipart/") ? c.header("Content-Type")
                        : Assets.contentType(key);
                o.modified = s.now();
                synchronized (s) {
                    s.objects.put(bucket + "/" + key, o);
                }
                String etag = "\"" + PublicApi.md5(o.data).toUpperCase() + "\"";
                c.ex.getResponseHeaders().set("ETag", etag);
                c.ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
                String url = s.base + "/oss/" + bucket + "/" + key;
                if (c.method.equals("PUT")) {
                    c.send(200, null, null);
                } else {
                    c.json(200, Router.ok(Views.obj("bucket", bucket, "key", key, "url", url, "size", o.data.length), "上传成功")
                            .put2("url", url));
                }
                return;
            }
            case "GET":
            case "HEAD": {
                Store.StoredObject o;
                synchronized (s) {
                    o = s.objects.get(bucket + "/" + key);
                }
                if (o == null) {
                    c.send(404, "application/xml", error("NoSuchKey", "The specified key does not exist."));
                } else {
                    if (c.method.equals("HEAD")) {
                        c.ex.getResponseHeaders().set("Content-Length", String.valueOf(o.data.length));
                    }
                    c.send(200, o.contentType, o.data);
                }
                return;
            }
            case "DELETE":
                synchronized (s) {
                    s.objects.remove(bucket + "/" + key);
                }
                c.send(204, null, null);
                return;
            default:
                c.send(405, null, null);
        }
    }

    /** Whether a path-style request (/&lt;bucket&gt;/...) names a bucket this server holds objects in. */
    static boolean knowsBucket(Store s, String bucket) {
        synchronized (s) {
            for (String k : s.objects.keySet()) {
                if (k.startsWith(bucket + "/")) {
                    return true;
                }
            }
            for (Store.Credentials cr : s.credentials.values()) {
                if (bucket.equals(cr.bucket)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static byte[] error(String code, String message) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + message
                + "</Message></Error>").getBytes(StandardCharsets.UTF_8);
    }
}
