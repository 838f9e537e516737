// Stand-in for the media SDK's multi-view preview session (not served here): no member is called by this app.
package app.preview.multiview;

public class PreviewSession {
}
