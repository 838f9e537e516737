/*
 * Test screen that plays a raw H.264 file from storage through PiDecoder onto a SurfaceView. The
 * start button launches a worker thread that asks for storage permission, then runs testDecoder
 * repeatedly until the stop button clears bIsRunning; that flag is the only signal between the UI
 * and the worker. testDecoder reads a side file of packet sizes and cuts the stream into packets
 * by those sizes. It starts the decoder once it has seen an SPS and a PPS, and feeds it every
 * packet after that. Destroying the surface stops the decoder.
 */
package com.pi.piandroiddecoder;

import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements Runnable {
    /**
     * Request code for every permission request made here; only results carrying this code are
     * handled below.
     */
    private static final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 1000;
    private String TAG = "test decoder";
    private Button startButton;
    private Button stopButton;
    private TextView textView;
    /**
     * Set by the start button, and cleared by the stop button or by a missing stream file; the
     * worker loops check it between packets and between passes.
     */
    private boolean bIsRunning = false;
    private Thread thread;

    private int mWidth = 3840;
    private int mHeight = 2160;
    private int mFps = 30;
    private int mVideoBitrate = 20000000;

    GLSurfaceView glView = null;
    SurfaceHolder mHolder = null;
    PiDecoder mPiDecoder = null;

    /**
     * Returns one size for each line of the side file, taken as the text after the last "nalu_size
     * = " on that line. A missing file gives an empty list. An IOException ends reading but keeps
     * the sizes already parsed.
     */
    private List<Integer> parsePacketSize() {
        List<Integer> packetSize = new ArrayList<Integer>();

        BufferedReader bReader = null;

        try {
            bReader = new BufferedReader(new FileReader("/mnt/sdcard/preview_dec_size.264"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return packetSize;
        }

        String lineStr;
        try {
            while ((lineStr = bReader.readLine()) != null) {
                String str = "lineStr=" + lineStr;

                String prefix = "nalu_size = ";
                int start = lineStr.lastIndexOf(prefix) + prefix.length();
                String size = lineStr.substring(start);
                Integer number = Integer.valueOf(size);

                str = "number=" + number;
                packetSize.add(number);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            bReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return packetSize;
    }

    private void testDecoder() {
        String str;

        FileInputStream fInputStream = null;
        try {
            fInputStream = new FileInputStream("/mnt/sdcard/preview_dec.264");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            bIsRunning = false;
            return;
        }

        // Each packet is read whole into this buffer, so a listed size above 2 MiB cannot fit.
        byte[] arrData = new byte[2 * 1024 * 1024];

        List<Integer> packetSize = parsePacketSize();
        str = "" + packetSize.size();

        DecoderParam param = new DecoderParam();
        param.decoderType = 0;
        param.fps = mFps;
        param.width = mWidth;
        param.height = mHeight;

        mPiDecoder = new PiDecoder();

        boolean bInitDecoder = false;
        // Stops once ten or fewer sizes remain, so the last ten listed packets are never read;
        // with eleven sizes, only one packet is read.
        while (bIsRunning == true && packetSize.size() > 10) {
            int length = packetSize.remove(0);
            int readSize = 0;
            try {
                // A short read is only noted, and DecodeFrame still gets the packet with readSize
                // bytes.
                readSize = fInputStream.read(arrData, 0, length);
                str = "read data size:" + readSize;
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (readSize != length) {
                str = "read data failed: readSize=" + readSize + ", length=" + length;
            }

            // Byte 4 is the NAL header after a 4-byte start code, and its low five bits give the
            // type: 7 is an SPS and 8 is a PPS. The copies keep the start code, and a later SPS or
            // PPS replaces the one held before.
            if ((arrData[4] & 0x1F) == 0x07) {//sps
                param.SPS = new byte[length];
                System.arraycopy(arrData, 0, param.SPS, 0, length);
            }

            // A PPS is kept only after an SPS has been seen.
            if (param.SPS != null && (arrData[4] & 0x1F) == 0x08) {//pps
                param.PPS = new byte[length];
                System.arraycopy(arrData, 0, param.PPS, 0, length);
            }

            // The decoder is started once, with the surface, as soon as both sets are held;
            // VPS_SPS_PPS stays null here. A negative result ends this pass.
            if (param.SPS != null && param.PPS != null && bInitDecoder == false) {
                int ret = mPiDecoder.Start(param.SPS, param.PPS, param.VPS_SPS_PPS, param.decoderType, param.width, param.height, param.fps, mHolder.getSurface());
                if (ret < 0) {
                    str = "Init decoder fail: " + ret;
                    break;
                }
                bInitDecoder = true;
            }

            // From this point on, every packet is fed, including the packet that completed the SPS
            // and PPS pair.
            if (bInitDecoder == true) {
                int ret = mPiDecoder.DecodeFrame(arrData, readSize);
                str = "DecodeFrame() = " + ret;
            }

            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        try {
            fInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        startButton = (Button) this.findViewById(R.id.start_button);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.setTitle("pusher start");
                thread = new Thread(MainActivity.this);
                // The flag is set before start(), so the new thread's loops see it as running.
                bIsRunning = true;
                thread.start();
            }
        });

        stopButton = (Button) this.findViewById(R.id.stop_button);
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.setTitle("pusher stop");
                bIsRunning = false;
            }
        });

        SurfaceView surfaceView = (SurfaceView) this.findViewById(R.id.surface_view);
        mHolder = surfaceView.getHolder();
        mHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Stops the decoder once the surface it renders to is gone; the worker thread
                // itself is not stopped here.
                if (mPiDecoder != null) {
                    mPiDecoder.Stop();
                }
            }
        });
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_RECORD_AUDIO: {
                // An interrupted request comes back with empty arrays.
                boolean bOk = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
                // run() left off without the storage permission; start it again now that it is granted.
                if (bOk && bIsRunning && "android.permission.READ_EXTERNAL_STORAGE".equals(permissions[0])) {
                    thread = new Thread(this);
                    thread.start();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    void requestRecordPermission(String permisson) {
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                permisson);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // Requests the permission only when the platform says no rationale is needed;
            // otherwise it returns without asking. The request is asynchronous, and its answer
            // arrives in onRequestPermissionsResult.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    permisson)) {

                // No explanation needed, we can request the permission.

                String[] permissions = {permisson};

                ActivityCompat.requestPermissions(this,
                        permissions,
                        MY_PERMISSIONS_REQUEST_RECORD_AUDIO);

            }
        }
    }

    @Override
    public void run() {
        // Both requests return at once, so on a first run the check below usually still fails and
        // the thread ends. onRequestPermissionsResult starts a new thread once read access is
        // granted.
        requestRecordPermission("android.permission.READ_EXTERNAL_STORAGE");
        requestRecordPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Each pass replays the file from the start and stops the decoder afterwards. A missing
        // stream file clears bIsRunning, which ends the loop.
        while (bIsRunning == true) {
            testDecoder();
            if (mPiDecoder != null) {
                mPiDecoder.Stop();
            }
        }
    }

}
