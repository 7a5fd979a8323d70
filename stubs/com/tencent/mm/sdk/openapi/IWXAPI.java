// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi.IWXAPI): the app's handle on the
// WeChat app. See WXAPIFactory for how the stand-in WeChat answers.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** API level of the installed WeChat; the app needs at least 0x22000001 to pay. */
    int getWXAppSupportAPI();

    /** Hands a request to WeChat; the answer comes back later to the app's wxapi activity. */
    boolean sendReq(BaseReq req);

    /** Turns an Intent that WeChat started a wxapi activity with into handler.onResp; false when it holds no answer. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
