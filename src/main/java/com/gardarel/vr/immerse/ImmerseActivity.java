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

import vr.player.lib.VRLibrary;
import vr.player.lib.model.GazeConfig;
import vr.player.lib.model.Ray;
import vr.player.lib.model.position.Transform;
import vr.player.lib.plugin.ButtonElement;
import vr.player.lib.plugin.Widget;
import vr.player.lib.plugin.hotspot.ElementBase;
import vr.player.lib.plugin.hotspot.Hotspot;
import vr.player.lib.texture.TextureUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * VR browsing scene. Slots type0–type6 show seven tags of the current category starting at
 * pageOffset, and type7–type9 are category labels. A category value c selects homeList[c - 7].
 */
public class ImmerseActivity extends MD360PlayerActivity {

    private Target imageTarget;
    /**
     * Static, so the tag page survives a new instance of this activity; only choosing a category
     * resets it to 0.
     */
    private static int pageOffset;
    private List<ToggleItem> tagItems = new ArrayList<>();
    @Override
    protected void onImsView(Hotspot hotspot) {
        // Comma-titled hotspots are video items whose tag, read from position 5, is the list
        // index. An index past videoList is ignored.
        if (hotspot.getTitle().contains(",")) {
            int index = Integer.valueOf(hotspot.getTag().substring(5));
            if (index >= videoList.size()) {
                return;
            }
            initTitleBar();
            addHotspot(hotspot.getTitle(), videoList.get(index).name);
            Ray.setHitState(3);
        } else if (hotspot.getTag().contains("type")) {
            // Only an unselected tag gets the hover look; a selected one keeps its highlight
            // colour.
            if (!tagItems.get(Integer.valueOf(hotspot.getTag().substring(4))).selected) {
                initTitleBar();
                ElementBase plane = getVRLibrary().findViewHotspot(hotspot.getTag());
                TextView textView = plane.getView(TextView.class);
                textView.setBackgroundResource(R.drawable.link_tag_bg);
                textView.setTextColor(0xffffffff);
                plane.invalidate();
                tagItems.get(Integer.valueOf(hotspot.getTag().substring(4))).hovered = true;

                Ray.setHitState(3);
            }
        }
    }

    /**
     * Undoes every hover look, restoring black text on tag slots and white on category labels to
     * match buildScene.
     */
    @Override
    void initTitleBar() {
        imsActive = false;
        focusTriggered = false;
        for (int i=0; i<tagItems.size(); i++) {
            if (tagItems.get(i).hovered && !tagItems.get(i).selected) {
                tagItems.get(i).hovered = false;
                ElementBase plane = getVRLibrary().findViewHotspot(tagItems.get(i).tag);
                TextView textView = plane.getView(TextView.class);
                textView.setBackgroundColor(Color.TRANSPARENT);
                textView.setTextColor(i<7 ? 0xff000000 : 0xffffffff);
                plane.invalidate();
            }
        }
        Ray.setHitState(4);
    }

    @Override
    protected VRLibrary initPresenter() {
        VRLibrary.Builder builder = VRLibrary.with(this);
        builder.displayMode(102);
        builder.interactiveMode(5);
        builder.imageLoader(new VRLibrary.ImageLoadListener() {
            @Override
            public void onProvideBitmap(TextureUtils.TextureCallback callback) {
                loadImage(resourceToUri(R.drawable.immerse_bg), callback);
            }
        });
        builder.hitListener(new VRLibrary.HitListener() {
            @Override
            public void onHit(Hotspot hotspot, Ray ray) {
                String message = "Ray:" + ray + ", hitHotspot:" + hotspot;
            }
        });
        GazeConfig gazeConfig = new GazeConfig();
        gazeConfig.setSize(0.6F);
        gazeConfig.setDistance(8F);
        gazeConfig.setScale(1.0F);
        builder.gazeConfig(gazeConfig);
        builder.touchEnabled(true);
        builder.projectionFactory(new ProjectionFactory());
        return builder.build(findViewById(R.id.asset_gl_view));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_immerse);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        vrLibrary.setPickEnabled(true);
        historyList = AppPrefs.getImsHistory();
    }

    @Override
    public void onResponse(int taskId, Object resp) {
        super.onResponse(taskId, resp);
        if (taskId == 116) {
            VRHomeResponse response = (VRHomeResponse) resp;
            homeList = response.data;
            buildScene();
            loadPage();
        }
    }

    /**
     * Needs category ≥ 7 and at least pageOffset + 7 tags in that category; fewer throws
     * IndexOutOfBoundsException.
     */
    void buildScene() {

        headerItems.add(addColorBlock("Bg", "#f4f4f4", 300, 720, -8.5F, 0.65F));
        headerItems.add(addIconButton("ims_tag_up", R.drawable.tag_up_1, R.drawable.tag_up_2, R.drawable.tag_up_3, -9.3F, -3.6F));
        headerItems.add(addIconButton("ims_tag_down", R.drawable.tag_down_1, R.drawable.tag_down_2, R.drawable.tag_down_3, -7.7F, -3.6F));
        headerItems.add(addSimpleButton("history", R.drawable.btn_close_1, R.drawable.btn_close_2, 5F, 5F));
        headerView = addLabel("historyTitle", "历史记录", 300, 100, 0, 5);
        ((Transform) headerView.transform).setZ(0.0F);
        List<VRTag> tags = homeList.get(category-7).tags;
        for (int i=0; i<7; i++) {
            headerItems.add(addTextLabel("type"+i, tags.get(pageOffset+i).content, 0xff000000, 280, 80, -8.5F, 3.7F-1*i));
            tagItems.add(new ToggleItem("type"+i, false, false));
        }
        for (int i=0; i<3; i++) {
            if (i<homeList.size()) {
                headerItems.add(addTextLabel("type"+(i+7), homeList.get(i).name, 0xffffffff, 280, 80, -5.5F+2.7F*i, 5F));
                tagItems.add(new ToggleItem("type"+(i+7), false, false));
            }
        }
        // Order matters. A category index (≥ 7) clears every selection, but a slot index clears
        // only slots 0–6, so the category goes first and the tag second. A tag on another page
        // gives a negative index and no highlight.
        highlightTag(category);
        highlightTag(tagIndex-pageOffset);
        updatePageButtons();
    }

    /**
     * Example: 12 tags at offset 5 fill the last page exactly (5 + 7 = 12), so down is disabled
     * and up is enabled.
     */
    void updatePageButtons() {
        int count = homeList.get(category - 7).tags.size();
        ButtonElement downElement = (ButtonElement) getVRLibrary().findHotspot("ims_tag_down");
        ButtonElement upElement = (ButtonElement) getVRLibrary().findHotspot("ims_tag_up");
        if (pageOffset+7 == count) {
            downElement.setDisabled(true);
        }

        if (pageOffset > 0) {
            upElement.setDisabled(false);
        }
        if (pageOffset == 0) {
            upElement.setDisabled(true);
        }
        if (count-pageOffset > 7) {
            downElement.setDisabled(false);
        }
    }

    void refreshTagTexts() {
        List<VRTag> tags = homeList.get(category-7).tags;
        for (int i=0; i<7; i++) {
            ElementBase plane = getVRLibrary().findViewHotspot(tagItems.get(i).tag);
            TextView textView = plane.getView(TextView.class);
            textView.setText(tags.get(pageOffset+i).content);
            plane.invalidate();
        }
        highlightTag(tagIndex-pageOffset);
    }

    @Override
    protected void handleImsEvent(Hotspot hotspot) {
        String tag = hotspot.getTag();
        if (hotspot.getTitle().contains(",")) {
            int index = Integer.valueOf(tag.substring(5));
            if (index >= videoList.size()) {
                return;
            }
            // Each page holds two video pages of three items. On page 2, items 0–2 map to 3 and
            // items 3 onward map to 4.
            currentVideoPage = index<3?(2*currentPage-1):(2*currentPage);
            openItem(tag);
        } else if (tag.contains("type")) {
            int index = Integer.valueOf(tag.substring(4));
            if (index < 7) {
                // Slot to absolute tag: offset 7 and slot 2 give tag 9.
                tagIndex = pageOffset + index;
                highlightTag(index);
            } else {
                category = index;
                tagIndex = 0;
                pageOffset = 0;
                highlightTag(index);
                // highlightTag(index) also refills the slots from the new category at offset 0;
                // this call then selects slot 0.
                highlightTag(tagIndex);
                updatePageButtons();
            }
            currentPage = 1;
            historyMode = false;
            loadPage();
        } else if (tag.contains("ims_tag")) {
            // Disabled buttons ignore presses. These hotspots must be ButtonElements for the cast
            // to succeed.
            if (((ButtonElement) hotspot).isDisabled()) return;
            int count = homeList.get(category - 7).tags.size();
            if (tag.equals("ims_tag_up")) {
                if (pageOffset>0) {
                    // Back one page or to the start: offset 10 becomes 3, and offset 3 becomes 0.
                    pageOffset = (pageOffset>7) ? (pageOffset-7) : 0;
                }
            } else if (tag.equals("ims_tag_down")) {
                if (pageOffset + 7 < count) {
                    // Forward one page but never past the end. With 20 tags, offset 0 becomes 7,
                    // and offset 7 becomes 13, so the last page shows tags 13–19.
                    pageOffset = (count - 7 - pageOffset > 7) ? (pageOffset + 7) : (count - 7);
                }
            }
            refreshTagTexts();
            updatePageButtons();
        } else if (tag.contains("ims_video")) {
            if (((ButtonElement) hotspot).isDisabled()) return;
            if (tag.equals("ims_video_left")) {
                if (currentPage > 1) {
                    currentPage--;
                }
            } else if (tag.equals("ims_video_right")) {
                if (currentPage < totalPages) {
                    currentPage++;
                }
            }
            updatePageIndicator();
            loadPage();
        } else if (tag.equals("back")) {
            // Back leaves history mode first; it only finishes the activity from the normal view.
            if (historyMode) {
                historyMode = false;
                currentPage = 1;
                ((Transform) headerView.transform).setZ(0.0F);
                for (int i=0; i<headerItems.size(); i++) {
                    Widget widget = headerItems.get(i);
                    Transform t = (Transform) widget.transform;
                    t.setZ(-12.0F);
                    widget.setTransform(t);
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

    void highlightTag(int tagIndex) {
        int limit = tagIndex < 7 ? 7 : tagItems.size();
        for (int i=0; i<limit; i++) {
            if (tagItems.get(i).selected) {
                tagItems.get(i).selected = false;
                ElementBase plane = getVRLibrary().findViewHotspot(tagItems.get(i).tag);
                TextView textView = plane.getView(TextView.class);
                textView.setTextColor(i<7 ? 0xff000000 : 0xffffffff);
                plane.invalidate();
            }
            // With a category selected, slot texts are refilled from that category at the current
            // pageOffset.
            if (tagIndex > 6 && i < 7) {
                ElementBase plane = getVRLibrary().findViewHotspot(tagItems.get(i).tag);
                TextView textView = plane.getView(TextView.class);
                textView.setText(homeList.get(category-7).tags.get(pageOffset+i).content);
                plane.invalidate();
            }
        }
        // A negative index (tag off this page) or a missing label leaves nothing selected.
        if (tagIndex < 0) return;
        ElementBase plane = getVRLibrary().findViewHotspot("type"+tagIndex);
        if (plane == null)
            return;
        TextView textView = plane.getView(TextView.class);
        textView.setBackgroundColor(Color.TRANSPARENT);
        textView.setTextColor(Color.parseColor("#4f85fb"));
        plane.invalidate();
        tagItems.get(tagIndex).selected = true;
    }

    private void loadImage(Uri uri, final TextureUtils.TextureCallback callback) {
        imageTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                String message = "loaded image, size:" + bitmap.getWidth() + "," + bitmap.getHeight();
                getVRLibrary().onTextureResize(bitmap.getWidth(), bitmap.getHeight());
                callback.texture(bitmap);
                cancelBusy();
                // The presenter is told only after the texture has been handed over and the busy
                // state cleared.
                presenter.onImageLoaded();
            }

            @Override
            public void a(Drawable errorDrawable) {
            }

            @Override
            public void b(Drawable placeHolderDrawable) {

            }
        };

        String message = "load image with max texture size:" + callback.getMaxTextureSize();

        RequestCreator request = Picasso.with(getApplicationContext()).load(uri);
        request.resize(callback.getMaxTextureSize(), callback.getMaxTextureSize());
        request.b();
        request.a();
        request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        request.into(imageTarget);
    }
}
