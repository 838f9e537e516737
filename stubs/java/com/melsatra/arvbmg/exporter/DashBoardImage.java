// Stand-in for the render engine's DashBoardImage data (not served here): no member is read by this app.
package com.melsatra.arvbmg.exporter;

public class DashBoardImage {
}
