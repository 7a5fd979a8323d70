package com.up.common.utils.http;

import java.util.Map;

/**
 * 不做 Token 失效处理的回调: 请求返回 001015 时也作为正常结果交给 onSuccessResponse,
 * 由调用者自己判断(如 Token 续期、获取当前停车)。默认无参数、无头、忽略所有结果,
 * 子类只覆盖需要的方法。
 */
public class HttpCallBack implements IHttpCallBack {

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public void onSuccessResponse(String response) {
    }

    @Override
    public void onErrorResponse(int errorCode, String response) {
    }

    @Override
    public void onDownloadSuccessResponse(byte[] response) {
    }

    @Override
    public void onTokenInvalid(int code, String message) {
    }
}
