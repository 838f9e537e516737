/*
 * Input screen that raises the soft keyboard on each resume and closes itself once the keyboard
 * goes away. ScreenWatcher is registered in initData. Its hidden callback, like a tap on ll_hide,
 * hides the keyboard and finishes this activity through the navigator.
 */
package com.gardarel.vr.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.gardarel.vr.R;
import com.gardarel.vr.util.ScreenWatcher;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_play_vr_input)
public class PlayVRInputActivity extends ParentActivity {
	@ViewInject(R.id.ed_input)
	private EditText inputEdit;
	/**
	 * Hiding the keyboard by any means closes the page; the handler is called with a null view,
	 * which it does not use.
	 */
	private ScreenWatcher.OnScreenChangeListener keyboardListener = new ScreenWatcher.OnScreenChangeListener() {
        @Override
        public void onKeyboardHidden(int keyboardHeight) {
            llHidePageOnClick(null);
        }

        @Override
        public void onKeyboardShown(int keyboardHeight) {
        }
    };


	@Event(R.id.ll_hide)
	private void llHidePageOnClick(View view){
		hideKeyBoard();
		navigator.finishActivity(PlayVRInputActivity.class);
	}
	@Override
	protected void initData() {
		super.initData();
		ScreenWatcher.register(this, keyboardListener);
	}

	/**
	 * Overload without arguments that always targets inputEdit, focusing it before the keyboard is
	 * hidden.
	 */
	public void hideKeyBoard(){
		InputMethodManager manager = (InputMethodManager) inputEdit.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (manager != null) {
			inputEdit.requestFocus();
			manager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showKeyBoard();
	}

	public void showKeyBoard(){
		// Posted 100 ms later on x.task() instead of running straight inside onResume.
		x.task().postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager manager = (InputMethodManager) inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (manager != null) {
					inputEdit.requestFocus();
					manager.showSoftInput(inputEdit, 0);
				}
			}
		},100L);
	}
}
