/*
 * Bottom sheet that shows a BaseModel's avatar, name, description and counters with a follow
 * label. It lets the user open the anchor's page, toggle following, or, when focus is -1, open
 * CreateLiveActivity instead. The follow state lives in model.focus: a successful toggle updates
 * it, the label and a posted type-20 event, and onEvent applies incoming type-20 events to the
 * same field. The views are looked up in onCreate and refreshView writes to them, so setModel must
 * come after the dialog has been shown.
 */
package com.gardarel.vr.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.tiny3rd.event.EventBusHelper;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.image.ImageLoader2;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;
import com.gardarel.vr.activity.AnchorInfoActivity;
import com.gardarel.vr.activity.CreateLiveActivity;
import com.gardarel.vr.protocol.business.BaseResponse;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.request.ApiClient;
import com.gardarel.vr.request.ApiRequest;

import org.greenrobot.eventbus.Subscribe;

public class AnchorInfoDialog extends Dialog {
    private ActivityNavigator dialogController;
    private Context context;

    private BaseModel model;

    public AnchorInfoDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
        new ApiClient(context, requestListener, responseListener);
        dialogController = new ActivityNavigator(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing FLAG_DIM_BEHIND leaves the screen behind the sheet undimmed.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Registration failures are printed and ignored so that initView still runs.
        try {
            EventBusHelper.register2(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
    }

    @Subscribe
    public void onEvent(EventMessage event) {
        // Takes event.getIndex() as the new focus value, where 1 shows the followed label and
        // anything else shows the follow label. This throws if no model has been set.
        if (event.getType() == 20) {
            model.setFocus(event.getIndex());
            followText.setText(model.getFocus()==1 ? "已关注" : "关注");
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

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_anchor_info, null);
        setContentView(view);

        view.findViewById(R.id.avatar).setOnClickListener(clickListener);
        view.findViewById(R.id.nickname).setOnClickListener(clickListener);
        view.findViewById(R.id.description).setOnClickListener(clickListener);
        view.findViewById(R.id.follow).setOnClickListener(clickListener);
        view.findViewById(R.id.praise).setOnClickListener(clickListener);
        view.findViewById(R.id.layout_info).setOnClickListener(clickListener);

        // These lookups must finish before refreshView or onEvent run, because both write to these
        // fields without checking them.
        followText = view.findViewById(R.id.follow_text);
        avatar = view.findViewById(R.id.avatar);
        nicknameText = view.findViewById(R.id.nickname);
        descriptionText = view.findViewById(R.id.description);
        praiseText = view.findViewById(R.id.praise_text);
        commentText = view.findViewById(R.id.comment_text);
        shareText = view.findViewById(R.id.share_text);

        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.avatar:
                case R.id.nickname:
                case R.id.description:
                case R.id.layout_info:
                    // Passes the model's anchor id, so a model must be set before any of these
                    // views is tapped.
                    dialogController.startActivityWithParam(AnchorInfoActivity.class, model.getAnchor_id());
                    break;
                case R.id.follow:
                    // A focus of -1 is the case where refreshView shows "管理". In that case the
                    // sheet closes and CreateLiveActivity receives the whole model serialized as
                    // JSON.
                    if (model.getFocus() == -1) {
                        dismiss();
                        dialogController.startActivityWithParam(CreateLiveActivity.class, new JsonParser().toJson(model));
                    } else {
                        // Each tap builds a fresh client with its own listener. onError is empty,
                        // so a failed request leaves the focus and the label unchanged.
                        ApiClient client = new ApiClient(context, new ApiRequest.ResponseListener() {
                            @Override
                            public void onError(final int statusCode) {
                            }

                            @Override
                            public void onResponse(final int typeCode, Object response) {
                                final BaseResponse res = (BaseResponse) response;
                                // Only status 1 flips the state: focus 1 becomes 0 and any other
                                // value becomes 1. The label and the posted event then both carry
                                // the new value.
                                if (res.getStatus().intValue() == 1) {
                                    int focus = model.getFocus();
                                    model.setFocus(focus == 1 ? 0 : 1);
                                    followText.setText(model.getFocus() == 1 ? "已关注" : "关注");

                                    EventMessage event = new EventMessage();
                                    event.setType(20);
                                    event.setIndex(model.getFocus());
                                    dialogController.postEvent(event);
                                }
                            }
                        });
                        // The third argument depends on the state before the request: focus 1
                        // sends 2 and anything else sends 1. For example, focus 0 leads to
                        // doFocus(id, 2, 1).
                        if (model.getFocus() == 1) {
                            client.doFocus(model.getAnchor_id(), 2, 2);
                        } else {
                            client.doFocus(model.getAnchor_id(), 2, 1);
                        }
                    }
                    break;
            }
        }
    };

    private ApiRequest.RequestStateListener requestListener = new ApiRequest.RequestStateListener() {
        @Override
        public void onRequestBegin() {

        }

        @Override
        public void onRequestComplete() {

        }
    };

    private ApiRequest.ResponseListener responseListener = new ApiRequest.ResponseListener() {
        @Override
        public void onError(int statusCode) {

        }

        @Override
        public void onResponse(int typeCode, Object response) {

        }
    };

    private TextView followText;
    ImageView avatar;
    TextView nicknameText;
    TextView descriptionText;
    TextView praiseText;
    TextView commentText;
    TextView shareText;

    /**
     * With focus -1 the label reads "管理"; otherwise it mirrors the follow state the same way
     * onEvent does. The counts become text by string concatenation, so a count of 0 shows "0".
     * R.mipmap.face is passed to the circular image loader along with the head image URL.
     */
    void refreshView() {
        if (model.getFocus() == -1) {
            followText.setText("管理");
        } else {
            followText.setText(model.getFocus() == 1 ? "已关注" : "关注");
        }
        ImageLoader2.loadCircleImage(context, avatar, model.getHeadimgurl(), R.mipmap.face);
        nicknameText.setText(model.getNickname());
        descriptionText.setText(model.getDescription());
        praiseText.setText(""+model.getPraise_count());
        commentText.setText(""+model.getComment_count());
        shareText.setText(""+model.getShare_count());
    }

    /**
     * Replaces the model that every click and event handler reads, then redraws at once.
     */
    public void setModel(BaseModel model) {
        this.model = model;
        refreshView();
    }
}
