// Stand-in for the WeChat app behind the WeChat open SDK's IWXAPI (see WXAPIFactory for what it
// answers). Not part of the SDK's API.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.UUID;

class WXAppStandIn implements IWXAPI {

    /** The lowest API level that supports WeChat Pay; the stand-in WeChat reports it. */
    private static final int SUPPORTED_API = 0x22000001;

    private final Context context;

    WXAppStandIn(Context context) {
        this.context = context;
    }

    /** The stand-in WeChat accepts any app id. */
    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        // Always true, unlike the real SDK, which reports whether the WeChat app is actually
        // installed on the device.
        return true;
    }

    @Override
    public int getWXAppSupportAPI() {
        return SUPPORTED_API;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req == null) {
            return false;
        }
        BaseResp resp;
        String entryActivity = ".wxapi.WXEntryActivity";
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH: {
                SendAuth.Resp authResp = new SendAuth.Resp();
                authResp.errCode = BaseResp.ErrCode.ERR_OK;
                authResp.code = UUID.randomUUID().toString().replace("-", "");
                authResp.state = ((SendAuth.Req) req).state;
                resp = authResp;
                break;
            }
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                resp = new SendMessageToWX.Resp();
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX: {
                PayReq payReq = (PayReq) req;
                PayResp payResp = new PayResp();
                payResp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                payResp.prepayId = payReq.prepayId;
                payResp.extData = payReq.extData;
                resp = payResp;
                entryActivity = ".wxapi.WXPayEntryActivity";
                break;
            }
            default:
                return false;
        }
        resp.transaction = req.transaction;
        resp.openId = req.openId;

        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String packageName = context.getPackageName();
        Intent intent = new Intent();
        intent.setClassName(packageName, packageName + entryActivity);
        intent.putExtras(extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null) {
            return false;
        }
        Bundle extras = intent.getExtras();
        if (extras == null || !extras.containsKey(BaseResp.KEY_TYPE)) {
            return false;
        }
        BaseResp resp;
        switch (extras.getInt(BaseResp.KEY_TYPE)) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                resp = new SendAuth.Resp();
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                resp = new SendMessageToWX.Resp();
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                resp = new PayResp();
                break;
            default:
                return false;
        }
        resp.fromBundle(extras);
        handler.onResp(resp);
        return true;
    }
}
