// Stand-in for the TakePhoto library's implementation (not served here): only the members this app calls.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.permission.PermissionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the system camera (ACTION_IMAGE_CAPTURE) or gallery (ACTION_PICK / ACTION_GET_CONTENT) for the wrapped
 * activity or fragment, turns the returned Uris into local file paths, then crops (centre crop to the aspect ratio
 * and output size), turns captured photos upright and compresses (longest side, then JPEG quality, to the limits of
 * the CompressConfig) on a worker thread, and reports on the main thread.
 */
public class TakePhotoImpl implements TakePhoto {
    private static final int RC_CAPTURE = 0x3001;
    private static final int RC_PICK = 0x3002;

    private final TContextWrap contextWrap;
    private final TakeResultListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TakePhotoOptions takePhotoOptions;
    private CompressConfig compressConfig;
    private CropOptions cropOptions;
    private Uri outPutUri;
    private String captureTempPath;
    private int limit = 1;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.contextWrap = TContextWrap.of(activity);
        this.listener = listener;
    }

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this.contextWrap = TContextWrap.of(fragment);
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) return;
        cropOptions = (CropOptions) savedInstanceState.getSerializable("tp_cropOptions");
        compressConfig = (CompressConfig) savedInstanceState.getSerializable("tp_compressConfig");
        takePhotoOptions = (TakePhotoOptions) savedInstanceState.getSerializable("tp_options");
        outPutUri = savedInstanceState.getParcelable("tp_outPutUri");
        captureTempPath = savedInstanceState.getString("tp_captureTempPath");
        limit = savedInstanceState.getInt("tp_limit", 1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("tp_cropOptions", cropOptions);
        outState.putSerializable("tp_compressConfig", compressConfig);
        outState.putSerializable("tp_options", takePhotoOptions);
        outState.putParcelable("tp_outPutUri", outPutUri);
        outState.putString("tp_captureTempPath", captureTempPath);
        outState.putInt("tp_limit", limit);
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        this.takePhotoOptions = options;
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
    }

    @Override
    public void permissionNotify(PermissionManager.TPermissionType type) {
        if (listener != null) listener.takeFail(TResult.of(new ArrayList<>()), type.getText());
    }

    @Override
    public void onPickMultiple(int limit) {
        this.limit = Math.max(1, limit);
        this.cropOptions = null;
        this.outPutUri = null;
        pick(this.limit > 1);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.limit = 1;
        this.cropOptions = options;
        this.outPutUri = outPutUri;
        pick(false);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        this.limit = 1;
        this.cropOptions = null;
        this.outPutUri = outPutUri;
        this.captureTempPath = null;
        capture(outPutUri);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.limit = 1;
        this.cropOptions = options;
        this.outPutUri = outPutUri;
        File temp = new File(cacheDir("takephoto_capture"), "capture_" + System.currentTimeMillis() + ".jpg");
        this.captureTempPath = temp.getPath();
        capture(Uri.fromFile(temp));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_CAPTURE && requestCode != RC_PICK) return;
        if (resultCode != Activity.RESULT_OK) {
            if (listener != null) listener.takeCancel();
            return;
        }
        final List<Uri> picked = new ArrayList<>();
        if (requestCode == RC_PICK) {
            ClipData clip = data == null ? null : data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount() && picked.size() < limit; i++) picked.add(clip.getItemAt(i).getUri());
            } else if (data != null && data.getData() != null) {
                picked.add(data.getData());
            }
            if (picked.isEmpty()) {
                fail(TResult.of(new ArrayList<>()), "没有获取到图片");
                return;
            }
        }
        final boolean fromCamera = requestCode == RC_CAPTURE;
        final CropOptions crop = cropOptions;
        final CompressConfig compress = compressConfig;
        final boolean correct = takePhotoOptions != null && takePhotoOptions.isCorrectImage();
        final Uri out = outPutUri;
        final String tempPath = captureTempPath;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<TImage> images = new ArrayList<>();
                try {
                    if (fromCamera) {
                        String path = tempPath != null ? tempPath : localPath(out);
                        if (path == null || !new File(path).exists()) throw new IOException("拍照失败");
                        if (correct) rotateUpright(path);
                        images.add(TImage.of(path, TImage.FromType.CAMERA));
                    } else {
                        for (Uri uri : picked) {
                            String path = localPath(uri);
                            if (path == null) throw new IOException("无法读取图片: " + uri);
                            images.add(TImage.of(path, TImage.FromType.OTHER));
                        }
                    }
                    if (crop != null) {
                        TImage image = images.get(0);
                        image.setOriginalPath(cropTo(image.getOriginalPath(), out, crop));
                        image.setCropped(true);
                    }
                    for (TImage image : images) {
                        // without a CompressConfig the input itself stands as the compressed file
                        image.setCompressPath(compress == null ? image.getOriginalPath() : compress(image.getOriginalPath(), compress));
                        image.setCompressed(compress != null);
                    }
                    final TResult result = TResult.of(images);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.takeSuccess(result);
                        }
                    });
                } catch (Exception e) {
                    fail(TResult.of(images), e.getMessage() == null ? e.toString() : e.getMessage());
                }
            }
        }, "TakePhoto").start();
    }

    private void fail(final TResult result, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.takeFail(result, msg);
            }
        });
    }

    private Context context() {
        return contextWrap.getActivity();
    }

    private File cacheDir(String name) {
        File dir = new File(context().getExternalCacheDir() != null ? context().getExternalCacheDir() : context().getCacheDir(), name);
        dir.mkdirs();
        return dir;
    }

    private void start(Intent intent, int requestCode) {
        try {
            if (contextWrap.getFragment() != null) {
                contextWrap.getFragment().startActivityForResult(intent, requestCode);
            } else {
                contextWrap.getActivity().startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            fail(TResult.of(new ArrayList<>()), "没有可用的应用: " + intent.getAction());
        }
    }

    private void pick(boolean multiple) {
        Intent intent;
        if (multiple) {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
        }
        start(intent, RC_PICK);
    }

    private void capture(Uri target) {
        if (target == null) {
            File temp = new File(cacheDir("takephoto_capture"), "capture_" + System.currentTimeMillis() + ".jpg");
            captureTempPath = temp.getPath();
            target = Uri.fromFile(temp);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareable(target));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, RC_CAPTURE);
    }

    /** A file Uri cannot leave the app from Android 7 on, so it is handed out through the app's FileProvider. */
    private Uri shareable(Uri uri) {
        if (!"file".equals(uri.getScheme())) return uri;
        File file = new File(uri.getPath());
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return uri;
        for (String suffix : new String[]{".provider", ".fileprovider"}) {
            try {
                return FileProvider.getUriForFile(context(), context().getPackageName() + suffix, file);
            } catch (RuntimeException ignored) {
                // no provider under this authority, or the file lies outside its paths
            }
        }
        return uri;
    }

    /** The file behind a Uri: a file Uri's path, the media store's DATA column, or else a copy in the cache. */
    private String localPath(Uri uri) throws IOException {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        try (Cursor cursor = context().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).canRead()) return path;
            }
        } catch (RuntimeException ignored) {
            // providers without a DATA column
        }
        File copy = new File(cacheDir("takephoto_pick"), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context().getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(copy)) {
            if (in == null) return null;
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) os.write(buf, 0, n);
        }
        return copy.getPath();
    }

    private static Bitmap decodeSampled(String path, int maxSide) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int longest = Math.max(o.outWidth, o.outHeight);
        int sample = 1;
        while (maxSide > 0 && longest / (sample * 2) >= maxSide) sample *= 2;
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, o);
    }

    private static void rotateUpright(String path) throws IOException {
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        if (degrees == 0) return;
        Bitmap src = decodeSampled(path, 4096);
        if (src == null) return;
        Matrix m = new Matrix();
        m.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
        try (OutputStream os = new FileOutputStream(path)) {
            rotated.compress(Bitmap.CompressFormat.JPEG, 95, os);
        }
    }

    /** Centre-crops to the aspect ratio, scales to the output size if one is set, and writes to out (or the cache). */
    private String cropTo(String path, Uri out, CropOptions options) throws IOException {
        int outW = options.getOutputX(), outH = options.getOutputY();
        Bitmap src = decodeSampled(path, Math.max(2048, Math.max(outW, outH)));
        if (src == null) throw new IOException("无法解码图片: " + path);
        int ax = options.getAspectX() > 0 && options.getAspectY() > 0 ? options.getAspectX() : outW;
        int ay = options.getAspectX() > 0 && options.getAspectY() > 0 ? options.getAspectY() : outH;
        int w = src.getWidth(), h = src.getHeight();
        if (ax > 0 && ay > 0) {
            if ((long) w * ay > (long) h * ax) w = (int) ((long) h * ax / ay);
            else h = (int) ((long) w * ay / ax);
        }
        Bitmap cropped = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, Math.max(1, w), Math.max(1, h));
        if (outW > 0 && outH > 0) cropped = Bitmap.createScaledBitmap(cropped, outW, outH, true);
        if (out == null) out = Uri.fromFile(new File(cacheDir("takephoto_crop"), "crop_" + System.currentTimeMillis() + ".jpg"));
        if ("file".equals(out.getScheme()) && new File(out.getPath()).getParentFile() != null) {
            new File(out.getPath()).getParentFile().mkdirs();
        }
        try (OutputStream os = context().getContentResolver().openOutputStream(out)) {
            if (os == null) throw new IOException("无法写入: " + out);
            cropped.compress(Bitmap.CompressFormat.JPEG, 95, os);
        }
        return localPath(out);
    }

    /** The input path when it already fits the limits; else a JPEG in the cache scaled and re-encoded to fit. */
    private String compress(String path, CompressConfig config) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int longest = Math.max(o.outWidth, o.outHeight);
        int maxPixel = config.getMaxPixel();
        if (longest <= 0) return path;
        if (new File(path).length() <= config.getMaxSize() && (maxPixel <= 0 || longest <= maxPixel)) return path;
        Bitmap bitmap = decodeSampled(path, maxPixel);
        if (bitmap == null) return path;
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxPixel > 0 && side > maxPixel) {
            float scale = maxPixel / (float) side;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (bytes.size() > config.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        File outFile = new File(cacheDir("takephoto_compress"), (dot > 0 ? name.substring(0, dot) : name) + "_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(outFile)) {
            bytes.writeTo(os);
        }
        return outFile.getPath();
    }
}
