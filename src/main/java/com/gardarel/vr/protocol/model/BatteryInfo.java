/*
 * Holds a single public int electricityvalue, read and written directly; it defaults to 0.
 */
package com.gardarel.vr.protocol.model;

/**Describe :电池信息*/
public class BatteryInfo {

  public int electricityvalue;
}
