/*
 * An export config listener that only keeps the PreviewSession it was constructed with.
 */
package app.preview.multiview;

import app.export.options.ExportConfig;

public class SessionListener implements ExportConfig.ConfigListener {

    public final PreviewSession multiViewSource;

    public SessionListener(PreviewSession multiViewSource) {
        this.multiViewSource = multiViewSource;
    }
}
