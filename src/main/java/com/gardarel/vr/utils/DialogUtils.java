package com.gardarel.vr.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/** Small system dialogs. */
public class DialogUtils {

    /** A list of options; the listener receives the tapped index and the dialog then closes. */
    public static AlertDialog showListDialog(View anchor, String[] options, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(anchor.getContext())
                .setItems(options, listener)
                .show();
    }
}
