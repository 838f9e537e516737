/*
 * Handles the server reply to a group rename sent by RenameDialogListener. On tag 103 it shows the
 * server's message. On status 1 it writes the new title into the activity's selected row and the
 * matching request group, refreshes that row and leaves selection mode.
 */
package com.gardarel.vr.activity;

import com.gardarel.vr.protocol.business.BaseResponse;
import com.gardarel.vr.protocol.model.MenuSettingData;
import com.gardarel.vr.request.ApiRequest;

import java.util.List;

class RenameCallback implements ApiRequest.ResponseListener {
    final String newTitle;
    final RenameDialogListener dialogListener;

    RenameCallback(RenameDialogListener dialogListener, String title) {
        this.dialogListener = dialogListener;
        this.newTitle = title;
    }

    @Override
    public void onResponse(int tag, Object response) {
        if (tag == 103) {
            BaseResponse response1 = (BaseResponse) response;
            dialogListener.activity.showToast(response1.getInfo());
            if (response1.getStatus() == 1) {
                dialogListener.activity.selectedScene.setTitle(newTitle);
                // Relies on selectedScene still being the renamed row, and indexOf finds its
                // position in the shared list.
                dialogListener.activity.adapter.notifyItemChanged(dialogListener.activity.scenes.indexOf(dialogListener.activity.selectedScene));

                List<MenuSettingData> groups = dialogListener.activity.request.getProduct().getGroups();
                for (int i = 0; i < groups.size(); ++i) {
                    // Row ids are strings while gids are ints, so the id is parsed before
                    // comparing.
                    if (groups.get(i).getGid() == Integer.valueOf(dialogListener.activity.selectedScene.getId())) {
                        groups.get(i).setTitle(newTitle);
                    }
                }
                dialogListener.activity.tv_cancel(dialogListener.view);
            }
        }
    }

    @Override
    public void onError(int code) {

    }
}
