/*
 * Uploads one local file to a storage host as a multipart form POST, using the access id, policy,
 * signature, directory and host carried by an OssPolicy. The request is sent asynchronously. The
 * outcome reaches the ResultCallback once: onResult(null) for a 2xx status, and onFailure for any
 * other status or an I/O failure.
 */
package com.gardarel.vr.util;

import com.gardarel.vr.bean.OssPolicy;
import com.gardarel.vr.callback.ResultCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Oss Upload
 */

public class OssUploader {

    public static void upload(String filePath, String fileName, OssPolicy policy, final ResultCallback callback) {
        String accessId = policy.getAccess_id();
        String policyS = policy.getPolicy();
        String signature = policy.getSignature();
        String dir = policy.getDir();
        String host = policy.getHost();

        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        Map<String, String> params = new HashMap<>();
        // The object key joins the policy directory and the file name with no separator added, so
        // dir must already end in one if it needs one.
        params.put("key", dir + fileName);
        params.put("policy", policyS);
        params.put("OSSAccessKeyId", accessId);
        params.put("signature", signature);
        // Asks the host to answer a successful upload with status 200, which isSuccessful below
        // accepts.
        params.put("success_action_status", "200");

        for (String keyName: params.keySet()) {
            builder.addFormDataPart(keyName, params.get(keyName));
        }

        File file = new File(filePath);
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
        // The file part is appended after all the text fields.
        builder.addFormDataPart("file", file.getName(), fileBody);

        Request request = new Request.Builder()
                .url(host)
                .post(builder.build())
                .build();

        // A derived client with a 5-second read timeout; a timeout ends up in onFailure.
        OkHttpClient ossClient = client.newBuilder()
                .readTimeout(5000, TimeUnit.MILLISECONDS)
                .build();

        Call call = ossClient.newCall(request);
        // Both callbacks run on an OkHttp background thread, not the main thread, so the
        // ResultCallback must not touch views directly.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure();
                System.err.println("上传失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is closed first; the status code stays readable afterwards.
                response.body().close();
                if (response.isSuccessful()) {
                    System.err.println("上传成功");
                    callback.onResult(null);
                } else {
                    callback.onFailure();
                    System.err.println("上传失败");
                    System.err.println(response.toString());
                }
            }
        });
    }
}
