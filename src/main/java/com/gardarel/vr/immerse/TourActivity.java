/*
 * Shows a tour of cube-mapped panoramas. onCreate requests the project info. onResponse drops
 * scene groups with no scenes and loads the first scene. startCubeLoad runs a CubeLoader thread
 * that fetches six face bitmaps; the current loader publishes them in cubeBitmaps, and the
 * presenter callback hands each face to the renderer by position. Gaze events on "type<n>" tags
 * switch groups and restyle tabs, and "video<n>" tags pick a scene. The scene panel is built once
 * and later moved by showScenes and hideScenes.
 */
package com.gardarel.vr.immerse;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;
import com.gardarel.vr.protocol.business.GetProjectInfoResponse;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.protocol.model.Images;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.protocol.model.Scene;
import com.gardarel.vr.protocol.model.SceneData;

import f.a.a.k;
import f.a.a.m.i_2;
import f.a.a.o.j_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.xutils.x;

public class TourActivity extends MD360PlayerActivity {

    /**
     * Volatile because CubeLoader replaces the whole list from its own thread while the render
     * callback reads it; the list is swapped, not filled in place.
     */
    private volatile List<Bitmap> cubeBitmaps = new ArrayList<>();
    /**
     * Tab labels first, then the seven video slots; empty until the first showScenes, which later
     * calls use to skip rebuilding.
     */
    private List<f.a.a.o.b_2> sceneViews = new LinkedList<>();
    private Project project;
    private BaseModel currentModel;
    private int selectedIndex;

    /**
     * Each loader compares itself with this field and discards its results once it has been
     * replaced.
     */
    private volatile CubeLoader loadThread;
    private final HideBusyTask hideBusyTask = new HideBusyTask();


    @Override
    protected void handleImsEvent(f.a.a.o.k.a_2 element2) {

        String eventTag = element2.getTag();
        if ("ims_back".equals(element2.getTag())) {
            finish();
            navigator.startActivity(ImmerseActivity.class);
            overridePendingTransition(R.anim.mformer_slide_in_left, R.anim.mformer_slide_out_right);
        } else if ("ims_tb_show".equals(eventTag)) {
            // After the button is flipped, showBarView's d() chooses between showing the panel,
            // with depth read from the button's transform, and hiding it.
            j_2 btnElement = (j_2) element2;
            btnElement.a(!btnElement.d());// switch the state

            if (showBarView.d()) {
                f.a.a.m.p.a_2 transforms = (f.a.a.m.p.a_2) btnElement.c;
                depth = transforms.e();
                showScenes();
            } else {
                hideScenes();
            }
        } else if (eventTag.contains("type")) { //click tab
            f.a.a.o.k.c_2 element = getVRLibrary().b(eventTag);
            TextView txtView = element.a(TextView.class);
            txtView.setBackgroundResource(R.drawable.sprite_tab_orange);
            txtView.setTextColor(Color.parseColor("#f2951c"));
            element.d();

            selectedIndex = Integer.valueOf(eventTag.substring(4));
            resetTabStyles();
            updateVideoViews();
            if (null != focusView) {
                f.a.a.m.p.a_2 transforms = (f.a.a.m.p.a_2) focusView.c;
                transforms.i(0.f);
            }
        } else {
            // Other tags are read as "video" plus a slot, so substring(5) of "video3" gives 3, but
            // only when the title contains a comma. A slot past the group's scenes shows a toast
            // instead.
            String title = element2.getTitle();
            if (title.contains(",")) {
                int videoIndex = Integer.valueOf(eventTag.substring(5));
                List<Scene> scenes = project.getScene_data().get(selectedIndex).getScenes();

                if (scenes.size() > videoIndex) {
                    currentModel = scenes.get(videoIndex);
                    // Busy is cleared later by HideBusyTask, or at once by startCubeLoad when the
                    // scene has no cube images.
                    busy();
                    startCubeLoad();
                } else {
                    showToast("服务器异常");
                }
            }
        }

    }


    /**
     * Hover counterpart of handleImsEvent with the same tag parsing. Hovering the selected tab
     * does nothing. Another tab turns red with white text after the rest are reset. A valid video
     * slot refreshes the title bar and adds a hotspot with the element and scene titles.
     */
    @Override
    protected void onImsView(f.a.a.o.k.a_2 element2) {
        String eventTag = element2.getTag();
        if (eventTag.contains("type")) {
            int index = Integer.valueOf(eventTag.substring(4));

            if (index == selectedIndex) {
                return;
            }

            resetTabStyles();

            f.a.a.o.k.c_2 element = getVRLibrary().b(element2.getTag());
            TextView txtView = element.a(TextView.class);
            txtView.setBackgroundResource(R.drawable.sprite_tab_red);
            txtView.setTextColor(Color.WHITE);
            element.d();

            interactiveView.setState(3);

        } else {
            String title = element2.getTitle();
            if (title.contains(",")) {
                int videoIndex = Integer.valueOf(eventTag.substring(5));
                List<Scene> scenes = project.getScene_data().get(selectedIndex).getScenes();
                if (videoIndex >= scenes.size()) {
                    return;
                }

                initTitleBar();
                addHotspot(element2.getTitle(), scenes.get(videoIndex).getTitle());
                interactiveView.setState(3);
            }
        }

    }

    /**
     * Tags are built as "type%d", matching the labels showScenes creates, so this must run only
     * after the panel exists.
     */
    void resetTabStyles( ) {
        for (int i = 0; i< project.getScene_data( ).size(); i++) {
            if (selectedIndex != i) {
                f.a.a.o.k.c_2 element = getVRLibrary( ).b(String.format("type%d", i));
                TextView txtView = element.a(TextView.class);
                txtView.setBackgroundResource(R.drawable.sprite_tab_orange);
                txtView.setTextColor(Color.WHITE);
                element.d();
            }
        }
    }

    /**
     * After the first build, this only adjusts transforms. Views below size - 7 + shown get -12
     * through i, and all get depth. With 3 tabs and a group of 4 scenes, there are 10 views and
     * the bound is 7: the tabs and the first four slots get -12, and slots five to seven do not.
     */
    void showScenes( ) {
        if (sceneViews.size( ) > 0) {
            int shown = project.getScene_data( ).get(selectedIndex).getScenes( ).size( );
            for (int i = 0; i < sceneViews.size( ); i++) {
                f.a.a.m.p.a_2 t = (f.a.a.m.p.a_2) sceneViews.get(i).c;
                if (i < sceneViews.size( ) - 7 + shown) {
                    t.i(-12.f);
                }
                t.b(depth);
            }
            return;
        }

        if (null == project) {
            return;
        }

        List<SceneData> autoData = project.getScene_data( );

        // 行数
        for (int i = 0; i < autoData.size( ) && autoData.size( ) > 1; i++) {

            // 行间距
            float dt = 3;
            int row = autoData.size( );
            // Tabs alternate around 0 at 3 units apart: even i go to 3*(i/2) and odd i to
            // -3*((i+1)/2), so i = 0..4 give 0, -3, 3, -6, 6. Tabs exist only with two or more
            // groups.
            float xc = dt * (i / 2);

            if (i % 2 != 0) {
                xc = -3.f * ((i + 1) / 2);
            }
            String title = autoData.get(i).getTitle( );
            sceneViews.add(addTextLabel("type" + i, title, 0xFFFFFFFF, 280, 80, xc, -3.f));
        }


        resetTabStyles( );

        List<Scene> scenes = project.getScene_data( ).get(selectedIndex).getScenes( );
        int len = scenes.size( );
        // 总列数
        int hs = 7;
        // 列间距
        float margin = 4.5f;
        // Seven slots 4.5 apart span 27 units from -13.5. Fewer scenes shift the row by half the
        // empty width: with 4 scenes, move is 3*4.5/2 = 6.75, and the filled slots sit at -6.75,
        // -2.25, 2.25 and 6.75, centred on 0.
        float w = margin * (hs - 1);
        // 右移
        float move = 0.f;
        if (len < hs) {
            move = (hs - len) * margin / 2;
        }
        float xc = -(w / 2) + move;
        // 高度
        float yc = 0.f;

        // All seven slots are always created, so updateVideoViews can rebind them by tags "video0"
        // to "video6"; empty slots get 1000 through i.
        for (int i = 0; i < hs; i++) {
            sceneViews.add(createVideoView(i, xc + margin * i, yc));

            f.a.a.o.k.c_2 element = getVRLibrary( ).b(String.format("video%d", i));
            if (i < len) {
                bindVideoThumb(element, scenes.get(i).getTitle( ), null, scenes.get(i).getThumburl( ));

            } else {
                f.a.a.m.p.a_2 transforms = (f.a.a.m.p.a_2) element.c;
                transforms.i(1000);
            }
        }

        // Now that sceneViews is filled, this call takes the early branch and applies the
        // transforms to the new views.
        showScenes( );
    }

    /**
     * Passes 1000 to i for every panel view and 0 for focusView; nothing happens before the panel
     * exists.
     */
    void hideScenes() {
        if (sceneViews.size() == 0) {
            return;
        }

        for (int i = 0; i < sceneViews.size(); i++) {
            f.a.a.m.p.a_2 t = (f.a.a.m.p.a_2) sceneViews.get(i).c;
            t.i(1000);
        }

        if (null != focusView) {
            f.a.a.m.p.a_2 t = (f.a.a.m.p.a_2) focusView.c;
            t.i(0);
        }
    }

    /**
     * Rebinds all seven slots to the selected group: filled slots get a thumbnail, title and -12,
     * the rest get 1000, and each element's d() is called.
     */
    void updateVideoViews() {

        List<Scene> scenes = project.getScene_data().get(selectedIndex).getScenes();
        int len = scenes.size();

        for (int i = 0; i < 7; i++) {
            f.a.a.o.k.c_2 element = getVRLibrary().b(String.format("video%d", i));
            if (i < len) {
                bindVideoThumb(element, scenes.get(i).getTitle(), null, scenes.get(i).getThumburl());
                ((f.a.a.m.p.a_2) element.c).i(-12.f);
            } else {
                f.a.a.m.p.a_2 transforms = (f.a.a.m.p.a_2) element.c;
                transforms.i(1000);
            }

            element.d();
        }
    }

    /**
     * Clearing the field makes a loader that is still finishing see that it is no longer current,
     * so it posts nothing; any pending hide task is also removed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadThread != null) {
            loadThread.interrupt();
            loadThread = null;
        }
        x.task().removeCallbacks(hideBusyTask);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.immerse_activity);
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        vrLibrary.a(true);

        String projectId = ActivityNavigator.getParam1(getIntent( ));

        presenter.getProjectInfoSimple(projectId);
    }

    @Override
    public void onResponse(int xid, Object result) {
        super.onResponse(xid, result);
        // Only this reply id is handled here; every other id goes to the superclass alone.
        if (xid == 52) {
            final GetProjectInfoResponse response = (GetProjectInfoResponse) result;
            if (null == response) {
                return;
            }
            // project is assigned only on status 1; any other status leaves the previous value.
            if ((response).getStatus( ) == 1) {
                project = response.getData( );
            }

            if (project == null || project.getScene_data( ) == null) {
                return;
            }

            // 去除无效数据
            for (int i=0; i<project.getScene_data( ).size( ); i++) {
                SceneData sceneData = project.getScene_data( ).get(i);
                if (sceneData.getScenes() == null ||
                        project.getScene_data( ).get(i).getScenes( ).size( ) == 0) {

                    // Removal shifts later groups down, so i is stepped back. With [A, empty, B],
                    // the empty group goes at i = 1 and B is then checked at i = 1.
                    project.getScene_data( ).remove(i);
                    i--;
                }
            }

            // After filtering, group 0 has scenes whenever any group remains; otherwise busy is
            // cleared and nothing loads.
            if (project.getScene_data().size() == 0
                    || project.getScene_data( ).get(0).getScenes( ) == null
                    || project.getScene_data( ).get(0).getScenes( ).size( ) == 0) {

                cancelBusy();
                return;
            }

            List<Scene> scenes = project.getScene_data( ).get(0).getScenes( );

            currentModel = scenes.get(0);
            startCubeLoad( );
        }
    }

    @Override
    protected k initPresenter() {
        k.d_2 builder = k.d(this);
        builder.a(102);
        builder.a(true);


        i_2 configModel = new i_2();

        configModel.c(0.6f);
        configModel.b(8.0f);
        configModel.a(0.1f);

        builder.a(configModel);
        builder.b(true);
        builder.b(5);

        builder.c(214);
        builder.a(new k.g_2() {
            @Override
            public void onReady() {

            }

            // Per face: positions 0 and 1 take bitmaps 0 and 1 (B, F), 2 and 3 take 4 and 5 (L,
            // R), and 4 and 5 take 2 and 3 (U, D), following the order CubeLoader fills. Nothing
            // is set until a load has published.
            @Override
            public void a(f.a.a.q.b_2.d_2 part, int position) {
                if (cubeBitmaps.size() == 0) {
                    return;
                }

                switch (position) {
                    case 0:
                        setFaceBitmap(cubeBitmaps.get(0), part);
                        break;
                    case 1:
                        setFaceBitmap(cubeBitmaps.get(1), part);
                        break;
                    case 2:
                        setFaceBitmap(cubeBitmaps.get(4), part);
                        break;
                    case 3:
                        setFaceBitmap(cubeBitmaps.get(5), part);
                        break;
                    case 4:
                        setFaceBitmap(cubeBitmaps.get(2), part);
                        break;
                    case 5:
                        setFaceBitmap(cubeBitmaps.get(3), part);
                        break;
                }
            }
        });
        return builder.a(findViewById(R.id.gl_view));
    }

    /**
     * The renderer is given the bitmap's size before the face receives the bitmap.
     */
    private void setFaceBitmap(Bitmap bitmap, f.a.a.q.b_2.d_2 part) {
        vrLibrary.a(bitmap.getWidth(), bitmap.getHeight());
        part.a(bitmap);
    }

    /**
     * With no cube images, busy is cleared and nothing loads. An older loader is interrupted and
     * replaced, and its results are discarded through the loadThread check.
     */
    private void startCubeLoad() {

        Images images = currentModel.images;
        if (images == null || images.getCube( ) == null) {
            cancelBusy();
            return;
        }

        if (loadThread != null) {
            loadThread.interrupt();
        }
        loadThread = new CubeLoader();
        loadThread.start();
    }

    /**
     * Posted by the current loader one second after it finishes; calls vrLibrary.c() and then
     * clears busy.
     */
    private class HideBusyTask implements Runnable {

        @Override
        public void run() {
            vrLibrary.c();
            cancelBusy();
        }
    }

    private class CubeLoader extends Thread {

        @Override
        public void run() {
            // currentModel is read once, so all six paths come from the same scene even if the UI
            // thread picks another scene meanwhile.
            BaseModel model = currentModel;

            String[] paths = new String[6];
            paths[0] = model.images.getCube( ).getB();
            paths[1] = model.images.getCube( ).getF();
            paths[2] = model.images.getCube( ).getU();
            paths[3] = model.images.getCube( ).getD();
            paths[4] = model.images.getCube( ).getL();
            paths[5] = model.images.getCube( ).getR();

            List<String> texturePathList = Arrays.asList(paths);
            try {
                List<Bitmap> cubeBmps = new ArrayList<>();
                for (int i = 0; i < texturePathList.size(); i++) {
                    // Integer.MIN_VALUE is Glide's original-size marker, and get() blocks this
                    // thread until each face has loaded.
                    Bitmap bmp = com.bumptech.glide.Glide.with(getApplicationContext())
                            .asBitmap().load(texturePathList.get(i))
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                            .submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    cubeBmps.add(bmp);
                }

                // Only the current loader publishes; any failure skips publishing and leaves the
                // earlier bitmaps in place.
                if (loadThread == this) {
                    cubeBitmaps = cubeBmps;
                }
            } catch(Exception e) {
                e.printStackTrace();
            }

            // Runs even after a failed load, so busy is still cleared one second later by the
            // current loader.
            if (loadThread == this) {
                x.task().postDelayed(hideBusyTask, 1000);
            }
            interrupt();
        }
    }
}
