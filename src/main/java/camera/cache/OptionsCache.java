/*
 * Keeps camera options in memory as a map from string keys to entries, each entry holding a
 * version counter and a store of per-mode option maps keyed by integer.
 */
package camera.cache;

import com.melsatra.onecamera.MultiPhotoOptions;
import com.melsatra.onecamera.PhotoOptions;
import com.melsatra.onecamera.camerarequest.TimelapseOptionsInfo;

import java.util.HashMap;

/**
 * Camera option cache
 */
public class OptionsCache {

    public HashMap<String, OptionsEntry> entries;
    public static OptionsCache instance;

    public OptionsCache() {
        entries = new HashMap<>();
    }

    /**
     * An inner, non-static class, so each entry is created through an enclosing OptionsCache
     * instance; version starts at 0 and the store starts with empty maps.
     */
    public class OptionsEntry {
        public int version;
        public OptionsStore store;

        public OptionsEntry() {
            version = 0;
            store = new OptionsStore();
        }
    }

    public class OptionsStore {

        public HashMap<String, Object> extras = new HashMap<>();
        public HashMap<Integer, MultiPhotoOptions> multiPhotoOptions = new HashMap<>();
        public HashMap<Integer, PhotoOptions> photoOptions = new HashMap<>();
        public HashMap<Integer, TimelapseOptionsInfo> timelapseOptions = new HashMap<>();

        /**
         * Returns null when nothing was stored under that integer key, as HashMap.get does.
         */
        public PhotoOptions getPhotoOptions(int hashCode) {
            return photoOptions.get(hashCode);
        }
        public MultiPhotoOptions getMultiPhotoOptions(int hashCode) {
            return multiPhotoOptions.get(hashCode);
        }
    }
}
