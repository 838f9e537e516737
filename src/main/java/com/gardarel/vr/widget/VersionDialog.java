package com.gardarel.vr.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.gardarel.vr.protocol.model.VersionInfo;

/**
 * Tells about a newer app version: its number and notes, with "update now", which opens the
 * package URL in the browser, and "later", which only closes the dialog.
 */
public class VersionDialog extends MessageDialog {

    public VersionDialog(final Context context, final VersionInfo versionInfo) {
        super(context);
        setTitleText(TextUtils.isEmpty(versionInfo.version) ? "发现新版本" : "发现新版本 " + versionInfo.version);
        setMessageText(versionInfo.description);
        setConfirmText("立即更新");
        setCancelText("以后再说");
        setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (TextUtils.isEmpty(versionInfo.package_url)) {
                    return;
                }
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(versionInfo.package_url)));
                } catch (ActivityNotFoundException e) {
                    // No browser: nothing to open the package with.
                }
            }
        });
        setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
