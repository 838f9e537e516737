/*
 * Shows upload media as a list of BaseModel items that the user can pick and delete. onCreate
 * starts MaterialUploadService with action "getDataList", and the list arrives later as a JSON
 * string in a type-45 event that replaces models and fills the adapter. The menu button switches
 * selection mode by clearing or setting each model's isBuilding flag, and selectedCount tracks
 * picks for the select-all toggle. Deleting removes the picked models and posts the remaining list
 * as JSON in a type-46 event; type-19 events mark the item with a matching id as not playing.
 */
package com.gardarel.vr.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.json.JsonParser;
import com.gardarel.vr.R;
import com.gardarel.vr.adapter.FeedAdapter;
import com.gardarel.vr.protocol.business.GetUploadPanoMediaDataResponse;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.service.MaterialUploadService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_material_upload)
public class MaterialUploadActivity extends ParentActivity {
    @ViewInject(R.id.left_btn)
    private ImageView backButton;
    @ViewInject(R.id.menu_btn)
    private TextView selectButton;
    @ViewInject(R.id.select_all_layout)
    private LinearLayout selectAllLayout;
    @ViewInject(R.id.select_icon)
    private ImageView selectAllIcon;
    @ViewInject(R.id.select_all_text)
    private TextView selectAllText;
    @ViewInject(R.id.list_view)
    private RecyclerView listView;
    @ViewInject(R.id.delete_btn)
    private TextView deleteButton;

    private FeedAdapter adapter;
    /**
     * Starts empty so selAll and del can run before the first type-45 event; that event replaces
     * this list outright rather than appending to it.
     */
    private List<BaseModel> models = new ArrayList<>();
    /**
     * Count of models currently marked selected; selAll compares it with models.size() to choose
     * between selecting all and clearing all.
     */
    private int selectedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing is loaded here directly; the list comes back asynchronously as a type-45 event
        // handled in onEvent.
        Intent intent = new Intent(this, MaterialUploadService.class);
        intent.putExtra("action", "getDataList");
        startService(intent);
    }

    @Event(value = R.id.left_btn)
    private void onBack(View view) {
        onBackPressed();
    }

    @Event(value = R.id.menu_btn)
    private void flSel(View view) {
        // Entering selection mode hides back and shows the select-all row; with isBuilding false,
        // item clicks toggle selection instead of playback.
        if (selectButton.getText().toString().equals("选择")) {
            selectButton.setText("取消");
            selectButton.setBackgroundColor(Color.TRANSPARENT);
            backButton.setVisibility(View.INVISIBLE);
            selectAllLayout.setVisibility(View.VISIBLE);

            for (BaseModel model : adapter.f()) {
                model.isBuilding = false;
            }
        } else {
            // Leaving selection mode restores the bar, hides delete, zeroes selectedCount and
            // unselects every model, so no old picks carry into the next session.
            selectButton.setText("选择");
            selectButton.setBackgroundResource(R.drawable.round_button_bg1);
            backButton.setVisibility(View.VISIBLE);
            selectAllLayout.setVisibility(View.INVISIBLE);
            deleteButton.setVisibility(View.GONE);
            selectedCount = 0;
            selectAllIcon.setBackgroundResource(R.drawable.camera_normal_off);
            selectAllText.setText("全选");

            for (BaseModel model : adapter.f()) {
                model.isBuilding = true;
                model.setSelected(false);
            }
        }
        adapter.e();
    }

    @Event(value = R.id.select_all_layout)
    private void selAll(View view) {
        // With 5 models and 3 selected this is true and all 5 get selected; with 5 selected it is
        // false and all get cleared. With no models both sides are 0, so the clearing branch runs.
        boolean selected = selectedCount != models.size();
        if (selected) {
            deleteButton.setVisibility(View.VISIBLE);
            selectedCount = models.size();
            selectAllIcon.setBackgroundResource(R.drawable.icon_choose_style1_checked);
            selectAllText.setText("全不选");
        } else {
            deleteButton.setVisibility(View.GONE);
            selectedCount = 0;
            selectAllIcon.setBackgroundResource(R.drawable.camera_normal_off);
            selectAllText.setText("全选");
        }
        for (BaseModel model : adapter.f()) {
            model.setSelected(selected);
        }
        adapter.e();
    }

    @Event(value = R.id.delete_btn)
    private void del(View view) {
        // Removing at index shifts later models down, so index steps back to recheck the same
        // slot: after removing index 2, the next pass looks at index 2 again.
        for (int index = 0; index < models.size(); index++) {
            BaseModel model = models.get(index);
            if (model.getSelected()) {
                models.remove(index);
                index -= 1;
                adapter.f().remove(model);
            }
        }
        adapter.e();
        deleteButton.setVisibility(View.GONE);
        selectedCount = 0;
        selectAllIcon.setBackgroundResource(R.drawable.camera_normal_off);
        selectAllText.setText("全选");

        // The list left after deletion is serialized to JSON and posted as a type-46 event.
        EventMessage event = new EventMessage();
        event.setType(46);
        event.setTag(new JsonParser().toJson(models));
        navigator.postEvent(event);
    }


    @Override
    public void onResponse(int tag, Object response) {
        super.onResponse(tag, response);
        if (tag == 98) {
            GetUploadPanoMediaDataResponse result = (GetUploadPanoMediaDataResponse) response;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
        // A type-45 tag holds the model list as JSON, which becomes both models and the adapter's
        // content.
        if (event.getType() == 45) {
            List<BaseModel> videoList = new JsonParser().fromJsonList(event.getTag(), BaseModel.class);
            models = videoList;

            adapter.a((Collection<BaseModel>) videoList);
            adapter.c(false);
            adapter.u();
        } else if (event.getType() == 19) {
            // A type-19 tag holds an item id; every model with that id is marked not playing.
            for (int index = 0; index < models.size(); index++) {
                if (models.get(index).getId().equals(event.getTag())) {
                    models.get(index).setPlaying(false);
                    adapter.c(index);
                }
            }
        }
    }

    private void initAdapter() {
        adapter = new FeedAdapter(new ArrayList(), 12);
        adapter.j(5);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);

        // Clicks on btn_cancel_hs toggle selection while isBuilding is false, which is selection
        // mode, and toggle the playing flag otherwise.
        adapter.a(new BaseQuickAdapter.f_2() {
            @Override
            public void a(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.btn_cancel_hs:
                        BaseModel model = (BaseModel) adapter.f().get(position);
                        if (!model.isBuilding) {
                            model.setSelected(!model.getSelected());
                            if (model.getSelected()) {
                                // selectedCount moves by one per toggle so that selAll stays in
                                // step with manual picks.
                                selectedCount += 1;
                            } else {
                                selectedCount -= 1;
                            }

                            // check selected items
                            boolean clear = true;
                            // Delete visibility comes from rescanning for any selected model, not
                            // from selectedCount; it stays visible while at least one is selected.
                            for (int index = 0; index < adapter.f().size(); index++) {
                                if (((BaseModel) adapter.f().get(index)).getSelected()) {
                                    clear = false;
                                    break;
                                }
                            }
                            if (clear) {
                                deleteButton.setVisibility(View.GONE);
                            } else {
                                deleteButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            model.setPlaying(!model.getPlaying());
                        }
                        adapter.c(position);
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The adapter is only built here, so onEvent and the click handlers that use it rely on
        // initData having already run.
        initAdapter();
    }
}
