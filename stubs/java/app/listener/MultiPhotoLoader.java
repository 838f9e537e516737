// Stand-in for the HZ camera SDK's multi-picture photo loader (not served here): only the members its code calls.
package app.listener;

/**
 * A photo shot as one picture per head position (four): the camera names them
 * "<photo>_<i>.jpg", and they are saved as "<i>.jpg".
 */
public class MultiPhotoLoader implements PhotoSource.Loader {
    static final int PICTURES_PER_PHOTO = 4;

    private final String fileName;

    public MultiPhotoLoader(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public int getPictureCount() {
        return PICTURES_PER_PHOTO;
    }

    @Override
    public String getPictureAt(int index) {
        return fileName + "_" + index + ".jpg";
    }

    @Override
    public int indexOfPicture(String pictureName) {
        for (int i = 0; i < PICTURES_PER_PHOTO; i++) {
            if (getPictureAt(i).equals(pictureName)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public String getPictureName(int position) {
        return position >= 0 && position < PICTURES_PER_PHOTO ? position + ".jpg" : null;
    }
}
