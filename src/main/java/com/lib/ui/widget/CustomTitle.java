/*
 * Compound title bar that inflates its layout into itself and caches the back area, title text and
 * two right-hand menu areas with their icons and texts. After construction, callers configure it
 * through setters that change only text, drawables, colours, visibility and click listeners of
 * those cached views. No other state is kept, so each call overrides what an earlier call set on
 * the same view. The menu setters differ in which child visibilities they touch, so a call's
 * result can depend on earlier calls.
 */
package com.lib.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.ui.R;

/**
 * 通用标题头
 * <p>
 * 分别四个区域：返回点击区域、标题文字显示区域、菜单1显示区域、菜单2显示区域
 * ----------------------------------------------------------------------------
 * ---- |返回点击区域| ---- |标题文字显示区域| ---- |菜单1显示区域| ----- |菜单2显示区域| -----
 * ----------------------------------------------------------------------------
 */
public class CustomTitle extends LinearLayout {

    private View topBlankView;
    private RelativeLayout appBarLayout;    // AppBar
    private LinearLayout backLayout;        // 返回
    private ImageView backIcon;             // 返回图标
    private TextView backText;              // 返回文字
    private TextView titleText;             // 标题
    private LinearLayout menu1Layout;       // 菜单在右侧的第1项
    private ImageView menu1Icon;            // 菜单在右侧的图标
    private TextView menu1Text;             // 菜单在右侧的文字
    private LinearLayout menu2Layout;       // 菜单在右侧的第2项
    private ImageView menu2Icon;            // 菜单在右侧的图标
    private TextView menu2Text;             // 菜单在右侧的文字

    /*************************** 构造器 *******************************/
    public CustomTitle(Context context) {
        this(context, null);
    }

    public CustomTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
     * which the lookups below rely on. Each cast assumes the layout declares that id with that
     * view type.
     */
    public CustomTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_custom_title, this, true);
        topBlankView = findViewById(R.id.v_top_blank_fill);
        appBarLayout = (RelativeLayout) findViewById(R.id.rl_app_bar);
        backLayout = (LinearLayout) findViewById(R.id.ll_app_bar_back);
        backIcon = (ImageView) findViewById(R.id.iv_app_bar_back);
        backText = (TextView) findViewById(R.id.tv_app_bar_back);
        titleText = (TextView) findViewById(R.id.tv_app_bar_title);
        menu1Layout = (LinearLayout) findViewById(R.id.ll_app_bar_menu_1);
        menu1Icon = (ImageView) findViewById(R.id.iv_app_bar_menu_1);
        menu1Text = (TextView) findViewById(R.id.tv_app_bar_menu_1);
        menu2Layout = (LinearLayout) findViewById(R.id.ll_app_bar_menu_2);
        menu2Icon = (ImageView) findViewById(R.id.iv_app_bar_menu_2);
        menu2Text = (TextView) findViewById(R.id.tv_app_bar_menu_2);
    }

    public void setWindow(Window window) {
        // 空实现
    }

    /**
     * Each colour is applied only when its string is non-empty, so null or "" keeps the current
     * colour; for example, setColors("#FFFFFF", null, 0, "") changes only the title colour.
     * Non-empty strings go to Color.parseColor, which throws IllegalArgumentException for an
     * unknown format.
     */
    public void setColors(String titleColorString, String backgroundColorString, int backIconId, String backTextColorString) {
        if (!TextUtils.isEmpty(titleColorString)) {
            titleText.setTextColor(Color.parseColor(titleColorString));
        }
        if (!TextUtils.isEmpty(backgroundColorString)) {
            appBarLayout.setBackgroundColor(Color.parseColor(backgroundColorString));
        }
        if (!TextUtils.isEmpty(backTextColorString)) {
            backText.setTextColor(Color.parseColor(backTextColorString));
        }
    }

    /**
     * GONE takes the view out of layout, unlike INVISIBLE, so neighbouring views can use its
     * space. The matching show methods set VISIBLE again.
     */
    public void hideBack() {
        backLayout.setVisibility(View.GONE);
    }

    public void hideAppBar() {
        appBarLayout.setVisibility(View.GONE);
    }

    public void hideTitle() {
        titleText.setVisibility(View.GONE);
    }


    public void showBack() {
        backLayout.setVisibility(View.VISIBLE);
    }

    public void showAppBar() {
        appBarLayout.setVisibility(View.VISIBLE);
    }

    public void showTitle() {
        titleText.setVisibility(View.VISIBLE);
    }

    /************************* 返回区域 *****************************/
    public void setBackView(View.OnClickListener clickListener) {
        // The listener is set on the whole back area rather than on the icon or the text alone.
        this.backLayout.setOnClickListener(clickListener);
    }

    /**
     * Besides setting the text, it forces the back text visible, whatever visibility it had
     * before.
     */
    public void setBackView(String backText) {
        this.backText.setText(backText);
        this.backText.setVisibility(View.VISIBLE);
    }

    public void setBackView(String backText, View.OnClickListener clickListener) {
        this.backText.setText(backText);
        this.backText.setVisibility(View.VISIBLE);
        setBackView(clickListener);
    }

    public void setBackView(Drawable drawable) {
        this.backIcon.setImageDrawable(drawable);
    }
    // [end] 返回区域

    // [begin] 标题文字区域

    /**
     * 设置标题文字
     *
     * @param title 标题文字
     */
    public void setTitle(String title) {
        this.titleText.setText(title);
    }

    // [begin] 标题菜单1在最右侧(文字+图标+同时存在)区域

    /**
     * 设置菜单内容
     *
     * @param menuText 菜单文字
     * @param listener 点击监听
     */
    public void setRightMenu(String menuText, View.OnClickListener listener) {
        // Shows the area but leaves the text's and icon's own visibility unchanged. A null
        // listener keeps any earlier listener rather than clearing it.
        this.menu1Layout.setVisibility(View.VISIBLE);
        this.menu1Text.setText(menuText);
        if (listener != null) {
            this.menu1Layout.setOnClickListener(listener);
        }
    }

    /**
     * Turns the first menu into text only, by showing the text and hiding the icon.
     */
    public void setRightMenu(String menuText) {
        this.menu1Layout.setVisibility(View.VISIBLE);
        this.menu1Text.setText(menuText);
        this.menu1Text.setVisibility(View.VISIBLE);
        this.menu1Icon.setVisibility(View.GONE);
    }

    public void setRightMenu(String menuText, int menuColor) {
        this.menu1Layout.setVisibility(View.VISIBLE);
        this.menu1Text.setText(menuText);
        this.menu1Text.setVisibility(View.VISIBLE);
        // menuColor is a colour resource id, resolved through getResources().getColor. A raw ARGB
        // value is not a valid id and makes the lookup throw Resources.NotFoundException.
        this.menu1Text.setTextColor(getResources().getColor(menuColor));
        this.menu1Icon.setVisibility(View.GONE);
    }


    /**
     * Shows the icon but leaves the text's visibility as it was, so text from an earlier call can
     * stay beside it.
     */
    public void setRightMenu(Drawable menu, View.OnClickListener listener) {
        this.menu1Layout.setVisibility(View.VISIBLE);
        this.menu1Icon.setImageDrawable(menu);
        this.menu1Icon.setVisibility(View.VISIBLE);
        if (listener != null) {
            this.menu1Layout.setOnClickListener(listener);
        }
    }

    public void setRightMenu(Drawable menu) {
        this.menu1Layout.setVisibility(View.VISIBLE);
        this.menu1Icon.setImageDrawable(menu);
        this.menu1Icon.setVisibility(View.VISIBLE);
    }

    /**
     * Sets both text and icon without changing either one's visibility, so what shows depends on
     * the layout and earlier calls. For example, after setRightMenu(String) the icon set here
     * stays hidden.
     */
    public void setRightMenu(String menuText, Drawable menu, View.OnClickListener listener) {
        this.menu1Layout.setVisibility(View.VISIBLE);
        this.menu1Text.setText(menuText);
        this.menu1Icon.setImageDrawable(menu);
        if (listener != null) {
            this.menu1Layout.setOnClickListener(listener);
        }
    }
    // [end] 标题菜单1在最右侧(文字+图标+同时存在)区域

    // [begin] 标题菜单2在最右侧(文字+图标+同时存在)区域

    public void setRightMenu2(String menuText, View.OnClickListener listener) {
        // Follows the same rules as the first menu: the area is shown, child visibility is
        // untouched, and a null listener keeps the old one.
        this.menu2Layout.setVisibility(View.VISIBLE);
        this.menu2Text.setText(menuText);
        if (listener != null) {
            this.menu2Layout.setOnClickListener(listener);
        }
    }

    /**
     * Unlike setRightMenu(String), this does not hide the icon, so an icon set earlier stays next
     * to the text.
     */
    public void setRightMenu2(String menuText) {
        this.menu2Layout.setVisibility(View.VISIBLE);
        this.menu2Text.setText(menuText);
        this.menu2Text.setVisibility(View.VISIBLE);
    }

    public void setRightMenu2(Drawable menu, View.OnClickListener listener) {
        this.menu2Layout.setVisibility(View.VISIBLE);
        this.menu2Icon.setImageDrawable(menu);
        this.menu2Icon.setVisibility(View.VISIBLE);
        if (listener != null) {
            this.menu2Layout.setOnClickListener(listener);
        }
    }

    public void setRightMenu2(Drawable menu) {
        this.menu2Layout.setVisibility(View.VISIBLE);
        this.menu2Icon.setImageDrawable(menu);
        this.menu2Icon.setVisibility(View.VISIBLE);
    }

    /**
     * Like the three-argument first-menu setter, this changes neither child's visibility.
     */
    public void setRightMenu2(String menuText, Drawable menu, View.OnClickListener listener) {
        this.menu2Layout.setVisibility(View.VISIBLE);
        this.menu2Text.setText(menuText);
        this.menu2Icon.setImageDrawable(menu);
        if (listener != null) {
            this.menu2Layout.setOnClickListener(listener);
        }
    }
}
