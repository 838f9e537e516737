/*
 * Lets the user report a project. The project arrives as JSON in the launching intent. The report
 * types are fetched when data is initialised and each is drawn as a tappable row. A submit button
 * then sends the chosen type with an optional written reason. The rows share the typeIcons list
 * and selectedTypeIndex with the submit handler, so nothing can be submitted until the types have
 * loaded and a row is tapped. Only the last type in the list shows its reason box and requires a
 * non-empty reason. After the submit response, a dialog shows the server's text, and closing it
 * finishes the screen.
 */
package com.gardarel.vr.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.tiny3rd.json.JsonParser;
import com.lib.ui.activity.ActivityNavigator;
import com.lib.ui.activity.DialogUtil;
import com.gardarel.vr.R;
import com.gardarel.vr.protocol.business.DoReportResponse;
import com.gardarel.vr.protocol.business.GetReportTypesResponse;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.protocol.model.ReportType;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_report)
public class ReportActivity extends ParentActivity
{
    @ViewInject(R.id.report_container)
    private LinearLayout reportContainer;

    private Project project;
    /**
     * Checkmark icons in the same order as reportTypes, so index i in both lists refers to the
     * same row.
     */
    private List<ImageView> typeIcons = new ArrayList<>();
    private List<ReportType> reportTypes = new ArrayList<>();
    /**
     * Index into reportTypes of the tapped row. It stays null until a row is tapped, and while it
     * is null submission is refused.
     */
    private Integer selectedTypeIndex = null;
    /**
     * Reason box of the selected row. It is set only while the last type is selected and is null
     * otherwise, so a reason is sent only for that type.
     */
    private EditText reasonInput = null;

    @Event(R.id.tv_submit)
    private void tvSubmitOnClick(View v)
    {
        if (null == selectedTypeIndex)
        {
            showToast("请选择举报类型");
            return;
        }

        ReportType reportType = reportTypes.get(selectedTypeIndex);
        String reason = (reasonInput != null) ? reasonInput.getText().toString() : null;
        // Example: with 5 types, index 4 is the last and needs non-empty text, while indexes 0 to
        // 3 submit with a null reason.
        if (selectedTypeIndex == reportTypes.size() - 1)
        {
            if (null == reason || reason.length() <= 0)
            {
                showToast("请填写举报原因");
                return;
            }
        }

        presenter.doReport(project.getObj_type(), project.getId(), reportType.getType(), reason, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        String param = ActivityNavigator.getParam1(getIntent());
        // project must be parsed here, because submit reads its obj_type and id.
        project = new JsonParser().fromJson(param, Project.class);
    }

    @Override
    public void onResponse(int id, Object object)
    {
        super.onResponse(id, object);

        // report types loaded
        if (82 == id)
        {
            GetReportTypesResponse getReportTypesResponse = (GetReportTypesResponse)object;
            if (1 == getReportTypesResponse.getStatus())
            {
                typeIcons.clear();
                // The server's list replaces the old one, so the row tags 0 to n-1 set below index
                // straight into it.
                reportTypes = getReportTypesResponse.getData();
                for (int i = 0; i < reportTypes.size(); ++i)
                {
                    ReportType reportType = reportTypes.get(i);
                    View view = View.inflate(this, R.layout.row_report_type, null);
                    LinearLayout itemLayout = (LinearLayout)view.findViewById(R.id.report_type_layout);
                    TextView tvContent = (TextView)view.findViewById(R.id.tv_content);
                    tvContent.setText(reportType.getContent());
                    ImageView ivChecked = (ImageView)view.findViewById(R.id.iv_checked);
                    typeIcons.add(ivChecked);
                    // The row's position, stored as its tag, is read back by typeClickListener as
                    // selectedTypeIndex.
                    itemLayout.setTag(i);
                    itemLayout.setOnClickListener(typeClickListener);
                    reportContainer.addView(view);
                }
            }
            else
            {
                showToast(getReportTypesResponse.getInfo());
            }
        }
        // report submitted
        else if (79 == id)
        {
            DoReportResponse doReportResponse = (DoReportResponse)object;
            // The dialog's button finishes the activity whatever the report's status was.
            DialogUtil.showMessageDialog(this, doReportResponse.getInfo(), "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }
            );
        }
    }

    @Override
    protected void initData()
    {
        super.initData();

        setCustomTitle("举报");
        // Only starts the load; the rows are built when the answer reaches onResponse.
        presenter.getReportTypes();
    }

    private View.OnClickListener typeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            // Hides and drops the previous reason box first, so at most one box is visible and a
            // hidden box cannot supply the reason.
            if (null != reasonInput)
            {
                reasonInput.setVisibility(View.GONE);
                hideKeyBoard(reasonInput);
                reasonInput = null;
            }

            ImageView checkedIcon = (ImageView)v.findViewById(R.id.iv_checked);
            EditText etReason = (EditText)v.findViewById(R.id.et_search);
            // Resets every checkmark before marking the tapped row, so only one row ever shows as
            // checked.
            for (ImageView ivIcon : typeIcons)
                ivIcon.setBackground(getResources().getDrawable(R.drawable.unchecked));
            checkedIcon.setBackground(getResources().getDrawable(R.drawable.checked));
            selectedTypeIndex = (Integer)v.getTag();
            // the last report type asks for a written reason
            if (selectedTypeIndex == reportTypes.size() - 1)
            {
                etReason.setVisibility(View.VISIBLE);
                reasonInput = etReason;
            }
            else
                etReason.setVisibility(View.GONE);
        }
    };
}
