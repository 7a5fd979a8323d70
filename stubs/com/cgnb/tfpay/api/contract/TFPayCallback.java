// Stand-in for the TFPay SDK (com.cgnb.tfpay.api.contract.TFPayCallback): receives the payment
// result as the String extras "retCode" and "retMsg" of an Intent.
package com.cgnb.tfpay.api.contract;

import android.content.Intent;

public interface TFPayCallback {

    void onPayResult(Intent intent);
}
