/*
 * Handles the add button of the custom tag input. The trimmed text becomes a chip in
 * selectedLayout and a string in the model's scene list, and the chip gets a
 * CustomTagRemoveListener that undoes both. The adapter argument is not stored.
 */
package com.gardarel.vr.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.internal.FlowLayout;
import com.gardarel.vr.R;
import com.gardarel.vr.protocol.model.BaseModel;

//添加标签,风格+自定义标签
class CustomTagAddListener implements View.OnClickListener {
    /**
     * Read on each click, not at construction, so it sees the latest typed text.
     */
    final EditText inputLayout;
    final FlowLayout selectedLayout;
    final BaseModel model;
    final FlowLayout contextLayout;

    CustomTagAddListener(ProjectEditAdapter adapter, EditText input, FlowLayout selectedLayout, BaseModel project, FlowLayout contextLayout) {
        this.inputLayout = input;
        this.selectedLayout = selectedLayout;
        this.model = project;
        this.contextLayout = contextLayout;
    }

    @Override
    public void onClick(View v) {
        // Input is trimmed. An empty string is not added as a tag.
        String str = inputLayout.getText().toString().trim();
        // Adds only while selectedLayout has at most 2 children, so up to three chips fit and a
        // fourth add is refused. A string already in the scene list is skipped.
        if (!str.isEmpty() && selectedLayout.getChildCount() <= 2
                && !model.getScene().contains(str)) {

            TextView btn = (TextView) View.inflate(contextLayout.getContext(),
                    R.layout.item_base_project_scene, null);
            btn.setText(str + "  ");
            btn.setBackgroundResource(R.drawable.ic_btn_selector);
            btn.setTextColor(Color.WHITE);
            // The sel_ prefix is what the remove listener checks and strips to find the scene
            // entry.
            btn.setTag("sel_" + str);
            btn.setOnClickListener(new CustomTagRemoveListener(this));
            selectedLayout.addView(btn);
            // The chip and the list entry are added together, keeping the two in step.
            model.getScene().add(str);
        }
    }
}
