/*
 * Wraps a public list of Entries, which is null until assigned.
 */
package com.gardarel.vr.protocol.model;

import java.util.List;

public class ListFilesResults {
    public List<Entries> entries;
}
