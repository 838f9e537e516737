/*
 * Adds nothing to BaseModel; it serves as a distinct type, for example as the element type of
 * HotAuthor's project list.
 */
package com.gardarel.vr.protocol.model;

public class Project extends BaseModel {

}
