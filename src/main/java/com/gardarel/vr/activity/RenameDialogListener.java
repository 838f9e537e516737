/*
 * Confirm callback of the rename dialog. A non-empty name closes the dialog and sends updateGroup
 * for the activity's selected group, handing the name to RenameCallback. An empty name shows a
 * toast and keeps the dialog open.
 */
package com.gardarel.vr.activity;

import android.view.View;

import com.gardarel.vr.request.ApiClient;
import com.gardarel.vr.widget.InputDialog;

class RenameDialogListener implements InputDialog.InputCallback {
    final MenuSettingActivity activity;
    final View view;

    RenameDialogListener(MenuSettingActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onInput(InputDialog inputDialog, String input) {
        if (input.length() > 0) {
            inputDialog.dismiss();
            ApiClient client = new ApiClient(new RenameCallback(this, input));
            client.updateGroup(activity.request.getPano_id(), activity.selectedScene.getId(), input);
        } else {
            activity.showToast("请输入分组名称");
        }
    }
}
