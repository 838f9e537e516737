/*
 * Builds absolute paths under external storage for the cache, fonts, video shots and the camera
 * folder, and adds small directory and rename helpers. Each path getter first starts a storage
 * permission request through AndPermission, but returns its path at once without waiting for the
 * result.
 */
package com.gardarel.vr.util;

import android.content.Context;
import android.os.Environment;

import com.gardarel.vr.app.App;
import com.gardarel.vr.utils.ToastUtils;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.io.File;
import java.util.List;

public class StoragePaths {

	/**
	 * Read once when the class loads, so later changes to external storage are not seen.
	 */
	private static String storageRoot = String.valueOf(Environment.getExternalStorageDirectory());

	public static String getCacheDir() {
		requestStoragePermission();
		return storageRoot + "/gardarel/cache/";
	}

	public static String getFontPath(String fontName) {
		requestStoragePermission();
		return storageRoot + "/gardarel/resource/font/" + fontName + ".ttf";
	}

	public static String getVideoShotImageDir() {
		requestStoragePermission();
		// Video shot paths live under waseevr, not under gardarel like the cache and font paths.
		return storageRoot + "/waseevr/videoshot/images/";
	}

	public static String getVideoShotTmpDir() {
		requestStoragePermission();
		return storageRoot + "/waseevr/videoshottmp/images/";
	}

	public static String newVideoShotFilePath() {
		requestStoragePermission();
		// The name is the current time in milliseconds, so two calls in the same millisecond
		// return the same path.
		return storageRoot + "/waseevr/videoshottmp/images/" + System.currentTimeMillis() + ".png";
	}

	public static String getCameraDir() {
		requestStoragePermission();
		// DIRECTORY_DCIM is the standard "DCIM" folder name, giving <root>/DCIM/Camera/.
		return storageRoot + "/" + Environment.DIRECTORY_DCIM +  "/Camera/";
	}

	/**
	 * 检查当前目录是否可用，不可用将自动创建
	 * @param directoryPath
	 * @return
	 */
	public static boolean ensureDirectory(String directoryPath) {
		File dir = new File(directoryPath);
		boolean devoted;
		// Returns true for an existing directory or a successful mkdirs, and false when the path
		// exists as a plain file or creation fails.
		if (dir.exists()) {
			devoted = dir.isDirectory();
		}else {
			devoted = dir.mkdirs();
		}
		return devoted;
	}

	/**
	 * 检查当前目录是否可用，不可用将自动创建
	 * @param directoryPathObject
	 * @return
	 */
	public static boolean ensureDirectory(File directoryPathObject) {
		// Null counts as unusable and returns false rather than throwing.
		if (directoryPathObject == null) {
			return false;
		}

		boolean devoted;
		if (directoryPathObject.exists()) {
			devoted = directoryPathObject.isDirectory();
		}else {
			devoted = directoryPathObject.mkdirs();
		}
		return devoted;
	}

	public static boolean renameFile(String oldPath, String newPath) {
		File oldFile = new File(oldPath);
		File newFile = new File(newPath);
		// Returns File.renameTo's result; failure gives false rather than an exception, and the
		// move may fail across file systems.
		return oldFile.renameTo(newFile);
	}

	/**
	 * Requests read and write access to external storage. A grant does nothing and a denial shows
	 * a toast; when a rationale is due, the same toast is shown and the request continues through
	 * executor.execute().
	 */
	private static void requestStoragePermission() {
		AndPermission.with(App.getInstance())
				.permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
				.onGranted(new Action<List<String>>() {
					@Override
					public void onAction(List<String> permissions) {

					}
				}).onDenied(new Action<List<String>>() {
			@Override
			public void onAction(List<String> permissions) {
				ToastUtils.showToast("请在权限管理中，打开存储或文件读写权限");
			}
		}).rationale(new Rationale<List<String>>() {
			@Override
			public void showRationale(Context context, List<String> data, RequestExecutor executor) {
				ToastUtils.showToast("请在权限管理中，打开存储或文件读写权限");
				executor.execute();
			}
		}).start();
	}

}
