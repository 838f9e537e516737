/*
 * Uploads a local file to an Alibaba Cloud OSS bucket using temporary STS credentials. Both upload
 * methods build a fresh client through createClient on every call, so no client is shared between
 * uploads. Each starts an asynchronous request and returns at once; progress and the final result
 * reach the caller only through the supplied callbacks. putObject sends the file in one request,
 * and resumableUpload sends it in parts.
 */
package com.lib.tiny3rd.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;

import java.util.HashMap;

public class OssUploader {
    /**
     * Connecting and socket reads each time out after 15 000 ms. At most 5 requests run at once,
     * and a failed request is retried up to 2 times.
     */
    private static OSS createClient(Context context, String accessKeyId, String accessKeySecret, String securityToken, String region) {
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // Socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        OSSLog.enableLog(); // 打开调试日志

        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        OSS client = new OSSClient(context, region, credentialProvider, conf);
        return client;
    }

    public static void putObject(Context context, String accessKeyId, String accessKeySecret, String securityToken, String region,
                                 String dir, String bucket, String fileName, String filePath,
                                 String callbackUrl, String callbackBody,
                                 OSSProgressCallback oSSProgressCallback, OSSCompletedCallback oSSCompletedCallback) {
        OSS client = createClient(context, accessKeyId, accessKeySecret, securityToken, region);

        // The object key is dir and fileName joined with nothing between them, so dir must end
        // with its own slash: "img/" and "a.jpg" give "img/a.jpg".
        PutObjectRequest put = new PutObjectRequest(bucket, dir + fileName, filePath);

        // The server callback is attached only when callbackUrl is given; callbackBody is passed
        // through as is.
        if (callbackUrl != null) {
            put.setCallbackParam(new HashMap<String, String>() {
                {
                    put("callbackUrl", callbackUrl);
                    put("callbackBody", callbackBody);
                }
            });
        }

        if (oSSProgressCallback != null) {
            put.setProgressCallback(oSSProgressCallback);
        }

        client.asyncPutObject(put, oSSCompletedCallback);
    }

    public static void resumableUpload(Context context, String accessKeyId, String accessKeySecret, String securityToken, String region,
                                       String dir, String bucket, String fileName, String filePath,
                                       String callbackUrl, String callbackBody,
                                       OSSProgressCallback oSSProgressCallback, OSSCompletedCallback oSSCompletedCallback) {
        OSS client = createClient(context, accessKeyId, accessKeySecret, securityToken, region);

        ResumableUploadRequest request = new ResumableUploadRequest(bucket, dir + fileName, filePath);
        // Parts are 8 MiB (8388608 bytes), so a 20 MiB file goes up in three parts of 8, 8 and 4
        // MiB.
        request.setPartSize(8 * 1024 * 1024);
        // Unlike putObject, the callback map is set whatever callbackUrl holds.
        request.setCallbackParam(new HashMap<String, String>() {
            {
                put("callbackUrl", callbackUrl);
                put("callbackBody", callbackBody);
            }
        });

        request.setProgressCallback(oSSProgressCallback);
        client.asyncResumableUpload(request, oSSCompletedCallback);
    }
}
