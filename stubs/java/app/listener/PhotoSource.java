// Stand-in for the HZ camera SDK's photo source (not served here): only the members its code calls.
package app.listener;

public final class PhotoSource {

    private PhotoSource() {
    }

    /**
     * Which pictures make up one photo, the names to ask the camera for, and the names to save them
     * under.
     */
    public interface Loader {
        String getFileName();

        int getPictureCount();

        /** The camera's name of the index-th picture. */
        String getPictureAt(int index);

        /** The position of a picture the camera sent, or -1. */
        int indexOfPicture(String pictureName);

        /** The local file name for the picture at that position, or null for an unknown one. */
        String getPictureName(int position);
    }
}
