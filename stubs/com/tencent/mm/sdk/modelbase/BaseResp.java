// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.modelbase.BaseResp): WeChat's answer to a
// BaseReq. The stand-in WeChat app (IWXAPI) carries it to the app's wxapi activities in the Intent
// extras (toBundle) and IWXAPI.handleIntent rebuilds it from there (fromBundle).
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    /** Extra that holds the command type of the response carried by an Intent. */
    public static final String KEY_TYPE = "wx_resp_type";
    private static final String KEY_ERR_CODE = "wx_resp_err_code";
    private static final String KEY_ERR_STR = "wx_resp_err_str";
    private static final String KEY_TRANSACTION = "wx_resp_transaction";
    private static final String KEY_OPEN_ID = "wx_resp_open_id";

    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    /** One of the ConstantsAPI.COMMAND_* values. */
    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
        bundle.putInt(KEY_ERR_CODE, errCode);
        bundle.putString(KEY_ERR_STR, errStr);
        bundle.putString(KEY_TRANSACTION, transaction);
        bundle.putString(KEY_OPEN_ID, openId);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(KEY_ERR_CODE);
        errStr = bundle.getString(KEY_ERR_STR);
        transaction = bundle.getString(KEY_TRANSACTION);
        openId = bundle.getString(KEY_OPEN_ID);
    }
}
