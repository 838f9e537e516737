// Stand-in for the media SDK's view decoration (not served here): no member is read by this app.
package app.media.decoration;

public class ViewDecoration {
}
