/*
 * Resolves color state lists and drawables from resource IDs for a Context. For colors, API 23 and
 * up use the platform call directly; older versions first check a cache, then inflate the color
 * XML, cache the result, and finally fall back to ContextCompat. The cache maps each Context
 * weakly to a SparseArray of entries keyed by resource ID, and each entry holds the inflated list
 * with the Configuration it was built under. Lock c guards every read and write of that cache.
 */
package androidx.appcompat.a.a;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ColorStateListInflaterCompat;

import java.util.WeakHashMap;

@SuppressLint("RestrictedAPI")
public final class a_2 {

    private static final ThreadLocal<TypedValue> a = new ThreadLocal<>();
    private static final WeakHashMap<Context, SparseArray<a_2.a_3>> b
            = new WeakHashMap<>(0);
    private static final Object c = new Object();

    @Nullable
    private static ColorStateList a(@NonNull Context context,
                                    @ColorRes int resId) {
        // WeakHashMap and SparseArray are not thread-safe, so lookups here and inserts in the
        // three-argument a share this lock.
        synchronized (c) {
            final SparseArray<a_2.a_3> entries = b.get(context);
            if (entries != null && entries.size() > 0) {
                final a_2.a_3 entry = entries.get(resId);
                if (entry != null) {
                    // A hit counts only while the stored configuration equals the current one.
                    // After a change such as rotation, the entry is dropped, so the next call
                    // re-inflates.
                    if (entry.b.equals(context.getResources().getConfiguration())) {
                        return entry.a;
                    }
                    // If the configuration doesn't match, remove it
                    entries.remove(resId);
                }
            }
            // Null tells b to inflate the list itself.
            return null;
        }
    }

    /**
     * 给定 color resource ID 得到 ColorStateList 引用它
     *
     * @param resId The resource ID of the color.
     *
     * @return the ColorStateList for the resource
     */
    public static ColorStateList b(@NonNull Context context, @ColorRes int resId) {
        // On API 23 and up the platform resolves and themes the list, so the cache below is never
        // used.
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(resId);
        }
        ColorStateList cached = a_2.a(context, resId);
        if (cached != null) {
            return cached;
        }

        // Only lists inflated from XML are cached. Plain colors and failed inflations take the
        // ContextCompat path each time.
        ColorStateList list = d(context, resId);
        if (list != null) {
            a(context, resId, list);
            return list;
        }
        return ContextCompat.getColorStateList(context, resId);
    }

    /**
     * Create a Drawable for the {@code resId}.
     *
     * @param resId The resource ID of the drawable
     *
     * @return final Drawable.
     */
    @Nullable
    public static Drawable c(@NonNull Context context, @DrawableRes int resId) {
        return ResourceManagerInternal.get().getDrawable(context, resId);
    }

    @Nullable
    private static ColorStateList d(Context context, int resId) {
        // A plain color value can't be inflated from XML
        if (e(context, resId)) {
            return null;
        }
        final Resources r = context.getResources();
        final XmlResourceParser xml = r.getXml(resId);
        try {
            // Passing the theme lets theme attributes inside the XML resolve. Any exception is
            // swallowed and ends in null, so b falls back.
            return ColorStateListInflaterCompat.createFromXml(r, xml, context.getTheme());
        } catch (Exception ignore) {
        } finally {
            // Runs on success and on failure, so the parser is released either way.
            xml.close();
        }
        return null;
    }

    // Whether the resource resolves to a color int value
    private static boolean e(@NonNull Context context, @ColorRes int resId) {
        final Resources resources = context.getResources();
        final TypedValue value = a();
        // With resolveRefs set to true, a reference to another color is followed to its final type
        // before the range check.
        resources.getValue(resId, value, true);
        return value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
    }

    private static void a(@NonNull Context context, @ColorRes int resId,
                          @NonNull ColorStateList list) {
        synchronized (c) {
            SparseArray<a_2.a_3> entries = b.get(context);
            if (entries == null) {
                entries = new SparseArray<>();
                b.put(context, entries);
            }
            // The entry records the configuration in effect now, which the lookup later compares
            // against.
            entries.append(resId, new a_2.a_3(list, context.getResources().getConfiguration()));
        }
    }

    @NonNull
    private static TypedValue a() {
        // Each thread gets its own reused TypedValue, which e overwrites on every call; threads
        // never share one.
        TypedValue tv = a.get();
        if (tv == null) {
            tv = new TypedValue();
            a.set(tv);
        }
        return tv;
    }

    private static class a_3 {

        final ColorStateList a;
        final Configuration b;

        a_3(@NonNull ColorStateList color,
            @NonNull Configuration config) {
            this.a = color;
            this.b = config;
        }
    }
}
