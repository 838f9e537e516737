/*
 * Edits the signed-in anchor's avatar, nickname and description, starting from the Anchor kept in
 * AppPrefs. Saving with a newly picked avatar first uploads the file (response 14) and submits the
 * profile with the uploaded URL only after that. Without a new avatar, the profile is submitted at
 * once (response 51). A successful submit writes the changed fields back into the stored Anchor.
 * Both back paths, and the end of every submit, go through onAppBack, which sends code 42 before
 * leaving.
 */
package com.gardarel.vr.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lcw.library.imagepicker.ImagePicker;
import com.lib.tiny3rd.image.ImageLoader2;
import com.gardarel.vr.R;
import com.gardarel.vr.other.GlideLoader;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.business.DoUploadResourceResponse;
import com.gardarel.vr.protocol.business.EditAnchorInfoResponse;
import com.gardarel.vr.protocol.model.Anchor;
import com.gardarel.vr.util.BitmapUtil;
import com.gardarel.vr.util.FileUtils;
import com.gardarel.vr.util.StoragePaths;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_info)
public class MyInfoActivity extends ParentActivity {

    @ViewInject(R.id.head_img)
    private ImageView avatarView;
    @ViewInject(R.id.nickname)
    private EditText nicknameEdit;
    @ViewInject(R.id.desc)
    private EditText descEdit;

    /**
     * Path of the picked avatar, which a rotated copy may replace. When it is non-null, Save must
     * upload before submitting.
     */
    private String localAvatarPath;
    /**
     * Set only by a successful upload, and written into the stored Anchor once the profile save
     * succeeds.
     */
    private String uploadedAvatarUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomTitle("个人资料");
        setRightMenu("保存", R.color.colorAccent);
    }

    @Override
    protected void initData() {
        super.initData();
        Anchor anchor = AppPrefs.getAnchor();
        if (anchor != null) {
            ImageLoader2.loadCircleImage(this, avatarView, anchor.getHeadimgurl(), R.drawable.icon);
            nicknameEdit.setText(anchor.getNickname());
            descEdit.setText(anchor.getDesc());
        }
    }

    @Override
    public void onBackPressed() {
        // System back goes through onAppBack, so it also hides the keyboard and sends code 42.
        onAppBack(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the first path in the selectItems list is used.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> resultList = data.getStringArrayListExtra("selectItems");
            localAvatarPath = resultList.get(0);
            // Example: a photo with rotation 90 is decoded through decodeSampledBitmap with 200
            // and 200 and rotated 90 degrees into a new bitmap. That bitmap is saved as a
            // timestamped PNG in the cache dir, and its path then replaces localAvatarPath.
            int angle = BitmapUtil.readRotationDegree(this, localAvatarPath);
            if (angle != 0) {
                // rotated photos are re-saved upright before upload
                Matrix m = new Matrix();
                m.setRotate(angle);
                try {
                    Bitmap oriBitmap = BitmapUtil.decodeSampledBitmap(localAvatarPath, 200, 200);
                    Bitmap bitmap = Bitmap.createBitmap(oriBitmap, 0, 0, oriBitmap.getWidth(), oriBitmap.getHeight(), m, true);
                    // The source bitmap is recycled once the rotated copy exists.
                    oriBitmap.recycle();

                    localAvatarPath = StoragePaths.getCacheDir() + System.currentTimeMillis() + ".png";
                    FileUtils.saveBitmap(localAvatarPath, bitmap);
                } catch (OutOfMemoryError error) {
                }
            }
            ImageLoader2.loadCircleImage(this, avatarView, localAvatarPath, R.drawable.icon);
        }
    }

    @Override
    public void onResponse(int bizId, Object obj) {
        super.onResponse(bizId, obj);
        // Responses that arrive while the screen is finishing are ignored.
        if (isFinishing()) {
            return;
        }
        if (bizId == 14) {
            DoUploadResourceResponse response = (DoUploadResourceResponse) obj;
            // Status 1 marks success. Only then is the profile submitted, carrying the new URL.
            if (response != null && response.getStatus().equals(1)) {
                uploadedAvatarUrl = response.getUrl();
                submitProfile(uploadedAvatarUrl);
            } else {
                showToast("上传头像失败");
            }
        } else if (bizId == 51) {
            EditAnchorInfoResponse response = (EditAnchorInfoResponse) obj;
            if (response.getStatus().equals(1)) {
                Anchor anchor = AppPrefs.getAnchor();
                // Only a new avatar URL and non-empty fields overwrite the stored Anchor, so
                // clearing the description keeps the old one locally.
                if (uploadedAvatarUrl != null) {
                    anchor.setHeadimgurl(uploadedAvatarUrl);
                }
                if (!TextUtils.isEmpty(nicknameEdit.getText().toString())) {
                    anchor.setNickname(nicknameEdit.getText().toString());
                }
                if (!TextUtils.isEmpty(descEdit.getText().toString())) {
                    anchor.setDesc(descEdit.getText().toString());
                }
                AppPrefs.setAnchor(anchor);
            }
            // The server's message is shown and the screen closes whether or not the save
            // succeeded.
            showToast(response.getInfo());
            onAppBack(null);
        }
    }

    @Event(value = R.id.app_bar_back)
    private void onAppBack(View v) {
        hideKeyBoard(descEdit);
        navigator.sendCode(42);
        super.onBackPressed();
    }

    @Event(value = R.id.ll_appbar_menu1)
    private void llAppBarMenu1OnClick(View view) {
        // An empty nickname stops the save. The description may be empty.
        if (nicknameEdit.getText().toString() == null || nicknameEdit.getText().toString().equals("")) {
            showToast("请输入昵称");
            return;
        }

        // a newly picked avatar is uploaded first; the profile is submitted once the upload answers
        if (localAvatarPath != null) {
            // The upload's response 14 goes on to call submitProfile.
            presenter.doUploadResource(localAvatarPath, 1, null, null);
        } else {
            submitProfile(null);
        }
    }

    @Event(value = R.id.head_img)
    private void ivHeadImgOnClick(View view) {
        ImagePicker.a()
            .a("选择图片")
            .c(false)
            .d(true)
            .e(false)
            .a(false)
            .a(1)
            .b(true)
            .a(new GlideLoader())
            .a(this, 1);
    }

    private void submitProfile(String avatarURL) {
        // Nickname and description are sent as typed. avatarURL is null when no new avatar was
        // picked.
        presenter.editAnchorInfo(avatarURL,
                nicknameEdit.getText().toString(),
                descEdit.getText().toString(),
                null);
    }

}
