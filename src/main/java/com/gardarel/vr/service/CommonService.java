/*
 * Turns the files listed in imagePaths into an .mp4 in the camera directory, reports progress as
 * events and shows a notification when the video is ready. A client binds through LocalBinder,
 * fills imagePaths and imageSizes, then calls startExport, which hands the shared exportTask to
 * x.task().run. The task's callbacks post the single progressMessage (type 48) with each progress
 * value, then -1 once the task ends either way. On success the file is registered with the media
 * scanner and updateNotification builds the notification on first use and shows it. onStartCommand
 * only records the KEY_PARAM1 extra in keyParam.
 */
package com.gardarel.vr.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.jph.takephoto.R;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.log.LogUtils;
import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.activity.ShareVideoActivity;
import com.gardarel.vr.util.FileUtils;
import com.gardarel.vr.util.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class CommonService extends Service {
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    /**
     * Set from the KEY_PARAM1 extra in onStartCommand; a missing or empty extra leaves the
     * previous value in place.
     */
    public String keyParam;
    /**
     * exportState is set to 2, then 3 while the task is being set up. Only onFinish or onError
     * sets it back to 0.
     */
    Runnable exportTask = new Runnable() {
        @Override
        public void run() {
            exportState = 2;
            // The name is the clock reading in milliseconds, e.g. 1234567 gives 1234567.mp4, so
            // each run writes a new file.
            String name = System.currentTimeMillis() + ".mp4";
            videoPath = StoragePaths.getCameraDir() + name;
            xyz.jalmebex.creator.VideoEncodeParams task = new xyz.jalmebex.creator.VideoEncodeParams(imagePaths, imageSizes);
            exportState = 3;
            LogUtils.logInfo("Rowan AvcExecuteAsyncTask ");
            // videoPath, the last argument, is the output file that onFinish later hands to the
            // media scanner; every callback below shares the one progressMessage.
            xyz.jalmebex.creator.h.BitmapSaveTask.start(task, 29,
                    new xyz.jalmebex.creator.g.TaskCallback<String>() {
                        @Override
                        public void onFinish() {
                            LogUtils.logInfo("Rowan onFinish");

                            // -1 is posted only from onFinish and onError. This separates the
                            // finished state from the progress values posted by onProgress.
                            progressMessage.setIndex(-1);
                            messenger.postEvent(progressMessage);

                            //录制完成后，更新视频列表
                            File music = new File(videoPath);
                            // From KITKAT on, the file goes to MediaScannerConnection.scanFile
                            // with no MIME type and no callback; older versions get an
                            // ACTION_MEDIA_SCANNER_SCAN_FILE broadcast with a file Uri instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                                String[] paths = {music.getAbsolutePath()};
                                MediaScannerConnection.scanFile(CommonService.this,
                                        paths, null, null);
                            } else {
                                final Intent intent2 = new Intent(
                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                Uri uri = Uri.fromFile(music);
                                intent2.setData(uri);
                                sendBroadcast(intent2);
                            }

                            exportState = 0;
                            // The temporary shot directory is removed here, after the video is
                            // written and scanned, or in onError.
                            FileUtils.deleteFile(new File(StoragePaths
                                    .getVideoShotTmpDir()));
                            // Only a finished export shows the notification; onError posts -1 but
                            // shows nothing.
                            updateNotification();
                        }

                        @Override
                        public void onProgress(String s) {
                            // s is parsed as a decimal integer, and Integer.valueOf throws
                            // NumberFormatException for anything else; the same message object is
                            // reused, so each post overwrites the previous index.
                            progressMessage.setIndex(Integer.valueOf(s));
                            messenger.postEvent(progressMessage);
                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onError(String s) {
                            LogUtils.logInfo("Rowan onFailure " + s);
                            // Unlike onFinish, the temporary directory is deleted before -1 is
                            // posted, and no media scan or notification follows.
                            exportState = 0;
                            FileUtils.deleteFile(new File(StoragePaths
                                    .getVideoShotTmpDir()));
                            progressMessage.setIndex(-1);
                            messenger.postEvent(progressMessage);
                        }

                        @Override
                        public void onSuccess(String s) {

                        }
                    }, videoPath
            );
        }
    };

    /**
     * Returned by onBind; clients cast it to LocalBinder and call getService to reach imagePaths,
     * imageSizes and startExport directly.
     */
    public final IBinder binder = new LocalBinder();

    private ActivityNavigator messenger;

    /**
     * Filled by the bound client before startExport and passed with imageSizes to
     * VideoEncodeParams when exportTask runs.
     */
    public List<String> imagePaths = new ArrayList<String>();

    /**
     * Public so a bound client can read it; any nonzero value means exportTask has started and
     * neither onFinish nor onError has run yet.
     */
    public int exportState = 0;
    /**
     * Its type is set to 48 once in onCreate, so onCreate must run before an export posts it.
     */
    private EventMessage progressMessage = new EventMessage();

    public int[] imageSizes;
    public String videoPath;

    /**
     * Called only from updateNotification after notificationManager is assigned, because the
     * O-and-later branch uses it to create channel "1", the same id the builder is given.
     */
    private void buildNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = new NotificationCompat.Builder(this, "1");
        } else {
            notificationBuilder = new NotificationCompat.Builder(this);
        }
        notificationBuilder.setContentTitle("短视频已导出到相册");
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setLights(0xffff0000, 200, 200);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setOngoing(false);

        // 点击跳转Activity
        Intent it = new Intent(this, ShareVideoActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, it, 0);
        notificationBuilder.setContentIntent(pendingIntent);
        // 1 is the value of Notification.DEFAULT_SOUND.
        notificationBuilder.setDefaults(1);
        notificationBuilder.setOnlyAlertOnce(true);
        notificationBuilder.setPriority(Notification.PRIORITY_HIGH);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher);
        notificationBuilder.setLargeIcon(bitmap);

        // From O on, the channel's settings decide importance and lights; this runs once per
        // service instance because updateNotification calls it only while notificationManager is
        // null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel("1", "Lumora通知", importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder {
        public CommonService getService() {
            return CommonService.this;
        }
    }

    @Override
    public void onCreate() {
        LogUtils.logInfo("Rowan CommonService");
        // Every export callback posts through this navigator.
        messenger = new ActivityNavigator(this);
        progressMessage.setType(48);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing extra leaves keyParam unchanged.
        if (intent != null){
            if (intent.getExtras() != null && intent.getExtras().containsKey("KEY_PARAM1")){
                String param = intent.getStringExtra("KEY_PARAM1");
                if (!TextUtils.isEmpty(param)) {
                    keyParam = param;
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void updateNotification(){
        // The first call fetches the system NotificationManager and builds the builder; later
        // calls reuse both and post id 1 again, replacing the earlier notification.
        if (notificationManager == null){
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            buildNotification();
        }

        Notification notification = notificationBuilder.build();
        notificationManager.notify(1, notification);
    }

    public void startExport() {
        // exportState is not consulted here, so each call hands the same Runnable, with the same
        // imagePaths, over again.
        x.task().run(exportTask);
    }
}
