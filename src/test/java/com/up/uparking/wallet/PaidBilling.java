package com.up.uparking.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.sdk.app.PayTask;
import com.cgnb.tfpay.api.contract.TFPayCallback;
import com.cgnb.tfpay.api.imp.TFPayFactory;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Paid answers, for the tests alone (the billing stand-ins always answer unpaid): a test that needs one
 * takes these shadows by @Config(shadows = ...), and plays WeChat itself with paidByWeChat.
 */
final class PaidBilling {

    /** Alipay answers resultStatus 9000 (paid). */
    @Implements(PayTask.class)
    public static class Alipay {
        @Implementation
        protected String pay(String orderInfo, boolean showLoading) {
            return "resultStatus={9000};memo={};result={}";
        }
    }

    /** TFPay answers retCode "success". */
    @Implements(TFPayFactory.class)
    public static class TFPay {
        @Implementation
        protected void pay(Activity activity, String orderInfo, TFPayCallback callback) {
            callback.onPayResult(new Intent().putExtra("retCode", "success").putExtra("retMsg", "交易成功"));
        }
    }

    /** WeChat's answer to a PayReq (the start of WXPayEntryActivity), turned to paid (ERR_OK). */
    static Intent paidByWeChat(Intent answer) {
        PayResp resp = new PayResp();
        resp.fromBundle(answer.getExtras());
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        return answer.putExtras(extras);
    }
}
