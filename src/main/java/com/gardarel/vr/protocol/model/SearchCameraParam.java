/*
 * Wraps one SearchCamera, created eagerly so parameters is non-null on construction.
 */
package com.gardarel.vr.protocol.model;

public class SearchCameraParam {

    public SearchCamera parameters = new SearchCamera();
}
