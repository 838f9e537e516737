/*
 * Lets the user pick tags in a four-column grid and broadcasts the choice over the event bus.
 * onCreate registers for events, builds the adapter and requests the tag list. The handler for
 * response 145 copies each tag's content into its name before giving the list to the adapter.
 * Tapping an item's close view toggles its selection and updates the counter text, and finish_text
 * accepts only one to three selections, joining their names into an event of type 41. The dialog
 * unregisters from the event bus in onStop.
 */
package com.gardarel.vr.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lib.tiny3rd.event.EventBusHelper;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;
import com.gardarel.vr.adapter.SelectionAdapter;
import com.gardarel.vr.protocol.business.SearchTagResponse;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.request.ApiClient;
import com.gardarel.vr.request.RequestCallbacks.RequestStateListener;
import com.gardarel.vr.request.RequestCallbacks.ResponseListener;

import java.util.ArrayList;
import java.util.Collection;

import org.greenrobot.eventbus.Subscribe;

public class TagSelectDialog extends Dialog {
    private Context context;
    private ApiClient loader;
    private ActivityNavigator navigator;

    private Integer page = 0;

    private SelectionAdapter adapter;
    private RecyclerView recyclerView;
    private TextView countText;

    /**
     * Both hooks are empty, so request progress shows nothing in the dialog.
     */
    private RequestStateListener requestListener = new RequestStateListener() {
        @Override
        public void onRequestBegin() {

        }

        @Override
        public void onRequestComplete() {

        }
    };

    private ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onResponse(int uri, Object body) {
            switch (uri) {
                case 145:
                    SearchTagResponse searchTagResponse = (SearchTagResponse) body;
                    for (BaseModel baseModel : searchTagResponse.data) {
                        // Copying content into name means the finish step, which joins getName
                        // values, sends the tag content.
                        baseModel.setName(baseModel.content);
                    }
                    adapter.a((Collection) searchTagResponse.data);
                    // b(true) follows every reply whatever its size, so this list is not paged the
                    // way ProjectListDialog is.
                    adapter.b(true);
                    break;
            }
        }

        @Override
        public void onError(int uri) {

        }
    };

    public TagSelectDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        loader = new ApiClient(context, requestListener, responseListener);
        navigator = new ActivityNavigator(this.context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        try {
            EventBusHelper.register2(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        initView();
        // initView runs first so the adapter exists when the tag response arrives.
        loadTags();
    }

    @Subscribe
    public void onEvent(EventMessage messageEvent) {
        // No event type is handled, so delivered events have no effect on the dialog.
        switch (messageEvent.getType()) {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            EventBusHelper.unregister2(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadTags() {
        // Takes no paging arguments, so the load-more callback in initView requests the same list
        // again.
        loader.getLiveTagsList();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_tag_select, null);
        setContentView(view);

        view.findViewById(R.id.cancel_view).setOnClickListener(clickListener);
        view.findViewById(R.id.close_view).setOnClickListener(clickListener);
        view.findViewById(R.id.finish_text).setOnClickListener(clickListener);
        view.findViewById(R.id.complete_text).setOnClickListener(clickListener);


        // countText is the same finish_text view that accepts the choice, so that button's label
        // also carries the count.
        countText = view.findViewById(R.id.finish_text);
        recyclerView = view.findViewById(R.id.list_view);

        // Adapter mode 4, shown in the four-column grid set below.
        adapter = new SelectionAdapter(new ArrayList<BaseModel>(), 4);
        adapter.a(new BaseQuickAdapter.i_2() {
            @Override
            public void a() {
                loadTags();
            }
        }, recyclerView);

        adapter.a(new BaseQuickAdapter.f_2() {
            @Override
            public void a(BaseQuickAdapter adapter, View view, int position) {
                BaseModel tag = (BaseModel) TagSelectDialog.this.adapter.f().get(position);
                // Only taps on the item's close view toggle selection, and the count is read after
                // the toggle. Example: with two tags selected, tapping a third gives 3 and full
                // alpha; a fourth gives 4, the limit text and 0.2 alpha, and finish_text then
                // rejects the choice.
                if (view.getId() == R.id.close) {
                    tag.setSelected(!tag.getSelected());
                    int count = TagSelectDialog.this.adapter.getSelectedItems().size();
                    if (count == 0) {
                        countText.setText("（已选0个）请至少选中1个");
                        countText.setAlpha(0.2f);
                    } else if (count > 3) {
                        countText.setText(String.format("（已选%d个）最多可选择3个", count));
                        countText.setAlpha(0.2f);
                    } else {
                        countText.setText(String.format("（已选%d个）我选好了", count));
                        countText.setAlpha(1f);
                    }
                    TagSelectDialog.this.adapter.c(position);
                }
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cancel_view:
                case R.id.close_view:
                    dismiss();
                    break;
                case R.id.finish_text:
                    // Between one and three tags must be selected
                    if (adapter.getSelectedItems().size() == 0 || adapter.getSelectedItems().size() > 3) {
                        // When the count is outside that range the tap is ignored and the dialog
                        // stays open.
                        return;
                    }
                    StringBuilder stringBuilder = new StringBuilder();

                    for (BaseModel model : adapter.getSelectedItems()) {
                        BaseModel baseModel = model;
                        if (baseModel.getSelected()) {
                            // Each name gets a trailing bar, so tags A and B give "A|B|".
                            stringBuilder.append(baseModel.getName() + "|");

                        }
                    }
                    EventMessage messageEvent = new EventMessage();
                    // Event type 41 carries the joined string as its tag and is posted through the
                    // navigator before the dialog closes.
                    messageEvent.setType(41);
                    messageEvent.setTag(stringBuilder.toString());
                    navigator.postEvent(messageEvent);
                    dismiss();
                    break;
            }
        }
    };
}
