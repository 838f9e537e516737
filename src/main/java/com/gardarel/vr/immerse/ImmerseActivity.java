/*
 * Runs the immersive browsing scene: a fixed background image, a column of seven tag labels paged
 * through a category's tags, up to three category labels, paging buttons and a history view. The
 * home data is requested only after the immerse_bg bitmap is handed over. onResponse for task 116
 * then stores the data, builds the labels with buildScene and loads a page. onImsView highlights a
 * hovered label until initTitleBar restores it. handleImsEvent changes the category, tag, tag
 * page, video page or history mode and then reloads. tagItems and the static pageOffset are the
 * state these methods keep in step with the labels.
 */
package com.gardarel.vr.immerse;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.gardarel.vr.R;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.vrmodel.VRHomeResponse;
import com.gardarel.vr.protocol.vrmodel.VRTag;

import f.a.a.k;
import f.a.a.m.i_2;
import f.a.a.m.n;
import f.a.a.o.j_2;
import f.a.a.o.k.a_2;
import f.a.a.o.k.c_2;
import f.a.a.q.b_2.d_2;

import java.util.ArrayList;
import java.util.List;

public class ImmerseActivity extends MD360PlayerActivity {

    private Target imageTarget;
    /**
     * Index of the first tag shown in the seven-label column. Because it is static, it keeps its
     * value across instances of this activity and is reset to 0 only when a category label is
     * chosen.
     */
    private static int pageOffset;
    /**
     * Entries 0-6 track labels type0-type6 in the tag column. Entries from 7 on track the category
     * labels, one per homeList entry, up to three. Their hovered and selected flags decide how
     * each label is restyled.
     */
    private List<ToggleItem> tagItems = new ArrayList<>();
    @Override
    protected void onImsView(a_2 hotspot) {
        // A title containing a comma marks a video item. The tag text after its fifth character is
        // the video index, and an index past the end of videoList is ignored.
        if (hotspot.getTitle().contains(",")) {
            int index = Integer.valueOf(hotspot.getTag().substring(5));
            if (index >= videoList.size()) {
                return;
            }
            initTitleBar();
            addHotspot(hotspot.getTitle(), videoList.get(index).name);
            interactiveView.setState(3);
        } else if (hotspot.getTag().contains("type")) {
            // A tag such as "type3" gives index 3 from the text after "type". A label that is
            // already selected keeps its selected styling and gets no hover highlight.
            if (!tagItems.get(Integer.valueOf(hotspot.getTag().substring(4))).selected) {
                initTitleBar();
                // initTitleBar first restores any earlier hovered label, so at most one hover
                // highlight shows. As with every label edit here, plane.d() is called after the
                // TextView changes.
                c_2 plane = getVRLibrary().b(hotspot.getTag());
                TextView textView = plane.a(TextView.class);
                textView.setBackgroundResource(R.drawable.link_tag_bg);
                textView.setTextColor(0xffffffff);
                plane.d();
                tagItems.get(Integer.valueOf(hotspot.getTag().substring(4))).hovered = true;

                interactiveView.setState(3);
            }
        }
    }

    @Override
    void initTitleBar() {
        imsActive = false;
        focusTriggered = false;
        for (int i=0; i<tagItems.size(); i++) {
            if (tagItems.get(i).hovered && !tagItems.get(i).selected) {
                tagItems.get(i).hovered = false;
                c_2 plane = getVRLibrary().b(tagItems.get(i).label);
                TextView textView = plane.a(TextView.class);
                textView.setBackgroundColor(Color.TRANSPARENT);
                // Column labels return to black and category labels to white, the colours
                // buildScene gave them.
                textView.setTextColor(i<7 ? 0xff000000 : 0xffffffff);
                plane.d();
            }
        }
        interactiveView.setState(4);
    }

    @Override
    protected k initPresenter() {
        // Same builder flow as the gallery preview, but with options 102 and 5, the i_2 object
        // named gazeConfig, and the bundled immerse_bg drawable as the image.
        k.d_2 builder = k.d(this);
        builder.a(102);
        builder.b(5);
        builder.a(new k.h_2() {
            @Override
            public void a(d_2 callback) {
                loadImage(resourceToUri(R.drawable.immerse_bg), callback);
            }
        });
        builder.a(new k.i_2() {
            @Override
            public void a(a_2 hotspot, n ray) {
                String message = "Ray:" + ray + ", hitHotspot:" + hotspot;
            }
        });
        i_2 gazeConfig = new i_2();
        gazeConfig.c(0.6F);
        gazeConfig.b(8F);
        gazeConfig.a(1.0F);
        builder.a(gazeConfig);
        builder.b(true);
        builder.a(new ProjectionFactory());
        return builder.a(findViewById(R.id.asset_gl_view));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_immerse);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        vrLibrary.a(true);
        historyList = AppPrefs.getImsHistory();
    }

    @Override
    public void onResponse(int taskId, Object resp) {
        super.onResponse(taskId, resp);
        // Task 116 carries a VRHomeResponse; every other task id is left to the superclass.
        if (taskId == 116) {
            VRHomeResponse response = (VRHomeResponse) resp;
            homeList = response.data;
            buildScene();
            loadPage();
        }
    }

    /**
     * Appends to headerItems and tagItems without clearing them first, so it expects to run once.
     * The current category must hold at least pageOffset+7 tags, because the column reads tags
     * pageOffset..pageOffset+6 with no bound check.
     */
    void buildScene() {

        headerItems.add(addColorBlock("Bg", "#f4f4f4", 300, 720, -8.5F, 0.65F));
        headerItems.add(addIconButton("ims_tag_up", R.drawable.tag_up_1, R.drawable.tag_up_2, R.drawable.tag_up_3, -9.3F, -3.6F));
        headerItems.add(addIconButton("ims_tag_down", R.drawable.tag_down_1, R.drawable.tag_down_2, R.drawable.tag_down_3, -7.7F, -3.6F));
        headerItems.add(addSimpleButton("history", R.drawable.btn_close_1, R.drawable.btn_close_2, 5F, 5F));
        headerView = addLabel("historyTitle", "历史记录", 300, 100, 0, 5);
        ((f.a.a.m.p.a_2) headerView.c).i(0.0F);
        // A category value equals the tagItems index of its label, so its homeList index is
        // category - 7; for example, category 8 reads homeList.get(1).
        List<VRTag> tags = homeList.get(category-7).tags;
        for (int i=0; i<7; i++) {
            // Labels stack downward one unit apart from y 3.7, so type0 sits at 3.7 and type6 at
            // -2.3, all at the Bg block's x of -8.5.
            headerItems.add(addTextLabel("type"+i, tags.get(pageOffset+i).content, 0xff000000, 280, 80, -8.5F, 3.7F-1*i));
            tagItems.add(new ToggleItem("type"+i, false, false));
        }
        for (int i=0; i<3; i++) {
            if (i<homeList.size()) {
                // Category labels run along y 5 from x -5.5 in steps of 2.7: at -5.5, -2.8 and
                // 0.1.
                headerItems.add(addTextLabel("type"+(i+7), homeList.get(i).name, 0xffffffff, 280, 80, -5.5F+2.7F*i, 5F));
                tagItems.add(new ToggleItem("type"+(i+7), false, false));
            }
        }
        // The first call, with the category (7 or more), clears every selection and rewrites the
        // column texts. The second selects the column label for the current tag's position on the
        // page.
        highlightTag(category);
        highlightTag(tagIndex-pageOffset);
        updatePageButtons();
    }

    /**
     * Example for a category with 20 tags: at offset 0, up gets a(true) and down gets a(false); at
     * offset 13, the last full page, down gets a(true) and up gets a(false). A button changes only
     * when one of the four conditions applies.
     */
    void updatePageButtons() {
        int count = homeList.get(category - 7).tags.size();
        j_2 downElement = (j_2) getVRLibrary().a("ims_tag_down");
        j_2 upElement = (j_2) getVRLibrary().a("ims_tag_up");
        if (pageOffset+7 == count) {
            downElement.a(true);
        }

        if (pageOffset > 0) {
            upElement.a(false);
        }
        if (pageOffset == 0) {
            upElement.a(true);
        }
        if (count-pageOffset > 7) {
            downElement.a(false);
        }
    }

    /**
     * Runs after pageOffset moves, and the selected tag stays highlighted only if it falls inside
     * the new window. For example, tagIndex 9 at offset 7 highlights type2, while tagIndex 3 at
     * offset 7 gives -4, so highlightTag only clears selections.
     */
    void refreshTagTexts() {
        List<VRTag> tags = homeList.get(category-7).tags;
        for (int i=0; i<7; i++) {
            c_2 plane = getVRLibrary().b(tagItems.get(i).label);
            TextView textView = plane.a(TextView.class);
            textView.setText(tags.get(pageOffset+i).content);
            plane.d();
        }
        highlightTag(tagIndex-pageOffset < 7 ? tagIndex-pageOffset : -1);
    }

    @Override
    protected void handleImsEvent(a_2 hotspot) {
        String tag = hotspot.getTag();
        if (hotspot.getTitle().contains(",")) {
            int index = Integer.valueOf(tag.substring(5));
            if (index >= videoList.size()) {
                return;
            }
            // An index below 3 gives the odd value 2*currentPage-1, and any other index gives
            // 2*currentPage. On page 2, index 1 gives 3 and index 4 gives 4.
            currentVideoPage = index<3?(2*currentPage-1):(2*currentPage);
            openItem(tag);
        } else if (tag.contains("type")) {
            int index = Integer.valueOf(tag.substring(4));
            // Indexes 0-6 pick a tag in the visible column and are stored as the absolute position
            // pageOffset+index. Indexes 7 and above switch category and restart at its first tag
            // and its first tag page.
            if (index < 7) {
                tagIndex = pageOffset + index;
                highlightTag(index);
            } else {
                category = index;
                tagIndex = 0;
                pageOffset = 0;
                highlightTag(index);
                // With tagIndex just reset to 0, this selects type0 after the previous call
                // cleared every selection.
                highlightTag(tagIndex);
                updatePageButtons();
            }
            // Any tag or category choice leaves history mode and restarts at page 1 before
            // loading.
            currentPage = 1;
            historyMode = false;
            loadPage();
        } else if (tag.contains("ims_tag")) {
            // A button whose d() reports true ignores the press.
            if (((j_2) hotspot).d()) return;
            int count = homeList.get(category - 7).tags.size();
            if (tag.equals("ims_tag_up")) {
                if (pageOffset>0) {
                    // Up steps back seven or stops at 0: offset 10 becomes 3, and offset 5 becomes
                    // 0.
                    pageOffset = (pageOffset>7) ? (pageOffset-7) : 0;
                }
            } else if (tag.equals("ims_tag_down")) {
                if (pageOffset + 7 < count) {
                    // Down steps seven, but never past the last full window. With 20 tags, offset
                    // 0 becomes 7, then 7 becomes 13 rather than 14, so the final window always
                    // shows seven tags.
                    pageOffset = (count - 7 - pageOffset > 7) ? (pageOffset + 7) : (count - 7);
                }
            }
            refreshTagTexts();
            updatePageButtons();
        } else if (tag.contains("ims_video")) {
            if (((j_2) hotspot).d()) return;
            if (tag.equals("ims_video_left")) {
                if (currentPage > 1) {
                    currentPage--;
                }
            } else if (tag.equals("ims_video_right")) {
                // currentPage stays within 1..totalPages; the indicator is refreshed and the page
                // reloaded even when it did not change.
                if (currentPage < totalPages) {
                    currentPage++;
                }
            }
            updatePageIndicator();
            loadPage();
        } else if (tag.equals("ims_back")) {
            // In history mode, back first returns to the category listing, and only a back outside
            // history mode finishes the activity.
            if (historyMode) {
                historyMode = false;
                currentPage = 1;
                ((f.a.a.m.p.a_2) headerView.c).i(0.0F);
                for (int i=0; i<headerItems.size(); i++) {
                    f.a.a.o.b_2 widget = headerItems.get(i);
                    f.a.a.m.p.a_2 t = (f.a.a.m.p.a_2) widget.c;
                    t.i(-12.0F);
                    widget.c = t;
                }
                loadPage();
            } else {
                finish();
            }
        } else if (tag.equals("history")) {
            currentPage = 1;
            historyMode = true;
            updatePageIndicator();
            loadPage();
        }
    }

    private Uri resourceToUri( @DrawableRes int resID) {
        Resources resources = getResources();
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                resources.getResourcePackageName(resID) + '/' +
                resources.getResourceTypeName(resID) + '/' +
                resources.getResourceEntryName(resID));
    }

    /**
     * The parameter shadows the field tagIndex and is a tagItems position. Below 7, only column
     * selections are cleared. At 7 or above, every selection is cleared and the seven column texts
     * are rewritten for the current category and pageOffset. A negative value only clears, and so
     * does a label for which b returns null. Otherwise the label turns #4f85fb and is marked
     * selected.
     */
    void highlightTag(int tagIndex) {
        int limit = tagIndex < 7 ? 7 : tagItems.size();
        for (int i=0; i<limit; i++) {
            if (tagItems.get(i).selected) {
                tagItems.get(i).selected = false;
                c_2 plane = getVRLibrary().b(tagItems.get(i).label);
                TextView textView = plane.a(TextView.class);
                textView.setTextColor(i<7 ? 0xff000000 : 0xffffffff);
                plane.d();
            }
            if (tagIndex > 6 && i < 7) {
                c_2 plane = getVRLibrary().b(tagItems.get(i).label);
                TextView textView = plane.a(TextView.class);
                textView.setText(homeList.get(category-7).tags.get(pageOffset+i).content);
                plane.d();
            }
        }
        if (tagIndex < 0) return;
        c_2 plane = getVRLibrary().b("type"+tagIndex);
        if (plane == null)
            return;
        TextView textView = plane.a(TextView.class);
        textView.setBackgroundColor(Color.TRANSPARENT);
        textView.setTextColor(Color.parseColor("#4f85fb"));
        plane.d();
        tagItems.get(tagIndex).selected = true;
    }

    /**
     * Unlike the gallery version, success also calls presenter.getDataForVRHome(), so the home
     * data is requested only after the background bitmap has reached the callback.
     */
    private void loadImage(Uri uri, final d_2 callback) {
        imageTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                String message = "loaded image, size:" + bitmap.getWidth() + "," + bitmap.getHeight();
                getVRLibrary().a(bitmap.getWidth(), bitmap.getHeight());
                callback.a(bitmap);
                cancelBusy();
                presenter.getDataForVRHome();
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };

        String message = "load image with max texture size:" + callback.b();

        RequestCreator request = Picasso.with(getApplicationContext()).load(uri);
        request.resize(callback.b(), callback.b());
        request.centerInside();
        request.onlyScaleDown();
        request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        request.into(imageTarget);
    }
}
