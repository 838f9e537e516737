// Stand-in for the media SDK's colour look-up-table filter (not served here): no member is read by this app.
package app.codec;

public class LutFilter {
}
