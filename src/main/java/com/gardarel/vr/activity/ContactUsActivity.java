/*
 * Shows two messaging account names and two phone numbers, taken from AppPrefs when a ContactUs is
 * stored and from built-in defaults otherwise. Tapping an account copies it to the clipboard and
 * tries to open the messaging app, and tapping a number opens the dialer prefilled with it.
 */
package com.gardarel.vr.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gardarel.vr.R;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.model.ContactUs;
import com.gardarel.vr.util.ClipboardUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_contact_us)
public class ContactUsActivity extends ParentActivity {

    @ViewInject(R.id.official_account_text)
    private TextView officialAccountText;

    @ViewInject(R.id.service_account_text)
    private TextView serviceAccountText;

    @ViewInject(R.id.telephone_text)
    private TextView telephoneText;

    @ViewInject(R.id.business_number_text)
    private TextView businessNumberText;

    /**
     * These defaults are used only when AppPrefs holds no ContactUs; otherwise onCreate replaces
     * all four together.
     */
    private String officialAccount = "ExampleVrOfficial";

    private String serviceAccount = "example_service01";

    private String telephoneNumber = "400-000-0000";

    private String businessNumber = "13800000000";

    @Event(R.id.ll_kf_wx)
    private void llKfWxOnClick(View view) {
        ClipboardUtils.copyToClipboard(this, serviceAccount);
        showToast("复制成功，请至微信添加");
        // Copying happens first, so the account is on the clipboard even when the app cannot be
        // opened.
        openWeChat();
    }

    @Event(R.id.ll_gf_wx)
    private void llGfWxOnClick(View view) {
        ClipboardUtils.copyToClipboard(this, officialAccount);
        showToast("复制成功，请至微信添加");
        openWeChat();
    }

    @Event(R.id.ll_phone)
    private void llPhoneOnClick(View view) {
        callPhone(telephoneNumber);
    }

    @Event(R.id.ll_cooperation)
    private void llCooperationOnClick(View view) {
        // ACTION_DIAL only prefills the dialer and does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + businessNumber);
        intent.setData(data);
        startActivity(intent);
    }

    public void callPhone(String phoneNum) {
        Intent intent;
        intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    private void openWeChat() {
        // The launch intent is used only for its component. A new MAIN/LAUNCHER intent with
        // FLAG_ACTIVITY_NEW_TASK starts that component as its own task.
        Intent intent = this.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        // WeChat is not installed.
        if (intent == null) {
            return;
        }
        Intent LaunchIntent = new Intent(Intent.ACTION_MAIN);
        LaunchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LaunchIntent.setComponent(intent.getComponent());
        startActivity(LaunchIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomTitle("联系我们");
        ContactUs cu = AppPrefs.getContactUs();
        // A stored ContactUs replaces all four values together, and the views are filled
        // afterwards from whichever set applies.
        if (cu != null) {
            officialAccount = cu.getOfficialAccount();
            serviceAccount = cu.getServiceAccount();
            telephoneNumber = cu.getTelephoneNumber();
            businessNumber = cu.getBusinessNumber();
        }
        officialAccountText.setText(officialAccount);
        serviceAccountText.setText(serviceAccount);
        telephoneText.setText(telephoneNumber);
        businessNumberText.setText(businessNumber);
    }

}
