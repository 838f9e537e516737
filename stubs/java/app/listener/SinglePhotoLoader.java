// Stand-in for the HZ camera SDK's single-picture photo loader (not served here): only the members its code calls.
package app.listener;

/** A photo the camera hands over as one picture, "<photo>.jpg", saved as "0.jpg". */
public class SinglePhotoLoader implements PhotoSource.Loader {
    private final String fileName;

    public SinglePhotoLoader(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public int getPictureCount() {
        return 1;
    }

    @Override
    public String getPictureAt(int index) {
        return fileName + ".jpg";
    }

    @Override
    public int indexOfPicture(String pictureName) {
        return getPictureAt(0).equals(pictureName) ? 0 : -1;
    }

    @Override
    public String getPictureName(int position) {
        return position == 0 ? "0.jpg" : null;
    }
}
