/*
 * Static helpers shared by the command and listener code: mapping reply message names to camera
 * events, joining, slicing and searching byte arrays, UTF-8 conversion, dotted version comparison,
 * and writing EXIF tags into an existing image file. The methods hold no state between calls, so
 * they can be used in any order.
 */
package app.command;

import android.media.ExifInterface;
import android.text.TextUtils;

import com.bralelor.camera.library.cameramanager.HZCameraEvent;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

public class CommandUtils {

	/**
	 * Maps a message name to an event by exact, case-sensitive comparison. Null, empty or
	 * unmatched names all give kUnknown, so replies named "getDeviceStatus" or "wifiChoose" also
	 * map to kUnknown.
	 */
	public static HZCameraEvent toCameraEvent(String event){
		if(TextUtils.isEmpty(event)){
			return HZCameraEvent.kUnknown;
		}else if (event.equals("setWhiteBalance")) {
			return HZCameraEvent.kSetWhiteBalance;
		}else if (event.equals("sendInfoCmd")) {
			return HZCameraEvent.kNotifySystemInformation;
		}else if (event.equals("getFirmwareInfo")) {
			return HZCameraEvent.kGetFirmwareInfo;
		}else if (event.equals("setDelayTimeHardware")) {
			return HZCameraEvent.kSetTakePhotoDelayInterval;
		}else if (event.equals("takePhoto")) {
			return HZCameraEvent.kTakePhoto;
		}else if (event.equals("setSteeringPosition")) {
			return HZCameraEvent.kSetSteeringMachinePoint;
		}else if (event.equals("getOnePicture")) {
			return HZCameraEvent.kRequestPhotoResFile;
		}else if (event.equals("setSysTime")) {
			return HZCameraEvent.kSetSystemTime;
		}else if (event.equals("audioSwitch")) {
			return HZCameraEvent.kSetPromptToneVolume;
		}else if (event.equals("takePhotoType")) {
			return HZCameraEvent.kSetTakingPhotoMode;
		}else if (event.equals("getFileNameList")) {
			return HZCameraEvent.kRequestPhotoResNameList;
		}else if (event.equals("deletePartFile")) {
			return HZCameraEvent.kDeletePhotoResByNameList;
		}else if (event.equals("deleteAllFile")) {
			return HZCameraEvent.kDeleteAllPhotoRes;
		}else if (event.equals("getCalibrationTable")) {
			return HZCameraEvent.kRequestCameraInfo;
		}else if (event.equals("client_more_than_one")) {
			return HZCameraEvent.kCameraInUsed;
		}else if (event.equals("recvUpgradePatch")) {
			return HZCameraEvent.kSendFirmwarePackage;
		}
		return HZCameraEvent.kUnknown;
	};
	
    /**
     * Merges two {@code byte[]} together into one {@code byte[]} in the order they are passed. If
     * either array is null, a clone of the other will be returned. If both are null, then null is
     * returned.
     *
     * @param first
     *            An array of bytes
     * @param second
     *            An array of bytes
     */
    public static byte[] concatBytes(byte[] first, byte[] second) {
        // A null array counts as length zero from here on.
        int firstLength = first != null ? first.length : 0;
        int secondLength = second != null ? second.length : 0;

        // Properly handle offsets and lengths
        {
            // offset is always 0, so dataLen equals the full length and this block only zeroes the
            // length of a null or empty array.
            int offset = 0;
            if (first != null && first.length > 0) {
                int dataLen = first.length - offset;
                if (dataLen < firstLength) {
                    if (dataLen > 0) {
                        firstLength = dataLen;
                    } else {
                        firstLength = 0;
                    }
                }
            } else {
                firstLength = 0;
            }
            if (second != null && second.length > 0) {
                int dataLen = second.length - offset;
                if (dataLen < secondLength) {
                    if (dataLen > 0) {
                        secondLength = dataLen;
                    } else {
                        secondLength = 0;
                    }
                }
            } else {
                secondLength = 0;
            }
        }

        byte[] combined = null;
        // Both non-empty give a new array of first then second (3 + 2 bytes gives 5). One
        // non-empty gives a fresh copy of it. Both null or empty give null, not an empty array.
        if (firstLength > 0 && secondLength > 0) {
            combined = new byte[firstLength + secondLength];
            System.arraycopy(first, 0, combined, 0, firstLength);
            System.arraycopy(second, 0, combined, firstLength, secondLength);
        } else {
            if (firstLength > 0) {
                combined = new byte[firstLength];
                System.arraycopy(first, 0, combined, 0, firstLength);
            } else if (secondLength > 0) {
                combined = new byte[secondLength];
                System.arraycopy(second, 0, combined, 0, secondLength);
            }
        }
        return combined;
    }

	/**
	 * Returns the trimmed path if it names an existing, readable file, otherwise null.
	 */
	public static String existingFilePath(String filepath) {
		if (TextUtils.isEmpty(filepath)) {
			return null;
		}

		String trimmedPath = filepath.trim();
		File file = new File(trimmedPath);
		// exists alone would also accept a directory; isFile and canRead narrow the result to a
		// readable regular file.
		if (file.exists() && file.isFile() && file.canRead()) {
			return trimmedPath;
		} else {
			return null;
		}
	}

	/**
	 * Encodes the string as UTF-8, or returns null for an empty string.
	 */
	public static byte[] toUtf8Bytes(String str) {
		if (TextUtils.isEmpty(str)) {
			return null;
		}

		return str.getBytes(StandardCharsets.UTF_8);
	}
 

	/**
	 * Whether version is later than referenceVersion. An empty referenceVersion counts as older.
	 */
	public static boolean isVersionNewer(String version, String referenceVersion) {
		// The checks run in this order, so two empty strings give true.
		if (TextUtils.isEmpty(referenceVersion)) {
			return true;
		}
		if (TextUtils.isEmpty(version)) {
			return false;
		}

		version = version.trim();
		referenceVersion = referenceVersion.trim();

		// split takes a regex, hence the escaped dot; "1.2.3" becomes three parts.
		String[] firstParts = version.split("\\.");
		int firstLength = firstParts.length;
		String[] secondParts = referenceVersion.split("\\.");
		int secondLength = secondParts.length;
		// The shorter version is padded with zeros, so "1.2" and "1.2.0" compare equal and the
		// method returns false.
		int maxLength = secondLength > firstLength ? secondLength : firstLength;

		for (int i = 0; i < maxLength; ++i) {
			int firstVer = 0;
			if (i < firstLength) {
				// Each part is parsed as a decimal int; a non-numeric part such as "3b" throws
				// NumberFormatException out of this method.
				firstVer = Integer.valueOf(firstParts[i]);
			}
			int secondVer = 0;
			if (i < secondLength) {
				secondVer = Integer.valueOf(secondParts[i]);
			}

			// The first differing part decides. "1.10" against "1.9" compares 10 with 9 and
			// returns true.
			if (firstVer != secondVer) {
				if(firstVer>secondVer){
					return true;
				}else{
					return false;
				}
			}
		}

		// Equal versions do not count as newer.
		return false;
	};

	/**
	 * Naive search that returns the first index where subArray occurs in bigArray, or -1. An empty
	 * subArray matches at 0, and a null argument throws NullPointerException.
	 */
	public static int indexOfBytes(byte[] subArray, byte[] bigArray) {
		if ( subArray.length > bigArray.length )
		    return -1;

		// start stops at big minus sub, so start + i never passes the end: for lengths 10 and 4
		// the last start is 6.
		for ( int start = 0; start <= bigArray.length - subArray.length; ++start ) {
		    boolean found = true;
		    for ( int i=0; i < subArray.length; ++i ) {
		        if ( subArray [i] != bigArray [start + i] ) {
		            found = false;
		            break;
		        }
		    }
		    if ( found )
		        return start;
		}
		return -1;
	}
	
	/**
	 * Writes each non-empty key/value pair into the file's EXIF block and saves once at the end.
	 * Returns false for a missing or unreadable file, a null or empty map, or an IOException from
	 * opening or saving. Pairs with an empty key or value are skipped without causing failure.
	 */
	public static boolean writeExifAttributes(String filepath, Map<String, String> attributes) {
		String trimmedPath = existingFilePath(filepath);
		if (trimmedPath == null) {
			return false;
		}

		if (attributes == null || attributes.size() <= 0) {
			return false;
		}

		boolean succeed = true;
		try {
			ExifInterface exifInfo = new ExifInterface(trimmedPath);
			for (Map.Entry<String, String> entry : attributes.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
					continue;
				}

				exifInfo.setAttribute(key, value);
                StringBuilder s = new StringBuilder();
                s.append("WRITE: ").append(key).append(": ").append(value);
			}

			// saveAttributes writes the changes back to the file; without it, the setAttribute
			// calls above change only the in-memory copy.
			exifInfo.saveAttributes();
		} catch (IOException e) {
			succeed = false;
		}

		return succeed;
	};
	/**
	 * Copies imgSize bytes starting at index. Returns null when the range runs past the end, for
	 * example with length 10, index 8 and size 4.
	 */
	public static byte[] copyBytesRange(byte[] packet, int index,int imgSize) {
		if ( packet.length < index+imgSize )
		    return null;

	    byte[] copy = new byte[imgSize];
	    System.arraycopy(packet, index, copy, 0, imgSize);		
		return copy;
	}

	public static byte[] concatByteList(ArrayList<byte[]> packets) {
		// A null or empty list gives null. Null entries inside the list are skipped in both
		// passes, so the computed size and the bytes written match.
		if (packets == null || packets.size() <= 0) {
			return null;
		}

		int length = 0;
		for (byte[] b : packets) {
			if (b != null) {
				length += b.length;
			}
		}

		// The buffer is sized exactly by the first pass, so put never overflows and array()
		// returns the whole result: [2 bytes, null, 3 bytes] gives 5 bytes.
		ByteBuffer buffer = ByteBuffer.wrap(new byte[length]);
		for (byte[] b : packets) {
			if (b != null && b.length > 0) {
				buffer.put(b);
			}
		}

		return buffer.array();
	};
	
	
	/**
	 * Decodes as UTF-8 and trims leading and trailing characters up to U+0020, which includes NUL
	 * padding. Null or empty input gives null.
	 */
	public static String bytesToTrimmedString(byte[] data){
		if (data == null || data.length <= 0) {
			return null;
		}
		String str = null;

		str = new String(data, StandardCharsets.UTF_8);
		if (!TextUtils.isEmpty(str)) {
			str = str.trim();
		}

		return str;		
	}
}
