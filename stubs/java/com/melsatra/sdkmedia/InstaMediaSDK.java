// Stand-in for the 360-camera media SDK's entry point (not served here): only the members this app calls.
package com.melsatra.sdkmedia;

import android.app.Application;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.melsatra.sdkmedia.work.WorkWrapper;

import java.io.InputStream;

public class InstaMediaSDK {

    /**
     * Call once from Application.onCreate. Without the native renderer there is nothing to load;
     * Glide learns to load a work (the camera screens' thumbnails) as its first file.
     */
    public static void init(Application app) {
        Glide.get(app).getRegistry().replace(WorkWrapper.class, InputStream.class, new ModelLoaderFactory<WorkWrapper, InputStream>() {
            @Override
            public ModelLoader<WorkWrapper, InputStream> build(MultiModelLoaderFactory factory) {
                return new WorkLoader(factory.build(String.class, InputStream.class));
            }

            @Override
            public void teardown() {
            }
        });
    }

    private static class WorkLoader implements ModelLoader<WorkWrapper, InputStream> {
        private final ModelLoader<String, InputStream> files;

        WorkLoader(ModelLoader<String, InputStream> files) {
            this.files = files;
        }

        @Override
        public LoadData<InputStream> buildLoadData(WorkWrapper work, int width, int height, Options options) {
            return files.buildLoadData(work.getUrls()[0], width, height, options);
        }

        @Override
        public boolean handles(WorkWrapper work) {
            return work.getUrls().length > 0 && files.handles(work.getUrls()[0]);
        }
    }
}
