/*
 * Camera response whose public results field holds an Entries object.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.Entries;

public class GetFilesResponse extends CameraBaseResponse {
    public Entries results;
}
