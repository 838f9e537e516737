/*
 * Paging holder with public int fields and a list of file strings; it extends nothing.
 */
package com.gardarel.vr.protocol.business;

import java.util.List;

public class LyjAlbumResponse {
    public int Total;
    public int Page;
    public int Number;
    public int LastPage;
    public List<String> Files;
}
