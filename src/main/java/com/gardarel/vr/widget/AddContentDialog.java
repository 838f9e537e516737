/*
 * Shows a bottom sheet of content-creation choices and turns each tap into a navigation step. The
 * constructor stores the context and builds an ActivityNavigator, and onCreate inflates the
 * layout, wires one shared click listener to the entries and stretches the window across the
 * screen bottom. The listener does one of three things: it starts an activity through the
 * navigator, it opens an InputDialog that registers a new project before starting ShotActivity, or
 * it only dismisses. The hideLive flag has to be set before onCreate runs, because initView reads
 * it only once while wiring the entries.
 */
package com.gardarel.vr.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.lifecycle.LifecycleOwner;

import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;
import com.gardarel.vr.activity.ChooseMaterialActivity;
import com.gardarel.vr.activity.CommunityEditActivity;
import com.gardarel.vr.activity.CreateLiveActivity;
import com.gardarel.vr.activity.LoginActivity;
import com.gardarel.vr.app.App;
import com.gardarel.vr.callback.RegisterViewModel;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.space.ShotActivity;
import com.gardarel.vr.utils.ToastUtils;

public class AddContentDialog extends Dialog {
    private Context context;
    private ActivityNavigator navigator;
    /**
     * Read once in initView. Only the two-argument constructor sets it, so the one-argument form
     * always shows the live entry.
     */
    private boolean hideLive;

    public AddContentDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        navigator = new ActivityNavigator(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }


    private void initView() {
        // Inflated with a null parent, so layout params on the root of the layout are not applied;
        // the window size is set by hand below instead.
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_add_content, null);
        setContentView(view);

        view.findViewById(R.id.tv_pano).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_video).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_3dspace).setOnClickListener(clickListener);
        // When hideLive is true the live entry is removed from layout and gets no listener, so the
        // tv_live branch of the listener can be reached only when the flag is false.
        if (hideLive) {
            view.findViewById(R.id.tv_live).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.tv_live).setOnClickListener(clickListener);
        }

        view.findViewById(R.id.tv_article).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_close).setOnClickListener(clickListener);

        Window dialogWindow = getWindow();
        // Clearing the decor view padding lets the content reach the screen edges, so the width
        // set below really spans the display.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is the raw display width in pixels, for example 1080 on a screen 1080 pixels wide;
        // height wraps the content and gravity pins the sheet to the bottom.
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;

        dialogWindow.setAttributes(lp);
    }

    /**
     * One listener serves every entry and branches on the view id; most branches dismiss the sheet
     * once the next screen is started.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_pano:
                    // Only the string parameter differs between this branch and the video branch
                    // below.
                    navigator.startActivityWithParam(
                            ChooseMaterialActivity.class,
                            "work_pano_img");
                    dismiss();
                    break;
                case R.id.tv_video:
                    navigator.startActivityWithParam(
                            ChooseMaterialActivity.class,
                            "work_pano_video");
                    dismiss();
                    break;
                case R.id.tv_3dspace:
                    // This branch does not dismiss the sheet, and the InputDialog opens over it.
                    // The first callback only closes the input dialog; the second checks the name
                    // and submits it.
                    new InputDialog(getContext(), "创建项目", "取消", "确定",
                            new InputDialog.InputCallback() {

                                @Override
                                public void onInput(InputDialog dialog,
                                                    String input) {
                                    dialog.dismiss();
                                }
                            }, new InputDialog.InputCallback() {

                        @Override
                        public void onInput(InputDialog dialog,
                                            String input) {
                            // An empty name shows a toast and leaves the input dialog open, so the
                            // user can type again.
                            if (input.length() <= 0) {
                                ToastUtils.showToast("请输入项目名称");
                                return;
                            }
                            dialog.dismiss();

                            // The context is cast to LifecycleOwner, so this dialog has to be
                            // created from a context that implements it, such as an AppCompat
                            // activity, or the cast throws. The observer starts ShotActivity with
                            // the returned id when status is 1, shows the returned info text
                            // otherwise, and ignores a null result.
                            new RegisterViewModel(App.getInstance()).register(input, "", "", "", "160", "0").observe((LifecycleOwner) context, bean -> {
                                if (bean != null) {
                                    if (bean.status == 1) {
                                        ShotActivity.start(getContext(), bean.id, null, "160");
                                    } else {
                                        ToastUtils.showErrorToast(bean.info);
                                    }
                                }
                            });
                        }
                    }, null, "请输入项目名称").show();
                    break;
                case R.id.tv_live:
                    // Dismisses before the check so the sheet closes on both paths; without a
                    // valid anchor the user goes to LoginActivity instead of CreateLiveActivity.
                    dismiss();
                    if (!AppPrefs.isAnchorValid()) {
                        navigator.startActivity(LoginActivity.class);
                        return;
                    }
                    navigator.startActivity(CreateLiveActivity.class);
                    break;
                case R.id.tv_article:
                    navigator.startActivity(CommunityEditActivity.class);
                    dismiss();
                    break;
                case R.id.tv_cancel:
                case R.id.tv_close:
                    dismiss();
                    break;
            }
        }
    };

    /**
     * Same setup as the first constructor, plus the flag that initView reads to hide the live
     * entry.
     */
    public AddContentDialog(Context context, boolean hideLive) {
        super(context, R.style.dialog);
        this.context = context;
        navigator = new ActivityNavigator(context);
        this.hideLive = hideLive;
    }

}
