/*
 * Builds a "takePhoto" JSON command with a delay, optional GPS fields and optional photo text. The
 * constructor encodes the photo text as UTF-8, cuts it to 1536 bytes and Base64-encodes it, so
 * getParams inserts it unchanged.
 */
package app.command;

import android.text.TextUtils;
import android.util.Base64;

import java.util.Locale;

public class TakePhotoCommand extends JsonCommand {

	private int delayTime=0;
	private String gpsLatitude ="";
	private String gpsLongitude ="";
	private int gpsAltitude =0;
    private String photoInfo = "";
	
	public TakePhotoCommand(int delayTime,String gpsLatitude, String gpsLongitude,
							int gpsAltitude,String photoInfo) {
		super();
		this.delayTime = delayTime;
		this.gpsLatitude = gpsLatitude;
		this.gpsLongitude = gpsLongitude;
		this.gpsAltitude = gpsAltitude;
        if (!TextUtils.isEmpty(photoInfo))
        {
            byte[] photoInfoByte = CommandUtils.toUtf8Bytes(photoInfo);
            // 1024 * 6 / 4 = 1536 bytes, which Base64 turns into exactly 2048 characters. Longer
            // text is cut at that byte, so 2000 bytes keep the first 1536.
            int maxLen = 1024 * 6 / 4;

            if (photoInfoByte.length > maxLen) {
                byte[] tmp = CommandUtils.copyBytesRange(photoInfoByte, 0, maxLen);
                photoInfoByte = tmp;
            }

            // NO_WRAP keeps the output on one line, so no newline lands inside the JSON string.
            // The Base64 alphabet contains no character that needs JSON escaping.
            photoInfo = Base64.encodeToString(photoInfoByte, Base64.NO_WRAP);
        }
        this.photoInfo = photoInfo;
		send();
	}

	@Override
	protected String getParams() {
		String params;

		params = String.format(Locale.ROOT, ", \"delayTime\": %d", delayTime);
		
		// GPS fields are sent only when both latitude and longitude are non-empty. Altitude is
		// then always included, even if it is 0.
		if (gpsLatitude != null && !TextUtils.isEmpty(gpsLatitude) &&
				gpsLongitude != null && !TextUtils.isEmpty(gpsLongitude)) {
			String gps2 = String.format(Locale.ROOT, ", \"au32GPSLatitude\": \"%s\", \"au32GPSLongitude\": \"%s\", \"au32GPSAltitude\": %d",
					gpsLatitude, gpsLongitude, gpsAltitude);

			params = params + gps2;
		}

        if (photoInfo != null && !TextUtils.isEmpty(photoInfo)) {
            String tmp = String.format(", \"photoInfo\": \"%s\"", photoInfo);
            params = params + tmp;
        }

		return params;
	}

	@Override
	public String getMessageName() {
		return "takePhoto";
	}
}
