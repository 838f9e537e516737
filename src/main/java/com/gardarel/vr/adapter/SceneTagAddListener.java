/*
 * Adds a preset scene label to the selected tags when it is tapped. Its trimmed text becomes a
 * chip in selectedLayout and an entry in the model's scene list, and the chip gets a
 * SceneTagRemoveListener that undoes both.
 */
package com.gardarel.vr.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.internal.FlowLayout;
import com.gardarel.vr.R;
import com.gardarel.vr.protocol.model.BaseModel;

class SceneTagAddListener implements View.OnClickListener {
    final FlowLayout selectedLayout;
    final BaseModel model;
    final FlowLayout contextLayout;

    SceneTagAddListener(ProjectEditAdapter adapter, FlowLayout selectedLayout, BaseModel project, FlowLayout contextLayout) {
        this.selectedLayout = selectedLayout;
        this.model = project;
        this.contextLayout = contextLayout;
    }

    @Override
    public void onClick(View v) {
        String str = ((TextView) v).getText().toString().trim();
        // Adding is allowed while 0, 1 or 2 chips are present, so at most three are selected.
        // Tapping a label that is already chosen does nothing, because the scene list is checked
        // first.
        if (selectedLayout.getChildCount() <= 2
                && !model.getScene().contains(str)) {
            TextView btn = (TextView) View.inflate(contextLayout.getContext(),
                    R.layout.item_base_project_scene, null);
            btn.setText(str + "  ");
            btn.setBackgroundResource(R.drawable.bg_editor_btn_selected_text);
            btn.setTextColor(Color.WHITE);
            // The sel_ prefix plus the label is what SceneTagRemoveListener strips back to the
            // list entry.
            btn.setTag("sel_" + str);
            btn.setOnClickListener(new SceneTagRemoveListener(this));
            selectedLayout.addView(btn);
            model.getScene().add(str);

        }

    }
}
