/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.gardarel.vr.protocol.model;

public class PublicResource {
}
