/*
 * Collects a comment in a bottom sheet with an emoji panel and hands the text to a
 * CommentSubmitListener. onCreate builds the views and then shows the soft keyboard after a short
 * delay. The emoji panel and the keyboard take turns: the toolbar button closes the keyboard
 * before revealing the panel, and a layout listener hides the panel when the visible window height
 * drops sharply. Send dismisses the sheet and delivers the text one second later.
 */
package com.gardarel.vr.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;
import com.gardarel.vr.protocol.business.AddCommentResponse;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.protocol.model.EaseEmojicon;
import com.gardarel.vr.protocol.model.EaseEmojiconGroupEntity;
import com.gardarel.vr.request.ApiClient;
import com.gardarel.vr.request.ApiRequest;
import com.gardarel.vr.widget.emoji.EaseEmojiconMenu;
import com.gardarel.vr.widget.emoji.EaseEmojiconMenuBase;
import com.gardarel.vr.widget.emoji.EmojiParser;
import com.gardarel.vr.widget.emoji.EmojiconData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.x;

public class CommentInputDialog extends Dialog {
    private Context context;
    private EditText inputField;
    private Button sendButton;
    private EaseEmojiconMenu emojiconMenu;
    private ActivityNavigator toaster;
    private CommentSubmitListener submitListener;
    private ApiRequest.RequestStateListener requestListener = new ApiRequest.RequestStateListener() {
        @Override
        public void onRequestBegin() {

        }

        @Override
        public void onRequestComplete() {

        }
    };
    private ApiRequest.ResponseListener resListener = new ApiRequest.ResponseListener() {
        @Override
        public void onResponse(int msgType, Object msg) {
            // Handles only response type 44. It shows the response's info text and calls
            // sendCode(19) on status 1, the same number CommentListDialog.onEvent reacts to. The
            // keyboard is hidden whatever the status is.
            if(msgType == 44) {
                AddCommentResponse addCommentRes = (AddCommentResponse) msg;
                toaster.showNonEmptyToast(addCommentRes.getInfo());
                if(addCommentRes.getStatus() == 1) {
                    toaster.sendCode(19);
                }
                hideKeyboard();
            }
        }

        @Override
        public void onError(int errCode) {

        }
    };

    /**
     * Only stores the context, the listener and a toaster; no views exist until onCreate runs.
     */
    public CommentInputDialog(Context context, CommentSubmitListener listener) {
        super(context, R.style.BottomDialog);
        this.context = context;
        new ApiClient(context,requestListener,resListener);
        this.toaster = new ActivityNavigator(context);
        this.submitListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initViews();
        // showKeyboard must come after initViews because its task uses inputField, which initViews
        // assigns.
        showKeyboard();
    }

    private void initViews() {
        final View dlgView = LayoutInflater.from(this.context).inflate(R.layout.dialog_comment_input,null);
        this.setContentView(dlgView);

        LinearLayout cancel = (LinearLayout) dlgView.findViewById(R.id.layout_outside);
        cancel.setOnClickListener(toolbarClickListener);

        // The outside area and the emoji button share toolbarClickListener, which tells them apart
        // by view id.
        dlgView.findViewById(R.id.tool_btn_expression).setOnClickListener(toolbarClickListener);

        this.emojiconMenu = (EaseEmojiconMenu) dlgView.findViewById(R.id.emojicon);

        List<EaseEmojiconGroupEntity> emojiconGroupList = new ArrayList<EaseEmojiconGroupEntity>();
        emojiconGroupList.add(new EaseEmojiconGroupEntity(R.drawable.ee_1, Arrays.asList(EmojiconData.getData())));
        emojiconMenu.init(emojiconGroupList);

        // These callbacks use inputField, which is assigned a few lines below. They only fire on
        // user taps after initViews has finished, so the field is set by then.
        this.emojiconMenu.setEmojiconMenuListener(new EaseEmojiconMenuBase.EmojiconMenuListener(){

            @Override
            public void onEmojiconClicked(EaseEmojicon emojicon) {
                // Big expressions are ignored. Other emojis that have text are converted by
                // EmojiParser and appended at the end of the field, not at the cursor.
                if (emojicon.getType() != EaseEmojicon.Type.BIG_EXPRESSION) {
                    if(emojicon.getEmojiText() != null){
                        inputField.append(EmojiParser.parse(context,emojicon.getEmojiText()));
                    }
                }
            }

            @Override
            public void onDeleteClicked() {
                if (!TextUtils.isEmpty(inputField.getText())) {
                    // Simulate a backspace press in the input field
                    KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
                    inputField.dispatchKeyEvent(event);
                }
            }
        });

        this.inputField = (EditText) dlgView.findViewById(R.id.edt_msg_input);
        this.sendButton = (Button) dlgView.findViewById(R.id.btn_send);
        this.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only shows a prompt toast and leaves the dialog open.
                if(inputField.getText() != null && inputField.getText().length()>0) {
                    hideKeyboard();
                    dismiss();
                    // The text is read inside the delayed task, 1000 ms after dismiss, not at the
                    // moment of the click.
                    x.task().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            submitListener.onSubmit(inputField.getText().toString());
                        }
                    },1000);
                } else {
                    toaster.showNonEmptyToast("请输入评论内容");
                }
            }
        });

        // Runs on every layout pass of the dialog's view tree, including the resize when the
        // keyboard opens or closes, and feeds each pass to adjustForKeyboard.
        dlgView.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustForKeyboard(dlgView);
            }
        });

        Window dlgWindow = this.getWindow();
        dlgWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dlgWindow.getAttributes();
        lp.width = 1 * this.context.getResources().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dlgWindow.setAttributes(lp);
    }

    public void showKeyboard() {
        // Deferred by 100 ms so that focus and the show request happen after onCreate has
        // returned.
        x.task().postDelayed( new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) inputField.getContext().getSystemService(context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputField.requestFocus();
                    inputManager.showSoftInput(inputField, 0);
                }
            }
        }, 100L);
    }

    /**
     * inputField is assigned in initViews, so call this only after show() has run onCreate.
     */
    public void setHint(String hint) {
        this.inputField.setHint(hint);
    }

    /**
     * Last recorded height of the visible frame; 0 means no measurement has been taken yet.
     */
    int keyboardHeight;
    // Hides the emoji menu when the visible area shrinks by more than 200px (soft keyboard shown)
    private void adjustForKeyboard(View rootView) {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);

        int screenHeight = r.height();
        System.out.println(""+screenHeight);
        // Worked example: the first pass records 1800. If the next frame is 1100, a drop of 700
        // (more than 200), the baseline becomes 1100 and the emoji menu is hidden. Growing back to
        // 1800 only updates the baseline. Changes of 200 or less, such as 1800 to 1700, are
        // ignored and leave the baseline as it was.
        if( keyboardHeight==0 ) {
            keyboardHeight = screenHeight;
        } else {
            if( keyboardHeight==screenHeight ) {
                return;
            } else if( keyboardHeight - screenHeight >200) {
                keyboardHeight = screenHeight;
                this.emojiconMenu.setVisibility(View.GONE);
            } else if ( screenHeight - keyboardHeight > 200) {
                keyboardHeight = screenHeight;
            }
        }
    }

    public void hideKeyboard() {
        // Uses inputField's window token, so it depends on initViews having run.
        InputMethodManager inputManager = (InputMethodManager)context.getSystemService(context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        }
    }

    private View.OnClickListener toolbarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tool_btn_expression:
                    // If the panel is visible, it is simply hidden. Otherwise the keyboard is
                    // closed first and the panel is shown 100 ms later. If the keyboard opens
                    // again afterwards, adjustForKeyboard hides the panel once more.
                    if(emojiconMenu.getVisibility() == View.VISIBLE) {
                        emojiconMenu.setVisibility(View.GONE);
                    } else {
                        hideKeyboard();
                        x.task().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                emojiconMenu.setVisibility(View.VISIBLE);
                            }
                        }, 100);
                    }
                    break;
                // Tapping outside the input area closes the keyboard and then dismisses the
                // dialog.
                case R.id.layout_outside:
                    hideKeyboard();
                    dismiss();
                    break;
                default:break;
            }
        }
    };

    public void setModel(BaseModel model) {
    }

    public interface CommentSubmitListener {
        void onSubmit(String msg);
    }


}
