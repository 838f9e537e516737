/*
 * Two public string lists, both null until assigned.
 */
package com.gardarel.vr.protocol.model;

import java.util.List;

public class PanoDemo {
    public List<String> panoMedia;
    public List<String> panoVideo;
}
