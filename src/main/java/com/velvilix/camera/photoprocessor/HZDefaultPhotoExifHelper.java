/*
 * Copies a fixed set of EXIF tags from one image to another while stamping new values, and writes
 * small tag groups (artist, pixel dimensions) onto existing images. copyDefaultExifInfo reads the
 * tags in sDefaultNeedCopiedTags from the source through ExifInterface. It then overlays a fresh
 * timestamp and fixed format values, and hands the whole map to CommandUtils.writeExifAttributes
 * for the destination. The two writeXHW methods skip the read step and write only their own small
 * maps. Instances hold no state; the tag list is static and shared by all of them.
 */
package com.velvilix.camera.photoprocessor;

import androidx.exifinterface.media.ExifInterface;
import android.text.TextUtils;

import app.command.CommandUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class HZDefaultPhotoExifHelper {

    /**
     * Tags read from the source image by copyDefaultExifInfo; a tag absent from the source
     * produces no map entry, so it reaches the destination only if one of the later overlays adds
     * it.
     */
    private static List<String> sDefaultNeedCopiedTags = new ArrayList<>();

    static {
        sDefaultNeedCopiedTags.add(ExifInterface.TAG_EXIF_VERSION);
        sDefaultNeedCopiedTags.add(ExifInterface.TAG_DATETIME_ORIGINAL);
        sDefaultNeedCopiedTags.add(ExifInterface.TAG_DATETIME_DIGITIZED);
        sDefaultNeedCopiedTags.add(ExifInterface.TAG_DATETIME);
        sDefaultNeedCopiedTags.add(ExifInterface.TAG_MAKE);
        sDefaultNeedCopiedTags.add(ExifInterface.TAG_MODEL);
        sDefaultNeedCopiedTags.add(ExifInterface.TAG_ARTIST);
        sDefaultNeedCopiedTags.add(ExifInterface.TAG_SOFTWARE);

        sDefaultNeedCopiedTags.add(ExifInterface.TAG_F_NUMBER);
        sDefaultNeedCopiedTags.add(ExifInterface.TAG_EXPOSURE_TIME);
        sDefaultNeedCopiedTags.add(ExifInterface.TAG_EXPOSURE_BIAS_VALUE);
        sDefaultNeedCopiedTags.add(ExifInterface.TAG_PHOTOGRAPHIC_SENSITIVITY);
        sDefaultNeedCopiedTags.add(ExifInterface.TAG_COLOR_SPACE);
        sDefaultNeedCopiedTags.add(ExifInterface.TAG_PIXEL_X_DIMENSION);
        sDefaultNeedCopiedTags.add(ExifInterface.TAG_PIXEL_Y_DIMENSION);

        sDefaultNeedCopiedTags.add(ExifInterface.TAG_GPS_VERSION_ID);
        sDefaultNeedCopiedTags.add(ExifInterface.TAG_GPS_LATITUDE);
        sDefaultNeedCopiedTags.add(ExifInterface.TAG_GPS_LATITUDE_REF);
        sDefaultNeedCopiedTags.add(ExifInterface.TAG_GPS_LONGITUDE);
        sDefaultNeedCopiedTags.add(ExifInterface.TAG_GPS_LONGITUDE_REF);
        sDefaultNeedCopiedTags.add(ExifInterface.TAG_GPS_ALTITUDE);
        sDefaultNeedCopiedTags.add(ExifInterface.TAG_GPS_ALTITUDE_REF);

        sDefaultNeedCopiedTags.add(ExifInterface.TAG_EXIF_VERSION);
        sDefaultNeedCopiedTags.add(ExifInterface.TAG_LIGHT_SOURCE);
        sDefaultNeedCopiedTags.add(ExifInterface.TAG_ORIENTATION);
    }

    public HZDefaultPhotoExifHelper() {
    }

    public void copyDefaultExifInfo(String imgFileName, String newImgFileName) {
        // Null means the source file was missing or the tag list was empty, and then the
        // destination is left untouched; an unreadable source instead yields a partial or empty
        // map and the write still happens.
        Map<String, String> exifMap = extractExifFrom(imgFileName, sDefaultNeedCopiedTags);
        if (exifMap == null) {
            return;
        }

        Map<String, String> amendMap = new HashMap<>();
        long creatTime = System.currentTimeMillis();
        // Locale.US keeps the digits ASCII on any device locale, and the zone is pinned to GMT+8,
        // so on a device set to UTC the written string reads eight hours ahead of its local clock.
        SimpleDateFormat shootTimeDateFmt = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
        shootTimeDateFmt.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String timeStr = shootTimeDateFmt.format(new Date(creatTime));
        amendMap.put(ExifInterface.TAG_DATETIME, timeStr);
        amendMap.put(ExifInterface.TAG_DATETIME_DIGITIZED, timeStr);
        amendMap.put(ExifInterface.TAG_DATETIME_ORIGINAL, timeStr);

        // These fixed values replace whatever the source held for these tags, and they are added
        // even when the source lacked them.
        amendMap.put(ExifInterface.TAG_COLOR_SPACE, String.valueOf(1));
        amendMap.put(ExifInterface.TAG_EXPOSURE_BIAS_VALUE, "0/256");
        amendMap.put(ExifInterface.TAG_F_NUMBER, "2.3");

        // putAll overwrites existing keys, so reversing the order would let the source values win
        // over the amended ones.
        exifMap.putAll(amendMap);//MUST be after exif info.

        Map<String, String> newSetExifMap = new HashMap<>();
        newSetExifMap.put(ExifInterface.TAG_EXIF_VERSION, "0230");
        newSetExifMap.put(ExifInterface.TAG_LIGHT_SOURCE, String.valueOf(0));
        newSetExifMap.put(ExifInterface.TAG_ORIENTATION, String.valueOf(1));
        // Applied last, so these three values win over both the source copy and the amended set;
        // version, light source and orientation are read from the source only to be replaced here.
        exifMap.putAll(newSetExifMap);

        // The destination path goes to CommandUtils as given, with no existence check in this
        // class.
        writeExifTo(newImgFileName, exifMap);
    }

    /**
     * Returns null for a missing file or an empty tag list; otherwise it returns a map holding
     * only the tags whose value was non-null.
     */
    private Map<String, String> extractExifFrom(String imgFileName,
                                                List<String> tagList) {
        // Check input file name.
        String validImgFileName = CommandUtils.existingFilePath(imgFileName);
        if (validImgFileName == null) {//File Not exist.
            return null;
        }

        // No need to extracts.
        if (tagList.size() <= 0) {
            return null;
        }

        // Parse exif infos from source-file.
        Map<String, String> exifMap = new HashMap<>();
        // An IOException stops reading, and the entries gathered before it are kept, so past the
        // early returns the result may be empty but is never null.
        try {
            ExifInterface exifInfo = new ExifInterface(validImgFileName);
            for (String ele : tagList) {
                String value = exifInfo.getAttribute(ele);
                if (null != value) {
                    exifMap.put(ele, value);
                }
                String debugInfo = "READ: " + ele + ": " + value;
            }
        } catch (IOException ex) {
            // Keep whatever was read before the failure.
        }
        return exifMap;
    }

    private void writeExifTo(String imgFileName,
                             Map<String, String> attributes) {
        CommandUtils.writeExifAttributes(imgFileName, attributes);
    }

    /**
     * Stores both values in the artist tag as phoneSn-cameraNumber. It returns early when the file
     * is missing or both parts are empty. If only one part is missing, concatenation still writes
     * it, so a null cameraNumber with phoneSn SN1 gives SN1-null.
     */
    public void writeXHWCameraInfo(String imgFileName, String cameraNumber, String phoneSn) {
        // Check input file name.
        String validImgFileName = CommandUtils.existingFilePath(imgFileName);
        if (validImgFileName == null) {//File Not exist.
            return;
        }

        if (TextUtils.isEmpty(cameraNumber) && TextUtils.isEmpty(phoneSn)) {
            return;
        }
        Map<String, String> newMap = new HashMap<>();
        newMap.put(ExifInterface.TAG_ARTIST, phoneSn + "-" + cameraNumber);
        writeExifTo(imgFileName, newMap);
    }

    /**
     * Writes the width and height tags straight through CommandUtils, with no file check here; the
     * values go in as decimal text, so 4000 and 3000 become "4000" and "3000".
     */
    public void writeXHWPhotoDimension(String imgFileName, int photoWidth, int photoHeight) {
        Map<String, String> attributes = new HashMap<>();

        String keyWidth = ExifInterface.TAG_PIXEL_X_DIMENSION;
        String valueWidth = String.valueOf(photoWidth);
        attributes.put(keyWidth, valueWidth);

        String keyHeight = ExifInterface.TAG_PIXEL_Y_DIMENSION;
        String valueHeight = String.valueOf(photoHeight);
        attributes.put(keyHeight, valueHeight);

        CommandUtils.writeExifAttributes(imgFileName, attributes);
    }
}
