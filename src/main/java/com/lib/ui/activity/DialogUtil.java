/*
 * Builds and shows platform AlertDialogs in one call each: a one-button message, a two-button
 * confirmation and a tappable list. Button listeners come from the caller, and the list dialog
 * reports the tapped position through ItemChooser.
 */
package com.lib.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * general dialog util
 */

public class DialogUtil {

    /**
     * Receives the zero-based position of the tapped list item.
     */
    public interface ItemChooser {
        void onSelect(int index);
    }

    /**
     * 消息对话框
     */
    public static void showMessageDialog(Context context, String message,
                                         String positiveButtonText, DialogInterface.OnClickListener positiveButtonListener) {
        // Made non-cancelable, so back presses and outside taps cannot dismiss it and the user
        // must press the button.
        Dialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, positiveButtonListener).create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 确认对话框
     */
    public static void showConfirmDialog(Context context, String title,
                                         String positiveButtonText, String negativeButtonText,
                                         DialogInterface.OnClickListener positiveButtonListener,
                                         DialogInterface.OnClickListener negativeButtonListener) {

        // Shows a title but no message body and, like the message dialog, cannot be cancelled with
        // back.
        Dialog dialog = new AlertDialog.Builder(context).setTitle(title)
                .setPositiveButton(positiveButtonText, positiveButtonListener)
                .setNegativeButton(negativeButtonText, negativeButtonListener).create();
        dialog.setCancelable(false);
        dialog.show();
    }


    public static void showListDialog(Context context,String title,String[] items,final ItemChooser chooser){
        // which is the index into items, passed on unchanged; tapping the third entry calls
        // onSelect(2). This dialog stays cancelable, so it can close without onSelect running.
        new AlertDialog.Builder(context).setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                chooser.onSelect(which);
            }
        }).create().show();
    }
}
