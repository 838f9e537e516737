/*
 * Shows the VIP levels as swipeable cards and lets the anchor open, renew or upgrade one, then
 * drives payment through a chain of presenter requests. onCreate sets up the pager and asks for
 * the VIP list, and onResume asks for anchor info. onResponse dispatches both by request type: the
 * list builds the cards, and anchor info is cached in AppPrefs. The buy click shows a dialog whose
 * pay action either fetches an upgrade fee (type 26) or goes straight to startPayment. That sends
 * an order confirm (33), whose order id requests WeChat pay parameters (25), handed to WxPayUtil.
 * vipListResponse, selectedIndex and the AppPrefs anchor are the shared state.
 */
package com.gardarel.vr.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gardarel.vr.R;
import com.gardarel.vr.adapter.ViewListPagerAdapter;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.business.GetAnchorInfoForShowClientResponse;
import com.gardarel.vr.protocol.business.GetVipListResponse;
import com.gardarel.vr.protocol.business.GetVipUpgradeFeeResponse;
import com.gardarel.vr.protocol.business.OrderConfirmResponse;
import com.gardarel.vr.protocol.business.OriginAppWxPayResponse;
import com.gardarel.vr.protocol.model.Anchor;
import com.gardarel.vr.protocol.model.Vip;
import com.gardarel.vr.util.WxPayUtil;
import com.gardarel.vr.widget.MessageDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_vip_info)
public class VipInfoActivity extends ParentActivity {

    @ViewInject(R.id.viewPager)
    private ViewPager                   viewPager;
    @ViewInject(R.id.tvDiscount)
    private TextView                    discountText;
    @ViewInject(R.id.tvBuy)
    private TextView                    buyText;

    private ViewListPagerAdapter        adapter;
    /**
     * Percent shown for each card position; indexed by the pager position, so three entries cover
     * positions 0 to 2.
     */
    private int[]                       discountPercents = new int[] { 10, 15, 20 };
    private GetVipListResponse          vipListResponse;
    /**
     * Position of the current card, used as the index into vipListResponse's data by the buy
     * dialog, the title bar and the upgrade payment; starts at the first card.
     */
    private int                         selectedIndex    = 0;

    /**
     * Compares the stored anchor with the selected Vip and picks one of three dialogs. Upgrade
     * applies when the anchor is VIP at another level, renew at the same level, and open
     * otherwise. Needs the type-32 list and a stored anchor to be present. In each dialog the
     * confirm button, labelled cancel, only dismisses, while the cancel button, labelled go to
     * pay, carries the payment.
     */
    @Event(R.id.tvBuy)
    private void tvBuyOnClick(View view) {
        Anchor anchor = AppPrefs.getAnchor();
        Double price = vipListResponse.getData().get(selectedIndex).getMoney();
        Integer level = vipListResponse.getData().get(selectedIndex).getLevel();
        final MessageDialog dialog = new MessageDialog(this);
        if (anchor.getIs_vip().equals(1)) {
            if (!anchor.getShow_vip().equals(vipListResponse.getData().get(selectedIndex).getLevel())) { // 升级
                dialog.setTitleText("VIP" + AppPrefs.getAnchor().getShow_vip() + "升级VIP" + level);
                dialog.setMessageText(price + "/年");
                dialog.setSubMessageText("根据VIP" + AppPrefs.getAnchor().getShow_vip() + "到期时间补差价");
                dialog.setConfirmText("取消");
                dialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setCancelText("去支付");
                dialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The upgrade price depends on the current expiry, so the fee is asked
                        // from the server; its type-26 reply starts the payment with that amount
                        // instead of the list price.
                        presenter.getVipUpgradeFee(vipListResponse.getData().get(selectedIndex).getLevel());
                    }
                });
                dialog.show();
                return;
            } else { // 续费
                dialog.setTitleText("VIP" + level + "续费");
                dialog.setMessageText(price + "/年");
                dialog.setConfirmText("取消");
                dialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setCancelText("去支付");
                dialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Renewal pays the list price of the selected level directly.
                        startPayment(vipListResponse.getData().get(selectedIndex).getLevel(), price);
                    }
                });
                dialog.show();
            }
        } else { // 开通
            dialog.setTitleText("开通VIP" + level);
            dialog.setMessageText(price + "/年");
            dialog.setConfirmText("取消");
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setCancelText("去支付");
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    startPayment(vipListResponse.getData().get(selectedIndex).getLevel(), price);
                }
            });
            dialog.show();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomTitle("会员");

        // 设置间隔
        viewPager.setPageMargin(50);
        // Retains up to three pages on each side of the current one.
        viewPager.setOffscreenPageLimit(3);
        // Starts with no views; the card views are supplied once the VIP list arrives.
        adapter = new ViewListPagerAdapter(null);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // For example, swiping to position 1 shows "15%" and makes the second Vip the
                // target of the buy button.
                discountText.setText(discountPercents[position] + "%");
                selectedIndex = position;
                initTitleBar();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        
        // The list reply (type 32) builds the cards; the anchor state needed for the buttons comes
        // separately from the request in onResume.
        presenter.getVipList();
    }

    @Override
    public void onError(int requestType) {
        super.onError(requestType);
        // Any failed request hides the loading indicator that startPayment shows.
        dismissLoading();
    }

    @Override
    public void onResponse(int requestType, Object result) {
        super.onResponse(requestType, result);
        dismissLoading();
        // Replies are told apart by request type, and each branch casts result to that request's
        // response class.
        if (requestType == 32) { // vip list
            vipListResponse = (GetVipListResponse) result;
            if (vipListResponse != null && vipListResponse.getData() != null) {
                List<View> views = new ArrayList<>();
                // One card per Vip in list order, so card position i matches list index i as
                // selectedIndex assumes; levels 1 to 3 get a badge image, other levels keep the
                // layout's default.
                for (Vip info : vipListResponse.getData()) {
                    View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.holder_card_vip, null);
                    ImageView ivLevel = (ImageView) view.findViewById(R.id.ivLevel);
                    TextView tvPrice = (TextView) view.findViewById(R.id.tvPrice);
                    TextView tvExpire = (TextView) view.findViewById(R.id.tvExpire);
                    tvPrice.setText(info.getMoney() + "/年");
                    if (info.getLevel().equals(1)) {
                        ivLevel.setBackgroundResource(R.drawable.ic_level_class1_b);
                    }
                    if (info.getLevel().equals(2)) {
                        ivLevel.setBackgroundResource(R.drawable.ic_level_class2_b);
                    }
                    if (info.getLevel().equals(3)) {
                        ivLevel.setBackgroundResource(R.drawable.ic_level_class3_b);
                    }
                    views.add(view);
                }
                // The anchor may already be loaded by now, so the title bar is drawn here too.
                adapter.setViews(views);
                initTitleBar();
            }
        } else if (requestType == 33) { // order confirm
            OrderConfirmResponse response = (OrderConfirmResponse) result;
            // Status 1 means the order was created; its order id is then used to request the
            // WeChat payment parameters, answered as type 25.
            if (response.getStatus().equals(1)) {
                String orderId = response.getOrder_id();
                presenter.originAppWxPay("YOUR_WECHAT_APP_ID", orderId);
            } else {
                showToast(response.getInfo());
            }
        } else if (requestType == 25) { // wechat pay
            OriginAppWxPayResponse response = (OriginAppWxPayResponse) result;
            if (response.getStatus().equals(1)) {
                // Passes the payment parameters to WxPayUtil to start the WeChat payment.
                WxPayUtil.pay(this, response, 1);
            } else {
                showToast(response.getInfo());
            }
        } else if (requestType == 39) { // anchor info
            GetAnchorInfoForShowClientResponse response = (GetAnchorInfoForShowClientResponse) result;
            if (response != null && response.getData() != null) {
                // Caches the fresh anchor so the buy dialog and title bar read the current VIP
                // state.
                AppPrefs.setAnchor(response.getData());
                initTitleBar();
            }
        } else if (requestType == 26) { // vip upgrade fee
            GetVipUpgradeFeeResponse response = (GetVipUpgradeFeeResponse) result;
            // Pays the fee the server computed for moving to the selected level.
            if (response != null && response.getStatus().equals(1)) {
                startPayment(vipListResponse.getData().get(selectedIndex).getLevel(), response.getMoney());
            } else {
                showResponseToast(response);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetched on every resume, so returning from payment updates the VIP state and the buy
        // button.
        presenter.getAnchorInfoForShowClient();
    }

    /**
     * Sets the buy button to renew, upgrade or open from the stored anchor and the selected level,
     * and shows the expiry on the selected card only when renewing; returns early until the list
     * has loaded, since the comparison needs its levels.
     */
    private void initTitleBar() {
        if (vipListResponse == null) {
            return;
        }
        Anchor anchor = AppPrefs.getAnchor();
        // Puts the dashed placeholder on the selected card's expiry text before the renew case may
        // fill it.
        for (int i = 0; i < adapter.getViews().size(); i++) {
            ((TextView) adapter.getViews().get(selectedIndex).findViewById(R.id.tvExpire)).setText("到期时间 ----");
        }
        if (anchor.getIs_vip().equals(1)) { // 已经是vip 升或续
            // Holding the same level as the selected card means renewal, which also shows that
            // card's expiry date.
            if (anchor.getShow_vip().equals(vipListResponse.getData().get(selectedIndex).getLevel())) {
                buyText.setText("续费");
                ((TextView) adapter.getViews().get(selectedIndex).findViewById(R.id.tvExpire))
                        .setText("到期时间" + anchor.getFormat_show_expire());
                adapter.notifyDataSetChanged();
                return;
            }
            buyText.setText("升级");
        } else { // 否则 开通
            buyText.setText("开通");
        }
    }

    /**
     * payment_type carries the VIP level as a string; the loading indicator shown here is hidden
     * by onResponse or onError, and the order-confirm reply arrives as type 33.
     */
    private void startPayment(Integer payment_type, Double money) {
        showLoading("正在准备支付");
        presenter.orderConfirm(20002, String.valueOf(payment_type), money, 1);
    }
}
