// Stand-in for the 360-camera media SDK's work (not served here): only the members this app calls.
package com.melsatra.sdkmedia.work;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One shot: the file(s) it consists of, as camera URLs or local paths (e.g. the two lens files of
 * a video).
 */
public class WorkWrapper {
    private static final Pattern SHOOTING_TIME = Pattern.compile("_(\\d{8})_(\\d{6})");

    private final String[] urls;

    public WorkWrapper(String[] urls) {
        this.urls = urls == null ? new String[0] : urls.clone();
    }

    public String[] getUrls() {
        return urls.clone();
    }

    /** Every file that belongs to the work, so deleting them removes it from the camera. */
    public String[] getUrlsForDelete() {
        return urls.clone();
    }

    public boolean isVideo() {
        String name = firstName();
        return name.endsWith(".insv") || name.endsWith(".mp4") || name.endsWith(".lrv");
    }

    public boolean isPhoto() {
        String name = firstName();
        return name.endsWith(".insp") || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".dng");
    }

    /**
     * Shooting time in ms: from a "_yyyyMMdd_HHmmss" part of the file name, else the local
     * file's modification time, else 0.
     */
    public long getCreationTime() {
        if (urls.length == 0 || urls[0] == null) {
            return 0;
        }
        String url = urls[0];
        Matcher matcher = SHOOTING_TIME.matcher(url.substring(url.lastIndexOf('/') + 1));
        if (matcher.find()) {
            try {
                Date date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(matcher.group(1) + matcher.group(2));
                if (date != null) {
                    return date.getTime();
                }
            } catch (ParseException e) {
                // Falls through to the file time.
            }
        }
        File file = new File(url.startsWith("file://") ? url.substring(7) : url);
        return file.isFile() ? file.lastModified() : 0;
    }

    private String firstName() {
        return urls.length == 0 || urls[0] == null ? "" : urls[0].toLowerCase(Locale.US);
    }
}
