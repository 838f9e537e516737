/*
 * Presents a list of string options in a bottom sheet and reports the index of the option chosen.
 * Both constructors only store values. initViews runs from onCreate, inflates one row per option
 * in list order and wires the cancel and close controls. A row tap notifies the listener before
 * dismissing, and the title view is made visible only when showTitle is true.
 */
package com.gardarel.vr.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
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

import java.util.List;

public class OptionListDialog extends Dialog {
	private Context context;
	private List<String> options;
	private OptionSelectedListener listener;
	private boolean showTitle;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initViews();
	}

	public OptionListDialog(Context context, List<String> options, OptionSelectedListener listener) {
		// The short constructor passes showTitle as false.
		this(context,false,options,listener);
	}
	
    public OptionListDialog(Context context, boolean showTitle, List<String> options, OptionSelectedListener listener) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.showTitle = showTitle;
        new ActivityNavigator(context);
        this.options = options;
        this.listener = listener;
    }

    private void initViews() {
        View dlgView = LayoutInflater.from(this.context).inflate(R.layout.dialog_option_list,null);
        this.setContentView(dlgView);

        LinearLayout container = (LinearLayout) dlgView.findViewById(R.id.container);
        for (final String opt : options) {
            View itemView = View.inflate(context, R.layout.item_selectable_option, null);
            TextView title = (TextView) itemView.findViewById(R.id.title);
            
            // An option exactly equal to this literal gets red text (#FD4141); all other options
            // keep the layout's text color.
            if("删除".equals(opt)) {
            	title.setTextColor(Color.parseColor("#FD4141"));
            }
            title.setText(opt);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // indexOf returns the first match, so with duplicate labels such as
                    // ["A","B","A"], tapping the third row reports 0. With a null listener the tap
                    // only dismisses.
                    if( listener!=null )
                        listener.onOptionSelected(options.indexOf(opt));
                    dismiss();
                }
            });
            
            container.addView(itemView);
        }

        LinearLayout cancel = (LinearLayout) dlgView.findViewById(R.id.action_cancel);
        cancel.setOnClickListener(cancelListener);

        TextView title = (TextView) dlgView.findViewById(R.id.tv_dialog_title);
        // When showTitle is false, the title keeps whatever visibility the layout gives it.
        if( showTitle )
            title.setVisibility(View.VISIBLE);

		TextView dialog_close_btn = (TextView) dlgView.findViewById(R.id.dialog_close_btn);
		dialog_close_btn.setOnClickListener(cancelListener);
		
        Window dlgWindow = this.getWindow();
        // Full display width, wrapped height and bottom gravity anchor the sheet to the bottom
        // edge of the screen.
        dlgWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dlgWindow.getAttributes();
        lp.width = this.context.getResources().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dlgWindow.setAttributes(lp);
    }

    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	// Both handled ids dismiss the dialog; any other id is ignored.
        	switch(v.getId()) {
        	case R.id.action_cancel:
        		dismiss();
        		break;
                case R.id.dialog_close_btn:
                    dismiss();
                    break;
        	}
        }
    };

    public interface OptionSelectedListener {
        void onOptionSelected(int index);
    }

}
