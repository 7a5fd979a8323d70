// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.modelbase.BaseReq): a request the app hands
// to WeChat through IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    /** Echoed back in the response. */
    public String transaction;
    public String openId;

    /** One of the ConstantsAPI.COMMAND_* values. */
    public abstract int getType();
}
