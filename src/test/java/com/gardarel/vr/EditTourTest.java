package com.gardarel.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardarel.vr.activity.ApplyToActivity;
import com.gardarel.vr.activity.CommonSettingActivity;
import com.gardarel.vr.activity.EditHotSpotActivity;
import com.gardarel.vr.activity.EditSceneActivity;
import com.gardarel.vr.activity.EditVrManYouActivity;
import com.gardarel.vr.activity.MaterialBottomActivity;
import com.gardarel.vr.activity.MenuSettingActivity;
import com.gardarel.vr.protocol.business.BaseResponse;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.protocol.model.Scene;
import com.gardarel.vr.protocol.model.SceneData;
import com.lib.tiny3rd.event.EventBusHelper;
import com.lib.tiny3rd.event.EventMessage;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubserver.Store;

/** The tour editor and the screens it opens. */
public class EditTourTest extends EditBase {

    /** The editor shows the groups and scenes of the work; a subgroup and library scenes are added. */
    @Test
    public void editorAddsSubgroupAndScenesFromLibrary() {
        logIn();
        List<String> panos = media(Store.MAT_PANO);
        String id = work("湖畔", false, panos.get(0));
        EditVrManYouActivity a = editor(id);
        assertTrue(lastScript(a), lastScript(a).contains("setVersion('3.0.0')"));
        assertEquals(List.of("默认分组"), texts(a.findViewById(R.id.ll_tab_group)).subList(0, 1));
        assertEquals(View.GONE, a.findViewById(R.id.loading_layout).getVisibility());

        tap(a.findViewById(R.id.main_menu), "添加子分组");
        type(dialog().findViewById(R.id.dialog_input), "湖边");
        tap(dialog().findViewById(R.id.dialog_right_btn));
        waitFor(() -> texts(a.findViewById(R.id.ll_sub_group)).contains("湖边"));
        SceneData sub = project(id).getScene_data().stream().filter(g -> g.getTitle().equals("湖边")).findFirst().orElseThrow();
        assertEquals(project(id).getScene_data().get(0).getId(), sub.getPid());
        assertEquals(1, sub.getScenes().size());

        tap(a, R.id.add_scene_container);
        assertEquals("editscene", started(MaterialBottomActivity.class).getStringExtra("KEY_PARAM4"));
        EventMessage picked = new EventMessage();
        picked.setType(8);
        picked.setTag("[{\"id\":\"" + panos.get(0) + "\"},{\"id\":\"" + panos.get(1) + "\"}]");
        EventBusHelper.post(picked);
        waitFor(() -> scenes(id).size() == 2);
        waitFor(() -> texts(a.findViewById(R.id.scenesListLayout)).size() == 2);
    }

    /** Tour editor rules: leaving waits for open panels, and a tour without music asks first. */
    @Test
    public void leavingAsksForMusicAndWaitsForOpenPanels() {
        EditVrManYouActivity a = editor(twoScenes());
        tap(a, R.id.effect_layout);
        a.onBackPressed();
        assertEquals("请先完成编辑", toast());
        tap(a, R.id.teCancel);
        a.onBackPressed();
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("还未给项目添加音乐"));
        tap(dialog().getWindow().getDecorView(), "关闭");
        assertTrue(a.isFinishing());
    }

    /** The initial view angle is saved through the editor page. */
    @Test
    public void viewAngleIsSavedByThePage() {
        EditVrManYouActivity a = editor(twoScenes());
        tap(a, R.id.shift_layout);
        assertEquals(View.VISIBLE, a.findViewById(R.id.panoViewContainer).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.main_menu).getVisibility());
        tap(a, R.id.preView_hui_save);
        assertEquals("javascript:_gardarelEditObj.savePanoview()", lastScript(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.main_menu).getVisibility());
    }

    /** The sun effect takes its place from the page, then the scene keeps both. */
    @Test
    public void sunEffectIsPlacedByThePageAndSaved() {
        String id = twoScenes();
        EditVrManYouActivity a = editor(id);
        tap(a, R.id.effect_layout);
        waitFor(() -> texts(a.findViewById(R.id.effect_list_layout)).equals(List.of("无特效", "飘雪", "下雨", "花瓣", "太阳光")));
        tap(a.findViewById(R.id.effect_list_layout), "太阳光");
        assertEquals("javascript:_gardarelEditObj.change_effects('11')", lastScript(a));
        tap(a, R.id.teSave);
        assertEquals("javascript:_gardarelEditObj.getSunshine()", lastScript(a));

        page(a).API_Gardarel_CallBack("4", "{\"ath\":\"35.5\",\"atv\":\"-12\"}");
        waitFor(() -> "特效设置成功".equals(toast()));
        Scene first = scenes(id).get(0);
        assertEquals("11", first.getE_snow());
        assertEquals("35.5", first.getE_snow_extra().getAth());
        assertEquals("0", scenes(id).get(1).getE_snow());
    }

    /** Scene music is picked from the owner's music, previewed and saved; the tour then leaves without asking. */
    @Test
    public void sceneMusicIsPickedAndSaved() {
        String id = twoScenes();
        EditVrManYouActivity a = editor(id);
        tap(a, R.id.bg_music_layout);
        assertEquals(List.of("更多", "无音乐", "平湖秋月"), texts(a.findViewById(R.id.music_list_layout)));
        tap(a.findViewById(R.id.music_list_layout), "平湖秋月");
        tap(a, R.id.shSave);
        waitFor(() -> "背景音乐设置成功".equals(toast()));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.music_layout).getVisibility());
        assertEquals("平湖秋月", scenes(id).get(0).getMusicname());

        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** A floor mask image is uploaded from the device, shown by the page and saved with the scene. */
    @Test
    public void floorMaskIsUploadedAndSaved() throws Exception {
        String id = twoScenes();
        EditVrManYouActivity a = editor(id);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File image = new File(app.getCacheDir(), "floor.png");
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 4, 5, 6});

        tap(a, R.id.map_layout);
        assertEquals("添加遮罩图片", text(a, R.id.addDiMianText));
        tap(a, R.id.addDiMian);
        tap(dialog().getWindow().getDecorView(), "上传");
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        waitFor(() -> "更换遮罩图片".equals(text(a, R.id.addDiMianText)));
        assertTrue(lastScript(a), lastScript(a).startsWith("javascript:_gardarelEditObj__isApp.setMaskimg('1','" + server.baseUrl() + "/oss/"));

        tap(a, R.id.edit_shade_button);
        assertEquals("保存", text(a, R.id.edit_shade_button));
        tap(a, R.id.edit_shade_button);
        waitFor(() -> scenes(id).get(0).shade_floor.dburl.startsWith(server.baseUrl() + "/oss/"));
        assertEquals("", scenes(id).get(1).shade_floor.dburl);
    }

    /** The picked music is applied to the scenes chosen on the apply-to screen. */
    @Test
    public void musicIsAppliedToChosenScenes() {
        String id = twoScenes();
        EditVrManYouActivity a = editor(id);
        tap(a, R.id.bg_music_layout);
        tap(a.findViewById(R.id.music_list_layout), "平湖秋月");
        tap(a, R.id.shApplyTo);
        ApplyToActivity apply = follow(ApplyToActivity.class);

        tap(apply, R.id.save_button);
        assertEquals("请选择场景", toast());
        tap(apply.findViewById(R.id.recycler_view), "全选");
        tap(apply, R.id.save_button);
        waitFor(apply::isFinishing);
        assertTrue(scenes(id).stream().allMatch(s -> "平湖秋月".equals(s.getMusicname())));
    }

    /** Apply-to rules: removing masks asks first (the delete sits on the 确定 side) and reports back as event 31. */
    @Test
    public void maskRemovalAsksFirstAndReportsBack() {
        String id = twoScenes();
        List<Scene> both = scenes(id);
        api("VRIndex/saveProjectData", BaseResponse.class, "data", "{\"pano_id\":\"" + id + "\",\"shade\":{\"shade_floor\":{\"dbsize\":80,\"dburl\":\"/static/img/floor\",\"dbstatus\":\"cursec\",\"toscenelist\":["
                + both.get(0).getId() + "," + both.get(1).getId() + "]}}}");
        Events events = events();
        EditVrManYouActivity a = editor(id);
        tap(a, R.id.map_layout);
        tap(a, R.id.skyApply);
        ApplyToActivity apply = follow(ApplyToActivity.class);
        assertEquals("删除", text(apply, R.id.save_button));

        tap(apply, R.id.save_button);
        tap(dialog().getWindow().getDecorView(), "确定");
        waitFor(apply::isFinishing);
        assertEquals(Boolean.TRUE, events.last(31).getPayload());
        assertTrue(scenes(id).stream().allMatch(s -> s.shade_floor.dburl.isEmpty()));
    }

    /** A hotspot is placed by the page, given a target scene and an icon, and handed back to the page. */
    @Test
    public void hotspotIsPlacedTargetedAndAdded() {
        String id = twoScenes();
        EditVrManYouActivity a = editor(id);
        tap(a, R.id.hot_layout);
        assertEquals("javascript:API_Openhotspot()", lastScript(a));
        tap(a, R.id.hotSeEnsure);
        page(a).API_Gardarel_CallBack("6", "{\"ath\":\"12.5\",\"atv\":\"-3\"}");
        idle();
        EditHotSpotActivity hot = follow(EditHotSpotActivity.class);

        type(hot.findViewById(R.id.hotspotNameEditText), "去湖边");
        Scene target = scenes(id).get(1);
        tap(((ViewGroup) find(hot.findViewById(R.id.publishPreMultiMediaRV), target.getTitle()).getParent()).findViewById(R.id.thumb_img));
        tap(hot, R.id.nextTV);
        GridView icons = (GridView) hot.findViewById(R.id.hotspotIconGV);
        waitFor(() -> icons.getAdapter().getCount() == 4);
        icons.performItemClick(null, 2, 2);
        tap(hot, R.id.completeTV);
        waitFor(hot::isFinishing);

        BaseModel spot = scenes(id).get(0).getHotspots().get(0);
        assertEquals("去湖边", spot.getTitle());
        assertEquals("manyou", spot.getType());
        assertEquals(target.getId(), spot.targetScene);
        assertEquals("12.5", spot.getAth());
        assertTrue(lastScript(a), lastScript(a).contains("isApp_changeHotinfo(") && lastScript(a).contains(spot.getName()));
    }

    /** Hotspot rules: each type asks for its target; a hotspot opened from the page is edited in place. */
    @Test
    public void hotspotTargetsAreCheckedAndHotspotsEdited() {
        String id = twoScenes();
        Scene first = scenes(id).get(0);
        api("VRIndex/addHotspot", BaseResponse.class, "krpano_id", id, "sceneid", first.getId(), "name", "h1", "type", "url",
                "title", "官网", "icon", "icon1", "url", "http://127.0.0.1/");
        EditVrManYouActivity a = editor(id);
        tap(a, R.id.hot_layout);
        page(a).API_Openhotspot("h1");
        idle();
        EditHotSpotActivity hot = follow(EditHotSpotActivity.class);
        assertEquals("修改热点信息", text(hot, R.id.title_text_2));
        assertEquals("官网", text(hot, R.id.hotspotNameEditText));

        type(hot.findViewById(R.id.hotspotAddressEditText), "");
        tap(hot, R.id.nextTV);
        assertEquals("请输入链接", toast());
        type(hot.findViewById(R.id.hotspotAddressEditText), "http://127.0.0.1/about");
        tap(hot, R.id.nextTV);
        GridView icons = (GridView) hot.findViewById(R.id.hotspotIconGV);
        waitFor(() -> icons.getAdapter().getCount() == 4);
        tap(hot, R.id.completeTV);
        waitFor(hot::isFinishing);
        assertEquals("http://127.0.0.1/about", scenes(id).get(0).getHotspots().get(0).getUrl());
    }

    /** Taps a row of the menu list at x, as a finger would. */
    private static void touch(RecyclerView list, int row, float x) {
        View child = list.getChildAt(row);
        float y = child.getTop() + child.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Menu groups are added, renamed and opened. */
    @Test
    public void menuGroupsAreAddedRenamedAndOpened() {
        String id = twoScenes();
        EditVrManYouActivity a = editor(id);
        tap(a, R.id.skipToMap);
        MenuSettingActivity menu = follow(MenuSettingActivity.class);
        RecyclerView list = (RecyclerView) menu.findViewById(R.id.recyclerView);
        assertEquals(List.of("默认分组"), rows(list, R.id.titleTxt));

        tap(menu, R.id.iv_menu_add);
        type(dialog().findViewById(R.id.dialog_input), "湖边");
        tap(dialog().findViewById(R.id.dialog_right_btn));
        waitFor(() -> project(id).getScene_data().size() == 2);
        assertEquals(List.of("默认分组", "湖边"), rows(list, R.id.titleTxt));

        touch(list, 1, list.getWidth() - 5);
        assertEquals("已选择1个分组", text(menu, R.id.tv_selected_num));
        tap(menu, R.id.iv_menu_edit);
        type(dialog().findViewById(R.id.dialog_input), "湖心亭");
        tap(dialog().findViewById(R.id.dialog_right_btn));
        waitFor(() -> rows(list, R.id.titleTxt).contains("湖心亭"));
        assertEquals("湖心亭", project(id).getScene_data().get(1).getTitle());

        touch(list, 0, 10);
        Intent open = started(EditSceneActivity.class);
        assertEquals(project(id).getScene_data().get(0).getId(), open.getStringExtra("KEY_PARAM2"));
    }

    /** Menu group rules: the last group with scenes cannot be deleted. */
    @Test
    public void lastScenesCannotBeDeleted() {
        String id = twoScenes();
        Project p = project(id);
        MenuSettingActivity menu = start(MenuSettingActivity.class, "{\"pano_id\":\"" + id + "\",\"product\":{\"groups\":[{\"gid\":"
                + p.getScene_data().get(0).getId() + ",\"pid\":0,\"title\":\"默认分组\",\"scenes\":[{\"id\":\"x\"},{\"id\":\"y\"}]}]}}");
        RecyclerView list = (RecyclerView) menu.findViewById(R.id.recyclerView);
        touch(list, 0, list.getWidth() - 5);
        tap(menu, R.id.iv_menu_del);
        tap(dialog().getWindow().getDecorView(), "确定");
        assertEquals("不能删除所有场景", toast());
        assertEquals(List.of("默认分组"), rows(list, R.id.titleTxt));
    }

    /** The scene grid of the first group shown. */
    private static RecyclerView grid(RecyclerView groups) {
        idle();
        return (RecyclerView) groups.getChildAt(0).findViewById(R.id.items);
    }

    /** Scenes of a group are selected, renamed and deleted. */
    @Test
    public void scenesAreRenamedAndDeleted() {
        String id = twoScenes();
        String group = project(id).getScene_data().get(0).getId();
        EditSceneActivity scenes = start(EditSceneActivity.class, id, group);
        RecyclerView list = (RecyclerView) scenes.findViewById(R.id.rv_group_scene);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(3, grid(list).getAdapter().getItemCount());

        tap(grid(list).getChildAt(0).findViewById(R.id.btn_submit));
        assertEquals("已选择1个场景", text(scenes, R.id.tv_select_count));
        tap(scenes, R.id.iv_menu_edit);
        type(dialog().findViewById(R.id.dialog_input), "断桥");
        tap(dialog().findViewById(R.id.dialog_right_btn));
        waitFor(() -> "断桥".equals(scenes(id).get(0).getTitle()));
        waitFor(() -> scenes.findViewById(R.id.ll_bottom).getVisibility() != View.VISIBLE); // the project reloaded

        tap(grid(list).getChildAt(1).findViewById(R.id.btn_submit));
        assertEquals("已选择1个场景", text(scenes, R.id.tv_select_count));
        tap(scenes, R.id.iv_menu_del);
        tap(dialog().getWindow().getDecorView(), "确定");
        waitFor(() -> scenes(id).size() == 1);
        assertEquals("断桥", scenes(id).get(0).getTitle());
    }

    /** Scene rules: moving needs a second group; the last scene stays. */
    @Test
    public void movingNeedsTwoGroupsAndTheLastSceneStays() {
        logIn();
        String id = work("单场景", false, media(Store.MAT_PANO).get(0));
        EditSceneActivity scenes = start(EditSceneActivity.class, id, project(id).getScene_data().get(0).getId());
        RecyclerView list = (RecyclerView) scenes.findViewById(R.id.rv_group_scene);
        waitFor(() -> list.getChildCount() == 1);
        tap(grid(list).getChildAt(0).findViewById(R.id.btn_submit));
        tap(scenes, R.id.iv_menu_move_to);
        assertEquals("只有一个分组不能移动", toast());
        tap(scenes, R.id.iv_menu_del);
        tap(dialog().getWindow().getDecorView(), "确定");
        waitFor(() -> "不能删除所有场景".equals(toast()));
        assertEquals(1, scenes(id).size());
    }

    /** Tour settings: name, a suggested tag, a switch and the visibility are saved. */
    @Test
    public void settingsAreEditedWithTagSuggestionsAndSaved() {
        String id = twoScenes();
        // a topic another work is filed under; the app puts the typed text into the query string
        // unencoded, which the JVM's HTTP client sends raw and the stand-in server takes only in ASCII
        api("VRIndex/updateProjectInfo", BaseResponse.class, "id", "2001", "tags", "VR全景|");
        EditVrManYouActivity a = editor(id);
        tap(a, R.id.llCommonSetting);
        CommonSettingActivity settings = follow(CommonSettingActivity.class);
        assertEquals("湖畔", text(settings, R.id.nameEdit));
        assertEquals("风景", text(settings, R.id.tagInput1));

        type(settings.findViewById(R.id.nameEdit), "湖畔晨光");
        tap(settings, R.id.llTopic);
        type(settings.findViewById(R.id.tagInput2), "VR");
        waitFor(() -> find(settings.findViewById(R.id.fragmentContainer), "VR全景") != null);
        tap(settings.findViewById(R.id.fragmentContainer), "VR全景");
        assertEquals("VR全景", text(settings, R.id.tagInput2));
        tap(settings, R.id.gravitySwitch);
        tap(settings, R.id.tv_open);
        tap(dialog().getWindow().getDecorView(), "隐藏(漫游内和打开链接可见)");

        tap(settings, R.id.btnRight);
        waitFor(settings::isFinishing);
        Project p = project(id);
        assertEquals("湖畔晨光", p.getName());
        assertEquals(List.of("风景", "VR全景"), p.getTagList().stream().map(t -> t.getContent()).collect(java.util.stream.Collectors.toList()));
        assertEquals(0, p.getSwitch_gravity());
        assertEquals(2, p.getSwitch_krpano());
        assertFalse(server.store().works.get(id).open);
    }

    /** Tour settings rules: at most three works are pinned; leaving with unsaved edits asks first. */
    @Test
    public void pinLimitAndUnsavedEditsAreReported() {
        String id = twoScenes();
        for (String other : new String[]{"2001", "2002", "2011"}) {
            api("VRIndex/updateProjectInfo", BaseResponse.class, "id", other, "switch_totop", "1");
        }
        CommonSettingActivity settings = start(CommonSettingActivity.class, "{\"id\":\"" + id + "\",\"name\":\"湖畔\",\"switch_krpano\":1}");
        tap(settings, R.id.llTotop);
        tap(settings, R.id.btnRight);
        waitFor(() -> texts(dialog().getWindow().getDecorView()).contains("请先关闭其它作品的置顶状态"));
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("置顶作品超过上限"));
        tap(dialog().getWindow().getDecorView(), "知道了");

        settings.onBackPressed();
        assertFalse(settings.isFinishing());
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("您有修改尚未保存，确定离开此页面？"));
    }

    /** The tour is published once. */
    @Test
    public void tourIsPublished() {
        String id = twoScenes();
        EditVrManYouActivity a = editor(id);
        assertEquals("去发布", text(a, R.id.publish_text_view));
        tap(a, R.id.publish_text_view);
        waitFor(() -> "已发布".equals(text(a, R.id.publish_text_view)));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.publish_layout).getVisibility());
        assertEquals(1, project(id).getIs_publish());
    }
}
