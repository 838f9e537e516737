/*
 * Transparent-background loading dialog that inflates its layout in the constructor, so it is
 * ready as soon as it is built. It closes when the user touches outside it.
 */
package com.gardarel.vr.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.gardarel.vr.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * GIF加载动画
 */
public class GifLoadingDialog extends Dialog {

    private TextView titleView;

    private GifImageView gifView;

    public GifLoadingDialog(Context context) {
        super(context, R.style.CustomDialog);
        Window window = getWindow();
        // A fully transparent ColorDrawable replaces the themed window background around the
        // layout.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        setContentView(R.layout.dialog_gif_loading);
        titleView = findViewById(R.id.dialog_loading_title);
        gifView = findViewById(R.id.gif_loading_view);
        setCanceledOnTouchOutside(true);
    }
}
