/*
 * Lists categories as tappable rows in a bottom sheet and reports which Category was chosen.
 * initViews runs from onCreate and inflates one item row per list entry into the lsv_category
 * container, so the list must be passed to the constructor before show(). Tapping a row notifies
 * the listener and then dismisses the sheet, while the cancel and close controls only dismiss it.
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

import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;
import com.gardarel.vr.protocol.model.Category;

import java.util.List;

public class CategoryPickerDialog extends Dialog {
    private Context context;
    private CategorySelectedListener listener;
    private List<Category> categories;

    public CategoryPickerDialog(Context context, List<Category> categories, CategorySelectedListener listener) {
        super(context, R.style.BottomDialog);
        this.context = context;
        new ActivityNavigator(context);

        this.categories = categories;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initViews();
    }

    private void initViews() {
        View dlgView = LayoutInflater.from(this.context).inflate(R.layout.dialog_category_list,null);
        this.setContentView(dlgView);

        LinearLayout container = (LinearLayout) dlgView.findViewById(R.id.lsv_category);
        // Rows follow the list's order, and an empty list leaves only the cancel and close
        // controls.
        for (final Category category : categories) {
            // Each row shows the name and a count label "(n)" that falls back to 0 when getCount()
            // is null. For example, a count of 12 shows "(12)" and a null count shows "(0)".
            View itemView = View.inflate(context, R.layout.item_selectable_category, null);
            ((TextView) itemView.findViewById(R.id.title)).setText(category.getName());
            ((TextView) itemView.findViewById(R.id.tv_category_size)).setText("("+ (category.getCount()!=null ? category.getCount() : 0)+")");

            // Because category is final, each handler reports the Category of its own row. The
            // listener runs before dismiss, and with a null listener the tap only dismisses.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( listener!=null )
                        listener.onCategorySelected(category);
                    dismiss();
                }
            });

            container.addView(itemView);
        }

        LinearLayout cancel = (LinearLayout) dlgView.findViewById(R.id.action_cancel);
        cancel.setOnClickListener(dismissListener);

        TextView dialog_close_btn = (TextView) dlgView.findViewById(R.id.dialog_close_btn);
        dialog_close_btn.setOnClickListener(dismissListener);

        // Zero decor padding, full display width, wrapped height and bottom gravity anchor the
        // sheet along the bottom edge of the screen.
        Window dlgWindow = this.getWindow();
        dlgWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dlgWindow.getAttributes();
        lp.width = this.context.getResources().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dlgWindow.setAttributes(lp);
    }

    private View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the two dismiss ids are handled; a click from any other id does nothing.
            switch (v.getId()){
                case R.id.action_cancel:
                case R.id.dialog_close_btn:
                    dismiss();
                    break;
            }
        }
    };

    public interface CategorySelectedListener {
        void onCategorySelected(Category category);
    }
}
