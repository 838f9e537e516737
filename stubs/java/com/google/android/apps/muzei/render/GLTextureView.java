// Stand-in for Muzei's GLTextureView (not served here): only the members this app calls.
package com.google.android.apps.muzei.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/** A TextureView that a panorama renderer draws into; it draws nothing by itself. */
public class GLTextureView extends TextureView {

    public GLTextureView(Context context) {
        super(context);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
