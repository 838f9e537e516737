package com.gardarel.vr.util;

import android.app.Activity;

import com.gardarel.vr.app.ParentApplication;
import com.gardarel.vr.protocol.business.OriginAppWxPayResponse;
import com.gardarel.vr.protocol.model.WxPayParams;
import com.gardarel.vr.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Starts WeChat Pay with the order the server prepared (originAppWxPay). The result comes back
 * through WeChat's pay callback; payType travels with the request as its extData.
 */
public class WxPayUtil {

    /** False when there is no order or WeChat could not be asked (not installed, no API). */
    public static boolean pay(Activity activity, OriginAppWxPayResponse response, int payType) {
        WxPayParams params = response == null ? null : response.getData();
        IWXAPI api = ParentApplication.mWxApi;
        if (params == null || api == null) {
            ToastUtils.showToast("支付信息有误");
            return false;
        }
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast("请先安装微信");
            return false;
        }
        PayReq req = new PayReq();
        req.appId = params.getAppid();
        req.partnerId = params.getPartnerid();
        req.prepayId = params.getPrepayid();
        req.packageValue = params.getPackageValue();
        req.nonceStr = params.getNoncestr();
        req.timeStamp = params.getTimestamp();
        req.sign = params.getSign();
        req.extData = String.valueOf(payType);
        return api.sendReq(req);
    }
}
