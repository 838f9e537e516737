/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.gardarel.vr.protocol.model;

public class TopicHeader {


}
