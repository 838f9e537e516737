/*
 * Shows a guide GIF while the device is in portrait and switches to ImmerseActivity as soon as it
 * is in landscape, whether at creation or on rotation. The tvNext button closes the guide without
 * starting the immersive screen.
 */
package com.gardarel.vr.immerse;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.lib.ui.activity.ActivityStack;
import com.gardarel.vr.R;
import com.gardarel.vr.activity.ParentActivity;

import pl.droidsonroids.gif.GifImageView;

public class ImmerseGuideActivity extends ParentActivity {
    private GifImageView guideGif;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if( newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE ){
            finish();
            navigator.startActivity(ImmerseActivity.class);
            guideGif.setBackground(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_immerse_guide);
        guideGif = (GifImageView) findViewById(R.id.guideGif);
        if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
            finish();
            navigator.startActivity(ImmerseActivity.class);
            guideGif.setBackground(null);
        }else {
            int orientation = getResources().getConfiguration().orientation;
        }
        findViewById(R.id.tvNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen through ActivityStack by class, rather than by calling
                // finish() on this instance.
                ActivityStack.getInstance().finishActivity(ImmerseGuideActivity.class);
            }
        });
    }
}
