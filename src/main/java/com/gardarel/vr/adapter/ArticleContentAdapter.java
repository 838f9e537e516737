/*
 * Binds a list of EContent entries to rows: one title row and five kinds of content row that share
 * one layout. The constructor fills layoutIds with type-to-layout pairs. f maps each entry's
 * object type string to one of those type numbers, and d inflates the row by looking that number
 * up again. Type 0 keeps the title EditText writing back into its entry. The other types set a
 * status icon and call bindContent, which fills text and cover and wires the drag handle to the
 * ItemTouchHelper passed in.
 */
package com.gardarel.vr.adapter;

import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lib.tiny3rd.image.ImageLoader2;
import com.gardarel.vr.R;
import com.gardarel.vr.protocol.article.EContent;
import com.gardarel.vr.widget.MenuItemProvider;

import java.util.List;

public class ArticleContentAdapter extends BaseQuickAdapter<EContent, BaseViewHolder> {

    /**
     * View type to layout resource, created by the first addItemType call. getLayoutId reads it
     * without a null check, so at least one type must be registered before any view is created.
     */
    private SparseIntArray layoutIds;
    /**
     * Drag controller for the handle touch listener in bindContent; the adapter only calls
     * startDrag on it.
     */
    private ItemTouchHelper dragHelper;


    public ArticleContentAdapter(List ls , ItemTouchHelper drag) {
        super(ls);
        a(new MenuItemProvider());
        // Type 0 is the title row. Types 1 to 5 all inflate the same content layout and differ
        // only in what the bind step sets.
        addItemType(0, R.layout.item_editor_title);
        addItemType(1, R.layout.item_editor_content);
        addItemType(2, R.layout.item_editor_content);
        addItemType(3, R.layout.item_editor_content);
        addItemType(4, R.layout.item_editor_content);
        addItemType(5, R.layout.item_editor_content);
        this.dragHelper = drag;
    }

    private int getLayoutId(int viewType) {
        // A type with no registered layout yields -404, and that value is passed on as the layout
        // id.
        return layoutIds.get(viewType, -404);
    }


    @Override
    protected BaseViewHolder d(ViewGroup parent, int viewType) {
        return c(parent, getLayoutId(viewType));
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        if (layoutIds == null) {
            layoutIds = new SparseIntArray();
        }
        layoutIds.put(type, layoutResId);
    }

    @Override
    protected int f(int position) {
        // Maps the entry's object type string to a view type; checks run in order and the first
        // match wins. For example "126" gives 1 and "23012" gives 3. Any string not listed, such
        // as "999", falls through to 2, the same as "1". equals is called on the object type, so
        // the entry must have a non-null type.
        if (B.get(position).getObjType().equals("title")) {
            //标题
            return 0;
        }
        if (B.get(position).getObjType().equals("10002")
                ||(B.get(position).getObjType().equals("126"))) {
            return 1;
        }

        if(B.get(position).getObjType().equals("1")){
            return 2;
        }
        if (B.get(position).getObjType().equals("10004")
                || B.get(position).getObjType().equals("23012")
                || B.get(position).getObjType().equals("10004")) {
            return 3;
        }
        if (B.get(position).getObjType().equals("23014")) {
            return 4;
        }
        if (B.get(position).getObjType().equals("23013")) {
            return 5;
        }
        return 2;
    }

    @Override
    protected void a( BaseViewHolder holder, EContent bean) {

            // Branches on the type f chose for this row, so the cases here must match the numbers
            // f returns.
            switch (holder.getItemViewType()) {
                case 0:
                    //标题
                    holder.a(R.id.bottom);
                    EditText textView = (EditText) holder.b(R.id.project_title);
                    // Holders are reused, so the watcher from an earlier binding is kept as a tag
                    // and removed first. Without this, typing would also write into the entry this
                    // row showed before.
                    Object oldWatcher = textView.getTag(R.id.project_title);
                    if (oldWatcher instanceof TextWatcher) {
                        textView.removeTextChangedListener((TextWatcher) oldWatcher);
                    }
                    // The text is set before the new watcher is attached, so this setText does not
                    // write back into bean.
                    holder.a(R.id.project_title, bean.getText());
                    TextWatcher watcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Copies the whole current text on each change, so bean always holds
                            // the full title rather than a fragment.
                            bean.setText(textView.getText().toString());
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    };
                    textView.addTextChangedListener(watcher);
                    // Stored under the title view's id as tag key, so the next binding of this
                    // holder finds and removes it.
                    textView.setTag(R.id.project_title, watcher);
                    break;
                case 4:{
                    bindContent(holder , bean);
                    holder.b(R.id.status, false);
                }
                    break;
                case 3:{
                    holder.c(R.id.status , R.drawable.ic_bottom_menu_video);
                    bindContent(holder , bean);
                }
                    break;
                case 1:{
                    holder.c(R.id.status , R.drawable.ic_bottom_menu_font);
                    bindContent(holder , bean);

                }
                    break;
                case 2:{
                    holder.c(R.id.status , R.drawable.ic_bottom_menu_picture);
                    bindContent(holder , bean);
                }
                break;

                case 5:{
                    holder.c(R.id.status , R.drawable.ic_eob_pro);
                    bindContent(holder , bean);
                }
                break;
            }

    }
    /**
     * Fills a content row: the text or a placeholder, then the thumbnail, then the drag handle. It
     * is called for types 1 to 5, so anything set here applies to all of them.
     */
    void bindContent(BaseViewHolder root, EContent bean){
        root.a(R.id.imv);
        root.a(R.id.content);
        root.a(R.id.del);
        root.a(R.id.top);
        root.a(R.id.bottom);
        root.b(R.id.bottom, true);
        // Empty or null text shows a fixed placeholder prompt; otherwise the text is parsed as
        // HTML.
        root.a(R.id.content, TextUtils.isEmpty(bean.getText())?"点击添加文字":Html.fromHtml(bean.getText()));

        // Object type 23014 gets a fixed drawable and never loads the cover.
        if ("23014".equals(bean.getObjType())) {
            root.c(R.id.imv, R.drawable.ic_card_audio);
        }else{
            // A cover ending in .mp4 only changes the placeholder drawable given to the loader. A
            // null cover takes the other branch.
            if(bean.getCover() !=null && (bean.getCover()).endsWith(".mp4")){
                ImageLoader2.loadRoundedImage(y,(ImageView) root.b(R.id.imv)
                        ,bean.getCover() , R.drawable.ic_holder_video);
            }else{
                ImageLoader2.loadRoundedImage(y,(ImageView) root.b(R.id.imv)
                        ,bean.getCover() , R.drawable.ic_holder_base);
            }
        }
        root.b(R.id.status, TextUtils.isEmpty(bean.getCover()));
        // touching the handle starts dragging this item
        root.b(R.id.top).setOnTouchListener(new View.OnTouchListener() {

            // Only the first press starts the drag. INVISIBLE keeps the bottom view's space.
            // Returning true consumes every event, so no click reaches the handle.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    root.b(R.id.bottom).setVisibility(View.INVISIBLE);
                    dragHelper.startDrag(root);
                }
                return true;
            }

        });
    }


}
