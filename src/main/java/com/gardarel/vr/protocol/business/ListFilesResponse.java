/*
 * Response wrapper exposing a public ListFilesResults results field, with no accessors.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.ListFilesResults;

public class ListFilesResponse extends CameraBaseResponse {
    public ListFilesResults results;
}
