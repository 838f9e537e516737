// Stand-in for the app-modified EasyPhotos sticker manager (obfuscated name; not served here): only the members this app calls.
package com.huantansheng.easyphotos.d.c;

import android.content.Context;
import android.view.ViewGroup;

import com.huantansheng.easyphotos.models.sticker.view.BitmapSticker;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stickers placed on a room canvas. Field a = all stickers, c (also readable as sticker) = the current
 * one; a(...) / attach(...) add a sticker to the canvas and make it current; a() releases every sticker. The c_2
 * listener hears when the user taps a sticker or one of its points (that sticker is then current).
 */
public class a_2 {
    public interface c_2 {
        void a();
    }

    public final List<BitmapSticker> a = new ArrayList<>();
    public BitmapSticker c;
    public BitmapSticker sticker;
    private final c_2 listener;

    public a_2(c_2 listener) {
        this.listener = listener;
    }

    /** Releases every sticker's texture and forgets them (their views stay where the caller put them). */
    public void a() {
        for (BitmapSticker s : a) s.a();
        a.clear();
    }

    /** Adds a sticker for a room group: texture file, walls (x,y pairs), placement, size and its shot/door points. */
    public void a(Context context, String label, String alias, String name, String filePath, int iconRes,
                  ViewGroup parent, float[] walls, float x, float y, float rotation, float w, float h,
                  List<? extends com.huantansheng.easyphotos.models.sticker.entity.a_2> shots,
                  List<? extends com.huantansheng.easyphotos.models.sticker.entity.a_2> doors) {
        BitmapSticker s = new BitmapSticker(context);
        s.setup(label, alias, name, filePath, iconRes, walls, x, y, rotation, w, h, shots, doors);
        s.setOnSelectListener(this::select);
        parent.addView(s, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        a.add(s);
        c = s;
        sticker = s;
    }

    /** Adds a sticker for a new shot (no points); the readable twin of a(...). */
    public void attach(Context context, String label, String alias, String name, String filePath, int iconRes,
                       ViewGroup parent, float[] walls, float x, float y, float rotation, float w, float h) {
        a(context, label, alias, name, filePath, iconRes, parent, walls, x, y, rotation, w, h, null, null);
    }

    private void select(BitmapSticker s) {
        c = s;
        sticker = s;
        if (listener != null) listener.a();
    }
}
