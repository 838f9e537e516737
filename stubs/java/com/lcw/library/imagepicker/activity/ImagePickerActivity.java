// Stand-in for the ImagePicker library's picker screen (not served here): a minimal grid over the device's media store.
package com.lcw.library.imagepicker.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lcw.library.imagepicker.ImagePicker;
import com.lcw.library.imagepicker.utils.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lists the images and/or videos the media store holds (newest first, GIFs left out when asked), lets the user pick
 * up to the configured count, and returns their paths as RESULT_OK with the "selectItems" String ArrayList.
 * A single pick returns at once. Reads ImagePicker.getInstance() for its configuration.
 */
public class ImagePickerActivity extends Activity {
    private static final int RC_PERMISSION = 0x4101;

    private static final class Media {
        final String path;
        final boolean video;
        final long date;

        Media(String path, boolean video, long date) {
            this.path = path;
            this.video = video;
            this.date = date;
        }
    }

    private final List<Media> items = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private final ExecutorService thumbLoader = Executors.newSingleThreadExecutor();
    private ImagePicker config;
    private TextView confirmView;
    private GridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = ImagePicker.getInstance();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(12);
        bar.setPadding(pad, pad, pad, pad);
        TextView back = barText("返回");
        back.setOnClickListener(v -> finish());
        TextView title = barText(config.getTitle() == null ? "选择图片" : config.getTitle());
        title.setGravity(Gravity.CENTER);
        confirmView = barText("");
        confirmView.setOnClickListener(v -> finishWith(selected));
        bar.addView(back);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(confirmView);
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        grid.setHorizontalSpacing(dp(2));
        grid.setVerticalSpacing(dp(2));
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPick(items.get(position));
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        updateConfirm();

        String[] missing = missingPermissions();
        if (missing.length > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(missing, RC_PERMISSION);
        } else {
            loadMedia();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != RC_PERMISSION) return;
        if (missingPermissions().length == 0) {
            loadMedia();
        } else {
            Toast.makeText(this, "没有读取相册的权限", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        thumbLoader.shutdownNow();
    }

    private String[] missingPermissions() {
        List<String> needed = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 33) {
            if (config.isShowImage()) needed.add("android.permission.READ_MEDIA_IMAGES");
            if (config.isShowVideo()) needed.add("android.permission.READ_MEDIA_VIDEO");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            needed.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        List<String> missing = new ArrayList<>();
        for (String p : needed) {
            if (checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        return missing.toArray(new String[0]);
    }

    private void loadMedia() {
        new Thread(() -> {
            List<Media> found = new ArrayList<>();
            if (config.isShowImage()) query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, found);
            if (config.isShowVideo()) query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, found);
            Collections.sort(found, (x, y) -> Long.compare(y.date, x.date));
            runOnUiThread(() -> {
                items.clear();
                items.addAll(found);
                adapter.notifyDataSetChanged();
                if (items.isEmpty()) Toast.makeText(this, "没有找到媒体文件", Toast.LENGTH_SHORT).show();
            });
        }, "ImagePicker").start();
    }

    private void query(Uri uri, boolean video, List<Media> out) {
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATE_MODIFIED};
        try (Cursor c = getContentResolver().query(uri, projection, MediaStore.MediaColumns.SIZE + ">0", null,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (c != null && c.moveToNext()) {
                String path = c.getString(0);
                String mime = c.getString(1);
                if (path == null || !new File(path).exists()) continue;
                if (!video && config.isFilterGif() && "image/gif".equalsIgnoreCase(mime)) continue;
                out.add(new Media(path, video, c.getLong(2)));
            }
        } catch (RuntimeException e) {
            // no media store (or no access): the list stays as it is
        }
    }

    private void onPick(Media media) {
        if (config.getMaxCount() <= 1) {
            ArrayList<String> one = new ArrayList<>();
            one.add(media.path);
            finishWith(one);
            return;
        }
        if (selected.remove(media.path)) {
            adapter.notifyDataSetChanged();
            updateConfirm();
            return;
        }
        if (selected.size() >= config.getMaxCount()) {
            Toast.makeText(this, "最多只能选择" + config.getMaxCount() + "个", Toast.LENGTH_SHORT).show();
            return;
        }
        if (config.isSingleType() && !selected.isEmpty() && isVideo(selected.get(0)) != media.video) {
            Toast.makeText(this, "不能同时选择图片和视频", Toast.LENGTH_SHORT).show();
            return;
        }
        selected.add(media.path);
        adapter.notifyDataSetChanged();
        updateConfirm();
    }

    private boolean isVideo(String path) {
        for (Media m : items) if (m.path.equals(path)) return m.video;
        return false;
    }

    private void finishWith(ArrayList<String> paths) {
        if (paths.isEmpty()) return;
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES, new ArrayList<>(paths)));
        finish();
    }

    private void updateConfirm() {
        confirmView.setVisibility(config.getMaxCount() > 1 ? View.VISIBLE : View.INVISIBLE);
        confirmView.setText("确定(" + selected.size() + "/" + config.getMaxCount() + ")");
    }

    private TextView barText(String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(16);
        return tv;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** A cell as tall as it is wide. */
    private static final class SquareCell extends FrameLayout {
        final ImageView image;
        final TextView mark;

        SquareCell(Context context) {
            super(context);
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.DKGRAY);
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mark = new TextView(context);
            mark.setTextColor(Color.WHITE);
            mark.setShadowLayer(2, 0, 0, Color.BLACK);
            mark.setPadding(8, 4, 8, 4);
            addView(mark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    private final class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() { return items.size(); }

        @Override
        public Object getItem(int position) { return items.get(position); }

        @Override
        public long getItemId(int position) { return position; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SquareCell cell = convertView instanceof SquareCell ? (SquareCell) convertView : new SquareCell(parent.getContext());
            Media media = items.get(position);
            int index = selected.indexOf(media.path);
            cell.mark.setText((media.video ? "▶ " : "") + (index >= 0 ? (config.getMaxCount() > 1 ? String.valueOf(index + 1) : "✓") : ""));
            cell.image.setTag(media.path);
            ImageLoader loader = config.getImageLoader();
            if (loader != null) {
                loader.loadImage(cell.image, media.path);
            } else {
                cell.image.setImageBitmap(null);
                loadThumbnail(cell.image, media);
            }
            return cell;
        }
    }

    private void loadThumbnail(ImageView view, Media media) {
        thumbLoader.execute(() -> {
            Bitmap bitmap;
            if (media.video) {
                bitmap = ThumbnailUtils.createVideoThumbnail(media.path, MediaStore.Images.Thumbnails.MINI_KIND);
            } else {
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(media.path, o);
                int sample = 1;
                while (Math.max(o.outWidth, o.outHeight) / (sample * 2) >= 256) sample *= 2;
                o = new BitmapFactory.Options();
                o.inSampleSize = sample;
                bitmap = BitmapFactory.decodeFile(media.path, o);
            }
            final Bitmap result = bitmap;
            view.post(() -> {
                if (media.path.equals(view.getTag())) view.setImageBitmap(result);
            });
        });
    }
}
