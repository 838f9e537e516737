/*
 * Builds and sends HTTP requests through xUtils to two kinds of target: app-server calls whose
 * parameters come from a request object's fields plus fixed client fields, and calls to a full URL
 * supplied by the caller, either plain, signed with CameraService.httpSecret, or sent as a camera
 * command. Each send method hands the outcome to one of three inner callbacks, which notify the
 * shared ResponseListener and RequestStateListener and parse the body into responseType. The
 * callbacks read these outer fields when the response arrives, not when the request is sent, so
 * changing a listener or the response type in between changes how an earlier request is reported.
 * Callers set url, request and responseType through the setters before calling a send method.
 */
package com.gardarel.vr.request;

import android.content.Intent;
import android.widget.Toast;

import com.lib.core.DeviceUtil;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.tiny3rd.log.LogUtils;
import com.lib.ui.activity.ActivityStack;
import com.gardarel.vr.activity.LoginActivity;
import com.gardarel.vr.config.ServerConfig;
import com.gardarel.vr.protocol.business.BaseResponse;
import com.gardarel.vr.protocol.business.DoUploadResourceRequest;
import com.gardarel.vr.service.CameraService;
import com.gardarel.vr.util.MapUtil;
import com.gardarel.vr.utils.AppLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jingbin.bymvvm.base.RootApplication;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

public class ApiRequest {

    /**
     * Object whose fields MapUtil.toMap turns into request parameters in sendPost and uploadFile;
     * uploadFile also requires it to be a DoUploadResourceRequest.
     */
    private Object request;
    private Class<?> entityType;
    /**
     * Class every callback parses a successful body into; it is read at response time, so one
     * ApiRequest shared by overlapping requests parses all of them with the latest value.
     */
    private Class<?> responseType;
    /**
     * Relative path joined to ServerConfig.baseUrl, but only by sendPost and uploadFile; the other
     * send methods take a complete URL argument that shadows this field.
     */
    private String url;
    /**
     * Gets onRequestBegin from sendPost, sendGetByKey and sendCommand only, and onRequestComplete
     * from every callback outcome and from each null-URL early return.
     */
    private RequestStateListener stateListener;
    /**
     * Notified with the caller's request id on success or failure so one listener can tell several
     * requests apart.
     */
    private ResponseListener responseListener;

    public void setRequest(Object request) {
        this.request = request;
    }

    public void setEntityType(Class<?> entityType) {
        this.entityType = entityType;
    }

    public void setResponseType(Class<?> responseType) {
        this.responseType = responseType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStateListener(RequestStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setResponseListener(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    public void sendPost(Integer requestId) {
        sendPost(requestId, null);
    }

    /**
     * Parameters are added in this order: the request object's fields, then the fixed client
     * fields, then the caller's map. Any exception while building or dispatching is only printed;
     * the listeners are not told about it.
     */
    public void sendPost(Integer requestId, Map<String, String> parameter) {
        if (stateListener != null) {
            stateListener.onRequestBegin();
        }
        // Plain string concatenation with no separator: a base URL B and url "login" give B +
        // "login", so one of the two must carry the slash.
        RequestParams params = new RequestParams(ServerConfig.baseUrl + url);
        params.addHeader("User-Agent", "GardarelVRAndroid");
        params.addHeader("version", "3.0.0");
        try {
            Map<String, Object> fieldMap = MapUtil.toMap(request);
            for (Map.Entry<String, Object> entry : fieldMap.entrySet()) {
                params.addParameter(entry.getKey(), entry.getValue());
            }
            params.addParameter("client_id", "com.gardarel.vr");
            params.addParameter("device_id", DeviceUtil.getDeviceId(RootApplication.getContext()));
            params.addParameter("version", "3.0.0");
            params.addParameter("platform", 4);
            if (parameter != null) {
                for (Map.Entry<String, String> entry : parameter.entrySet()) {
                    params.addParameter(entry.getKey(), entry.getValue());
                }
            }

            // The relative url is passed only so the callback can include it in its log lines.
            ResultCallback callback = new ResultCallback();
            callback.setRequestId(requestId, this.url);
            x.http().post(params, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传文件
     * @param requestId 请求ID
     */
    public void uploadFile(Integer requestId) {
        // Unlike sendPost, this fires no onRequestBegin and adds no client fields, yet the
        // callback still calls onRequestComplete. If field mapping fails, the error is printed and
        // the upload goes ahead without those fields.
        RequestParams params = new RequestParams(ServerConfig.baseUrl + url);
        try {
            Map<String, Object> fieldMap = MapUtil.toMap(request);
            for (Map.Entry<String, Object> entry : fieldMap.entrySet()) {
                params.addParameter(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.setMultipart(true);
        params.setCancelFast(true);

        // The cast is outside the try, so a request of any other type throws ClassCastException to
        // the caller before anything is sent.
        DoUploadResourceRequest doUploadResourceRequest =  (DoUploadResourceRequest) request;
        // 添加上传的文件
        List<KeyValue> fileList = new ArrayList<>();
        File file = new File(doUploadResourceRequest.getLocalPath());
        // The local file is sent under the multipart part name "file".
        fileList.add(new KeyValue("file", file));

        params.setRequestBody(new MultipartBody(fileList, "UTF-8"));

        ResultCallback callback = new ResultCallback();
        callback.setRequestId(requestId, url);
        x.http().post(params, callback);
    }

    /**
     * The url argument is used as given: no base URL, headers or secret are added. No
     * onRequestBegin is fired here, although the null-URL path still reports onRequestComplete.
     */
    public void sendGet(Integer requestId, String url) {
        if (url == null) {
            LogUtils.logInfo("Tomas QMR onError  >>>>>>>> " + requestId);
            if (responseListener != null) {
                responseListener.onError(requestId);
            }
            Toast.makeText(x.app(), "参数错误", Toast.LENGTH_SHORT).show();
            if (stateListener != null) {
                stateListener.onRequestComplete();
            }
            return;
        }

        RequestParams params = new RequestParams(url);

        try {
            // StringCallback shows no toast on failure and does not check for the login status,
            // unlike the ResultCallback used by sendPost.
            StringCallback callback = new StringCallback();
            callback.setRequestId(requestId);
            x.http().get(params, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GET of a full camera URL that already carries its key=value command (e.g. "…/command?About=0"),
     * with the same begin/complete pair as sendCommand and no login check.
     */
    public void sendGetByKey(Integer requestId, String url) {
        if (stateListener != null) {
            stateListener.onRequestBegin();
        }
        if (url == null) {
            if (responseListener != null) {
                responseListener.onError(requestId);
            }
            Toast.makeText(x.app(), "参数错误", Toast.LENGTH_SHORT).show();
            if (stateListener != null) {
                stateListener.onRequestComplete();
            }
            return;
        }
        StringCallback callback = new StringCallback();
        callback.setRequestId(requestId);
        x.http().get(new RequestParams(url), callback);
    }

    /**
     * Posts a command to a full URL, with version sent as a header and value sent as id or name
     * depending on the URL. An optional parameter map is serialized to JSON.
     */
    public void sendCommand(Integer requestId, String url, String version, String value, Map<String, String> parameter) {
        if (stateListener != null) {
            stateListener.onRequestBegin();
        }

        if (url == null) {
            LogUtils.logInfo("Tomas onError  >>>>>>>> " + requestId);
            if (responseListener != null) {
                responseListener.onError(requestId);
            }
            Toast.makeText(x.app(), "参数错误", Toast.LENGTH_SHORT).show();
            if (stateListener != null) {
                stateListener.onRequestComplete();
            }
            return;
        }

        RequestParams params = new RequestParams(url);
        params.addHeader("version", version);
        // Chosen by substring, with "status" tested first: a URL containing both words gets id,
        // and a URL containing neither sends no value at all.
        if (url.contains("status")) {
            params.addParameter("id", value);
        } else if (url.contains("execute")) {
            params.addParameter("name", value);
        }

        try {
            if (parameter != null) {
                // The map is nested under a "parameters" key, so {a=1} is sent as the form field
                // parameters={"parameters":{"a":"1"}}.
                Map<String, Object> map = new HashMap<>();
                map.put("parameters", parameter);
                params.addParameter("parameters", new JSONObject(map).toString());
            }
            StringCallback callback = new StringCallback();
            callback.setRequestId(requestId);
            x.http().post(params, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * url must be non-null, because contains is called on it with no check. The request is signed
     * the same way as in sendSignedGet and sent as an HTTP DELETE, with no onRequestBegin.
     */
    public void sendDelete(Integer requestId, String url) {
        // The secret is appended as a new query string or as an extra pair: ".../files" becomes
        // ".../files?secret=S", and ".../files?id=3" becomes ".../files?id=3&secret=S".
        String space = "?";
        if (url.contains("?")) {
            space = "&";
        }
        url = url + space + "secret=" + CameraService.httpSecret;
        RequestParams params = new RequestParams(url);
        try {
            StringCallback callback = new StringCallback();
            callback.setRequestId(requestId);
            x.http().request(HttpMethod.DELETE, params, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送Get请求(带密钥)
     * @param requestId 请求ID
     * @param url url
     */
    public void sendSignedGet(Integer requestId, String url) {
        if (url == null) {
            LogUtils.logInfo("Tomas TecheCamera onError  >>>>>>>> " + requestId);
            if (responseListener != null) {
                responseListener.onError(requestId);
            }
            Toast.makeText(x.app(), "参数错误", Toast.LENGTH_SHORT).show();
            if (stateListener != null) {
                stateListener.onRequestComplete();
            }
            return;
        }

        // Same rule as sendDelete for choosing "?" or "&" before the secret.
        String space = "?";
        if (url.contains("?")) {
            space = "&";
        }
        url = url + space + "secret=" + CameraService.httpSecret;
        RequestParams params = new RequestParams(url);
        try {
            StringCallback callback = new StringCallback();
            callback.setRequestId(requestId);
            x.http().get(params, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a fixed camera command name with a fixed version header, plus the file under the part
     * name "fileName". The result arrives as a File through FileDownloadCallback, and no
     * onRequestBegin is fired.
     */
    public void uploadWatermark(Integer requestId, String url, String filePath) {
        RequestParams params = new RequestParams(url);
        params.setMultipart(true);
        params.setCancelFast(true);
        params.addHeader("version", "4.14.0");
        params.addParameter("name", "camera._uploadWatermarkFile");

        // 添加上传的文件
        List<KeyValue> fileList = new ArrayList<>();
        File file = new File(filePath);
        fileList.add(new KeyValue("fileName", file));

        params.setRequestBody(new MultipartBody(fileList, "UTF-8"));
        FileDownloadCallback callback = new FileDownloadCallback();
        callback.setRequestId(requestId);
        x.http().post(params, callback);
    }

    /**
     * requestId is an int here, so the Integer passed to a send method must be non-null, or
     * unboxing throws when the callback reports.
     */
    public interface ResponseListener {
        void onResponse(int requestId, Object response);
        void onError(int requestId);
    }

    public interface RequestStateListener {
        void onRequestBegin();
        void onRequestComplete();
    }

    /**
     * Used by sendPost and uploadFile. Each outcome is handed to x.task().post instead of running
     * inline, and it is the only callback that checks for the login status.
     */
    private class ResultCallback implements Callback.CommonCallback<String> {
        private String url;
        private Integer requestId;

        public ResultCallback() {}

        public void setRequestId(Integer requestId, String url) {
            this.requestId = requestId;
            this.url = url;
        }

        public Integer getRequestId() {
            return requestId;
        }

        @Override
        public void onCancelled(CancelledException e) {
            x.task().post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.logInfo("Tomas onCancelled " + url + " >>>>>>>> " + requestId + " >>>>>>>> " + e.getMessage());
                    if (responseListener != null) {
                        responseListener.onError(requestId);
                    }
                    if (stateListener != null) {
                        stateListener.onRequestComplete();
                    }
                }
            });
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            x.task().post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.logInfo("Tomas onError " + url + " >>>>>>>> " + requestId);
                    if (responseListener != null) {
                        responseListener.onError(requestId);
                    }

                    // Of the three callbacks, only this one and FileDownloadCallback show a toast
                    // on error.
                    Toast.makeText(x.app(), "网络异常", Toast.LENGTH_SHORT).show();
                    if (stateListener != null) {
                        stateListener.onRequestComplete();
                    }
                }
            });
        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onSuccess(final String result) {
            x.task().post(new Runnable() {
                @Override
                public void run() {
                    AppLogger.log(url + " ---> " + result);
                    if (responseListener != null) {
                        JsonParser jsonParser = new JsonParser();
                        // This first parse only reads the status, so a successful body is parsed
                        // twice: once as BaseResponse and once as responseType.
                        BaseResponse baseResponse = jsonParser.fromJson(result, BaseResponse.class);
                        // The status check runs only when a responseListener is set. Even after
                        // the login page opens, the response is still delivered to the listener
                        // below.
                        if (baseResponse != null && baseResponse.getStatus() == -1) {
                            // 状态为 -1 时跳转登录页
                            if (!ActivityStack.getInstance().getActivities().contains(LoginActivity.class)) {
                                Intent intent = new Intent(RootApplication.getContext(), LoginActivity.class);
                                // Needed because the activity is started from the application
                                // context, not from an Activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                RootApplication.getContext().startActivity(intent);
                            }
                        }
                        responseListener.onResponse(requestId, jsonParser.fromJson(result, responseType));
                    }

                    if (stateListener != null) {
                        stateListener.onRequestComplete();
                    }
                }
            });
        }
    }

    /**
     * Used by sendGet, sendGetByKey, sendCommand, sendDelete and sendSignedGet. Listeners are
     * called inline in the callback, with no toast and no login check.
     */
    private class StringCallback implements Callback.CommonCallback<String> {
        private Integer requestId;

        public StringCallback() {}

        public void setRequestId(Integer requestId) {
            this.requestId = requestId;
        }

        public Integer getRequestId() {
            return requestId;
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            LogUtils.logInfo("Tomas PilotCamera onError  >>>>>>>> " + requestId);
            if (responseListener != null) {
                responseListener.onError(requestId);
            }

            if (stateListener != null) {
                stateListener.onRequestComplete();
            }
        }

        @Override
        public void onCancelled(CancelledException e) {
            LogUtils.logInfo("Tomas PilotCamera onCancelled  >>>>>>>> " + requestId);
            if (responseListener != null) {
                responseListener.onError(requestId);
            }

            if (stateListener != null) {
                stateListener.onRequestComplete();
            }
        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onSuccess(String result) {
            LogUtils.logInfo("Tomas PilotCamera " + requestId + result);

            if (responseListener != null) {
                responseListener.onResponse(requestId, new JsonParser().fromJson(result, responseType));
            }

            if (stateListener != null) {
                stateListener.onRequestComplete();
            }
        }
    }

    /**
     * Used only by uploadWatermark. The response comes back as a File, which is read as text and
     * parsed on success.
     */
    private class FileDownloadCallback implements Callback.ProgressCallback<File> {
        private Integer requestId;

        public FileDownloadCallback() {}

        public void setRequestId(Integer requestId) {
            this.requestId = requestId;
        }

        public Integer getRequestId() {
            return requestId;
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            LogUtils.logInfo("Tomas PilotCamera onError  >>>>>>>> " + requestId);
            if (responseListener != null) {
                responseListener.onError(requestId);
            }
            Toast.makeText(x.app(), "网络异常", Toast.LENGTH_SHORT).show();

            if (stateListener != null) {
                stateListener.onRequestComplete();
            }
        }

        @Override
        public void onCancelled(CancelledException e) {
            LogUtils.logInfo("Tomas PilotCamera onCancelled  >>>>>>>> " + requestId);
            if (responseListener != null) {
                responseListener.onError(requestId);
            }

            if (stateListener != null) {
                stateListener.onRequestComplete();
            }
        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            // Integer percentage in long arithmetic: total 2048 and current 512 give 25, and a
            // total of 0 or less logs 0 to avoid dividing by zero.
            LogUtils.logInfo("Tomas PilotCamera " + requestId +", onLoading " + (total > 0 ? current * 100 / total : 0) + "%");
        }

        @Override
        public void onFinished() {

        }

        /**
         * Decodes the whole file as UTF-8 in 1024-char chunks and returns null if any read fails;
         * the try-with-resources closes the reader on both paths.
         */
        private String readText(File file) {
            StringBuilder sb = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
                char[] buf = new char[1024];
                int n;
                // read returns -1 only at end of file, so partial chunks are appended with their
                // actual length n.
                while ((n = reader.read(buf)) != -1) {
                    sb.append(buf, 0, n);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return sb.toString();
        }

        @Override
        public void onSuccess(File file) {
            LogUtils.logInfo("Tomas PilotCamera " + requestId + file);

            if (responseListener != null) {
                // The saved server response is read from the file and handed to the JSON parser.
                responseListener.onResponse(requestId, new JsonParser().fromJson(readText(file), responseType));
            }

            if (stateListener != null) {
                stateListener.onRequestComplete();
            }
        }
    }
}
