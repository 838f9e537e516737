// Stand-in for the camera SDK's request key lists (not served here): the option keys a controller syncs on connect.
package camera.cache.request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CameraRequests {

    private CameraRequests() {
    }

    /** Keys of the camera-wide options (a new list each call). */
    public static List<String> getOptionKeys() {
        return new ArrayList<>(Arrays.asList("battery", "storage", "capture_status", "media_offset", "camera_time"));
    }

    /** Keys of the per-mode photo options (a new list each call). */
    public static List<String> getPhotoOptionKeys() {
        return new ArrayList<>(Arrays.asList("photo_size", "exposure", "white_balance", "iso", "shutter"));
    }
}
