/*
 * Holds an error code and a message as two public strings, both null by default.
 */
package com.gardarel.vr.protocol.model;

public class TecheErrorMsg {

    public String code;
    public String message;
}
