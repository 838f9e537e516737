/*
 * Wraps a OneExportCallback and forwards its progress and state notifications to it with the same
 * arguments. Each call goes inside a Runnable handed to RenderModelUtil2.runSafely rather than
 * straight to the delegate.
 */
package app.render.callback;

import render.util.RenderModelUtil2;

import com.melsatra.arvbmg.exporter.ExportError;
import com.melsatra.arvbmg.exporter.OneExportCallback;

public final class ExportCallbackDispatcher implements OneExportCallback {
    /**
     * Target of both forwarded notifications, fixed at construction.
     */
    public final OneExportCallback delegate;

    public ExportCallbackDispatcher(OneExportCallback callback) {
        this.delegate = callback;
    }

    @Override
    public void onExportProgressNotify(final double d2) {
        // Copied into a final local that the anonymous Runnable captures; the delegate is called
        // from that Runnable's run method.
        final OneExportCallback callback = this.delegate;
        RenderModelUtil2.runSafely(new Runnable() {
            @Override
            public void run() {
                callback.onExportProgressNotify(d2);
            }
        });
    }

    @Override
    public void onExportStateNotify(final int i, final int i2, final ExportError exportError) {
        final OneExportCallback callback = this.delegate;
        RenderModelUtil2.runSafely(new Runnable() {
            @Override
            public void run() {
                callback.onExportStateNotify(i, i2, exportError);
            }
        });
    }
}
