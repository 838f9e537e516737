package camera.cache.model;

/**
 * Marker interface.
 */
public interface CacheMarker {
}
