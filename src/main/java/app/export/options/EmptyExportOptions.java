package app.export.options;

/**
 * Option marker with no settings, for exports that need no options.
 */
public class EmptyExportOptions implements ExportOptionMarker {
}
