/*
 * Recursive tree node: each entry holds a name, a type and a children list of the same class.
 */
package com.gardarel.vr.protocol.business;

import java.util.List;

public class TecheAlbumResponse {
    public String name;
    public String type;
    public List<TecheAlbumResponse> children;
}
