/*
 * Listener on the cancel-side delete button. It closes the dialog, then asks presenter2 to delete
 * the comment named by the event message's tag.
 */
package com.gardarel.vr.fragment;

import android.view.View;

import com.gardarel.vr.widget.MessageDialog;

class DeleteConfirmListener implements View.OnClickListener {

    final DeleteConfirmTask task;
    final MessageDialog dialog;

    DeleteConfirmListener(DeleteConfirmTask task, MessageDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        task.fragment.presenter2.delComment(task.message.getTag());
    }

}
