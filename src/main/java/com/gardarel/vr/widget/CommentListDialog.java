/*
 * Shows a paged list of comments on one BaseModel in a bottom sheet, with like toggles and an
 * entry point for writing a new comment. setModel must be called before show(), because onCreate
 * immediately calls loadComments, which reads the model's id and type. Responses arrive through
 * resListener: type 43 appends a page and may advance page, and type 44 posts an event of type 19
 * on success. While the dialog is started it is registered on the event bus, and an event of type
 * 19 clears the list and reloads it from page 1.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lib.tiny3rd.event.EventBusHelper;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;
import com.gardarel.vr.adapter.CommentAdapter;
import com.gardarel.vr.protocol.business.AddCommentResponse;
import com.gardarel.vr.protocol.business.BaseResponse;
import com.gardarel.vr.protocol.business.DoPraiseResponse;
import com.gardarel.vr.protocol.business.GetCommentListResponse;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.protocol.model.Comment;
import com.gardarel.vr.request.ApiClient;
import com.gardarel.vr.request.ApiRequest;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class CommentListDialog extends Dialog {
    private Context context;

    private TextView countText;
    private RecyclerView recyclerView;
    private CommentAdapter adapter;

    /**
     * Used both for loading the list and for posting comments, so both response types arrive in
     * resListener.
     */
    private ApiClient commentService;
    private ActivityNavigator toaster;
    private  BaseModel model;
    /**
     * Next page to request. It starts at 1, advances only after a page whose total is 10 or more,
     * and is reset to 1 by onEvent.
     */
    private Integer page = 1;

    private CommentCountListener countListener;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the dimming behind the dialog window.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        this.initViews();
        loadComments();
    }

    @Override
    protected void onStart() {
        super.onStart();

        try {
            // Registering in onStart and unregistering in onStop limits event delivery to the time
            // the dialog is started. Exceptions from either call are only printed.
            EventBusHelper.register2(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEvent(EventMessage event) {
        switch (event.getType()) {
            // The adapter's data list is cleared and redrawn, page is reset to 1, and the first
            // page is fetched again, so the reloaded list starts fresh instead of appending to the
            // old entries.
            case 19:
                adapter.f().clear();
                adapter.notifyDataSetChanged();
                adapter.c(true);
                page = 1;
                loadComments();
                break;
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

    private ApiRequest.RequestStateListener requestListener = new ApiRequest.RequestStateListener() {
        @Override
        public void onRequestBegin() {

        }

        @Override
        public void onRequestComplete() {

        }
    };
    private ApiRequest.ResponseListener resListener = new ApiRequest.ResponseListener() {

        @Override
        public void onResponse(int msgType, Object msg) {
            if(msgType == 43){
                GetCommentListResponse commentListRes = (GetCommentListResponse) msg;
                // The count header is updated only on status 1. The data is still passed to the
                // adapter, and notifyCount is still called with getCount(), whatever the status
                // is.
                if(commentListRes.getStatus() == 1) {
                    countText.setText(commentListRes.getCount() + "条评论");
                }
                adapter.a(commentListRes.getData());
                adapter.u();
                // If getTotal() is below 10, b(true) is called and page stays where it is;
                // otherwise page advances. Example: page 1 returns a total of 10, so page becomes
                // 2 and the next loadComments requests page 2. A later total of 4 leaves page at
                // 2.
                if(commentListRes.getTotal() < 10) {
                    adapter.b(true);
                } else {
                    page++;
                }

                notifyCount(commentListRes.getCount());
            } else if(msgType == 44) {
                AddCommentResponse addCommentRes = (AddCommentResponse) msg;
                toaster.showNonEmptyToast(addCommentRes.getInfo());
                if(addCommentRes.getStatus() == 1) {
                    // The event carries type 19, the tag "comment" and the model id as payload.
                    // Type 19 is the type onEvent reloads on.
                    EventMessage eventMessage = new EventMessage();
                    eventMessage.setType(19);
                    eventMessage.setTag("comment");
                    eventMessage.setPayload(model.getId());
                    toaster.postEvent(eventMessage);
                }
            }
        }

        @Override
        public void onError(int errCode) {
            // On any error, u() is still called on the adapter, as it is after a page response.
            adapter.u();
        }
    };

    /**
     * This constructor leaves countListener null, so notifyCount does nothing.
     */
    public CommentListDialog(Context context) {
        super(context, R.style.BottomDialog);
        this.context = context;
        commentService = new ApiClient(context,requestListener,resListener);
        this.toaster = new ActivityNavigator(context);
    }

    private void initViews() {
        final View dlgView = LayoutInflater.from(this.context).inflate(R.layout.dialog_comment_list,null);
        this.setContentView(dlgView);

        LinearLayout cancelBtn1 = (LinearLayout) dlgView.findViewById(R.id.layout_outside);
        cancelBtn1.setOnClickListener(clickListener);

        View cancelBtn2 = dlgView.findViewById(R.id.btn_close_comments);
        cancelBtn2.setOnClickListener(clickListener);

        LinearLayout send = (LinearLayout) dlgView.findViewById(R.id.et_comment_sayit);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input dialog's onSubmit posts through this dialog's commentService, so the
                // resulting type 44 response is handled by resListener here.
                CommentInputDialog sayitDialog = new CommentInputDialog(context, new CommentInputDialog.CommentSubmitListener() {
                    @Override
                    public void onSubmit(String msg) {
                        commentService.addCommentDefault(model.getId(),model.getObj_type(),msg);
                    }
                });
                sayitDialog.setModel(model);
                sayitDialog.show();
            }
        });

        countText = (TextView) dlgView.findViewById(R.id.tv_comments_count);
        recyclerView = (RecyclerView) dlgView.findViewById(R.id.lsv_comments);

        adapter = new CommentAdapter(new ArrayList<Comment>());

        // The callback registered here with the recycler view fetches through loadComments, using
        // whatever page currently holds.
        adapter.a(new BaseQuickAdapter.i_2() {
            @Override
            public void a() {
                loadComments();
            }
        },recyclerView);

        adapter.a(new BaseQuickAdapter.f_2() {
            @Override
            public void a(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.likeIcon:
                        // The item is captured at click time so the response handler updates that
                        // same Comment object.
                        final Comment commentItem = adapter.f().get(position);
                        ApiClient apiClient = new ApiClient(new ApiRequest.ResponseListener() {
                            @Override
                            public void onResponse(int msgType, Object msg) {
                                BaseResponse doPraiseRes = (DoPraiseResponse)msg;
                                // On status 1 the local praise flag flips and the count moves by
                                // one. For example, praise 0 with count 5 becomes praise 1 with
                                // count 6. Then c(position) is called on the adapter. The info
                                // toast appears whatever the status is.
                                if(doPraiseRes.getStatus() == 1){
                                    if(commentItem.getPraise() == 0){
                                        commentItem.setPraise(1);
                                        commentItem.setPraise_count(commentItem.getPraise_count() + 1);
                                    } else {
                                        commentItem.setPraise(0);
                                        commentItem.setPraise_count(commentItem.getPraise_count() - 1);
                                    }
                                    adapter.c(position);
                                }
                                toaster.showNonEmptyToast(doPraiseRes.getInfo());
                            }

                            @Override
                            public void onError(int errCode) {

                            }
                        });
                        // The last argument is 1 when the comment is not yet praised and 2 when it
                        // is; 22010 is passed unchanged in both cases.
                        if(commentItem.getPraise() == 0) {
                            apiClient.doPraise(commentItem.getId(),22010,1);
                        } else {
                            apiClient.doPraise(commentItem.getId(),22010,2);
                        }
                        break;
                }

            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        Window dlgWindow = this.getWindow();
        dlgWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dlgWindow.getAttributes();
        lp.width = this.context.getResources().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dlgWindow.setAttributes(lp);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_outside:
                    dismiss();
                    break;
                case R.id.btn_close_comments:
                    dismiss();
                    break;
            }
        }
    };

    private void loadComments() {
        // Reads model, so setModel must have been called before this runs; page selects which page
        // is fetched.
        commentService.getCommentList(model.getId(),model.getObj_type(),page);
    }

    /**
     * Does nothing when no listener was given to the constructor.
     */
    private void notifyCount(int totalCount) {
        if( countListener!=null ) {
            countListener.onCountChanged(totalCount);
        }
    }

    public void setModel(BaseModel model) {
        this.model = model;
    }

    public interface CommentCountListener {
        void onCountChanged(int count);
    }

    /**
     * Same setup as the one-argument constructor, plus a listener that receives the count from
     * each list response.
     */
    public CommentListDialog(Context context, CommentCountListener countListener) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.commentService = new ApiClient(context, this.requestListener, this.resListener);
        this.toaster = new ActivityNavigator(this.context);
        this.countListener = countListener;
    }
}
