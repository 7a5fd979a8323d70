// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi.WXAPIFactory). There is no WeChat
// app on this host, so the IWXAPI it creates plays the WeChat app itself: it is always installed,
// and sendReq answers the way WeChat does, by starting the app's <package>.wxapi.WXEntryActivity
// (WXPayEntryActivity for a PayReq) with the response in the Intent extras, which
// IWXAPI.handleIntent turns back into IWXAPIEventHandler.onResp.
// Answers: SendAuth.Req -> SendAuth.Resp ERR_OK with a fresh random code and the request's state;
// SendMessageToWX.Req -> SendMessageToWX.Resp ERR_OK with the request's transaction;
// PayReq -> PayResp ERR_USER_CANCEL (never paid), unless a test sets testPayAnswersPaid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {

    /**
     * Test switch, for test code only: when true the stand-in WeChat answers a PayReq with
     * ERR_OK (paid). The app never sets it, so outside tests every payment ends cancelled.
     */
    public static volatile boolean testPayAnswersPaid = false;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXAppStandIn(context);
    }
}
