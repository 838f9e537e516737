/*
 * Main-thread task posted by CommunityDetailFragment.onEvent for event 53. It builds a delete
 * confirmation whose confirm-side button only dismisses. The cancel-side button, labelled "确认",
 * runs DeleteConfirmListener to delete the comment.
 */
package com.gardarel.vr.fragment;

import android.view.View;

import com.lib.tiny3rd.event.EventMessage;
import com.gardarel.vr.widget.MessageDialog;

class DeleteConfirmTask implements Runnable {

    final CommunityDetailFragment fragment;
    final EventMessage message;

    DeleteConfirmTask(CommunityDetailFragment fragment, EventMessage message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        // Needs the fragment to be attached, because the dialog uses its context.
        final MessageDialog dialog = new MessageDialog(fragment.getContext());
        dialog.setMessageText("确定要删除吗?");
        dialog.setCancelText("确认");
        dialog.setConfirmText("取消");
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCancelListener(new DeleteConfirmListener(this, dialog));
        dialog.show();
    }

}
