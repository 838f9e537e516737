/*
 * Runs real-name verification: on start it requests the stored verification record and, based on
 * its status, shows either the editable form or the result panel. The form submits a trimmed name
 * and ID number. Each ID-card image is picked or captured, uploaded with type 5 for the front or 6
 * for the back, and shown in its view when the upload succeeds. All three server replies come
 * through onResponse and are told apart by request code. imageType remembers which side is being
 * uploaded between the pick and the reply.
 */
package com.gardarel.vr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jph.takephoto.model.TResult;
import com.lcw.library.imagepicker.ImagePicker;
import com.lib.tiny3rd.image.ImageLoader2;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.tiny3rd.log.LogUtils;
import com.gardarel.vr.R;
import com.gardarel.vr.other.GlideLoader;
import com.gardarel.vr.protocol.business.BaseResponse;
import com.gardarel.vr.protocol.business.DoUploadResourceResponse;
import com.gardarel.vr.protocol.business.GetRealNameAuthInfoResponse;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_real_name)
public class RealNameActivity extends ParentActivity {

    @ViewInject(R.id.etName)
    private EditText nameEdit;

    @ViewInject(R.id.etIdNumber)
    private EditText idCardEdit;

    @ViewInject(R.id.ivIdCardFront)
    private ImageView idCardFrontView;

    @ViewInject(R.id.ivIdCardBack)
    private ImageView idCardBackView;

    /**
     * Validates the name first, so with both fields empty only the name prompt shows.
     * Whitespace-only input such as "  " counts as empty, and the submission reply arrives with
     * code 135.
     */
    @Event(R.id.tvLoginByPhone)
    private void tvLoginByPhone(View v) {
        // Both fields are checked as trimmed, since they are submitted trimmed.
        if (nameEdit.getText() == null || nameEdit.getText().toString().trim().equals("")) {
            showToast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(idCardEdit.getText().toString().trim())) {
            showToast("请输入身份证号");
            return;
        }
        presenter.doRealNameAuth(nameEdit.getText().toString().trim(), idCardEdit.getText().toString().trim());
    }

    @Event(R.id.ivIdCardFront)
    private void idCard1(View view) {
        // imageType is set before the picker opens because the pick result and the upload reply
        // with code 136 both read it to know the side. The back-side handler sets 6 in the same
        // way.
        imageType = 5;
        ImagePicker.getInstance()
                .setTitle("选择图片")//设置标题
                .c(false)
                .d(true)
                .e(false)
                .a(false)
                .setMaxCount(1)//设置最大选择图片数目
                .b(true)
                .setImageLoader(new GlideLoader())//设置自定义图片加载器
                .start(this, 1);//1为选择图片的requestCode
    }

    @Event(R.id.ivIdCardBack)
    private void idCard2(View view) {
        imageType = 6;
        ImagePicker.getInstance()
                .setTitle("选择图片")//设置标题
                .c(false)
                .d(true)
                .e(false)
                .a(false)
                .setMaxCount(1)//设置最大选择图片数目
                .b(true)
                .setImageLoader(new GlideLoader())//设置自定义图片加载器
                .start(this, 1);//1为选择图片的requestCode
    }

    @ViewInject(R.id.formLayout)
    private LinearLayout formLayout;

    @ViewInject(R.id.resultLayout)
    private LinearLayout resultLayout;

    @ViewInject(R.id.icon)
    private ImageView statusIcon;

    @ViewInject(R.id.statusText)
    private TextView statusText;

    @ViewInject(R.id.nameText)
    private TextView nameText;

    @ViewInject(R.id.idCardText)
    private TextView idCardText;

    @Override
    protected void initData() {
        super.initData();
        setCustomTitle("实名认证");

        presenter.getRealNameAuthInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both sides use request code 1, so the side comes only from imageType. The picker allows
        // one image, read at index 0, and unlike takeSuccess no loading dialog is shown before
        // this upload.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<String> images = data.getStringArrayListExtra("selectItems");
                imagePath = images.get(0);
                presenter.doUploadPlatformResource(imageType, imagePath);
            }
        }
    }

    /**
     * Set only by the picker path; takeSuccess keeps its path in a local variable instead.
     */
    private String imagePath;
    // 5：身份证正面，6：身份证背面
    private int imageType;

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        LogUtils.logInfo("takeSuccess " + new JsonParser().toJson(result));
        // Captured photos use the compressed path, held in a local variable that leaves the
        // imagePath field unchanged.
        showLoading("上传图片中");
        String imagePath = result.getImage().getCompressPath();
        presenter.doUploadPlatformResource(imageType, imagePath);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
        LogUtils.logInfo("takeCancel");
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        LogUtils.logInfo("takeFail");
        showToast(msg);
    }

    @Override
    public void onResponse(int requestCode, Object result) {
        super.onResponse(requestCode, result);
        // 138：获取实名认证信息
        if (requestCode == 138) {
            GetRealNameAuthInfoResponse response = (GetRealNameAuthInfoResponse) result;
            // Nothing changes unless the reply status is 1. When there is no record, only the form
            // is made visible.
            if (response.getStatus() == 1) {
                if (response.data == null) {
                    formLayout.setVisibility(View.VISIBLE);
                } else {
                    int status = response.data.status;
                    // Status 0 reopens the form filled with the stored name, ID number and both
                    // card images. Status 1 shows the result panel with its layout defaults.
                    // Status 2 also sets the success icon, the text and the formatted ID, and any
                    // other status leaves the views as they are.
                    if (status == 0) {
                        formLayout.setVisibility(View.VISIBLE);
                        resultLayout.setVisibility(View.GONE);
                        nameEdit.setText(response.data.real_name);
                        idCardEdit.setText(response.data.id_card);

                        ImageLoader2.loadRoundedImage(this, idCardFrontView, response.data.img_url1,
                                R.drawable.avatar);
                        ImageLoader2.loadRoundedImage(this, idCardBackView, response.data.img_url2,
                                R.drawable.avatar);
                    } else if (status == 1) {
                        formLayout.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.VISIBLE);
                    } else if (status == 2) {
                        formLayout.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.VISIBLE);
                        statusIcon.setImageResource(R.drawable.success);
                        statusText.setText("实名认证已完成");
                        nameText.setVisibility(View.VISIBLE);
                        idCardText.setVisibility(View.VISIBLE);
                        nameText.setText("真实姓名：" + response.data.real_name);
                        idCardText.setText("身份证号：" + response.data.format_id_card);
                    }
                }
            }
        } else if (requestCode == 135) {
            // 135：提交实名认证
            BaseResponse response = (BaseResponse) result;
            // Success switches to the result panel. The info text is passed to showNonEmptyToast
            // for success and failure alike.
            if (response.getStatus() == 1) {
                formLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
            }
            navigator.showNonEmptyToast(response.getInfo());
        } else if (requestCode == 136) {
            // 136：上传身份证图片
            dismissLoading();
            // The loading dialog is dismissed before the status check, so it closes on failure as
            // well as on success.
            DoUploadResourceResponse response = (DoUploadResourceResponse) result;
            // The success toast is shown only when the response status is 1.
            if (response.getStatus() != 1) {
                navigator.showNonEmptyToast(response.getInfo());
                return;
            }
            showToast2("上传成功");
            // Type 5 fills the front view, and any other value, including 6, fills the back view
            // with the returned URL.
            if (imageType == 5) {
                ImageLoader2.loadRoundedImage(this, idCardFrontView, response.getUrl(), R.drawable.avatar);
            } else {
                ImageLoader2.loadRoundedImage(this, idCardBackView, response.getUrl(), R.drawable.avatar);
            }
        }
    }

}
