/*
 * Push notification settings with one master switch and four single switches. onCreate shows the
 * loading dialog and requests the current state (code 61). That response stores pushState, paints
 * the four single switches and the status text. Each switch tap sends setPushButtonState with
 * values only in its own slots: praise first, discuss second, focus third and comment fifth, with
 * the fourth always null. The tapped icon flips straight away. A code 60 reply is shown as a toast
 * and, on success, the state is fetched again so the icons repaint from the saved values.
 */
package com.gardarel.vr.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardarel.vr.R;
import com.gardarel.vr.protocol.business.GetPushButtonStateResponse;
import com.gardarel.vr.protocol.business.SetPushButtonStateResponse;
import com.gardarel.vr.protocol.model.PushButtonState;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_push_setting)
public class PushSettingActivity extends ParentActivity {
    /**
     * Shows "已关闭" or "已打开" for the whole group.
     */
    @ViewInject(R.id.ll_title)
    private TextView statusText;
    /**
     * Painted only by its own click handler; the code 61 response does not update it.
     */
    @ViewInject(R.id.iv_0)
    private ImageView allSwitch;

    @ViewInject(R.id.iv_1)
    private ImageView  praiseSwitch;

    @ViewInject(R.id.iv_2)
    private ImageView  discussSwitch;

    @ViewInject(R.id.iv_3)
    private ImageView  focusSwitch;

    @ViewInject(R.id.iv_4)
    private ImageView  commentSwitch;

    /**
     * Null until the first code 61 success, and every click handler returns early while it is
     * null. It is replaced only by a later fetch, not by the taps themselves.
     */
    private PushButtonState pushState;






    @Event(R.id.iv_0)
    private void  iv0OnClick(View view){
        if (pushState == null) return;
        // If all four are 0, everything is switched on; if any one is on, everything is switched
        // off. For example praise 1 with the rest 0 turns all off.
        if (pushState.getMsg_praise().equals(0) && pushState.getMsg_discuss().equals(0) && pushState.getMsg_focus().equals(0)
                && pushState.getMsg_comment().equals(0)){
            presenter.setPushButtonState(1,1,1,null,1);

            // The icon changes before the server answers.
            allSwitch.setBackgroundResource(R.drawable.btn_on);
        }else {
            presenter.setPushButtonState(0, 0, 0, null, 0);
            allSwitch.setBackgroundResource(R.drawable.btn_off);
        }
    }

    @Event(R.id.iv_1)
    private void  iv1OnClick(View view){
        if (pushState == null) return;
        if (pushState.getMsg_praise().equals(1)){
            // Only the first slot (praise) is non-null, so the other settings are left unchanged
            // by this request.
            presenter.setPushButtonState(0,null,null,null,null);
            praiseSwitch.setBackgroundResource(R.drawable.btn_off);
        }else {
            presenter.setPushButtonState( 1,null,null,null,null);
            praiseSwitch.setBackgroundResource(R.drawable.btn_on);
        }


    }

    @Event(R.id.iv_2)
    private void  iv2OnClick(View view){
        if (pushState == null) return;

        if (pushState.getMsg_discuss().equals(1)){
            // Second slot is discuss.
            presenter.setPushButtonState(null,0,null,null,null);
            discussSwitch.setBackgroundResource(R.drawable.btn_off);
        }else {
            presenter.setPushButtonState( null,1,null,null,null);
            discussSwitch.setBackgroundResource(R.drawable.btn_on);
        }

    }

    @Event(R.id.iv_3)
    private void  iv3OnClick(View view){
        if (pushState == null) return;
        if (pushState.getMsg_focus().equals(1)){
            // Third slot is focus.
            presenter.setPushButtonState(null,null,0,null,null);
            focusSwitch.setBackgroundResource(R.drawable.btn_off);
        }else {
            presenter.setPushButtonState( null,null,1,null,null);
            focusSwitch.setBackgroundResource(R.drawable.btn_on);
        }

    }

    @Event(R.id.iv_4)
    private void  iv4OnClick(View view){
        if (pushState == null) return;
        if (pushState.getMsg_comment().equals(1)){
            // Fifth slot is comment; the fourth slot is never used on this screen.
            presenter.setPushButtonState(null,null,null,null,0);
            commentSwitch.setBackgroundResource(R.drawable.btn_off);
        }else {
            presenter.setPushButtonState( null,null,null,null,1);
            commentSwitch.setBackgroundResource(R.drawable.btn_on);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomTitle("推送设置");
        // The dialog is closed in onResponse.
        showLoading("正在获取最新设置");
        presenter.getPushButtonState();
    }


    @Override
    public void onResponse(int code, Object result) {
        super.onResponse(code, result);
        // Runs for every response code, including the code 60 replies that were not preceded by
        // showLoading.
        dismissLoading();
        // 61: get push button state, 60: set push button state
        if (code == 61) {
            GetPushButtonStateResponse response = (GetPushButtonStateResponse) result;
            if (response.getStatus() == 1) {
                pushState = response.getData();
                // Each single switch is painted on only for the value 1; any other value paints it
                // off.
                if (pushState.getMsg_praise().equals(1)){
                    //已打开
                    praiseSwitch.setBackgroundResource(R.drawable.btn_on);
                }else {
                    //关闭
                    praiseSwitch.setBackgroundResource(R.drawable.btn_off);
                }

                if (pushState.getMsg_discuss().equals(1)){
                    //已打开
                    discussSwitch.setBackgroundResource(R.drawable.btn_on);
                }else {
                    //关闭
                    discussSwitch.setBackgroundResource(R.drawable.btn_off);
                }

                if (pushState.getMsg_focus().equals(1)){
                    //已打开
                    focusSwitch.setBackgroundResource(R.drawable.btn_on);
                }else {
                    //关闭
                    focusSwitch.setBackgroundResource(R.drawable.btn_off);
                }

                if (pushState.getMsg_comment().equals(1)){
                    //已打开
                    commentSwitch.setBackgroundResource(R.drawable.btn_on);
                }else {
                    //关闭
                    commentSwitch.setBackgroundResource(R.drawable.btn_off);
                }

                // The group counts as off only when all four values are 0.
                if (pushState.getMsg_praise().equals(0) && pushState.getMsg_discuss().equals(0) && pushState.getMsg_focus().equals(0)
                        && pushState.getMsg_comment().equals(0)){
                    statusText.setText("已关闭");
                }else {
                    statusText.setText("已打开");
                }



            } else {
                showToast(response.getInfo());
            }
        }else if (code == 60){
            SetPushButtonStateResponse response = (SetPushButtonStateResponse) result;
            // The info toast is shown whether or not the save succeeded.
            showToast(response.getInfo());
            if (response.getStatus() ==1){
                // Fetching again keeps pushState matched to the server, so the next tap reads the
                // saved values.
                presenter.getPushButtonState();
            }
        }
    }





}
