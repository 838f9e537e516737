/*
 * Shows today's and total income together with one month of finance records. initData wires the
 * list and loads the current month. loadPeriod turns a yyyy-MM month into first-day and last-day
 * dates for presenter.getFinanceList, and the reply under code 35 replaces the list. Each onResume
 * requests anchor info, handled under code 39, which stores the anchor in AppPrefs and updates the
 * income texts.
 */
package com.gardarel.vr.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lib.ui.activity.DialogUtil;
import com.gardarel.vr.R;
import com.gardarel.vr.adapter.FinanceRecordAdapter;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.business.GetAnchorInfoForShowClientResponse;
import com.gardarel.vr.protocol.business.GetFinanceListResponse;
import com.gardarel.vr.protocol.model.FinanceItem;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(2131492929)
public class FinanceActivity extends ParentActivity {

    @ViewInject(R.id.today_income_text)
    private TextView todayIncomeText;
    @ViewInject(R.id.total_income_text)
    private TextView totalIncomeText;
    @ViewInject(R.id.period_text)
    private TextView periodText;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    private FinanceRecordAdapter adapter;
    /**
     * Month shown as yyyy-MM; null only until loadPeriod first runs.
     */
    private String selectedPeriod = null;

    /**
     * Sets up the record list and its click handling; it runs in initData before the first list
     * request.
     */
    private void initTitleBar() {
        adapter = new FinanceRecordAdapter(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager); // 布局管理器。
        recyclerView.setAdapter(adapter); // 设置adapter。
        adapter.a(new BaseQuickAdapter.g_2() {
            @Override
            public void a(BaseQuickAdapter adapter, View view, int position) {
                FinanceItem item = (FinanceItem) adapter.f().get(position);
                // Opens the record's detail with its id and "1" when withdraw_type is null,
                // otherwise "2".
                navigator.startActivityWith2Params(MoneyUpdateDetailActivity.class, item.getId(), (item.getWithdraw_type()==null?1:2 )+"");
            }
        });
    }

    @Event(value = R.id.ll_today_income)
    private void llTodayIncomeOnCilck(View v){
    }

    @Event(value = R.id.ll_date_period)
    private void llDatePeriodOnClick( View v){
        // Offers the current month and the eleven before it, newest first: index 0 is this month,
        // index 11 is eleven months back, and a tap reloads that month.
        DateTime dateTime = new DateTime();
        final String[] months = new String[12];
        for (int i=0;i<12;i++){
            months[i] = dateTime.minusMonths(i).toString("yyyy-MM", Locale.CHINESE);
        }
        DialogUtil.showListDialog(this, "请选择月份", months , new DialogUtil.ItemChooser() {
            @Override
            public void onSelect(int index) {
                loadPeriod( months[index]);
            }
        });
    }

    @Event(value = R.id.tv_withdraw)
    private void tvWithdrawOnClick( View v){
        navigator.startActivity(WithdrawActivity.class);
    }

    @Override
    protected void initData() {
        super.initData();
        initTitleBar();
        loadPeriod(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResponse(int requestCode, Object response) {
        super.onResponse(requestCode, response);
        if (requestCode == 35) {
            GetFinanceListResponse resp = (GetFinanceListResponse) response;
            // The old records are cleared first, so a reply with null data leaves the list empty.
            adapter.f().clear();
            if (resp.getData() != null ) {
                adapter.a(resp.getData());
            } else {
                adapter.e();
            }

        } else if (requestCode == 39) {
            GetAnchorInfoForShowClientResponse resp =
                    (GetAnchorInfoForShowClientResponse) response;
            // Skipped when either the reply or its data is null, so the texts keep their last
            // values.
            if (resp != null) {
                if (resp.getData()!=null){
                    AppPrefs.setAnchor(resp.getData());
                    todayIncomeText.setText(""+resp.getData().getToday_income());
                    totalIncomeText.setText(""+resp.getData().getAll_income());
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requested on every return to the foreground, so the totals are refetched each time.
        presenter.getAnchorInfoForShowClient();
    }

    private void loadPeriod( String period) {
        selectedPeriod  = period;
        // A null period means the current month.
        if (selectedPeriod==null) {
            selectedPeriod = DateTime.now().toString("yyyy-MM", Locale.CHINESE);
        }
        // The range covers the whole month, so a February in a non-leap year runs from day 01 to
        // day 28, and withMaximumValue picks the month's real last day.
        DateTime mtime = DateTime.parse(selectedPeriod, DateTimeFormat.forPattern("yyyy-MM"));
        String startDate = mtime.dayOfMonth().withMinimumValue()
                .toString("yyyy-MM-dd", Locale.CHINESE);
        String endData = mtime.dayOfMonth().withMaximumValue()
                .toString("yyyy-MM-dd", Locale.CHINESE);
        periodText.setText(selectedPeriod);
        presenter.getFinanceList(startDate, endData);
    }
}
