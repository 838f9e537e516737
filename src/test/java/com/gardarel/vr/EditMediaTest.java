package com.gardarel.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.gardarel.vr.activity.EditSceneActivity;
import com.gardarel.vr.activity.EditTextActivity;
import com.gardarel.vr.activity.EditVrManYouActivity;
import com.gardarel.vr.activity.EditVrVideoActivity;
import com.gardarel.vr.activity.MarkLocationActivity;
import com.gardarel.vr.activity.MoreMusicActivity;
import com.gardarel.vr.activity.SearchAddressActivity;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.util.StoragePaths;
import com.lib.tiny3rd.event.EventMessage;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import stubserver.Store;

/** More music, captions with fonts, the VR video editor, places on the map. */
public class EditMediaTest extends EditBase {

    /** A system track found by category is confirmed and joins the editor's music list. */
    @Test
    public void systemMusicIsBrowsedAndReturnedToEditor() {
        EditVrManYouActivity editor = editor(twoScenes());
        tap(editor, R.id.bg_music_layout);
        tap(editor.findViewById(R.id.music_list_layout), "更多");
        MoreMusicActivity more = follow(MoreMusicActivity.class);
        RecyclerView list = (RecyclerView) more.findViewById(R.id.my_music_list);
        waitFor(() -> texts(list).equals(List.of("平湖秋月")));

        tap(more, R.id.ll_system_music);
        waitFor(() -> texts(list).equals(List.of("晨曦", "云端漫步")));
        tap(more.findViewById(R.id.category_bar), "古典");
        waitFor(() -> texts(list).equals(List.of("春江花月夜", "高山流水")));
        tap(list.getChildAt(0).findViewById(R.id.iv_more));
        tap(more, R.id.app_bar_done);

        assertTrue(more.isFinishing());
        assertTrue(texts(editor.findViewById(R.id.music_list_layout)).contains("春江花月夜"));
    }

    /** Music rules: search covers the system library and shows only the latest text's answer; confirming needs a pick. */
    @Test
    public void searchFindsSystemTracksAndConfirmNeedsAPick() throws InterruptedException {
        logIn();
        MoreMusicActivity more = start(MoreMusicActivity.class);
        waitFor(() -> texts(more.findViewById(R.id.my_music_list)).equals(List.of("平湖秋月")));
        tap(more, R.id.ll_system_music);
        waitFor(() -> texts(more.findViewById(R.id.my_music_list)).equals(List.of("晨曦", "云端漫步")));
        ((EditText) more.findViewById(R.id.search_edt)).setText("晨");
        type(more.findViewById(R.id.search_edt), "海");
        RecyclerView found = (RecyclerView) more.findViewById(R.id.search_list);
        waitFor(() -> texts(found).contains("海浪"));
        Thread.sleep(1000);
        idle();
        assertEquals(List.of("海浪"), texts(found));
        tap(more, R.id.app_bar_done);
        assertEquals("请先选择音乐", toast());
        assertFalse(more.isFinishing());
    }

    /** A caption font is downloaded from the server and the caption posted as event 14. */
    @Test
    public void captionFontIsDownloadedAndTextPosted() {
        logIn();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Events events = events();
        EditTextActivity caption = start(EditTextActivity.class, "show1", "7", "旧字幕", "1");
        RecyclerView fonts = (RecyclerView) caption.findViewById(R.id.fontListRView);
        waitFor(() -> fonts.getAdapter() != null && fonts.getAdapter().getItemCount() == 3);
        assertEquals(List.of("思源黑体", "思源宋体"), texts(fonts).subList(0, 2));
        tap(fonts, "思源宋体");
        waitFor(() -> new File(StoragePaths.getFontPath("2")).length() > 0);

        type(caption.findViewById(R.id.textInputEditText), "湖边晨雾");
        tap(caption, R.id.llAppBarMenu1TV);
        assertEquals("湖边晨雾", events.last(14).getPayload());
        assertTrue(caption.isFinishing());
    }

    /** Caption rules: without its show and record the screen closes. */
    @Test
    public void captionNeedsItsRecord() {
        EditTextActivity caption = start(EditTextActivity.class, "show1", null, "x", "1");
        assertEquals("未知错误，请稍后再试", toast());
        assertTrue(caption.isFinishing());
    }

    /** The VR video editor lists the scene and qualities, makes the video private, opens its scenes. */
    @Test
    public void videoEditorSwitchesVisibilityAndOpensScenes() {
        logIn();
        String id = work("湖边视频", true, media(Store.MAT_PANO_VIDEO).get(0));
        EditVrVideoActivity video = start(EditVrVideoActivity.class, id);
        waitFor(() -> video.findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE);
        assertEquals(List.of("湖边漫步"), texts(video.findViewById(R.id.sceneList)));
        assertEquals(3, ((Spinner) video.findViewById(R.id.biao_qing_spinner)).getAdapter().getCount());
        assertEquals("公开", text(video, R.id.tv_krpano_status));

        tap(video, R.id.onll_switch_krpano_entry_click);
        tap(video, R.id.tv_private);
        waitFor(() -> "私人".equals(text(video, R.id.tv_krpano_status)));
        assertFalse(server.store().works.get(id).open);

        tap(video, R.id.ll_edit_scene);
        assertEquals("video", started(EditSceneActivity.class).getStringExtra("KEY_PARAM2"));
    }

    private MarkLocationActivity mark(String json) {
        System.setProperty("amap.services.url", server.baseUrl());
        return start(MarkLocationActivity.class, json);
    }

    /** The pin is dragged and its district is posted back as event 5 for the item. */
    @Test
    public void draggedPinIsNamedAndPostedBack() throws Exception {
        Events events = events();
        MarkLocationActivity map = mark("{\"id\":\"2001\",\"latitude\":\"30.259\",\"longitude\":\"120.152\"}");
        Field f = MarkLocationActivity.class.getDeclaredField("cameraChangeListener");
        f.setAccessible(true);
        AMap.OnCameraChangeListener drag = (AMap.OnCameraChangeListener) f.get(map);
        CameraPosition to = new CameraPosition(new LatLng(39.9163, 116.3972), 16, 0, 30);
        drag.onCameraChange(to);
        drag.onCameraChangeFinish(to);

        tap(map, R.id.tvDone);
        waitFor(map::isFinishing);
        EventMessage placed = events.last(5);
        assertEquals("2001", placed.getTag());
        BaseModel where = (BaseModel) placed.getPayload();
        assertEquals("东城区", where.getName());
        assertEquals("39.9163", where.getLatitude());
    }

    /** An address is searched and picked; the pin moves there and done names its district. */
    @Test
    public void searchedAddressMovesThePin() {
        Events events = events();
        MarkLocationActivity map = mark("{\"id\":\"2001\",\"latitude\":\"31.24\",\"longitude\":\"121.49\"}");
        tap(map, R.id.tvAddressInfo);
        SearchAddressActivity search = follow(SearchAddressActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入您想要搜索的地址", toast());

        type(search.findViewById(R.id.et_search), "西湖");
        RecyclerView found = (RecyclerView) search.findViewById(R.id.recycler_view);
        waitFor(() -> texts(found).contains("西湖风景区"));
        tap(found, "西湖风景区");
        assertTrue(search.isFinishing());
        assertEquals("西湖风景区", text(map, R.id.tvAddressInfo));

        tap(map, R.id.tvDone);
        waitFor(map::isFinishing);
        BaseModel where = (BaseModel) events.last(5).getPayload();
        assertEquals("西湖区", where.getName());
        assertEquals("330106", where.getCid());
    }

    /** Offline the pin's place cannot be named; done still posts the pin back as event 5. */
    @Test
    public void pinIsPostedBackWhenItsPlaceCannotBeNamed() {
        Events events = events();
        MarkLocationActivity map = mark("{\"id\":\"2001\",\"latitude\":\"30.259\",\"longitude\":\"120.152\"}");
        System.clearProperty("amap.services.url");
        tap(map, R.id.tvDone);
        waitFor(map::isFinishing);
        EventMessage placed = events.last(5);
        assertEquals("2001", placed.getTag());
        assertEquals(30.259, Double.parseDouble(((BaseModel) placed.getPayload()).getLatitude()), 1e-4);
    }

    /** A search that fails after one that found places leaves none of the old places to pick. */
    @Test
    public void failedAddressSearchDropsEarlierPlaces() {
        MarkLocationActivity map = mark("{\"id\":\"2001\",\"latitude\":\"31.24\",\"longitude\":\"121.49\"}");
        tap(map, R.id.tvAddressInfo);
        SearchAddressActivity search = follow(SearchAddressActivity.class);
        type(search.findViewById(R.id.et_search), "西湖");
        RecyclerView found = (RecyclerView) search.findViewById(R.id.recycler_view);
        waitFor(() -> texts(found).contains("西湖风景区"));

        System.clearProperty("amap.services.url");
        type(search.findViewById(R.id.et_search), "断桥");
        waitFor(() -> "没有搜到相关地址信息".equals(toast()));
        assertEquals(List.of(), texts(found));
    }
}
