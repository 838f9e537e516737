/*
 * Binds BaseModel items into one of several row layouts chosen by view type. The constructor maps
 * types 0, 11, 2 and 3 to layouts in a SparseIntArray. The view-type override picks a type from
 * compactMode, and the holder factory uses the layout mapped to that type. convert then branches
 * on the holder's type, and for type 0 on listType and material_type, to choose the image URL,
 * fallback image, caption and badges. Selection is kept in each model's selected flag, and the
 * public showCheck field decides whether rows show the checkbox or the playing icon.
 */
package com.gardarel.vr.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lib.tiny3rd.image.ImageLoader2;
import com.gardarel.vr.R;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.util.DateUtils;
import com.gardarel.vr.widget.MenuItemProvider;

import java.util.ArrayList;
import java.util.List;

public class MaterialAdapter extends BaseQuickAdapter<BaseModel, BaseViewHolder> {
    /**
     * Read each time a row of type 0, 2 or 3 is bound, so a change only shows on rows bound after
     * it.
     */
    public boolean showCheck = true;

    /**
     * listType 3 shows a duration and a media default image. Types 2 and 4 take the cover for .mp4
     * URLs and otherwise the URL. Any other value follows the thumbnail and location path.
     */
    private Integer listType;
    /**
     * Filled in the constructor from the AppPrefs anchor id only when an anchor exists; otherwise
     * it stays null.
     */
    private String currentId;
    /**
     * Set only by the three-argument constructor. When it is true, every position reports view
     * type 11.
     */
    private boolean compactMode;

    public MaterialAdapter(List data, Integer type) {
        super(data);
        this.listType = type;
        if (AppPrefs.getAnchor() != null) {
            currentId = AppPrefs.getAnchor().getId();
        }

        a(new MenuItemProvider());

        // These mappings must exist before any holder is created, because layoutIdFor reads them.
        // A type with no mapping yields -404.
        mapLayout(0, R.layout.item_material);
        mapLayout(11, R.layout.item_material_seekbar);
        mapLayout(2, R.layout.project_material_item);
        mapLayout(3, R.layout.media_files_item);
    }

    /**
     * Looks up the layout registered for the type and falls back to -404, e.g. type 5 gives -404.
     */
    private int layoutIdFor(int type) {
        return layoutIds.get(type, -404);
    }

    /**
     * Passes the parent and the layout mapped to viewType to c, so the row layout follows the view
     * type picked in f.
     */
    @Override
    protected BaseViewHolder d(ViewGroup parent, int viewType) {
        return c(parent, layoutIdFor(viewType));
    }

    private SparseIntArray layoutIds;

    /**
     * The SparseIntArray is created on first use. Mapping the same viewType twice keeps only the
     * later layout.
     */
    protected void mapLayout(int viewType, @LayoutRes int layout) {
        if (layoutIds == null) {
            layoutIds = new SparseIntArray();
        }
        layoutIds.put(viewType, layout);
    }

    /**
     * Chains to the two-argument constructor first, so the layout map and currentId are ready
     * before compactMode is stored.
     */
    public MaterialAdapter(List data, Integer type, boolean isCompact) {
        this(data, type);
        compactMode = isCompact;
    }

    /**
     * Compact mode comes before listType and gives 11 for every position. Outside it, every
     * listType branch returns 0, e.g. listType 3 still yields type 0.
     */
    @Override
    protected int f(int position) {
        if (compactMode) {
            return 11;
        }

        if (listType == 0) {
            return 0;
        }

        if (listType == 1) {
            return 0;
        }

        if (listType == 2 || listType == 4) {
            return 0;
        }

        return 0;
    }

    /**
     * Builds a new list of the items whose selected flag is set, in list order. Returns an empty
     * list when f() gives null.
     */
    public List<BaseModel> getSelectedModels() {
        List<BaseModel> lst = new ArrayList<>();
        List<BaseModel> models = f();
        if (models == null) return lst;
        for (BaseModel model : models) {
            if (model.getSelected()) {
                lst.add(model);
            }
        }
        return lst;
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseModel item) {
        // An add placeholder (material_type -1) gets no URL and the add icon. For listTypes 2 and
        // 4, a .mp4 URL is swapped for the cover. Other lists prefer thumburl and fall back to
        // cover_url when it is null.
        if (helper.getItemViewType() == 11) {
            String url = null;
            int errorResId = -1;
            if (item.material_type == -1) { // +
                url = null;
                errorResId = R.mipmap.ic_add;
            } else {
                if (listType != 2 && listType != 4) {
                    url = item.getThumburl() == null ? item.getCover_url()
                            : item.getThumburl();
                } else {
                    url = item.getUrl().endsWith(".mp4") ? item.getCover_url() : item.getUrl();
                }
            }

            ImageLoader2.loadRoundedImage(y, (ImageView) helper.b(R.id.iv),
                    url, errorResId);

            helper.a(R.id.tv, item.getName());
            helper.b(R.id.checkbox_image, item.material_type == -1 ? false : true);

            if (item.getSelected()) {
                helper.c(R.id.checkbox_image, R.mipmap.dialog_item_selected);
            } else {
                helper.c(R.id.checkbox_image, R.drawable.ic_add_stroke_white_6dp);
            }

            helper.a(R.id._ll);
            return;
        }

        if (helper.getItemViewType() == 0) {
            helper.a(R.id.tv_pref_title, item.getName());
            helper.a(R.id.iv);
            helper.a(R.id.checkbox_image);
            helper.a(R.id.ivPlaying);
            helper.a(R.id.layout_time);

            // showCheck goes to the checkbox and its negation to ivPlaying, so exactly one of the
            // two receives true.
            helper.a(R.id.checkbox_image, showCheck);
            helper.a(R.id.ivPlaying, !showCheck);

            // The selected image needs both a selected item and showCheck. A selected item with
            // showCheck false still gets the unselected image.
            if (item.getSelected() && showCheck) {
                helper.c(R.id.checkbox_image, R.mipmap.dialog_item_selected);
            } else {
                helper.c(R.id.checkbox_image, R.mipmap.dialog_item_unselected);
            }

            // Passes false only for listType 2 with a real item (material_type not -1); every
            // other case passes true.
            helper.a(R.id.time_color, listType == 2 && item.material_type != -1 ? false : true);
            helper.d(R.id.time_color, y.getResources().getColor(R.color.alpha_60_col));

            String url = null;
            int errorResId = -1;
            // The add placeholder shows item.count as its caption instead of a duration or
            // location, e.g. count 7 gives "7".
            if (item.material_type == -1) { // +
                url = null;
                helper.a(R.id.time_icon, false);
                helper.a(R.id.time_color, item.count + "");
                errorResId = R.mipmap.ic_add;
            } else if (listType == 3) {
                // time is treated as seconds in a string, parsed and multiplied by 1000 before
                // formatting, e.g. "90" becomes 90000. A null time shows 0, and text that is not a
                // number makes Long.parseLong throw.
                helper.a(R.id.time_color, "时长" + (item.time != null ?
                        DateUtils.format(Long.parseLong(item.time) * 1000) : 0));
                helper.a(R.id.time_icon, false);
                url = null;
                errorResId = R.mipmap.media_default;
            } else if (listType == 2 || listType == 4) {
                if (item.getUrl().endsWith(".mp4")) {
                    url = item.getCover_url();
                } else {
                    url = item.getUrl();
                }
                helper.a(R.id.time_color, "时长" + (item.time != null ?
                        DateUtils.format(Long.parseLong(item.time) * 1000) : 0));
                helper.a(R.id.time_icon, false);
            } else {
                // This default path shows location state. With a location it shows the district
                // name, or the marked label when the name is empty. Without one it shows the map
                // icon and a red unmarked label.
                if (item.getThumburl() == null) {
                    url = item.getCover_url();
                } else {
                    url = item.getThumburl();
                }

                helper.a(R.id.time_icon, true);
                if (item.hasLocation()) {
                    helper.c(R.id.time_icon, R.mipmap.time_icon);
                    helper.a(R.id.time_color, TextUtils.isEmpty(item.district_name) ? "已标注" : item.district_name);
                } else {
                    helper.c(R.id.time_icon, R.mipmap.time_icon_location_map);
                    helper.d(R.id.time_color, Color.parseColor("#FF3B30"));
                    helper.a(R.id.time_color, "未标注");
                }
            }

            ImageLoader2.loadRoundedImage(y, (ImageView) helper.b(R.id.iv),
                    url, errorResId);

            // delete button only for items that have a building
            if (item.getBuilding() && listType != 2 && listType != 4 &&
                    listType != 3 && item.material_type != -1) {
                helper.a(R.id.delete_iv, true);
            } else {
                helper.a(R.id.delete_iv, false);
            }

        } else if (helper.getItemViewType() == 2) {
            // Type 2 rows pick the cover for .mp4 URLs and otherwise the URL, with the 16:9
            // default as fallback. getUrl must not be null here, because endsWith is called on it.
            String url;
            if (item.getUrl().endsWith(".mp4")) {
                url = item.getCover_url();
            } else {
                url = item.getUrl();
            }

            ImageLoader2.loadRoundedImage(y, (ImageView) helper.b(R.id.iv),
                    url, R.mipmap.default_large_16_9);

            helper.a(R.id.tv_pref_title, item.getName());
            helper.a(R.id.iv);
            helper.a(R.id.ivPlaying);
            helper.a(R.id.checkbox_image, showCheck);

            if (item.getSelected() && showCheck) {
                helper.b(R.id.checkbox_image, R.mipmap.dialog_item_selected);
            } else {
                helper.b(R.id.checkbox_image, R.mipmap.dialog_item_unselected);
            }
        } else if (helper.getItemViewType() == 3) {
            // Type 3 sets the checkbox image from the selected flag whatever showCheck is. The
            // play-state icon becomes pause while the model is playing and play otherwise.
            helper.a(R.id.tv_pref_title, item.getName());
            helper.a(R.id.cb_play, showCheck);

            if (item.getSelected()) {
                helper.c(R.id.cb_play, R.drawable.cb_selected);
            } else {
                helper.c(R.id.cb_play, R.drawable.cb_default);
            }

            if (item.getPlaying()) {
                helper.c(R.id.iv_play_state, R.mipmap.pause_gray);
            } else {
                helper.c(R.id.iv_play_state, R.mipmap.play_blue);
            }

            helper.a(R.id.iv_file_icon);
            helper.a(R.id.iv_play_state);
            helper.a(R.id.iv_more);
        }
    }
}
