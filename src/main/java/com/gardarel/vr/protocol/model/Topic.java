/*
 * Declares no members of its own, so it has exactly the fields and methods of BaseModel.
 */
package com.gardarel.vr.protocol.model;

public class Topic extends BaseModel{

}
