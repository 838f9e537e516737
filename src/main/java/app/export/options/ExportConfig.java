package app.export.options;

import app.media.view.config.RecordMarker;

import net.ypresto.androidtranscoder.engine.m;

/**
 * Plain mutable holder with public fields and no checks, so callers must keep sizes, crops and
 * URLs consistent.
 */
public class ExportConfig implements RecordMarker {
    public double cropBottom;
    public double cropLeft;
    public double cropRight;
    public double cropTop;
    public boolean enabled;
    public int frameRate;
    public int height;
    public ConfigListener listener;
    public String outputPath;
    public double scale;
    public String[] urls;
    public m.b_2[] tracks;
    public int width;
    public interface ConfigListener {
    }
}
