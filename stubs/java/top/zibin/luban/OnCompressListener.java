// Stand-in for the Luban image compressor's listener (not served here): only the members this app calls.
package top.zibin.luban;

import java.io.File;

/** Called on the main thread: onStart before each file, then onSuccess with the result or onError. */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
