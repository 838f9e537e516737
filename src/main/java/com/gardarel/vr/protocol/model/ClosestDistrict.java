/*
 * Adds nothing to BaseModel and only gives it a distinct type.
 */
package com.gardarel.vr.protocol.model;

public class ClosestDistrict extends BaseModel {
}
