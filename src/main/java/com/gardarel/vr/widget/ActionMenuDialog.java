/*
 * Shows a bottom-anchored action sheet with a title, edit, delete and share entries, plus two
 * controls that only dismiss it. The constructor just stores its arguments and the views are built
 * in onCreate, so the title and hideActions must be given when the dialog is constructed. Each
 * action click closes the sheet first and then hands the clicked view's resource id to the
 * listener, which compares it against the R.id constants.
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

import com.gardarel.vr.R;

public class ActionMenuDialog extends Dialog {
    private Context context;
    private ActionSelectedListener listener;
    /**
     * When true, initViews hides the edit and delete entries, so only share remains among the
     * actions.
     */
    private boolean hideActions;
    private String title;

    public ActionMenuDialog(Context context, boolean hideActions, String title, ActionSelectedListener listener) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.hideActions = hideActions;
        this.title = title;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initViews();
    }

    private void initViews() {
        View dlgView = LayoutInflater.from(this.context).inflate(R.layout.dialog_action_list,null);
        this.setContentView(dlgView);

        LinearLayout cancel = (LinearLayout) dlgView.findViewById(R.id.action_cancel);
        cancel.setOnClickListener(clickListener);

        View close = dlgView.findViewById(R.id.btn_close_menu);
        close.setOnClickListener(clickListener);

        TextView tagName = (TextView) dlgView.findViewById(R.id.tag_name);
        tagName.setText(title);

        TextView editTag = (TextView) dlgView.findViewById(R.id.action_edit_tag);
        editTag.setOnClickListener(clickListener);

        TextView deleteTag  = (TextView) dlgView.findViewById(R.id.action_delete_vr);
        deleteTag.setOnClickListener(clickListener);

        TextView shareToWx  = (TextView) dlgView.findViewById(R.id.action_share_wx);
        shareToWx.setOnClickListener(clickListener);

        if(this.hideActions){
            editTag.setVisibility(View.GONE);
            deleteTag.setVisibility(View.GONE);
        }

        Window dlgWindow = this.getWindow();
        // Clearing the decor padding and using the full display width makes the sheet span edge to
        // edge. WRAP_CONTENT height with BOTTOM gravity pins it to the screen bottom at its
        // natural height.
        dlgWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dlgWindow.getAttributes();
        lp.width = this.context.getResources().getDisplayMetrics().widthPixels;
        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dlgWindow.setAttributes(lp);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancel and close only dismiss. The three actions dismiss and then notify, so the
            // listener runs while the sheet is already closing. With a null listener the actions
            // just dismiss, and any other id is ignored.
            switch (v.getId()) {
                case R.id.action_cancel:
                case R.id.btn_close_menu:
                    dismiss();
                    break;
                case R.id.action_edit_tag:
                case R.id.action_delete_vr:
                case R.id.action_share_wx:
                    dismiss();
                    if(listener != null)
                        listener.onActionSelected(v.getId());
                    break;
            }
        }
    };

    /**
     * Receives the clicked view's id, for example R.id.action_share_wx, not a position or index.
     */
    public interface ActionSelectedListener {
        void onActionSelected(int actionId);
    }
}
