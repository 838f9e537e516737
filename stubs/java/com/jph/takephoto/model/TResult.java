// Stand-in for the TakePhoto library's result (not served here): only the members this app calls.
package com.jph.takephoto.model;

import java.util.ArrayList;

/** The images one pick/capture produced; getImage() is the first of them (null when none). */
public class TResult {
    private ArrayList<TImage> images;

    private TResult(ArrayList<TImage> images) {
        this.images = images;
    }

    public static TResult of(TImage image) {
        ArrayList<TImage> list = new ArrayList<>();
        if (image != null) list.add(image);
        return new TResult(list);
    }

    public static TResult of(ArrayList<TImage> images) {
        return new TResult(images == null ? new ArrayList<>() : images);
    }

    public ArrayList<TImage> getImages() { return images; }
    public void setImages(ArrayList<TImage> images) { this.images = images; }

    public TImage getImage() {
        return images == null || images.isEmpty() ? null : images.get(0);
    }
}
