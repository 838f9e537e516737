package com.gardarel.vr.view;

import android.content.Context;

/**
 * The bottom text-input sheet of com.gardarel.vr.widget.InputDialog, with a listener that gets
 * this dialog and the text when a button is tapped (buttons never dismiss by themselves).
 */
public class InputDialog extends com.gardarel.vr.widget.InputDialog {

    public interface InputDialogListener {
        void onConfirm(InputDialog dialog, String text);
    }

    public InputDialog(Context context, String title, String leftText, String rightText,
                       InputDialogListener leftListener, InputDialogListener rightListener,
                       String initialText, String hint) {
        super(context, title, leftText, rightText, adapt(leftListener), adapt(rightListener), initialText, hint);
    }

    private static InputCallback adapt(InputDialogListener listener) {
        return listener == null ? null : (dialog, text) -> listener.onConfirm((InputDialog) dialog, text);
    }
}
