package com.gardarel.vr.community;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.gardarel.vr.R;
import com.gardarel.vr.activity.ParentActivity;
import com.gardarel.vr.protocol.article.EContent;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Edits the text of one article block and its style: bold, centred, and one of four colours.
 * The block comes in and goes back as the Serializable extra "eContent"; the style is kept as the
 * CSS declarations the article HTML uses, e.g. "font-weight:bold;text-align:center;color:#e84c3d;".
 * Leaving by back returns no data, so the caller keeps the block as it was.
 */
@ContentView(R.layout.activity_txt_editor)
public class TXTEditorActivity extends ParentActivity {

    private static final String[] COLORS = {"#333333", "#e84c3d", "#3b8ced", "#999999"};

    @ViewInject(R.id.et_content)
    private EditText etContent;
    @ViewInject(R.id.tv_bold)
    private TextView tvBold;
    @ViewInject(R.id.tv_center)
    private TextView tvCenter;
    @ViewInject(R.id.tv_color_0)
    private TextView tvColor0;
    @ViewInject(R.id.tv_color_1)
    private TextView tvColor1;
    @ViewInject(R.id.tv_color_2)
    private TextView tvColor2;
    @ViewInject(R.id.tv_color_3)
    private TextView tvColor3;

    private EContent eContent;
    private boolean bold;
    private boolean center;
    private String color = COLORS[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        immersionBar.statusBarColor(R.color.color_white).statusBarDarkFont(true).init();
        eContent = (EContent) getIntent().getSerializableExtra("eContent");
        if (eContent == null) {
            eContent = new EContent();
            eContent.setObjType("1");
        }
        parseStyle(eContent.getStyle());
        TextView[] swatches = {tvColor0, tvColor1, tvColor2, tvColor3};
        for (int i = 0; i < swatches.length; i++) {
            swatches[i].setBackgroundColor(Color.parseColor(COLORS[i]));
        }
        etContent.setText(eContent.getText());
        etContent.setSelection(etContent.getText().length());
        showStyle();
    }

    @Event(R.id.iv_back)
    private void onBack(View view) {
        onBackPressed();
    }

    @Event(R.id.tv_bold)
    private void onBold(View view) {
        bold = !bold;
        showStyle();
    }

    @Event(R.id.tv_center)
    private void onCenter(View view) {
        center = !center;
        showStyle();
    }

    @Event({R.id.tv_color_0, R.id.tv_color_1, R.id.tv_color_2, R.id.tv_color_3})
    private void onColor(View view) {
        int id = view.getId();
        int index = id == R.id.tv_color_1 ? 1 : id == R.id.tv_color_2 ? 2 : id == R.id.tv_color_3 ? 3 : 0;
        color = COLORS[index];
        showStyle();
    }

    @Event(R.id.tv_done)
    private void onDone(View view) {
        String text = etContent.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            showToast("请输入文字内容");
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        eContent.setText(text);
        eContent.setStyle(buildStyle());
        Intent intent = new Intent();
        intent.putExtra("eContent", eContent);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showStyle() {
        tvBold.setSelected(bold);
        tvCenter.setSelected(center);
        etContent.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
        etContent.setGravity((center ? Gravity.CENTER_HORIZONTAL : Gravity.START) | Gravity.TOP);
        etContent.setTextColor(Color.parseColor(color));
    }

    private String buildStyle() {
        StringBuilder style = new StringBuilder();
        if (bold) {
            style.append("font-weight:bold;");
        }
        if (center) {
            style.append("text-align:center;");
        }
        if (!COLORS[0].equals(color)) {
            style.append("color:").append(color).append(';');
        }
        return style.toString();
    }

    private void parseStyle(String style) {
        for (String declaration : style.split(";")) {
            int colon = declaration.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String name = declaration.substring(0, colon).trim();
            String value = declaration.substring(colon + 1).trim();
            if ("font-weight".equals(name)) {
                bold = "bold".equals(value);
            } else if ("text-align".equals(name)) {
                center = "center".equals(value);
            } else if ("color".equals(name)) {
                for (String known : COLORS) {
                    if (known.equalsIgnoreCase(value)) {
                        color = known;
                    }
                }
            }
        }
    }
}
