// Stand-in for the HZ camera SDK's photo list listener base (not served here): only the members its code calls.
package app.listener;

import app.command.CommandUtils;

import com.bralelor.camera.library.cameramanager.HZCameraEvent;
import com.bralelor.camera.library.cameramanager.HZCameraManager;
import com.bralelor.camera.library.cameramanager.HZICommandCommonResultCallback;
import com.bralelor.camera.library.core.CameraMessage;
import com.bralelor.camera.library.core.CommandListener;
import com.bralelor.camera.library.protocol.JsonMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the "getFileNameList" reply. Its "fileNameList" array holds either plain photo names or
 * objects with "name", "type" ("special" = backlight mode), "extText", "thumbnail" (Base64),
 * "fileNames" (array, multi-picture photos) and "fileName" (single-picture photos). Every entry's
 * name goes to names. When the list holds objects, photoObjs gets one per entry (a plain name
 * becomes an object with only mName); otherwise it stays null.
 */
public abstract class PhotoNameTaskBase extends CommandListener {
    protected ArrayList<String> names = null;
    protected ArrayList<HZCameraManager.HZPhotoName> photoObjs = null;

    protected PhotoNameTaskBase(HZICommandCommonResultCallback callback) {
        super(callback);
    }

    protected abstract void onSucceed(HZCameraEvent cameraEvent);

    protected abstract void onDataReady();

    @Override
    public boolean onMessage(CameraMessage message) {
        names = new ArrayList<>();
        ArrayList<HZCameraManager.HZPhotoName> objects = new ArrayList<>();
        boolean hasObjects = false;
        if (message instanceof JsonMessage) {
            JSONArray list = ((JsonMessage) message).json.optJSONArray("fileNameList");
            int count = list == null ? 0 : list.length();
            for (int i = 0; i < count; i++) {
                JSONObject item = list.optJSONObject(i);
                if (item == null) {
                    String name = list.optString(i, "");
                    if (!name.isEmpty()) {
                        HZCameraManager.HZPhotoName photo = new HZCameraManager.HZPhotoName();
                        photo.mName = name;
                        objects.add(photo);
                        names.add(name);
                    }
                    continue;
                }
                hasObjects = true;
                HZCameraManager.HZPhotoName photo = new HZCameraManager.HZPhotoName();
                photo.mName = item.optString("name", "");
                photo.setType(item.optString("type", ""));
                photo.mExtText = item.optString("extText", "");
                photo.mBase64Thumbnail = item.optString("thumbnail", "");
                photo.mSingleFileName = item.optString("fileName", "");
                JSONArray files = item.optJSONArray("fileNames");
                if (files != null) {
                    photo.mMultipleFileNameArr = new ArrayList<>();
                    for (int j = 0; j < files.length(); j++) {
                        photo.mMultipleFileNameArr.add(files.optString(j, ""));
                    }
                }
                objects.add(photo);
                names.add(photo.mName);
            }
        }
        photoObjs = hasObjects ? objects : null;
        onDataReady();
        onSucceed(CommandUtils.toCameraEvent(message.getEventName()));
        return true;
    }
}
