package com.gardarel.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gardarel.vr.activity.FinanceActivity;
import com.gardarel.vr.activity.MoneyUpdateDetailActivity;
import com.gardarel.vr.activity.ReportActivity;
import com.gardarel.vr.activity.VipInfoActivity;
import com.gardarel.vr.activity.WithdrawActivity;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.model.Project;
import com.lib.tiny3rd.json.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import stubserver.AccountApi;

/** VIP levels and their orders (WeChat Pay answers unpaid here), income, withdrawals, and reporting a work. */
public class AccountMoneyTest extends AccountBase {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the dialog's pay button ("去支付" sits on the cancel side). */
    private static void pay() {
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.dialog_cancel).performClick();
    }

    private AccountApi.Order onlyOrder() {
        assertEquals(1, server.store().accountBooks.orders.size());
        return server.store().accountBooks.orders.values().iterator().next();
    }

    @Test
    public void buyingVipPlacesAnOrderThatWechatPayCannotSettleHere() {
        logIn("1001");
        VipInfoActivity vip = open(VipInfoActivity.class);
        ViewPager cards = (ViewPager) vip.findViewById(R.id.viewPager);
        waitFor(() -> cards.getAdapter().getCount() == 3 && "开通".equals(text(vip, R.id.tvBuy)));
        assertEquals("199.0/年", text(cards.getChildAt(0), R.id.tvPrice));

        tap(vip, R.id.tvBuy);
        assertEquals("开通VIP1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
        pay();
        waitFor(() -> "请先安装微信".equals(toast()));
        AccountApi.Order order = onlyOrder();
        assertEquals("1001", order.anchorId);
        assertEquals("1", order.objId);
        assertEquals(0, new BigDecimal("199").compareTo(order.money));
        assertFalse(order.paid);
        assertEquals(Integer.valueOf(0), AppPrefs.getAnchor().getIs_vip());
    }

    @Test
    public void upgradingChargesTheDifferenceForTheTimeLeft() {
        logIn("1001");
        AccountApi.Account account = AccountApi.account(server.store(), "1001");
        account.vipLevel = 1;
        account.vipExpire = System.currentTimeMillis() + 73L * 24 * 3600_000 - 3600_000; // 73 days left
        VipInfoActivity vip = open(VipInfoActivity.class);
        ViewPager cards = (ViewPager) vip.findViewById(R.id.viewPager);
        waitFor(() -> cards.getAdapter().getCount() == 3 && "续费".equals(text(vip, R.id.tvBuy)));
        assertTrue(text(cards.getChildAt(0), R.id.tvExpire).startsWith("到期时间20"));

        cards.setCurrentItem(1);
        assertEquals("升级", text(vip, R.id.tvBuy));
        assertEquals("15%", text(vip, R.id.tvDiscount));
        tap(vip, R.id.tvBuy);
        assertEquals("VIP1升级VIP2", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
        pay();
        waitFor(() -> "请先安装微信".equals(toast()));
        AccountApi.Order order = onlyOrder();
        assertEquals("2", order.objId);
        assertEquals(0, new BigDecimal("40.00").compareTo(order.money)); // (399 - 199) * 73 / 365
        assertEquals(1, account.vipLevel);
    }

    @Test
    public void financeShowsIncomeAndAMonthsRecords() {
        logIn("1001");
        FinanceActivity finance = open(FinanceActivity.class);
        waitFor(() -> "12.5".equals(text(finance, R.id.today_income_text)));
        assertEquals("142.5", text(finance, R.id.total_income_text));
        RecyclerView list = (RecyclerView) finance.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("+12.50", text(list.getChildAt(0), R.id.tv_money));
        assertEquals("礼物打赏", text(list.getChildAt(0), R.id.tv_type));

        tap(finance, R.id.ll_date_period);
        AlertDialog months = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(months).clickOnItem(1);
        // last month: the live income and, newer, the withdrawal (the gift of three days ago too, early in a month)
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() > 1 && "+100.00".equals(text(list.getChildAt(list.getChildCount() - 1), R.id.tv_money));
        });
        View withdrawal = list.getChildAt(list.getChildCount() - 2);
        assertEquals("-20.00", text(withdrawal, R.id.tv_money));

        withdrawal.performClick();
        Intent detail = shadowOf(finance).getNextStartedActivity();
        assertEquals(MoneyUpdateDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", param(detail, 2));
        tap(finance, R.id.tv_withdraw);
        assertEquals(WithdrawActivity.class.getName(), startedBy(finance));
    }

    @Test
    public void recordDetailShowsTheWithdrawal() {
        logIn("1001");
        AccountApi.Record withdrawal = AccountApi.account(server.store(), "1001").records.stream()
                .filter(r -> r.withdrawType != null).findFirst().get();
        MoneyUpdateDetailActivity detail = open(MoneyUpdateDetailActivity.class, withdrawal.id, "2");
        waitFor(() -> "-20.00".equals(text(detail, R.id.amount)));
        assertEquals("提现", text(detail, R.id.type));
        LinearLayout rows = (LinearLayout) detail.findViewById(R.id.item_container);
        assertEquals("收款人", text(rows.getChildAt(1), R.id.key));
        assertEquals("张山", text(rows.getChildAt(1), R.id.value));
    }

    @Test
    public void withdrawTakesTheWholeBalance() {
        logIn("1001");
        WithdrawActivity withdraw = open(WithdrawActivity.class);
        waitFor(() -> "赏金金额 ¥122.5".equals(text(withdraw, R.id.tvRewardAmount)));
        tap(withdraw, R.id.tvWithdrawAll);
        assertEquals("122.5", text(withdraw, R.id.etAmount));
        ((EditText) withdraw.findViewById(R.id.etDestination)).setText("张山");
        tap(withdraw, R.id.tvSubmit);
        waitFor(() -> "赏金金额 ¥0.0".equals(text(withdraw, R.id.tvRewardAmount)));
        assertEquals("", text(withdraw, R.id.etAmount));
        AccountApi.Record last = AccountApi.account(server.store(), "1001").records.get(4);
        assertEquals(0, new BigDecimal("122.5").compareTo(last.money));
        assertEquals("张山", last.name);
    }

    @Test
    public void withdrawRefusesBadAmountsAndMoreThanTheBalance() {
        logIn("1001");
        WithdrawActivity withdraw = open(WithdrawActivity.class);
        waitFor(() -> "赏金金额 ¥122.5".equals(text(withdraw, R.id.tvRewardAmount)));
        ((EditText) withdraw.findViewById(R.id.etAmount)).setText(".5");
        tap(withdraw, R.id.tvSubmit);
        assertEquals("请输入合法的金额", toast());
        ((EditText) withdraw.findViewById(R.id.etAmount)).setText("200");
        tap(withdraw, R.id.tvSubmit);
        assertEquals("请输入提现真实姓名", toast());
        ((EditText) withdraw.findViewById(R.id.etDestination)).setText("张山");
        tap(withdraw, R.id.tvSubmit);
        waitFor(() -> "可提现余额不足".equals(toast()));
        assertEquals(4, AccountApi.account(server.store(), "1001").records.size());
    }

    @Test
    public void reportAWorkWithAReason() {
        logIn("1001");
        Project work = new Project();
        work.setId("2003");
        work.setObj_type(121);
        work.setName("钱塘江夜景");
        ReportActivity report = open(ReportActivity.class, new JsonParser().toJson(work));
        LinearLayout reasons = (LinearLayout) report.findViewById(R.id.report_container);
        waitFor(() -> reasons.getChildCount() == 5);
        tap(report, R.id.tv_submit);
        assertEquals("请选择举报类型", toast());

        View other = reasons.getChildAt(4);
        other.performClick();
        EditText why = (EditText) other.findViewById(R.id.et_search);
        assertEquals(View.VISIBLE, why.getVisibility());
        tap(report, R.id.tv_submit);
        assertEquals("请填写举报原因", toast());
        why.setText("盗用了我的作品");
        tap(report, R.id.tv_submit);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AccountApi.Report filed = server.store().accountBooks.reports.get(0);
        assertEquals("2003", filed.objId);
        assertEquals(5, filed.type);
        assertEquals("盗用了我的作品", filed.desc);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(report.isFinishing());
    }
}
