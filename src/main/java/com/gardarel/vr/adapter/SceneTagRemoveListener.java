/*
 * Removes a preset scene chip on click and drops its label from the model's scene list, using the
 * containers of the SceneTagAddListener that created it.
 */
package com.gardarel.vr.adapter;

import android.view.View;

class SceneTagRemoveListener implements View.OnClickListener {
    final SceneTagAddListener addListener;

    SceneTagRemoveListener(SceneTagAddListener addListener) {
        this.addListener = addListener;
    }

    @Override
    public void onClick(View v) {
        String tag = v.getTag().toString();
        if (tag.contains("sel")) {
            addListener.selectedLayout.removeView(v);
            // substring(4) drops sel_, so tag sel_Hotel removes Hotel from the list.
            addListener.model.getScene().remove(tag.substring(4, tag.length()));

        }
    }
}
