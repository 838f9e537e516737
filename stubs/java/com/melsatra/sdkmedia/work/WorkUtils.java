// Stand-in for the 360-camera media SDK's work helpers (not served here): only the members this app calls.
package com.melsatra.sdkmedia.work;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WorkUtils {

    /**
     * Groups the camera's file list into works, newest first. Files of one shot differ only in
     * the lens part of the name ("_00_" / "_10_") and the extension, so they share a work; raw
     * files join the work of the same shot. Relative paths are put behind httpPrefix.
     */
    public static List<WorkWrapper> getAllCameraWorks(String httpPrefix, Map<String, Object> cameraInfoMap,
                                                      List<String> allUrls, List<String> rawUrls) {
        LinkedHashMap<String, List<String>> groups = new LinkedHashMap<>();
        addAll(groups, httpPrefix, allUrls, true);
        addAll(groups, httpPrefix, rawUrls, false);

        List<WorkWrapper> works = new ArrayList<>();
        for (List<String> files : groups.values()) {
            works.add(new WorkWrapper(files.toArray(new String[0])));
        }
        Collections.sort(works, new Comparator<WorkWrapper>() {
            @Override
            public int compare(WorkWrapper a, WorkWrapper b) {
                return Long.compare(b.getCreationTime(), a.getCreationTime());
            }
        });
        return works;
    }

    private static void addAll(Map<String, List<String>> groups, String httpPrefix, List<String> urls,
                               boolean mayStartWork) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            if (url == null || url.isEmpty()) {
                continue;
            }
            String full = url;
            if (httpPrefix != null && !url.contains("://")) {
                full = httpPrefix + (url.startsWith("/") || httpPrefix.endsWith("/") ? "" : "/") + url;
            }
            String key = shotKey(url);
            List<String> files = groups.get(key);
            if (files == null) {
                if (!mayStartWork) {
                    continue;
                }
                files = new ArrayList<>();
                groups.put(key, files);
            }
            if (!files.contains(full)) {
                files.add(full);
            }
        }
    }

    private static String shotKey(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        return url.substring(0, url.lastIndexOf('/') + 1) + name.replace("_00_", "_").replace("_10_", "_");
    }
}
