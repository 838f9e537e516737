// Stand-in for the TakePhoto library's runtime-permission helper (not served here): only the members this app calls.
package com.jph.takephoto.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Works out which permissions a TakePhoto call needs (the camera for captures; storage below Android 10
 * for every pick), asks for the missing ones, and resumes the held-back call once they are granted.
 */
public class PermissionManager {

    public enum TPermissionType {
        GRANTED("已获取权限"), DENIED("权限被拒绝"), WAIT("等待授权"), NOT_NEED("不需要权限"),
        ONLY_CAMERA_DENIED("没有相机权限"), ONLY_STORAGE_DENIED("没有读写存储权限");

        private final String text;

        TPermissionType(String text) { this.text = text; }

        public String getText() { return text; }
    }

    public static final int REQUEST_CODE = 2000;

    /** Permissions the given TakePhoto method needs, or an empty array when it needs none. */
    public static String[] permissionsFor(Method method) {
        String name = method.getName();
        List<String> list = new ArrayList<>();
        if (!name.startsWith("onPick") && !name.startsWith("onCrop")) return new String[0];
        if (name.contains("Capture")) list.add(Manifest.permission.CAMERA);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return list.toArray(new String[0]);
    }

    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        String[] needed = permissionsFor(method);
        if (needed.length == 0) return TPermissionType.NOT_NEED;
        Activity activity = contextWrap.getActivity();
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return TPermissionType.GRANTED;
        List<String> missing = new ArrayList<>();
        for (String p : needed) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) return TPermissionType.GRANTED;
        String[] request = missing.toArray(new String[0]);
        if (contextWrap.getFragment() != null) {
            contextWrap.getFragment().requestPermissions(request, REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(activity, request, REQUEST_CODE);
        }
        return TPermissionType.WAIT;
    }

    /** NOT_NEED for a request that was not TakePhoto's; otherwise whether camera and storage were granted. */
    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || permissions == null || grantResults == null) return TPermissionType.NOT_NEED;
        boolean camera = true, storage = true;
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) continue;
            if (Manifest.permission.CAMERA.equals(permissions[i])) camera = false;
            else storage = false;
        }
        if (camera && storage) return TPermissionType.GRANTED;
        if (!camera && storage) return TPermissionType.ONLY_CAMERA_DENIED;
        if (camera) return TPermissionType.ONLY_STORAGE_DENIED;
        return TPermissionType.DENIED;
    }

    /** GRANTED runs the held-back call; a denial is shown and reported through takeFail. */
    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam,
                                               TakePhoto.TakeResultListener listener) {
        if (type == null || type == TPermissionType.NOT_NEED || type == TPermissionType.WAIT) return;
        if (type == TPermissionType.GRANTED) {
            if (invokeParam == null) return;
            try {
                invokeParam.getMethod().invoke(invokeParam.getProxy(), invokeParam.getArgs());
            } catch (IllegalAccessException | InvocationTargetException e) {
                if (listener != null) listener.takeFail(TResult.of(new ArrayList<>()), String.valueOf(e.getCause() != null ? e.getCause() : e));
            }
            return;
        }
        if (activity != null) Toast.makeText(activity, type.getText(), Toast.LENGTH_SHORT).show();
        if (listener != null) listener.takeFail(TResult.of(new ArrayList<>()), type.getText());
    }
}
