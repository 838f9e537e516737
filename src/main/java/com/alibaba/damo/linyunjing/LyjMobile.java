/*
 * Wraps a native library for building room models from panorama images. The static create method
 * copies three model files from the app assets into the cache directory, then calls native init
 * with their paths, the key, the secret and the options, and turns a failed Result into an
 * exception. Instance methods pass Pano data to native code as JSON strings, or call native code
 * directly. releaseAlgo and finalize share the released flag, so native cleanup runs at most once.
 * imageJson is only stored and returned on the Java side.
 */
package com.alibaba.damo.linyunjing;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LyjMobile {

    private long controller;
    /**
     * Set before cleanup runs, so the next call to releaseAlgo or finalize does nothing.
     */
    private boolean released = false;
    private String imageJson;

    static {
        // Loaded when the class initializes, before any native method can be called; if the
        // library is missing, class loading fails with UnsatisfiedLinkError.
        System.loadLibrary("lyj-custom");
    }

    /**
     * Deletes stale model files, then copies any missing ones from the assets. For example,
     * "md0507.lyjbin" is kept, "old.lyjbin" is deleted and "notes.txt" is left alone.
     */
    private static void prepareModelFiles(Context context, String modelDir) throws LyjMobileException {
        try {
            String[] srcNames = {"mo0424.lyjbin", "ml0424.lyjbin", "md0507.lyjbin"};
            File dir = new File(modelDir);
            // listFiles returns null when modelDir is missing or is not a directory, and the
            // cleanup pass is then skipped.
            File[] listFiles = dir.listFiles();
            if (listFiles != null) {
                for (File listFile : listFiles) {
                    // delete existed dirty model
                    if (listFile.getName().contains("mnn") || listFile.getName().contains("lyjbin")) {
                        boolean isJump = true;
                        for (String aSrcName : srcNames) {
                            if (listFile.getName().contains(aSrcName)) {
                                isJump = false;
                                break;
                            }
                        }
                        if (isJump)
                            listFile.delete();
                    }
                }
            }

            // The staging file is removed first because copyFileFromAsset skips the copy when its
            // target already exists.
            File dirty = new File(modelDir + File.separator + "tmp");
            if (dirty.exists()) {
                dirty.delete();
            }
            for (String srcName : srcNames) {
                File f = new File(modelDir + File.separator + srcName);
                if (!f.exists()) {
                    // Each model is written to "tmp" and only then renamed, so a file under a
                    // final model name exists only after a finished copy.
                    copyFileFromAsset(context, srcName, modelDir + File.separator + "tmp");
                    dirty.renameTo(new File(modelDir + File.separator + srcName));
                }
            }
        } catch (IOException e) {
            throw new LyjMobileException(String.format("fail to init LyjMobile:%s", e.getMessage()), e);
        }
    }

    /**
     * A dstPath ending in "/" is treated as a directory and the asset name is appended; otherwise
     * it is the full file path. For example, "/cache/tmp" gives the directory "/cache". A dstPath
     * with no '/' makes substring throw StringIndexOutOfBoundsException.
     */
    public static void copyFileFromAsset(Context context, String srcPath, String dstPath) throws IOException {
        String fullDstPath, dstDir;
        if (dstPath.endsWith("/")) {
            fullDstPath = dstPath + srcPath;
            dstDir = dstPath;
        } else {
            dstDir = dstPath.substring(0, dstPath.lastIndexOf('/'));
            fullDstPath = dstPath;
        }

        File dir = new File(dstDir);
        if (!dir.exists()) {
            if (!dir.mkdirs())
                throw new IOException("fail to create target dir: " + dir);
        }

        File file = new File(fullDstPath);
        // An existing regular file is kept as it is and is not overwritten.
        if (file.exists() && file.isFile()) {
            String tag = fullDstPath + " is exists!";
            return;
        }

        // Copies in chunks of 1024 bytes until read returns -1; try-with-resources closes both
        // streams, even on failure.
        try (InputStream is = context.getAssets().open(srcPath);
             FileOutputStream os = new FileOutputStream(file)) {
            int bytesRead;
            byte[] buffer = new byte[1024];
            while ((bytesRead = is.read(buffer)) != -1) {
                os.write(buffer, 0, bytesRead);
            }

            os.flush();
            is.close();
            os.close();
        }

        String tag = String.format("copy from assets/%s to %s finished", srcPath, dstPath);
    }

    public static LyjMobile create(Context context, String appKey, String appSecret)
            throws LyjMobileException {
        // Passes null options through to native init.
        return create(context, appKey, appSecret, null);
    }

    /**
     * data1 must not be null, or toJSON throws NullPointerException; a null data2 is sent as an
     * empty string.
     */
    public Result<Void> addConnection(Pano data1,Pano data2) {
        long startTime = System.currentTimeMillis();

        // call jni
        Result<Void> result = addConnection(data1.toJSON(),data2!=null?data2.toJSON():"");

        String tag = "addImage: cost time " + (System.currentTimeMillis() - startTime) + "ms.";

        return result;
    }

    public Result<Void> addImage(Pano data1,Pano data2) {
        long startTime = System.currentTimeMillis();

        // call jni
        Result<Void> result = addImage(data1.toJSON(),data2!=null?data2.toJSON():"");

        String tag = "addImage: cost time " + (System.currentTimeMillis() - startTime) + "ms.";

        return result;
    }

    /**
     * A fallback for callers that never call releaseAlgo.
     */
    @Override
    protected void finalize() {
        releaseAlgo();
    }

    public native Result<Void> saveRoomJson();

    public native Result<Void> deleteShot(int id);

    public native Result<Void> editShot(int id, double distance, double heading, double height);

    public native float[] getTransform2North();

    public native Result<Void> mergeImage();

    public native Result<Void> mergeConnection();

    public native boolean setTransform2North(float yaw, float pitch, float roll);

    public native void setEditModeOn(boolean modeOn);

    // get room model json
    public native Result<String> getRoomJson();

    public String getImageJson(){
        return imageJson;
    }

    // release resources of arithmetic component
    public void releaseAlgo() {
        if (!released) {
            released = true;
            cleanup();
        }
    }

    public void setImageJson(String imageJson){
        this.imageJson = imageJson;
    }

    public static LyjMobile create(Context context, String appKey, String appSecret, Options options)
            throws LyjMobileException {
        // modelDir ends in a separator, so model names are appended directly in the native init
        // call below.
        String modelDir = context.getCacheDir().getAbsoluteFile() + File.separator;
        prepareModelFiles(context, modelDir);


        // create LyjMobile
        LyjMobile lyjMobile = new LyjMobile();
        Result<Void> initResult = lyjMobile.init(
                modelDir + "mo0424.lyjbin",
                modelDir + "ml0424.lyjbin",
                modelDir + "md0507.lyjbin",
                appKey, appSecret, options);
        // A failed native init becomes a LyjMobileException carrying the native message.
        if (!initResult.isSuccess())
            throw new LyjMobileException(String.format("fail to init LyjMobile: %s", initResult.getMessage()));
        String tag = String.format( "INIT SUCCESS: (%d)%s", initResult.getCode(), initResult.getMessage());

        return lyjMobile;
    }

    /**
     * The three paths come in the same order as the names in prepareModelFiles.
     */
    private native Result<Void> init(String modelBasePathNameI, String modelBasePathNameL, String modelBasePathNameM,
                                     String key, String secret, Options options);

    private native Result<Void> addConnection(String ping1,String ping2);

    private native Result<Void> addImage(String ping1,String ping2);

    private native void cleanup();
}
