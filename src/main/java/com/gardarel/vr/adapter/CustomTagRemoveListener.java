/*
 * Removes a custom tag chip on click and drops its text from the model's scene list, using the
 * containers held by the CustomTagAddListener that made it.
 */
package com.gardarel.vr.adapter;

import android.view.View;

//去除标签,风格+自定义标签
class CustomTagRemoveListener implements View.OnClickListener {
    final CustomTagAddListener addListener;

    CustomTagRemoveListener(CustomTagAddListener addListener) {
        this.addListener = addListener;
    }

    @Override
    public void onClick(View v) {
        String tag = v.getTag().toString();
        if (tag.contains("sel")) {
            addListener.selectedLayout.removeView(v);
            // Strips the four-character sel_ prefix: tag sel_Park gives Park, the same string the
            // add listener put in the list.
            addListener.model.getScene().remove(tag.substring(4, tag.length()));
        }
    }
}
