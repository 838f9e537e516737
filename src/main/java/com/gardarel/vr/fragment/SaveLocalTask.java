/*
 * Copies each selected item's cache file into the device gallery through saveToGallery, building
 * the cache path as cacheFilePath does, then hands itself to SaveFinishRunnable on the UI thread.
 */
package com.gardarel.vr.fragment;

import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.util.FileUtils;
import com.gardarel.vr.util.StoragePaths;

import java.io.File;

class SaveLocalTask implements Runnable {
    final GalleryFragment fragment;
    /**
     * Starts true and is set to false as soon as any camera-page item has no cached copy.
     */
    boolean succeeded;

    SaveLocalTask(GalleryFragment fragment) {
        this.fragment = fragment;
        succeeded = true;
    }

    @Override
    public void run() {
        for (int i = 0; i < fragment.galleryAdapter.getSelectedModels().size(); i++) {
            BaseModel baseModel = fragment.galleryAdapter.getSelectedModels().get(i);
            String fileName = new File(baseModel.getName()).getName();
            if (fileName.equals(".") || fileName.equals("..")) {
                fileName = "_" + fileName;
            }
            String path = StoragePaths.getCacheDir() + fileName;

            // && binds before ||: camera-page items need a cached file, while app-page items are
            // copied without that check.
            if (fragment.pageMode == 1 && FileUtils.exists(path) || fragment.pageMode == 0) {
                fragment.saveToGallery(path);
            } else {
                succeeded = false;
            }
        }
        fragment.getActivity().runOnUiThread(new SaveFinishRunnable(this));
    }
}
