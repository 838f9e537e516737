/*
 * Shows one gallery image in a 360 viewer and lets the user share it or cycle through six preview
 * modes. onCreate reads the title, the image URI string and an optional "no_share" flag from the
 * intent, and builds a one-item shareModels list. initPresenter registers a callback through which
 * loadImage later decodes getImageUri() with Picasso and hands over the bitmap. Each tap on
 * previewModeButton advances previewMode, and updatePreviewMode maps it to a mode code for
 * animateToMode. That method switches the library mode and, for three codes, tweens the camera
 * over two seconds through animateCamera.
 */
package com.gardarel.vr.immerse;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.tiny3rd.json.JsonParser;
import com.lib.ui.activity.ActivityNavigator;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.gardarel.vr.R;
import com.gardarel.vr.activity.CreateVrManYouActivity;
import com.gardarel.vr.protocol.model.BaseModel;

import f.a.a.e_2;
import f.a.a.k;
import f.a.a.m.n;
import f.a.a.o.k.a_2;
import f.a.a.q.b_2.d_2;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class GalleryPreviewActivity extends MD360PlayerActivity {
    @ViewInject(R.id.btnShare)
    private ImageView     shareButton;
    @ViewInject(R.id.previewModeButton)
    private ImageView     previewModeButton;
    @ViewInject(R.id.titleText2)
    private TextView      titleText2;

    /**
     * Parsed from the second intent parameter in onCreate; getImageUri falls back to
     * getSourceUri() only while this is null.
     */
    private Uri imageUri;
    /**
     * Kept in a field because Picasso holds a Target only weakly, so a target referenced only by
     * the request could be collected before the bitmap arrives.
     */
    private Target imageTarget;
    /**
     * The single running camera tween: animateCamera cancels it before replacing it, and onDestroy
     * cancels it so no frame updates run after the activity is gone.
     */
    private ValueAnimator animator;
    /**
     * Holds the one BaseModel built in onCreate; ivShare serializes the whole list to JSON as the
     * first parameter for CreateVrManYouActivity.
     */
    List<BaseModel> shareModels = new ArrayList<>();
    /**
     * Stays within 1..6, because updatePreviewMode has no case for any other value.
     */
    int previewMode = 1;

    @Event(R.id.back)
    private void ivBack(View v){
        onBackPressed();
    }
    @Event(R.id.btnShare)
    private void ivShare(View v){
        navigator.startActivityWith3Params(CreateVrManYouActivity.class, new JsonParser().toJson(shareModels), null, "gallery");
    }
    private Uri getImageUri() {
        if (imageUri == null)
            return getSourceUri();
        else
            return imageUri;
    }
    @Event(R.id.previewModeButton)
    private void setPreviewMode(View v){
        // Wraps 6 back to 0 before the increment, so taps cycle 1, 2, ..., 6, 1.
        if (previewMode == 6) {
            previewMode = 0;
        }
        previewMode++;
        updatePreviewMode();
    }

    @Override
    protected k initPresenter() {
        // Builds from k.d(this) the numeric options shown, an image provider, a hit listener and a
        // ProjectionFactory, then binds the result to the asset_gl_view surface.
        k.d_2 builder = k.d(this);
        builder.a(101);
        builder.b(2);
        builder.a(new k.h_2() {
            @Override
            public void a(d_2 callback) {
                // Loading is asynchronous: loadImage returns at once and passes the bitmap to
                // callback later, from the Picasso target.
                loadImage(getImageUri(), callback);
            }
        });
        builder.a(new k.i_2() {
            @Override
            public void a(a_2 hotspot, n ray) {
                String message = "Ray:" + ray + ", hitHotspot:" + hotspot;
            }
        });
        builder.b(true);
        builder.a(new ProjectionFactory());
        return builder.a(findViewById(R.id.asset_gl_view));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is inflated before super.onCreate, so findViewById(R.id.asset_gl_view) in
        // initPresenter can resolve whenever the superclass setup invokes it.
        setContentView(R.layout.activity_gallery_preview);
        super.onCreate(savedInstanceState);

        interactiveView.setState(2);

        backButton.setVisibility(View.INVISIBLE);
        // The first parameter is the title shown in titleText2 and used as the share model name.
        // The second is the image URI string, also used as its thumbnail URL. The third is an
        // optional flag.
        String param = ActivityNavigator.getParam1(getIntent());
        titleText2.setText(param);
        String param2 = ActivityNavigator.getParam2(getIntent());
        imageUri = Uri.parse(param2);
        String param3 = ActivityNavigator.getParam3(getIntent());
        if (!TextUtils.isEmpty(param3)) {
            // Only the exact value "no_share" hides the share button; any other non-empty value
            // leaves it visible.
            if (param3.equals("no_share"))
                shareButton.setVisibility(View.GONE);
        }
        BaseModel baseModel = new BaseModel();
        baseModel.setName(param);
        baseModel.setThumburl(param2);
        shareModels.add(baseModel);

    }

    /**
     * Maps the tap order to mode codes that are not in sequence: previewMode 1→1, 2→5, 3→2, 4→6,
     * 5→3, 6→4. The mode_btn drawable suffix always equals the code passed on.
     */
    void updatePreviewMode() {
        switch (previewMode) {
            case 1:
                previewModeButton.setImageResource(R.drawable.mode_btn_1);
                animateToMode(1);
                break;
            case 2:
                previewModeButton.setImageResource(R.drawable.mode_btn_5);
                animateToMode(5);
                break;
            case 3:
                previewModeButton.setImageResource(R.drawable.mode_btn_2);
                animateToMode(2);
                break;
            case 4:
                previewModeButton.setImageResource(R.drawable.mode_btn_6);
                animateToMode(6);
                break;
            case 5:
                previewModeButton.setImageResource(R.drawable.mode_btn_3);
                animateToMode(3);
                break;
            case 6:
                previewModeButton.setImageResource(R.drawable.mode_btn_4);
                animateToMode(4);
                break;
        }
    }

    private void loadImage(Uri uri, final d_2 callback) {
        imageTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                String message = "loaded image, size:" + bitmap.getWidth() + "," + bitmap.getHeight();
                // The bitmap size goes to getVRLibrary().a before the bitmap reaches callback.a.
                // The busy indicator is cleared on success and on failure alike.
                getVRLibrary().a(bitmap.getWidth(), bitmap.getHeight());
                callback.a(bitmap);
                cancelBusy();
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                cancelBusy();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };

        String message = "load image with max texture size:" + callback.b();


        RequestCreator request = Picasso.with(getApplicationContext()).load(uri);
        // The image is fitted within a callback.b() square with its aspect ratio kept
        // (centerInside) and is never enlarged (onlyScaleDown). For example, with a bound of 4096,
        // an 8192x4096 image arrives as 4096x2048 and a 2000x1000 image is left unchanged.
        request.resize(callback.b(), callback.b());//压缩图
        request.centerInside();
        request.onlyScaleDown();
        // The request neither reads from nor writes to Picasso's memory cache, so each load
        // decodes afresh and the large bitmap is not kept there.
        request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        request.into(imageTarget);
    }

    /**
     * Codes 1, 5 and 6 all pass 201 and then tween from the camera's current values to fixed
     * targets. Code 1 returns all five values to 0, code 5 differs only by eyeZ 40, and code 6
     * uses near -0.5, eyeZ 18, pitch 90 and yaw 90. Codes 2, 3 and 4 only pass 210, 212 or 207 to
     * vrLibrary.c and start no tween, so a tween from an earlier mode keeps running.
     */
    void animateToMode(int mode) {
        e_2 vrCamera = getVRLibrary().f();

        switch (mode) {
            case 1:
                vrLibrary.c(this, 201);
                animateCamera(vrCamera,
                        PropertyValuesHolder.ofFloat("near", vrCamera.k(), 0f),
                        PropertyValuesHolder.ofFloat("eyeZ", vrCamera.h(), 0f),
                        PropertyValuesHolder.ofFloat("pitch", vrCamera.l(), 0f),
                        PropertyValuesHolder.ofFloat("yaw", vrCamera.n(), 0f),
                        PropertyValuesHolder.ofFloat("roll", vrCamera.m(), 0f));
                break;
            case 2:
                vrLibrary.c(this, 210);
                break;
            case 3:
                vrLibrary.c(this, 212);
                break;
            case 4:
                vrLibrary.c(this, 207);
                break;
            case 5:
                vrLibrary.c(this, 201);
                animateCamera(vrCamera,
                        PropertyValuesHolder.ofFloat("near", vrCamera.k(), 0f),
                        PropertyValuesHolder.ofFloat("eyeZ", vrCamera.h(), 40f),
                        PropertyValuesHolder.ofFloat("pitch", vrCamera.l(), 0f),
                        PropertyValuesHolder.ofFloat("yaw", vrCamera.n(), 0f),
                        PropertyValuesHolder.ofFloat("roll", vrCamera.m(), 0f));
                break;
            case 6:
                vrLibrary.c(this, 201);
                animateCamera(vrCamera,
                        PropertyValuesHolder.ofFloat("near", vrCamera.k(), -0.5f),
                        PropertyValuesHolder.ofFloat("eyeZ", vrCamera.h(), 18f),
                        PropertyValuesHolder.ofFloat("pitch", vrCamera.l(), 90f),
                        PropertyValuesHolder.ofFloat("yaw", vrCamera.n(), 90f),
                        PropertyValuesHolder.ofFloat("roll", vrCamera.m(), 0f));
                break;
        }
    }

    /**
     * Callers must supply holders named near, eyeZ, pitch, yaw and roll. The listener reads all
     * five by name on each frame, and a missing one yields null, which the float cast cannot
     * unbox.
     */
    private void animateCamera(final e_2 camera, PropertyValuesHolder... values) {
        if (animator != null) animator.cancel();
        // The start values were read when the mode was chosen, so a replaced tween continues from
        // wherever the cancelled one stopped.
        animator = ValueAnimator.ofPropertyValuesHolder(values).setDuration(2000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float near = (float) animation.getAnimatedValue("near");
                float eyeZ = (float) animation.getAnimatedValue("eyeZ");
                float pitch = (float) animation.getAnimatedValue("pitch");
                float yaw = (float) animation.getAnimatedValue("yaw");
                float roll = (float) animation.getAnimatedValue("roll");

                e_2 vrCamera = camera;
                // On each frame, the animated eyeZ, near, pitch, yaw and roll go to c, f, g, i and
                // h on the camera captured when the tween began.
                vrCamera.c(eyeZ);
                vrCamera.f(near);
                vrCamera.g(pitch);
                vrCamera.i(yaw);
                vrCamera.h(roll);
            }
        });
        animator.start();
    }

    @Override
    protected void onDestroy() {
        if (animator != null) animator.cancel();
        super.onDestroy();
    }

}
