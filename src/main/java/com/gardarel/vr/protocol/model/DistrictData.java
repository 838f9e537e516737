package com.gardarel.vr.protocol.model;

/**
 * Payload of getDataForDistrict; nothing in the app reads its content yet.
 */
public class DistrictData {
}
