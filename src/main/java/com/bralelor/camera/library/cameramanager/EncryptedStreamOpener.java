/*
 * Opens a file as a decrypted InputStream by passing its path and a key string to
 * DecryptingStreamFactory. The key sits in source with each pair of adjacent bytes swapped, and
 * swapAdjacentBytes restores it just before use.
 */
package com.bralelor.camera.library.cameramanager;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;

import lib.util.io.stream.file.storage.DecryptingStreamFactory;

import javax.crypto.CipherInputStream;

class EncryptedStreamOpener {
    private String mToolName;
    
    EncryptedStreamOpener() {
        this.mToolName = "HZETool";
    }
    
    /**
     * Swaps each pair of UTF-8 bytes and copies a trailing odd byte unchanged: "abcde" becomes
     * "badce", with pairs 0-1 and 2-3 swapped and index 4 kept. Empty input gives an empty string.
     */
    private static String swapAdjacentBytes(String input) {
        byte[] inputBytes = input.getBytes(StandardCharsets.UTF_8);
        byte[] outputBytes = new byte[inputBytes.length];
        int lastIndex = inputBytes.length - 1;
        int evenCount = inputBytes.length / 2 * 2;
        int swapEndIndex = evenCount - 1;
        
        int i;
        for (i = 0; i < swapEndIndex; i += 2) {
            outputBytes[i] = inputBytes[i + 1];
            outputBytes[i + 1] = inputBytes[i];
        }
        
        if (swapEndIndex != lastIndex) {
            outputBytes[lastIndex] = inputBytes[lastIndex];
        }
        
        return new String(outputBytes, StandardCharsets.UTF_8);
    }
    
    InputStream openDecryptedStream(String path) {
        DecryptingStreamFactory streamFactory = new DecryptingStreamFactory();
        CipherInputStream decrypted = null;
        
        try {
            // A NoSuchAlgorithmException leaves decrypted as null, so callers get null back and
            // must check for it.
            decrypted = streamFactory.decrypt(path, swapAdjacentBytes("ueaFPhLPy4jGNHFhfx88syEe3y0xeuag"));
        } catch (NoSuchAlgorithmException e) {
        }
        
        return decrypted;
    }
}
