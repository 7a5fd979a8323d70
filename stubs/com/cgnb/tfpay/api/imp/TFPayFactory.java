// Stand-in for the TFPay SDK (com.cgnb.tfpay.api.imp.TFPayFactory). There is no TFPay app or server
// on this host: pay() answers on the main thread with retCode "cancel" (交易取消), so no order is
// ever paid. Only test code may make it answer paid, through testPayAnswersPaid.
package com.cgnb.tfpay.api.imp;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.cgnb.tfpay.api.contract.TFPayCallback;

public class TFPayFactory {

    /**
     * Test switch, for test code only: when true pay() answers retCode "success". The app never
     * sets it.
     */
    public static volatile boolean testPayAnswersPaid = false;

    private static final TFPayFactory INSTANCE = new TFPayFactory();

    private TFPayFactory() {
    }

    public static TFPayFactory getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, String orderInfo, final TFPayCallback callback) {
        final Intent result = new Intent();
        if (testPayAnswersPaid) {
            result.putExtra("retCode", "success");
            result.putExtra("retMsg", "交易成功");
        } else {
            result.putExtra("retCode", "cancel");
            result.putExtra("retMsg", "交易取消");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(result);
            }
        });
    }
}
