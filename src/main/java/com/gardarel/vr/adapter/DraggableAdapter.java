/*
 * Binds reorderable file thumbnail rows, and the editMode flag switches every row between a normal
 * look and an edit look. Rows whose model has no id show the title layout instead of the
 * thumbnail. A long press on a thumbnail starts a drag through the supplied ItemTouchHelper, but
 * only while edit mode is on.
 */
package com.gardarel.vr.adapter;

import android.app.Service;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lib.tiny3rd.image.ImageLoader2;
import com.gardarel.vr.R;
import com.gardarel.vr.protocol.model.BaseModel;

import java.util.List;

public class DraggableAdapter extends BaseQuickAdapter<BaseModel, BaseViewHolder> {

    /**
     * Read at bind time and again inside each long-click listener; a null value would throw on
     * unboxing in either place.
     */
    private Boolean editMode = false;
    private ItemTouchHelper touchHelper;

    public DraggableAdapter(List data, ItemTouchHelper touchHelper, boolean enableDrag) {
        super(R.layout.draggable_file_thumbs_item, data);

        this.touchHelper = touchHelper;
    }

    /**
     * Only stores the flag: rows already bound keep their look until rebound, but their long-click
     * listeners see the new value at once.
     */
    public void setEditMode(Boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    protected void a(BaseViewHolder helper, final BaseModel item) {
        if (editMode) {
            helper.a(R.id.thumb_check_box, true);
            helper.a(R.id.btn_submit, false);
        } else {
            helper.a(R.id.thumb_check_box, false);
            helper.a(R.id.btn_submit, true);
            helper.c(R.id.btn_submit, item.getSelected() ? R.drawable.thumb_select_normal : R.drawable.icon_list_normal);
            helper.a(R.id.btn_submit);
        }

        // A null id marks a header row, so the title layout and the thumbnail layout get opposite
        // flags.
        if (item.getId() == null) {
            helper.b(R.id.title_layout, true);
            helper.b(R.id.thumb_item, false);
            helper.a(R.id.title_layout);
        } else {
            helper.b(R.id.thumb_item, true);
            helper.b(R.id.title_layout, false);
        }

        helper.a(R.id.name, item.getTitle());

        ImageView img = (ImageView) helper.b(R.id.thumb_img);
        ImageLoader2.loadImage(y, img, item.getThumburl(), R.drawable.watermark_default_usercover);

        helper.b(R.id.thumb_item).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Outside edit mode, returning true consumes the press and nothing else happens;
                // in edit mode the drag starts, the device vibrates for 70 ms and false is
                // returned.
                if (!editMode) return true;
                touchHelper.startDrag(helper);
                Vibrator vibrator = (Vibrator) y.getSystemService(Service.VIBRATOR_SERVICE);
                vibrator.vibrate(70);
                return false;
            }
        });
    }
}
