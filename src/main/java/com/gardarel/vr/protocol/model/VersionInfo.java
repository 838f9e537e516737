/*
 * Holds status, description, id, package URL and version, all as public strings.
 */
package com.gardarel.vr.protocol.model;

public class VersionInfo {

    public String status;
    public String description;
    public String id;
    public String package_url;
    public String version;
}
