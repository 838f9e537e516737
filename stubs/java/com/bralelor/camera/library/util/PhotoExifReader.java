// Stand-in for the HZ camera SDK's EXIF reader (not served here): only the members its code calls.
package com.bralelor.camera.library.util;

import android.media.ExifInterface;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/** Reads a photo's EXIF tags into a JSON object text keyed by tag name. */
public class PhotoExifReader {

    public enum ExifInfoType {
        kDetail
    }

    /** The tags kDetail reads. "WifiName" and "PhotoInfo" are read from the comment tags. */
    private static final String[] DETAIL_TAGS = {
            ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL, ExifInterface.TAG_DATETIME,
            ExifInterface.TAG_DATETIME_ORIGINAL, ExifInterface.TAG_IMAGE_WIDTH, ExifInterface.TAG_IMAGE_LENGTH,
            ExifInterface.TAG_ORIENTATION, ExifInterface.TAG_EXPOSURE_TIME, ExifInterface.TAG_F_NUMBER,
            ExifInterface.TAG_ISO_SPEED_RATINGS, ExifInterface.TAG_WHITE_BALANCE, ExifInterface.TAG_FOCAL_LENGTH,
            ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF, ExifInterface.TAG_GPS_LONGITUDE,
            ExifInterface.TAG_GPS_LONGITUDE_REF, ExifInterface.TAG_GPS_ALTITUDE, ExifInterface.TAG_SOFTWARE,
            ExifInterface.TAG_IMAGE_DESCRIPTION, ExifInterface.TAG_USER_COMMENT
    };

    private static final PhotoExifReader INSTANCE = new PhotoExifReader();

    public static PhotoExifReader getInstance() {
        return INSTANCE;
    }

    /** Null when the file cannot be read; tags the photo lacks are left out. */
    public String readExifJson(String path, ExifInfoType type) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            JSONObject json = new JSONObject();
            for (String tag : DETAIL_TAGS) {
                String value = exif.getAttribute(tag);
                if (value != null) {
                    json.put(tag, value);
                }
            }
            String description = exif.getAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION);
            if (description != null) {
                json.put("WifiName", description);
            }
            String comment = exif.getAttribute(ExifInterface.TAG_USER_COMMENT);
            if (comment != null) {
                json.put("PhotoInfo", comment);
            }
            return json.toString();
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
