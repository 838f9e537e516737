/*
 * A text-entry screen returns the typed text through an EventMessage and offers a list of fonts to
 * download. initData reads four intent params (resource, record id, prefilled text, edit type),
 * closes with a toast when either of the first two is empty, prefills the input and requests the
 * resource list. Response 17 builds the font list. The confirm menu posts the text as event type
 * 14 or 15, depending on which edit page opened the screen. Tapping a font selects it and
 * downloads its file through DownloadUtils.
 */
package com.gardarel.vr.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.ui.activity.ActivityNavigator;
import com.lib.ui.activity.ActivityStack;
import com.gardarel.vr.R;
import com.gardarel.vr.adapter.TextFontAdapter;
import com.gardarel.vr.protocol.business.GetShowRecordResourceListResponse;
import com.gardarel.vr.protocol.model.TextFont;
import com.gardarel.vr.util.DownloadUtils;

import java.io.File;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(2131492922)
public class EditTextActivity extends ParentActivity {
    /**
     * 从编辑页面1过来
     */
    public static final int FROM_PAGE_EDIT_VIDEO_STEP_ONE = 1;
    /**
     * 从编辑页面2过来
     */
    public static final int FROM_PAGE_EDIT_VIDEO_STEP_TWO = 2;

    @ViewInject(R.id.tvTab1)
    private TextView tabOne;
    @ViewInject(R.id.tvTab2)
    private TextView tabTwo;
    @ViewInject(R.id.tvTab3)
    private TextView tabThree;
    //文本输入框
    @ViewInject(R.id.textInputEditText)
    private EditText textInput;
    @ViewInject(R.id.fontListRView)
    private RecyclerView fontRecycler;
    /**
     * Set only after the resource and record-id params pass the empty check, and compared with the
     * FROM_PAGE constants when the text is confirmed.
     */
    private Integer editType;
    private TextFontAdapter fontAdapter;


    @Override
    protected void initData() {
        super.initData();
        setBackView(getResources().getDrawable(2131231107));
        setRightMenu("确定");
        String showTextResouce = ActivityNavigator.getParam1(getIntent());
        String showRecordId = ActivityNavigator.getParam2(getIntent());
        String editTypeTmp = navigator.getParam4(getIntent());
        // The edit type from param 4 is parsed only when both the resource and the record id are
        // present; otherwise the screen shows a toast and closes before any request is made.
        if (!TextUtils.isEmpty(showTextResouce) && !TextUtils.isEmpty(showRecordId) ) {
            editType = Integer.valueOf(editTypeTmp);
        }else {
            showToast("未知错误，请稍后再试");
            finish();
            return;
        }

        String data = ActivityNavigator.getParam3(getIntent());
        if(!TextUtils.isEmpty(data)){
            textInput.setText(data);
        }

        // The record id must be an integer string, because Integer.valueOf parses it here.
        presenter.getShowRecordResourceList(showTextResouce, Integer.valueOf(showRecordId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResponse(int type, Object data) {
        super.onResponse(type, data);
        // Only response 17 is handled. Fonts are shown only when both the response and its font
        // list are non-null.
        if (type == 17) {
            GetShowRecordResourceListResponse response = (GetShowRecordResourceListResponse) data;
            if (response != null && response.getFontList() != null) {
                showFonts(response.getFontList());
            }
        }
    }

    /**
     * One handler serves all three tabs. It resets every tab to the unselected background and text
     * colors, then highlights the tapped tab and passes its index (0 to 2) to selectTab.
     */
    @Event({R.id.tvTab1, R.id.tvTab2, R.id.tvTab3})
    private void tvTab1OnClick(View v) {
        tabOne.setBackgroundColor(getResources().getColor(2131099740));
        tabOne.setTextColor(getResources().getColor(2131099712));

        tabTwo.setBackgroundColor(getResources().getColor(2131099740));
        tabTwo.setTextColor(getResources().getColor(2131099712));

        tabThree.setBackgroundColor(getResources().getColor(2131099740));
        tabThree.setTextColor(getResources().getColor(2131099712));

        switch (v.getId()){
            case R.id.tvTab1:{
                tabOne.setBackgroundResource(2131231249);
                tabOne.setTextColor(getResources().getColor(2131099742));
                selectTab(0);
                break;
            }
            case R.id.tvTab2:{
                tabTwo.setBackgroundResource(2131231249);
                tabTwo.setTextColor(getResources().getColor(2131099742));
                selectTab(1);
                break;
            }
            case R.id.tvTab3:{
                tabThree.setBackgroundResource(2131231249);
                tabThree.setTextColor(getResources().getColor(2131099742));
                selectTab(2);
                break;
            }
        }
    }

    @Event(R.id.llAppBarMenu1TV)
    private void llAppBarMenu1OnClick(View v) {
        // Empty input blocks posting, and the screen stays open.
        if(TextUtils.isEmpty(textInput.getText())){
            showToast("请输入想要编辑的文字");
            return;
        }
        EventMessage message = new EventMessage();
        // Integer.equals boxes the int constant, so 1 gives type 14 and 2 gives type 15. Any other
        // value posts the message without setting a type.
        if(editType.equals(FROM_PAGE_EDIT_VIDEO_STEP_ONE)){
            message.setType(14);
        } else if(editType.equals(FROM_PAGE_EDIT_VIDEO_STEP_TWO)){
            message.setType(15);
        }

        message.setPayload(textInput.getText().toString());

        navigator.postEvent(message);
        ActivityStack.getInstance().finishActivity(EditTextActivity.class);
    }

    private void showFonts(List<TextFont> fonts) {
        // The layout manager and adapter are built again each time the font response arrives.
        fontRecycler.setLayoutManager(new LinearLayoutManager(this));
        fontAdapter = new TextFontAdapter(fonts);
        fontAdapter.a(new BaseQuickAdapter.g_2() {
            @Override
            public void a(BaseQuickAdapter adapter, View view, int position) {
                // Tapping selects the font and downloads it by id. The downloading flag is set on
                // start and progress and cleared on success or error.
                final TextFont textFont = (TextFont)adapter.f().get(position);
                fontAdapter.setSelectedPosition(position);

                // The download is keyed by the font id and its file URL; onWaiting, onCancelled
                // and onFinished do nothing.
                DownloadUtils.download(EditTextActivity.this, textFont.getId(), textFont.getFile_url(), new Callback.ProgressCallback<File>() {
                    @Override
                    public void onWaiting() {

                    }

                    @Override
                    public void onStarted() {
                        textFont.setDownloading(true);
                        fontAdapter.e();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                        textFont.setDownloading(true);
                        fontAdapter.e();
                    }

                    @Override
                    public void onSuccess(File result) {
                        textFont.setDownloading(false);
                        fontAdapter.e();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        textFont.setDownloading(false);
                        fontAdapter.e();
                        showToast("字体下载失败，请稍后再试");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        });
        fontRecycler.setAdapter(fontAdapter);
    }

    /**
     * Hides all three views, then shows the one at nth, so nth must be 0, 1 or 2. The middle entry
     * is the font list itself, so selectTab(2) hides the left indicator and the font list and
     * shows the right indicator.
     */
    private void selectTab(int nth) {
        int[] bars = {R.id.pageIndicator1Left, R.id.fontListRView, R.id.pageIndicator1Right};
        for (int i=0;i<3;i++) {
            View v = this.findViewById(bars[i]);
            v.setVisibility(View.INVISIBLE);
        }
        View v = this.findViewById(bars[nth]);
        v.setVisibility(View.VISIBLE);
    }
}
