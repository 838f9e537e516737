package app.export.options;

/**
 * Marker type with no members; implementers are only tagged as export callbacks.
 */
public interface ExportCallbackMarker {
}
