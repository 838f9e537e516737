// Stand-in for the render engine's FrameExporterSample data (not served here): no member is read by this app.
package com.melsatra.arvbmg.exporter;

public class FrameExporterSample {
}
