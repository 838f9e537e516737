// Stand-in for the app's backend: the object storage that uploads go to, and the STS-style credentials for it.
package stubserver;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

/**
 * /oss/&lt;bucket&gt;/&lt;key&gt;: PUT stores the body, POST stores a multipart "file" part (or
 * the body), with the key from the path or, when the path names only the bucket, from a "key"
 * field; GET/HEAD return the bytes, DELETE removes them. Path-style requests without the /oss
 * prefix (/&lt;bucket&gt;/&lt;key&gt;) work the same, and so do requests to the endpoint handed out
 * with credentials (/&lt;key&gt;, the bucket taken from the credentials: see storageEndpoint).
 * A request carrying x-oss-security-token must carry one this server issued and that has not
 * expired. /oss/sts issues credentials (GetStsTokenResponse / GetUploadPanoMediaDataResponse
 * fields); handlers of upload endpoints call issue() for the same thing. Multipart uploads (the OSS
 * client's resumable upload) and the upload callback (x-oss-callback) work as on OSS.
 */
final class ObjectStorage {
    static final long CREDENTIAL_TTL_MS = 3600_000L;
    private static final ObjectMapper JSON = new ObjectMapper();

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
                "bucket", bucket, "endpoint", storageEndpoint(s), "objectPath", folder,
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

    /**
     * The endpoint handed out with credentials: this server under the name "localhost". The OSS
     * client treats a name that is neither an OSS host nor an IP address as a custom domain bound
     * to one bucket (it sends /&lt;key&gt; with no bucket; for an IP address it needs a Host header
     * the app never sets), so requests to that name take the bucket of their credentials. It is
     * the storage listener's port (RawHttp), whose replies the OSS client can read in full.
     */
    static String storageEndpoint(Store s) {
        return s.storageBase != null ? s.storageBase : s.base.replace("://127.0.0.1:", "://localhost:");
    }

    /** The bucket a request to the storage endpoint's own name is bound to (by its token), else null. */
    static String boundBucket(Call c) {
        String host = c.header("Host"), token = c.header("x-oss-security-token");
        if (host == null || !host.startsWith("localhost") || token == null) {
            return null;
        }
        synchronized (c.store) {
            Store.Credentials cr = c.store.credentials.get(token);
            return cr == null ? null : cr.bucket;
        }
    }

    /** path is "/&lt;bucket&gt;/&lt;key&gt;" (the part after /oss, or the whole path-style path), or "/&lt;key&gt;" for a bound bucket. */
    static void handle(Call c, String path) throws IOException {
        String p = path.startsWith("/") ? path.substring(1) : path;
        String bound = boundBucket(c);
        if (bound != null) {
            // the client writes "//<key>", whose first segment the URI parser takes for an authority
            String lost = c.ex.getRequestURI().getRawAuthority();
            p = bound + "/" + (lost != null ? lost + "/" : "") + p;
        }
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
        if (c.query.containsKey("uploads") || c.query.containsKey("uploadId")) {
            multipart(c, bucket, key);
            return;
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
                if (c.header("x-oss-callback") != null) {
                    callback(c, bucket, key, o);
                } else if (c.method.equals("PUT")) {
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

    /**
     * A multipart upload, as the OSS client's resumable upload sends it: POST ?uploads starts one,
     * PUT ?partNumber&amp;uploadId stores a part, GET ?uploadId lists the parts, POST ?uploadId joins
     * them into the object (and runs the upload callback), DELETE ?uploadId drops them.
     */
    private static void multipart(Call c, String bucket, String key) throws IOException {
        Store s = c.store;
        String id = c.query.get("uploadId");
        if (c.method.equals("POST") && c.query.containsKey("uploads")) {
            id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            synchronized (s) {
                s.multipartUploads.put(id, new TreeMap<>());
            }
            c.send(200, "application/xml", xml("InitiateMultipartUploadResult", "<Bucket>" + bucket + "</Bucket><Key>" + key
                    + "</Key><UploadId>" + id + "</UploadId>"));
            return;
        }
        TreeMap<Integer, byte[]> parts;
        synchronized (s) {
            parts = s.multipartUploads.get(id);
        }
        if (parts == null) {
            c.send(404, "application/xml", error("NoSuchUpload", "The specified upload does not exist."));
            return;
        }
        switch (c.method) {
            case "PUT":
                synchronized (s) {
                    parts.put(Integer.parseInt(c.query.get("partNumber")), c.body);
                }
                c.ex.getResponseHeaders().set("ETag", "\"" + PublicApi.md5(c.body).toUpperCase() + "\"");
                c.send(200, null, null);
                return;
            case "GET": {
                StringBuilder b = new StringBuilder("<Bucket>" + bucket + "</Bucket><Key>" + key + "</Key><UploadId>" + id
                        + "</UploadId><MaxParts>1000</MaxParts><IsTruncated>false</IsTruncated>");
                synchronized (s) {
                    for (Map.Entry<Integer, byte[]> e : parts.entrySet()) {
                        b.append("<Part><PartNumber>").append(e.getKey()).append("</PartNumber><ETag>\"")
                                .append(PublicApi.md5(e.getValue()).toUpperCase()).append("\"</ETag><Size>")
                                .append(e.getValue().length).append("</Size></Part>");
                    }
                }
                c.send(200, "application/xml", xml("ListPartsResult", b.toString()));
                return;
            }
            case "POST": {
                ByteArrayOutputStream joined = new ByteArrayOutputStream();
                synchronized (s) {
                    parts.values().forEach(joined::writeBytes);
                    s.multipartUploads.remove(id);
                }
                Store.StoredObject o = new Store.StoredObject();
                o.data = joined.toByteArray();
                o.contentType = Assets.contentType(key);
                o.modified = s.now();
                synchronized (s) {
                    s.objects.put(bucket + "/" + key, o);
                }
                String etag = "\"" + PublicApi.md5(o.data).toUpperCase() + "\"";
                if (c.header("x-oss-callback") != null) {
                    callback(c, bucket, key, o);
                } else {
                    c.send(200, "application/xml", xml("CompleteMultipartUploadResult", "<Location>" + s.base + "/oss/" + bucket + "/" + key
                            + "</Location><Bucket>" + bucket + "</Bucket><Key>" + key + "</Key><ETag>" + etag + "</ETag>"));
                }
                return;
            }
            case "DELETE":
                synchronized (s) {
                    s.multipartUploads.remove(id);
                }
                c.send(204, null, null);
                return;
            default:
                c.send(405, null, null);
        }
    }

    /**
     * The upload callback an OSS client asks for (x-oss-callback: base64 JSON with callbackUrl and
     * callbackBody): the body, with ${object}, ${size}, ${bucket}, ${mimeType} and ${etag} filled in
     * (URL-encoded), is posted as a form to callbackUrl, and its reply becomes the upload's reply;
     * a failed callback gives 203 CallbackFailed (the object stays stored), as OSS does.
     */
    private static void callback(Call c, String bucket, String key, Store.StoredObject o) throws IOException {
        Map<?, ?> cb = JSON.readValue(Base64.getDecoder().decode(c.header("x-oss-callback").trim()), Map.class);
        String body = String.valueOf(cb.get("callbackBody"));
        String[][] vars = {{"object", key}, {"size", String.valueOf(o.data.length)}, {"bucket", bucket},
                {"mimeType", o.contentType}, {"etag", PublicApi.md5(o.data).toUpperCase()}};
        for (String[] v : vars) {
            body = body.replace("${" + v[0] + "}", URLEncoder.encode(v[1], StandardCharsets.UTF_8));
        }
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(String.valueOf(cb.get("callbackUrl"))).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            http.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            int code = http.getResponseCode();
            byte[] reply = (code < 400 ? http.getInputStream() : http.getErrorStream()).readAllBytes();
            if (code / 100 == 2) {
                c.send(200, "application/json", reply);
                return;
            }
        } catch (IOException e) {
            // the callback server cannot be reached: reported below as OSS does
        }
        c.send(203, "application/xml", error("CallbackFailed", "Error status : 502."));
    }

    private static byte[] xml(String root, String inner) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + root + ">" + inner + "</" + root + ">").getBytes(StandardCharsets.UTF_8);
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
