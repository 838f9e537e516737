// Stand-in for the HZ camera SDK's decrypting file reader (not served here): only the members its code calls.
package lib.util.io.stream.file.storage;

import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Opens an AES-encrypted file (ECB, PKCS5 padding) for reading in plain text. The key's UTF-8
 * bytes are the AES key, so it must be 16, 24 or 32 bytes long.
 */
public class DecryptingStreamFactory {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /** Null when the path is empty, the file cannot be opened, or the key does not fit AES. */
    public CipherInputStream decrypt(String path, String key) throws NoSuchAlgorithmException {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new CipherInputStream(new FileInputStream(path), cipher);
        } catch (NoSuchPaddingException | InvalidKeyException | FileNotFoundException e) {
            return null;
        }
    }
}
