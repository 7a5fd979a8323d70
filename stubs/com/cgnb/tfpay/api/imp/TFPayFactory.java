// Stand-in for the TFPay SDK (com.cgnb.tfpay.api.imp.TFPayFactory). There is no TFPay app or server
// on this host: pay() answers on the main thread with retCode "cancel" (交易取消), so no order is
// ever paid.
package com.cgnb.tfpay.api.imp;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.cgnb.tfpay.api.contract.TFPayCallback;

public class TFPayFactory {

    private static final TFPayFactory INSTANCE = new TFPayFactory();

    private TFPayFactory() {
    }

    public static TFPayFactory getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, String orderInfo, final TFPayCallback callback) {
        final Intent result = new Intent();
        result.putExtra("retCode", "cancel");
        result.putExtra("retMsg", "交易取消");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(result);
            }
        });
    }
}
