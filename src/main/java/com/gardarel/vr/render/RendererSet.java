/*
 * Creates renderers of type k on GLTextureViews and keeps them so one owner can drive them all.
 * pause and resume set the active flag and call b or c with the stored Context on each renderer,
 * and release calls d on each. createRenderer passes every new renderer through attachRenderer, so
 * these calls reach it.
 */
package com.gardarel.vr.render;

import android.content.Context;

import com.google.android.apps.muzei.render.GLTextureView;

import f.a.a.b_2;
import f.a.a.k;

import java.util.LinkedList;
import java.util.List;

public class RendererSet {

    /**
     * Starts false, so a renderer created before the first resume gets no c call until resume
     * runs.
     */
    private boolean active;

    private Context context;
    /**
     * The list keeps creation order, so pause, resume and release visit renderers oldest first.
     */
    private List<k> renderers = new LinkedList<k>();

    public RendererSet(Context context) {
        this.context = context;
    }

    public k createRenderer(k.g_2 type, GLTextureView panoGlView) {

        k.d_2 VRBuilder = k.d(context);
        VRBuilder.a(type);
        VRBuilder.a(101);
        VRBuilder.a(false);
        VRBuilder.b(false);
        // The factory ignores its int argument and builds the same a_2 on every call.
        VRBuilder.a(new b_2() {
            @Override
            public f.a.a.a_2 a(int type) {

                f.a.a.a_2.a_3 builder = f.a.a.a_2.n();

                builder.a(180.0F);

                return builder.a();
            }
        });
        VRBuilder.b(5);
        VRBuilder.c(214);
        k VRLibrary = VRBuilder.a(panoGlView);
        attachRenderer(VRLibrary);
        return VRLibrary;
    }

    public void pause() {
        active = false;
        for (k r : renderers) r.b(context);
    }

    public void resume() {
        active = true;
        for (k r : renderers) r.c(context);
    }

    // A renderer added while active is resumed right away.
    private void attachRenderer(k renderer) {

        if (active) renderer.c(context);
        renderers.add(renderer);

    }

    public void release() {
        for (k r : renderers) {
            r.d();
        }
    }

}
