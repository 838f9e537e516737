/*
 * A two-step form adds a hotspot to, or edits one on, the current scene of a project parsed from
 * AccountManager's stored JSON. Step one picks the type (scene jump, URL or phone) and its target,
 * and step two picks an icon from a grid filled by the icon-list response. onDone validates the
 * form and calls presenter.addHotspot or updateHotspot, depending on project.getEditHostSpot(). On
 * a success status, onResponse posts an EventMessage carrying the hotspot as JSON (type 14 after
 * an add, 15 after an update) and closes. hotspotType, editingHotspot and the pending ath/atv
 * fields link the click handlers, initData and onResponse.
 */
package com.gardarel.vr.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.tiny3rd.event.EventMessage;
import com.gardarel.vr.R;
import com.gardarel.vr.adapter.SceneSelectAdapter;
import com.gardarel.vr.adapter.SimpleModelAdapter;
import com.gardarel.vr.manager.AccountManager;
import com.gardarel.vr.protocol.business.AddHotspotResponse;
import com.gardarel.vr.protocol.business.BaseResponse;
import com.gardarel.vr.protocol.business.GetIconListResponse;
import com.gardarel.vr.protocol.business.UpdateHotspotResponse;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.protocol.model.HotSpot;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.protocol.model.Scene;
import com.gardarel.vr.protocol.model.SceneData;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(2131492920)
public class EditHotSpotActivity extends ParentActivity {
    public static final String TYPE_MANYOU = "manyou";
    public static final String TYPE_URL = "url";
    public static final String TYPE_TEL = "tel";

    @ViewInject(R.id.publishTypeLL)
    private LinearLayout typeLayout;

    @ViewInject(R.id.publishPreMultiMediaRV)
    private RecyclerView sceneRecycler;

    @ViewInject(R.id.hotspotNameEditText)
    private EditText nameInput;

    @ViewInject(R.id.hotspotAddressEditText)
    private EditText urlInput;

    @ViewInject(R.id.hotspotPhoneEditText)
    private EditText telInput;

    @ViewInject(R.id.type1ImageView)
    private ImageView type1Icon;

    @ViewInject(R.id.type2ImageView)
    private ImageView type2Icon;

    @ViewInject(R.id.type3ImageView)
    private ImageView type3Icon;

    @ViewInject(R.id.nextTV)
    private TextView nextButton;

    @ViewInject(R.id.lastTV)
    private TextView lastButton;

    @ViewInject(R.id.completeTV)
    private TextView doneButton;

    @ViewInject(R.id.hotspotStep1Ll)
    private LinearLayout step1Layout;

    @ViewInject(R.id.hotspotStep2Ll)
    private LinearLayout step2Layout;

    @ViewInject(2131297820)
    private TextView titleText;

    @ViewInject(R.id.hotspotIconGV)
    private GridView iconGrid;

    @ViewInject(R.id.indicatorRightView)
    private View iconListTab;

    @ViewInject(R.id.indicatorLeftView)
    private View actionIconTab;

    private Project project;
    private SceneSelectAdapter sceneAdapter;
    /**
     * Holds the project's scene groups after initData has dropped the empty ones; it is the same
     * list the scene adapter shows.
     */
    private List sceneList;
    private SimpleModelAdapter iconAdapter;
    /**
     * Stays null until the icon-list response arrives; both icon-tab handlers do nothing while it
     * is null.
     */
    private GetIconListResponse iconListResponse;
    /**
     * Holds one of the three TYPE_ constants. It starts as a scene jump, is changed by the type
     * handlers, and in edit mode is copied from the existing hotspot.
     */
    private String hotspotType = TYPE_MANYOU;
    /**
     * Set only in edit mode, to the hotspot whose name matches. While it is null, no icon or
     * target scene is preselected.
     */
    private BaseModel editingHotspot;
    /**
     * Holds ath/atv from the add path so onResponse can copy them into the posted hotspot; the
     * update path never sets them.
     */
    private String pendingAth;
    private String pendingAtv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomTitle("热点类型");
        setRightMenu("下一步");
        setBackView(getResources().getDrawable(2131231153));
        closeSwipeBackLayout();
    }

    @Event(R.id.appBarBackTV)
    private void appBarBack(View v) {
        finish();
    }

    @Event(2131296743)
    private void closeOnClick(View v) {
        onBackPressed();
    }

    /**
     * Returns to step one by undoing the visibility swap made in nextOnClick; anything already
     * entered is kept.
     */
    @Event(R.id.lastTV)
    private void lastOnClick(View view) {
        nextButton.setVisibility(View.VISIBLE);
        lastButton.setVisibility(View.GONE);
        doneButton.setVisibility(View.GONE);
        step1Layout.setVisibility(View.VISIBLE);
        step2Layout.setVisibility(View.GONE);
        titleText.setText("选择热点类型");
    }

    @Event(R.id.llActionIconListTV)
    private void llActionIconListOnClick(View view) {
        if (iconListResponse == null) {
            return;
        }
        iconListTab.setVisibility(View.INVISIBLE);
        actionIconTab.setVisibility(View.VISIBLE);

        // The selection is cleared before the list is swapped, then the edited hotspot's icon is
        // reselected by id if it is in the new list.
        iconAdapter.clearSelection();
        iconAdapter.clear();
        iconAdapter.addModels(iconListResponse.getData().getActionIconList());
        if (editingHotspot != null) {
            iconAdapter.selectById(editingHotspot.getIcon());
        }
    }

    @Event(R.id.llIconListTV)
    private void llIconListOnClick(View view) {
        if (iconListResponse == null) {
            return;
        }
        iconListTab.setVisibility(View.VISIBLE);
        actionIconTab.setVisibility(View.INVISIBLE);

        iconAdapter.clearSelection();
        iconAdapter.clear();
        iconAdapter.addModels(iconListResponse.getData().getIconList());
        if (editingHotspot != null) {
            iconAdapter.selectById(editingHotspot.getIcon());
        }
    }

    @Event(R.id.nextTV)
    private void nextOnClick(View view) {
        // Only the input that matches the current type is checked; a type outside the three
        // constants goes straight to step two.
        if (hotspotType.equals(TYPE_MANYOU)) {
            List<BaseModel> selectedScenes = sceneAdapter.getSelectedScenes();
            if (selectedScenes == null || selectedScenes.size() <= 0) {
                navigator.showNonEmptyToast("请选择场景");
                return;
            }
        } else if (hotspotType.equals(TYPE_URL)) {
            String url = urlInput.getText().toString();
            if (url == null || url.length() <= 0) {
                navigator.showNonEmptyToast("请输入链接");
                return;
            }
        } else if (hotspotType.equals(TYPE_TEL)) {
            String phoneNumber = telInput.getText().toString();
            if (phoneNumber == null || phoneNumber.length() <= 0) {
                navigator.showNonEmptyToast("请输入电话");
                return;
            }
        }
        nextButton.setVisibility(View.GONE);
        lastButton.setVisibility(View.VISIBLE);
        doneButton.setVisibility(View.VISIBLE);
        step1Layout.setVisibility(View.GONE);
        step2Layout.setVisibility(View.VISIBLE);
        titleText.setText("选择图标");
    }

    @Event(R.id.completeTV)
    private void onDone(View v) {
        // The generated name is "h" followed by the current epoch milliseconds; it is used only on
        // the add path, while an update keeps project.getH5TmpHotSpotName().
        String name = "h" + System.currentTimeMillis();
        String title = nameInput.getText().toString();
        // The position comes from the project's temporary ath/atv values, not from anything on
        // this form.
        String ath = project.getH5TmpAth();
        String atv = project.getH5TmpAtv();
        String url = urlInput.getText().toString();
        String tel = telInput.getText().toString();
        // The icon is checked before the type input, so a missing icon is reported first. The id
        // of the first selected icon is sent.
        if (iconAdapter.getSelectedModels() == null || iconAdapter.getSelectedModels().size() == 0) {
            showToast("请选择图标");
            return;
        }
        String icon = iconAdapter.getSelectedModels().get(0).getId();
        if (hotspotType.equals(TYPE_MANYOU)) {
            if (sceneAdapter.getSelectedScenes() == null || sceneAdapter.getSelectedScenes().size() == 0) {
                showToast("请选择场景");
                return;
            }
        } else if (hotspotType.equals(TYPE_URL)) {
            if (url == null || url.length() <= 0) {
                showToast("请输入跳转链接");
                return;
            }
        } else if (hotspotType.equals(TYPE_TEL)) {
            if (tel == null || tel.length() <= 0) {
                showToast("请输入电话号码");
                return;
            }
        }
        // For every type, the target is the first selected scene's id, or "" when none is
        // selected.
        String targetScene;
        if (sceneAdapter.getSelectedScenes().size() > 0) {
            targetScene = sceneAdapter.getSelectedScenes().get(0).getId();
        } else {
            targetScene = "";
        }
        // An update sends the existing name and no type. An add sends the generated name and the
        // chosen type, and stores ath/atv for the success handler.
        if (project.getEditHostSpot()) {
            presenter.updateHotspot(project.getId(), project.getH5TmpHotSpotName(), project.getCurScene().getId(), title, ath, atv, icon, targetScene, url, tel);
        } else {
            pendingAth = ath;
            pendingAtv = atv;
            presenter.addHotspot(project.getId(), name, project.getCurScene().getId(), hotspotType, title, ath, atv, icon, targetScene, url, tel);
        }
    }

    /**
     * Each type handler sets hotspotType, gives its own icon one background and the other two
     * another, and shows only its input (scene list, URL field or phone field). initData also
     * calls these handlers with null, which works because the view argument is unused.
     */
    @Event(R.id.ll_type1)
    private void onLlType1Click(View view) {
        hotspotType = TYPE_MANYOU;
        type1Icon.setBackgroundResource(2131231407);
        type2Icon.setBackgroundResource(2131231406);
        type3Icon.setBackgroundResource(2131231406);
        sceneRecycler.setVisibility(View.VISIBLE);
        urlInput.setVisibility(View.GONE);
        telInput.setVisibility(View.GONE);
    }

    @Event(R.id.ll_type2)
    private void onLlType2Click(View view) {
        hotspotType = TYPE_URL;
        type1Icon.setBackgroundResource(2131231406);
        type2Icon.setBackgroundResource(2131231407);
        type3Icon.setBackgroundResource(2131231406);
        sceneRecycler.setVisibility(View.GONE);
        urlInput.setVisibility(View.VISIBLE);
        telInput.setVisibility(View.GONE);
    }

    @Event(R.id.ll_type3)
    private void onLlType3Click(View view) {
        hotspotType = TYPE_TEL;
        type1Icon.setBackgroundResource(2131231406);
        type2Icon.setBackgroundResource(2131231406);
        type3Icon.setBackgroundResource(2131231407);
        sceneRecycler.setVisibility(View.GONE);
        urlInput.setVisibility(View.GONE);
        telInput.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();
        project = new JsonParser().fromJson(AccountManager.getInstance().getProjectJson(), Project.class);
        // Drops scene groups whose scene list is null or empty. The i-- after remove re-checks the
        // element that moved into slot i; for example, removing index 1 of [A, B(empty), C]
        // re-checks index 1, which is now C.
        for (int i=0;i<project.getScene_data().size();i++) {
            SceneData sc = project.getScene_data().get(i);
            if (sc.getScenes() == null || sc.getScenes().size() == 0) {
                project.getScene_data().remove(i);
                i--;
            }
        }

        // In edit mode the type chooser is hidden and the hotspot whose name matches is loaded
        // into the form. Its type is applied through the matching handler, and a type outside the
        // three constants shows a toast and closes the screen. If no name matches, the form keeps
        // its defaults and editingHotspot stays null.
        if (project.getEditHostSpot()) {
            typeLayout.setVisibility(View.GONE);
            List<BaseModel> models = project.getCurScene().getHotspots();
            // A scene with no hotspot list shows a toast and ends the screen at once.
            if (models == null) {
                showToast("没有热点数据");
                finish();
                return;
            }
            for (BaseModel m : models) {
                if (m.getName().equals(project.getH5TmpHotSpotName())) {
                    editingHotspot = m;
                    nameInput.setText(m.getTitle());
                    urlInput.setText(editingHotspot.getUrl());
                    telInput.setText(editingHotspot.getTel());
                    hotspotType = m.getType();
                    if(hotspotType.equals(TYPE_MANYOU)) {
                        onLlType1Click(null);
                        break;
                    }

                    if(hotspotType.equals(TYPE_URL)) {
                        onLlType2Click(null);
                        break;
                    }

                    if(hotspotType.equals(TYPE_TEL)) {
                        onLlType3Click(null);
                        break;
                    }

                    showToast("请到PC端编辑");
                    finish();
                    return;
                }
            }
            titleText.setText("修改热点信息");

        }else {
            typeLayout.setVisibility(View.VISIBLE);
        }

        sceneRecycler.setLayoutManager(new LinearLayoutManager(this));
        sceneList = project.getScene_data();
        sceneAdapter = new SceneSelectAdapter(sceneList, false);
        sceneAdapter.a(new BaseQuickAdapter.f_2() {
            @Override
            public void a(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        sceneRecycler.setAdapter(sceneAdapter);

        // Preselects every scene, in any group, whose id equals the edited hotspot's targetScene.
        if  (editingHotspot != null && editingHotspot.targetScene != null) {
            for (int i=0;i < project.getScene_data().size();i++) {
                SceneData data = project.getScene_data().get(i);
                List<Scene> scenes = data.getScenes();
                for (int j=0;j<scenes.size();j++) {
                    BaseModel model  = scenes.get(j);
                    if (model.getId().equals(editingHotspot.targetScene)) {
                        sceneAdapter.selectScene(model);
                    }
                }
            }
        }
        // The grid is created empty just below; the response handled in onResponse fills it with
        // the default icon list.
        presenter.getIconList();

        iconAdapter = new SimpleModelAdapter(this, null);
        iconGrid.setAdapter(iconAdapter);
        iconGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps single selection: every model is cleared, then the tapped one is marked
                // and the grid is redrawn.
                iconAdapter.clearSelection();
                BaseModel model = iconAdapter.getModels().get(position);
                model.setSelected(true);
                iconAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onResponse(int type, Object data) {
        super.onResponse(type, data);
        // This response is stored for the tab handlers. The grid is filled with getIconList (the
        // list the llIconList tab shows), and the edited icon is preselected.
        if (type == 109) {
            iconListResponse = (GetIconListResponse) data;
            iconAdapter.addModels(iconListResponse.getData().getIconList());
            if (editingHotspot != null) {
                iconAdapter.selectById(editingHotspot.getIcon());
            }
        } else if (type == 110) {
            AddHotspotResponse response = (AddHotspotResponse)data;
            showToast(response.getInfo());
            // Status 1 means success. Any other status shows only the info toast and leaves the
            // screen open for another try.
            if (response.getStatus() == 1) {
                EventMessage message = new EventMessage();
                message.setType(14);
                HotSpot spot = new HotSpot();
                String title = nameInput.getText().toString();
                // The title and icon are read from the form when the response arrives, and the
                // name comes from the server reply.
                String icon = iconAdapter.getSelectedModels().get(0).getId();
                spot.setName(response.getData().getName());
                spot.setTitle(title);
                spot.setIcon(icon);
                spot.setAth(pendingAth);
                spot.setAtv(pendingAtv);
                message.setPayload(new JsonParser().toJson(spot, true));
                navigator.postEvent(message);
                hideKeyBoard(telInput);
                hideKeyBoard(nameInput);
                hideKeyBoard(urlInput);
                finish();
            }
        } else if (type == 111) {
            // The update event carries the existing name, the title and the icon, without ath/atv,
            // serialized with the one-argument toJson.
            BaseResponse response = (UpdateHotspotResponse)data;
            showToast(response.getInfo());
            if (response.getStatus() == 1) {
                EventMessage message = new EventMessage();
                message.setType(15);
                HotSpot spot = new HotSpot();
                String name = project.getH5TmpHotSpotName();
                String title = nameInput.getText().toString();
                String icon = iconAdapter.getSelectedModels().get(0).getId();
                spot.setName(name);
                spot.setTitle(title);
                spot.setIcon(icon);
                message.setPayload(new JsonParser().toJson(spot));
                navigator.postEvent(message);
                hideKeyBoard(telInput);
                hideKeyBoard(nameInput);
                hideKeyBoard(urlInput);
                finish();
            }
        }
    }
}
