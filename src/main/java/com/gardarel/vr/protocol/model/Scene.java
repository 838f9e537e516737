/*
 * Subclass of BaseModel that adds no fields or behaviour of its own.
 */
package com.gardarel.vr.protocol.model;

public class Scene extends BaseModel {
}
