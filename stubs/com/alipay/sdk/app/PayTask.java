// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask). There is no Alipay app or server on
// this host: pay() answers at once, and always as cancelled by the user (resultStatus 6001), so no
// order is ever paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Runs the payment of orderInfo and returns its result as
     * "resultStatus={...};memo={...};result={...}". Callers run it off the main thread.
     */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
