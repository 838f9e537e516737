/*
 * Camera search parameters preset to port 10000 and version 3.1.
 */
package com.gardarel.vr.protocol.model;

public class SearchCamera {
    //参数固定；
    public int port = 10000;
    public String version = "3.1";
    public String sessionId = "";

}
