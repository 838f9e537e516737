/*
 * Dialog with a transparent window background that shows the loading layout. setMessage replaces
 * its text and returns the dialog, so it can be chained before show.
 */
package com.lib.ui.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.lib.ui.R;

import pl.droidsonroids.gif.GifImageView;

public class LoadingDialog extends Dialog {
    private GifImageView loadingGif;
    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context, R.style.CustomDialog);
        // ColorDrawable(0) is fully transparent, so only the layout's own background is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.loading);

        messageView = (TextView) findViewById(R.id.tv_text);
        loadingGif = (GifImageView) findViewById(R.id.giv);

        setCanceledOnTouchOutside(true);
	}

    public LoadingDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }
}
