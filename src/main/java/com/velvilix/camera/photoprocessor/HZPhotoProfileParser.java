/*
 * Reads a stitched photo's EXIF as JSON through PhotoExifReader and turns selected fields into an
 * HZPhotoProfile. getPhotoProfile validates the path and parses the JSON, then copies the Wifi
 * name and the DateTime string. It converts both that string and the nested PhotoInfo dateTimeZone
 * string into epoch milliseconds. A shared instance is available through sharedParser, though the
 * class keeps no state between calls.
 */
package com.velvilix.camera.photoprocessor;

import android.text.TextUtils;

import com.bralelor.camera.library.util.PhotoExifReader;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a helper class using for parsing important infos of a photo.
 */
public class HZPhotoProfileParser {

    /**
     * Created lazily under the class lock in sharedParser; the public constructor still allows
     * separate instances.
     */
    private static HZPhotoProfileParser sharedInstance;

    public HZPhotoProfileParser() {
    }

    public static HZPhotoProfileParser sharedParser() {
        synchronized (HZPhotoProfileParser.class) {
            if (sharedInstance == null) {
                sharedInstance = new HZPhotoProfileParser();
            }
        }
        return sharedInstance;
    }

    /**
     * Returns null when the path is empty, the file is not a readable regular file, or the EXIF
     * JSON is empty or unparsable. Past that point a profile is always returned, with absent
     * fields left at their defaults.
     */
    public HZPhotoProfile getPhotoProfile(String stitchedPhotoFilePath) {
        if (TextUtils.isEmpty(stitchedPhotoFilePath)) {
            return null;
        }
        File stitchedPhotoFile = new File(stitchedPhotoFilePath);
        if (!stitchedPhotoFile.exists() || !stitchedPhotoFile.isFile() || !stitchedPhotoFile.canRead()) {
            return null;
        }
        PhotoExifReader util = PhotoExifReader.getInstance();
        String ordinaryExif = util.readExifJson(stitchedPhotoFilePath, PhotoExifReader.ExifInfoType.kDetail);
        if (TextUtils.isEmpty(ordinaryExif)) {
            return null;
        }

        JSONObject exifJsonObj = null;
        try {
            exifJsonObj = new JSONObject(ordinaryExif);
        } catch (JSONException e) {
        }
        if (exifJsonObj == null) {
            return null;
        }

        HZPhotoProfile profile = new HZPhotoProfile();

        // 2. Extracts photo profiles.
        profile.mWifiName = exifJsonObj.optString("WifiName");// SSID
        // time
        profile.mStitchedTimeStr = exifJsonObj.optString("DateTime");
        // optString gives an empty string for a missing key, so trim is never called on null here.
        String timeStr = profile.mStitchedTimeStr.trim();
        long stitchedTimestamp = 0;
        if (!TextUtils.isEmpty(timeStr)) {
            // No zone is set, so the string is read in the device's default zone, and the same
            // DateTime yields different timestamps on devices in different zones; a failed parse
            // leaves 0.
            SimpleDateFormat shootTimeDateFmt = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.getDefault());
            Date theDate = null;
            try {
                theDate = shootTimeDateFmt.parse(timeStr);
            } catch (ParseException e) {
            }
            if (theDate != null) {
                stitchedTimestamp = theDate.getTime();
            }
        }
        profile.mStitchedTimestamp = stitchedTimestamp;
        //3. Extracts Photo raw info.
        String photoInfoJsonStr = exifJsonObj.optString("PhotoInfo");
        JSONObject photoInfoJson = null;
        try {
            // A missing PhotoInfo key gives an empty string, which JSONObject rejects, so the
            // shooting fields keep "" and 0.
            photoInfoJson = new JSONObject(photoInfoJsonStr);
        } catch (JSONException e) {
        }
        if (photoInfoJson != null) {
            profile.mShootingTimeStr = photoInfoJson.optString("dateTimeZone");
            long timestamp = 0;
            String string = profile.mShootingTimeStr.trim();
            if (!TextUtils.isEmpty(string)) {
                SimpleDateFormat shootTimeDateFmt =
                        new SimpleDateFormat("yyyy:MM:dd HH:mm:ssXXX");
                Date theDate = null;
                try {
                    theDate = shootTimeDateFmt.parse(string);
                } catch (ParseException e) {
                }
                if (theDate != null) {
                    timestamp = theDate.getTime();
                }
            }
            profile.mShootingTimestamp = timestamp;
        }
        return profile;
    }

    /**
     * Plain holder whose defaults, empty strings and zero timestamps, stand for absent or
     * unparsable values.
     */
    public static class HZPhotoProfile {
        public String mWifiName = "";
        public String mStitchedTimeStr = "";
        public long mStitchedTimestamp = 0;
        public String mShootingTimeStr = "";
        public long mShootingTimestamp = 0;
    }
}
