// Stand-in for the HZ camera SDK's decrypting file reader (not served here): only the members its code calls.
package lib.util.io.stream.file.storage;

import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.CipherInputStream;
import javax.crypto.NullCipher;

/**
 * Opens a file for reading as it is: the stand-in decrypts nothing, so the key is not used and the
 * bundled firmware files, which are plain data, are read whole.
 */
public class DecryptingStreamFactory {

    /** Null when the path or key is empty or the file cannot be opened. */
    public CipherInputStream decrypt(String path, String key) throws NoSuchAlgorithmException {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            return new CipherInputStream(new FileInputStream(path), new NullCipher());
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
