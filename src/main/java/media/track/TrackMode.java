// The media SDK's track mode, written here from its callers: only the mode this app names.
package media.track;

public enum TrackMode {
    VIEWFINDER
}
