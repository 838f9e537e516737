// Stand-in for the ImagePicker library's builder (not served here): only the members this app calls, readable and obfuscated names.
package com.lcw.library.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.lcw.library.imagepicker.utils.ImageLoader;

/**
 * One shared configuration for the picker screen; start() opens ImagePickerActivity for a result. The chosen paths
 * come back as a String ArrayList under EXTRA_SELECT_IMAGES ("selectItems").
 * Obfuscated names: a() = getInstance, a(String) = setTitle, c = showCamera, d = showImage, e = showVideo,
 * a(boolean) = filterGif, a(int) = setMaxCount, b(boolean) = setSingleType, a(ImageLoader) = setImageLoader,
 * a(Activity, int) = start.
 */
public class ImagePicker {
    public static final String EXTRA_SELECT_IMAGES = "selectItems";

    private static volatile ImagePicker instance;

    private String title;
    private boolean showCamera;
    private boolean showImage = true;
    private boolean showVideo = true;
    private boolean filterGif;
    private boolean singleType;
    private int maxCount = 1;
    private ImageLoader imageLoader;

    public static ImagePicker getInstance() {
        if (instance == null) {
            synchronized (ImagePicker.class) {
                if (instance == null) instance = new ImagePicker();
            }
        }
        return instance;
    }

    public static ImagePicker a() { return getInstance(); }

    public ImagePicker setTitle(String title) { this.title = title; return this; }
    public ImagePicker a(String title) { return setTitle(title); }

    public ImagePicker showCamera(boolean showCamera) { this.showCamera = showCamera; return this; }
    public ImagePicker c(boolean showCamera) { return showCamera(showCamera); }

    public ImagePicker showImage(boolean showImage) { this.showImage = showImage; return this; }
    public ImagePicker d(boolean showImage) { return showImage(showImage); }

    public ImagePicker showVideo(boolean showVideo) { this.showVideo = showVideo; return this; }
    public ImagePicker e(boolean showVideo) { return showVideo(showVideo); }

    public ImagePicker filterGif(boolean filterGif) { this.filterGif = filterGif; return this; }
    public ImagePicker a(boolean filterGif) { return filterGif(filterGif); }

    public ImagePicker setSingleType(boolean singleType) { this.singleType = singleType; return this; }
    public ImagePicker b(boolean singleType) { return setSingleType(singleType); }

    public ImagePicker setMaxCount(int maxCount) { this.maxCount = Math.max(1, maxCount); return this; }
    public ImagePicker a(int maxCount) { return setMaxCount(maxCount); }

    public ImagePicker setImageLoader(ImageLoader imageLoader) { this.imageLoader = imageLoader; return this; }
    public ImagePicker a(ImageLoader imageLoader) { return setImageLoader(imageLoader); }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class), requestCode);
    }

    public void a(Activity activity, int requestCode) { start(activity, requestCode); }

    public String getTitle() { return title; }
    public boolean isShowCamera() { return showCamera; }
    public boolean isShowImage() { return showImage; }
    public boolean isShowVideo() { return showVideo; }
    public boolean isFilterGif() { return filterGif; }
    public boolean isSingleType() { return singleType; }
    public int getMaxCount() { return maxCount; }
    public ImageLoader getImageLoader() { return imageLoader; }
}
