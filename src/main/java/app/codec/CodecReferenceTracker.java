package app.codec;

import com.melsatra.insta360.basemedia.log.MediaLogger;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Static registries of codec tracks, keyed by track, each holding the stack trace of the call that
 * added it, so an entry still present shows where it came from.
 */
public class CodecReferenceTracker {
    public static final MediaLogger logger = MediaLogger.getLogger(CodecReferenceTracker.class);
    public static ConcurrentHashMap<Integer, Exception> decodeReferences = new ConcurrentHashMap<>();

    public static ConcurrentHashMap<Integer, Exception> encodeReferences = new ConcurrentHashMap<>();

    public static void releaseDecodeReference(int track) {
        // Logs only when the track was present. Releasing an unknown track does nothing.
        if (decodeReferences.remove(Integer.valueOf(track)) != null) {
            logger.d("removeDecodeCodeReference, size: " + decodeReferences.entrySet().size());
        }
    }

    public static void addDecodeReference(int track) {
        // Keep the caller's stack trace, without this method's own frame
        Exception exception = new Exception();
        exception.setStackTrace(Arrays.copyOfRange(exception.getStackTrace(), 1, exception.getStackTrace().length));
        // Adding the same track again replaces the stored trace and logs nothing, because the map
        // size does not change.
        if (decodeReferences.put(Integer.valueOf(track), exception) == null) {
            logger.d("addDecodeCodeReference, size: " + decodeReferences.entrySet().size());
        }
    }

    public static void addEncodeReference(int track) {
        // Keep the caller's stack trace, without this method's own frame
        Exception exception = new Exception();
        exception.setStackTrace(Arrays.copyOfRange(exception.getStackTrace(), 1, exception.getStackTrace().length));
        if (encodeReferences.put(Integer.valueOf(track), exception) == null) {
            logger.d("addEncodeCodeReference, size: " + encodeReferences.entrySet().size());
        }
    }
}
