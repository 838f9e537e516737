/*
 * Base activity for the app's screens, set up in onCreate in a fixed order. It builds the loading
 * dialog and ImmersionBar, makes the status bar transparent with light font, creates the ApiClient
 * with this activity as every argument, wires the title bar's back action and window, and only
 * then calls the initData hook. Because initData runs last, subclasses can rely on presenter,
 * immersionBar and injected views there. The request and response callbacks are empty, so
 * subclasses override onResponse to handle results. The title helpers all forward to customTitle
 * and do nothing when it is absent.
 */
package com.gardarel.vr.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.gyf.barlibrary.ImmersionBar;
import com.lib.ui.app.activity.BaseActivity;
import com.lib.ui.util.LoadingDialog;
import com.lib.ui.widget.CustomTitle;
import com.gardarel.vr.R;
import com.gardarel.vr.protocol.business.BaseResponse;
import com.gardarel.vr.request.ApiClient;
import com.gardarel.vr.request.ApiRequest;

import org.xutils.view.annotation.ViewInject;

public class ParentActivity extends BaseActivity implements ApiRequest.RequestStateListener,
        ApiRequest.ResponseListener {

    // region Views
    @ViewInject(R.id.activity_custom_title)
    public CustomTitle customTitle;
    // endregion

    // region Fields
    protected LoadingDialog loadingDialog2;
    /**
     * Set true by showLoading and false by dismissLoading; nothing in this class reads it.
     */
    protected boolean isLoading;
    protected ApiClient presenter;
    /**
     * Created in onCreate and released in onDestroy; API_UI_setNaviBarColor and subclasses call
     * init() on it again to restyle the status bar.
     */
    protected ImmersionBar immersionBar;
    // endregion

    // region Methods
    private void initTitleBar() {
        if (customTitle != null) {
            customTitle.setBackView(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routed through onBackPressed, so a subclass that overrides back handling
                    // also handles the title's back arrow.
                    onBackPressed();
                }
            });
            customTitle.setWindow(getWindow());
        }
    }

    private void initPresenter() {
        presenter = new ApiClient(this, this, this);
    }

    /**
     * Hook for subclasses, called last in onCreate after the presenter and title bar are ready.
     */
    protected void initData() {
    }

    public void API_UI_setNaviBarColor(String naviBgColor, String naviBgColor2, int percent, String naviTitleColor) {
        if (customTitle != null) {
            customTitle.setColors(naviBgColor, naviBgColor2, percent, naviTitleColor);
            // Only an exact "#000000" background switches the status bar to dark font; any other
            // colour leaves the status bar as it was.
            if ("#000000".equals(naviBgColor)) {
                immersionBar.statusBarColor(R.color.colorTransparent).statusBarDarkFont(true).init();
            }
        }
    }

    public void hideBackView() {
        if (customTitle != null) {
            customTitle.hideBack();
        }
    }

    public void hideCustomTitle() {
        if (customTitle != null) {
            customTitle.hideAppBar();
        }
    }

    public void hideKeyBoard(EditText edit) {
        // Any exception is printed and swallowed, so the caller never sees a failure from hiding
        // the keyboard.
        try {
            InputMethodManager manager = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                edit.requestFocus();
                manager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the EditText overload, this one does not request focus first.
     */
    @Override
    public void hideKeyBoard(View view) {
        try {
            InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideTitleText() {
        if (customTitle != null) {
            customTitle.hideTitle();
        }
    }

    // endregion

    // region Response
    @Override
    public void onError(int message) {
    }

    @Override
    public void onRequestBegin() {
    }

    @Override
    public void onRequestComplete() {
    }

    @Override
    public void onResponse(int code, Object result) {
    }

    @Override
    public void dismissLoading() {
        // Relies on onCreate having created loadingDialog2.
        loadingDialog2.dismiss();
        isLoading = false;
    }

    @Override
    public void showLoading(String message) {
        // The message is set before show(), so the dialog opens with the new text.
        loadingDialog2.setMessage(message);
        loadingDialog2.show();
        isLoading = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog2 = new LoadingDialog(this);
        immersionBar = ImmersionBar.with(this);
        // Default styling: transparent status bar with light font. Subclasses can override it
        // after super.onCreate.
        immersionBar.statusBarColor(R.color.colorTransparent).statusBarDarkFont(false).init();
        // The presenter is created before initData so subclass setup can issue requests.
        initPresenter();
        initTitleBar();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed here so it is not left showing when the activity is destroyed.
        loadingDialog2.dismiss();
        immersionBar.destroy();
    }

    public void setBackView(String backViewText) {
        if (customTitle != null) {
            customTitle.setBackView(backViewText);
        }
    }

    public void setBackViewOnClick(View.OnClickListener listener) {
        if (customTitle != null) {
            customTitle.setBackView(listener);
        }
    }

    public void setCustomTitle(String title) {
        if (customTitle != null) {
            customTitle.setTitle(title);
        }
    }

    public void setRightMenu(int rightMenuId) {
    	if(customTitle != null){
			// The int is a drawable resource id, resolved to a Drawable before it is handed to the
			// title.
			customTitle.setRightMenu(getResources().getDrawable(rightMenuId));
		}
    }

    public void setRightMenu(String rightMenu, View.OnClickListener onClickListener) {
        if (customTitle != null) {
            customTitle.setRightMenu(rightMenu,onClickListener);
        }
    }

    /**
     * Fills the second right-hand slot of the title with an icon and a click listener.
     */
    public void setRightMenu2(int rightMenuId, View.OnClickListener onClickListener) {
        if (customTitle != null) {
            customTitle.setRightMenu2(getResources().getDrawable(rightMenuId),onClickListener);
        }
    }

    public void setRightMenu(int rightMenuId, View.OnClickListener onClickListener) {
        if (customTitle != null) {
            customTitle.setRightMenu(getResources().getDrawable(rightMenuId),onClickListener);
        }
    }

    public void setRightMenu(String rightMenu) {
        if (customTitle != null) {
            customTitle.setRightMenu(rightMenu);
        }
    }

    public void setRightMenu(String rightMenu, int textColor) {
        if (customTitle != null) {
            customTitle.setRightMenu(rightMenu, textColor);
        }
    }

    public void setRightMenu2(String rightMenu2) {
        if (customTitle != null) {
            customTitle.setRightMenu2(rightMenu2);
        }
    }

    public void setRightMenu2(int iconId) {
        if (customTitle != null) {
            customTitle.setRightMenu2(getResources().getDrawable(iconId));
        }
    }

    public void showBackView() {
        if (customTitle != null) {
            customTitle.showBack();
        }
    }

    public void setBackView(Drawable backViewDrawable) {
        if(customTitle != null) {
            customTitle.setBackView(backViewDrawable);
        }

    }

    public void showCustomTitle() {
        if (customTitle != null) {
            customTitle.showAppBar();
        }
    }

    protected void showResponseToast(BaseResponse response) {
        // A toast appears only when both the response and its info text are non-null; otherwise
        // nothing happens.
        if (response != null) {
            if (response.getInfo() != null) {
                showToast(response.getInfo());
            }
        }
    }

    public void showTitleText() {
        if (customTitle != null) {
            customTitle.showTitle();
        }
    }

    // endregion
}
