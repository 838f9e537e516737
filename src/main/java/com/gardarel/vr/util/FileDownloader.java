/*
 * Downloads a URL to a file path synchronously through one shared OkHttpClient, reporting
 * percentage progress. getInstance creates the single instance on first use. downloadFile reads
 * the body in chunks of up to 1024 bytes, writes them out, and returns true only when the whole
 * body was written. An unsuccessful response, any exception or a set stopped flag gives false.
 */
package com.gardarel.vr.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载工具类
 */
public class FileDownloader {

    private final OkHttpClient client;
    private static FileDownloader instance = null;
    /**
     * Checked after each chunk; when true, downloadFile resets it to false and returns false,
     * leaving the partly written file in place.
     */
    private boolean stopped = false;

    private FileDownloader() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();

        // Timeouts of 100000 seconds, about 27.8 hours, so a stalled connection waits practically
        // indefinitely.
        client = builder
                .connectTimeout(100000, TimeUnit.SECONDS)
                .writeTimeout(100000, TimeUnit.SECONDS)
                .readTimeout(100000, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Creates the instance on the first call; later calls return the same object and client.
     */
    public static FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    public boolean downloadFile(String url, String savePath, ProgressListener listener) {
        Request request = new Request.Builder().url(url).build();
        try {
            Response response = client.newCall(request).execute();
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            byte[] data = new byte[1024];
            int len;
            int progress;
            long curr = 0;
            try {
                if (!response.isSuccessful()) {
                    return false;
                }
                // Creates the directory part of savePath, up to and including the last '/', before
                // the file is opened.
                ensureDir(savePath.substring(0, savePath.lastIndexOf("/") + 1));
                inputStream = response.body().byteStream();
                // contentLength is -1 when the server announces no length, and progress is then
                // never reported.
                long total = response.body().contentLength();
                File file = new File(savePath);
                outputStream = new FileOutputStream(file);
                while ((len = inputStream.read(data)) != -1) {
                    outputStream.write(data, 0, len);
                    curr += len;
                    // percentage of the announced content length
                    progress = (int) (curr * 1.0f / total * 100);
                    // Example: with total 4096, after 1024 bytes have been read curr is 1024 and
                    // the listener gets 25.
                    if (listener != null && total > 0) {
                        listener.onProgress(progress);
                    }
                    if (stopped) {
                        stopped = false;
                        return false;
                    }
                }
                outputStream.flush();
                return true;
            } catch (Exception e) {
            } finally {
                try {
                    if (inputStream != null) inputStream.close();
                } catch (IOException e) {
                }
                try {
                    if (outputStream != null) outputStream.close();
                } catch (IOException e) {
                }
                // The response is closed after the streams on every path, including the early
                // returns.
                response.close();
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private String ensureDir(String path) throws IOException {
        File dir = new File(path);
        if (!dir.mkdirs()) {
            dir.createNewFile();
        }
        return dir.getAbsolutePath();
    }

    public interface ProgressListener {
        /**
         * Receives the percentage computed after each chunk.
         */
        void onProgress(long progress);
    }
}
