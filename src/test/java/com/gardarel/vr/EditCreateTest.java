package com.gardarel.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gardarel.vr.activity.ChooseMaterialActivity;
import com.gardarel.vr.activity.CommonSettingActivity;
import com.gardarel.vr.activity.CreateVrManYouActivity;
import com.gardarel.vr.activity.CreateVrManYouResultActivity;
import com.gardarel.vr.activity.EditVrManYouActivity;
import com.gardarel.vr.activity.LoginActivity;
import com.gardarel.vr.activity.MarkLocationActivity;
import com.gardarel.vr.activity.MaterialBottomActivity;
import com.gardarel.vr.activity.PlayVRActivity;
import com.gardarel.vr.activity.RVListActivity;
import com.gardarel.vr.launch.DeviceInetAddressUtils;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.widget.ShareDialog;
import com.lib.tiny3rd.event.EventBusHelper;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.json.JsonParser;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/** Choosing material, creating a tour from the library or from camera files, the created page. */
public class EditCreateTest extends EditBase {

    /** Material chooser: a cover picked from the device is uploaded and handed to the settings screen. */
    @Test
    public void pickedImageIsUploadedAndOpensNextScreen() throws Exception {
        logIn();
        File picked = new File(app.getCacheDir(), "cover.png");
        Files.write(picked.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        ChooseMaterialActivity chooser = start(ChooseMaterialActivity.class, "3");

        tap(chooser, R.id.tv_local_material);
        Intent picker = shadowOf(chooser).getNextStartedActivityForResult().intent;
        ArrayList<String> items = new ArrayList<>(List.of(picked.getPath()));
        shadowOf(chooser).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", items));

        waitFor(chooser::isFinishing);
        Intent next = started(CommonSettingActivity.class);
        String url = next.getStringExtra("KEY_PARAM3");
        assertTrue(url, url.startsWith(server.baseUrl() + "/oss/"));
        assertTrue(server.store().materials.values().stream().anyMatch(m -> m.kind == Store.MAT_IMAGE && m.name.equals("cover.png")));
    }

    /** Material chooser rules: every source needs a login; the library opens by material type and the chooser closes. */
    @Test
    public void materialSourcesNeedLogin() {
        ChooseMaterialActivity chooser = start(ChooseMaterialActivity.class, "work_pano_img");
        tap(chooser, R.id.tv_material_library);
        started(LoginActivity.class);
        assertFalse(chooser.isFinishing());

        logIn();
        tap(chooser, R.id.tv_material_library);
        assertEquals("work", started(MaterialBottomActivity.class).getStringExtra("KEY_PARAM4"));
        assertTrue(chooser.isFinishing());
    }

    /** The materials as the library hands them to the create screen. */
    private String picked(String... ids) {
        List<BaseModel> list = new ArrayList<>();
        for (String id : ids) {
            Store.Material m = server.store().materials.get(id);
            BaseModel b = new BaseModel();
            b.setId(id);
            b.setName(m.name);
            list.add(b);
        }
        return new JsonParser().toJson(list);
    }

    private View info(Activity create) {
        RecyclerView list = (RecyclerView) create.findViewById(R.id.recycler_view);
        idle();
        return list.getLayoutManager().findViewByPosition(1);
    }

    /** Fills name, place (as the map screen reports it), a topic and the brief. */
    private void fillIn(Activity create) {
        type(info(create).findViewById(R.id.project_title), "湖光山色");
        tap(info(create).findViewById(R.id.ac_project_edit_location_flag));
        assertEquals("1", started(MarkLocationActivity.class).getStringExtra("KEY_PARAM2"));
        BaseModel place = new BaseModel();
        place.setName("西湖区");
        place.setLatitude("30.259");
        place.setLongitude("120.13");
        EventMessage picked = new EventMessage();
        picked.setType(5);
        picked.setPayload(place);
        EventBusHelper.post(picked);
        waitFor(() -> "西湖区".equals(text(info(create), R.id.project_location)));
        tap(info(create), "风景");
        type(info(create).findViewById(R.id.project_brief), "西湖边的一个早晨");
    }

    private static String text(View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }

    /** A tour is created from library panoramas, then the created page opens. */
    @Test
    public void tourCreatedFromLibraryOpensCreatedPage() {
        logIn();
        List<String> panos = media(Store.MAT_PANO);
        CreateVrManYouActivity create = start(CreateVrManYouActivity.class, picked(panos.toArray(new String[0])));
        fillIn(create);

        tap(create, R.id.common_right_menu1);
        waitFor(create::isFinishing);
        Intent result = started(CreateVrManYouResultActivity.class);
        assertEquals("0", result.getStringExtra("KEY_PARAM2"));
        Store.Work w = server.store().works.get(result.getStringExtra("KEY_PARAM1"));
        assertEquals("湖光山色", w.name);
        assertEquals("西湖边的一个早晨", w.desc);
        assertEquals("风景", server.store().topics.get(w.topicIds.get(0)).content);
        assertEquals(panos.size(), scenes(w.id).size());
    }

    /** Tour creation rules: name, place, topic and brief are asked for in that order. */
    @Test
    public void createAsksForEachMissingField() {
        logIn();
        CreateVrManYouActivity create = start(CreateVrManYouActivity.class, picked(media(Store.MAT_PANO).get(0)));
        tap(create, R.id.common_right_menu1);
        assertEquals("请输入作品名称", toast());
        type(info(create).findViewById(R.id.project_title), "湖光山色");
        tap(create, R.id.common_right_menu1);
        assertEquals("请标注作品位置", toast());
        assertFalse(create.isFinishing());
        assertEquals(0, server.store().works.values().stream().filter(w -> w.name.equals("湖光山色")).count());
    }

    /** Camera files are fetched, uploaded to the object storage (OSS SDK), made a work and shared. */
    @Test
    @Config(shadows = DeviceInetAddressUtils.class)
    public void cameraFilesAreUploadedCreatedAndShared() {
        logIn();
        // a camera file in the local gallery: not uploaded yet (media id 0), still on the camera
        BaseModel shot = new BaseModel();
        shot.setId("0");
        shot.setName("IMG_20240501_0001.jpg");
        shot.setImg_url(server.baseUrl() + "/static/img/camera_shot.png");
        shot.setPlaying(true);
        CreateVrManYouActivity create = start(CreateVrManYouActivity.class, new JsonParser().toJson(List.of(shot)), null, "gallery");

        // the chain ends on the create screen's empty "add" tile, which it counts as a second file:
        // that fetch fails, and the title goes back to "分享"
        waitFor(() -> {
            if (!"分享".equals(text(create, R.id.tv_app_bar_title))) {
                return false;
            }
            synchronized (server.store()) {
                return server.store().materials.values().stream().anyMatch(m -> m.name.equals("IMG_20240501_0001"));
            }
        });
        Store.Material uploaded = server.store().materials.values().stream()
                .filter(m -> m.name.equals("IMG_20240501_0001")).findFirst().orElseThrow();
        assertTrue(server.store().objects.keySet().stream().anyMatch(k -> k.endsWith("/IMG_20240501_0001.jpg")));

        fillIn(create);
        tap(create, R.id.common_right_menu1);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        Store.Work w = server.store().works.values().stream().filter(o -> o.name.equals("湖光山色")).findFirst().orElseThrow();
        assertEquals(uploaded.id, scenes(w.id).get(0).getMedia_id());
    }

    /** The created page edits a tour in the tour editor, previews it in the player; a live page is relabelled. */
    @Test
    public void createdPageOpensEditorOrPlayer() {
        CreateVrManYouResultActivity page = start(CreateVrManYouResultActivity.class, "2001", "0");
        tap(page, R.id.editBtnTextView);
        assertEquals("2001", started(EditVrManYouActivity.class).getStringExtra("KEY_PARAM1"));

        page = start(CreateVrManYouResultActivity.class, "2001", "0");
        tap(page, R.id.previewBtnTextView);
        assertEquals("2001", started(PlayVRActivity.class).getStringExtra("KEY_PARAM1"));

        page = start(CreateVrManYouResultActivity.class, "2012", "2");
        assertEquals("直播已创建", text(page, R.id.titlePublishTitleTextView));
        tap(page, R.id.editBtnTextView);
        assertEquals("10001", started(RVListActivity.class).getStringExtra("KEY_PARAM1"));
    }
}
