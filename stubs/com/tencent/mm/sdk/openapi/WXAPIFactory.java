// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi.WXAPIFactory). There is no WeChat
// app on this host, so the IWXAPI it creates plays the WeChat app itself: it is always installed,
// and sendReq answers the way WeChat does, by starting the app's <package>.wxapi.WXEntryActivity
// (WXPayEntryActivity for a PayReq) with the response in the Intent extras, which
// IWXAPI.handleIntent turns back into IWXAPIEventHandler.onResp.
// Answers: SendAuth.Req -> SendAuth.Resp ERR_OK with a fresh random code and the request's state;
// SendMessageToWX.Req -> SendMessageToWX.Resp ERR_OK with the request's transaction;
// PayReq -> PayResp ERR_USER_CANCEL (never paid).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXAppStandIn(context);
    }
}
