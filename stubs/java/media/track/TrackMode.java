// Stand-in for the media SDK's track mode (not served here): only the mode this app names.
package media.track;

public enum TrackMode {
    VIEWFINDER
}
