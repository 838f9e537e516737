// Stand-in for the render engine's export callback (not served here): progress and state of an export.
package com.melsatra.arvbmg.exporter;

public interface OneExportCallback {
    void onExportProgressNotify(double progress);

    void onExportStateNotify(int state, int code, ExportError error);
}
