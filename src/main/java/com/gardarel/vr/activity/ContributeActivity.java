/*
 * Lets the user pick a video, enter a title and an introduction, and send all three to the
 * presenter as an upload. Picking a video starts a content chooser whose result sets videoPath and
 * the cover preview. The submit handler calls the presenter only once title, intro and videoPath
 * are all non-empty. onResponse then closes the loading indicator and, for action 14, either
 * closes the screen or shows the server's message.
 */
package com.gardarel.vr.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lib.tiny3rd.log.LogUtils;
import com.lib.ui.activity.ActivityStack;
import com.gardarel.vr.R;
import com.gardarel.vr.protocol.business.DoUploadResourceResponse;
import com.gardarel.vr.util.FileUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_contribute_layout)
public class ContributeActivity extends ParentActivity {

    @ViewInject(R.id.edt_liveTitle)
    private EditText titleInput;

    @ViewInject(R.id.et_brief)
    private EditText introInput;

    @ViewInject(R.id.img_contribute_cover)
    private ImageView coverImage;

    private String videoPath;

    /**
     * Request code 1 must match the check in onActivityResult, which is the only place videoPath
     * is set.
     */
    @Event(R.id.ll_chooseVideo)
    private void llChooseVideo(View view) {
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 1);
    }

    @Event(R.id.tv_loginByPhone)
    private void tvLoginByPhone(View view) {
        // Checks run in the order title, intro, video, so only the first missing item is reported
        // and nothing is uploaded.
        if (TextUtils.isEmpty(titleInput.getText().toString())) {
            showToast("请输入标题");
            return;
        }
        if (TextUtils.isEmpty(introInput.getText().toString())) {
            showToast("请输入简介");
            return;
        }
        if (TextUtils.isEmpty(videoPath)) {
            showToast("请先选择需要上传的视频");
            return;
        }
        // The loading indicator shown here is dismissed in onResponse.
        showLoading("正在为您投稿中");
        presenter.doUploadResource(videoPath, 3, titleInput.getText().toString(),
                introInput.getText().toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a null intent leaves any earlier videoPath and cover preview
        // untouched.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            videoPath = FileUtils.getRealPath(this, data.getData());
            LogUtils.logInfo("path=" + videoPath);
            Bitmap bitmap = FileUtils.decodeBitmap(videoPath);
            coverImage.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        setCustomTitle("投稿");
        setRightMenu(R.drawable.ic_redbag);
    }

    @Override
    public void onResponse(int action, Object response) {
        super.onResponse(action, response);
        // Dismissing before the switch closes the indicator for every response, including actions
        // not handled below.
        dismissLoading();
        switch (action) {
            case 14:
                DoUploadResourceResponse uploadResourceResponse = (DoUploadResourceResponse) response;
                // Success needs a status equal to 1. A null response or any other status goes to
                // the else branch, which shows the server info only when it has text and otherwise
                // stays silent.
                if (uploadResourceResponse != null && uploadResourceResponse.getStatus()
                        .equals(1)) {
                    showToast("投稿成功");
                    ActivityStack.getInstance().finishActivity(ContributeActivity.class);
                } else {
                    if (uploadResourceResponse != null && !TextUtils.isEmpty(
                            uploadResourceResponse.getInfo())) {
                        showToast(uploadResourceResponse.getInfo());
                    }
                }
                break;
        }
    }
}
