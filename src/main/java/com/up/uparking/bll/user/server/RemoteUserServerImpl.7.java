package com.up.uparking.bll.user.server;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.up.common.base.StatusBack;
import com.up.common.utils.app.MiniApp;
import com.up.common.utils.encrypt.Md5Util;
import com.up.common.utils.gson.GsonUtil;
import com.up.common.utils.http.HttpTool;
import com.up.common.utils.http.HttpUtil;
import com.up.common.utils.http.TokenType;
import com.up.common.utils.logger.Logger;
import com.up.common.utils.string.StringUtil;
import com.up.uparking.bll.general.server.BaseHttpCallBack;
import com.up.uparking.bll.user.bean.AdvertCallBack;
import com.up.uparking.bll.user.bean.CaptchaCallback;
import com.up.uparking.bll.user.bean.CheckWeChatBindingBack;
import com.up.uparking.bll.user.bean.LoginCallback;
import com.up.uparking.bll.user.bean.ParkingDispatchStatusBack;
import com.up.uparking.bll.user.bean.WeChatLoginBack;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.config.NetRequestURL;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户数据实现类
 */
public class RemoteUserServerImpl implements IUserServer {
    /**
     * All requests in this class go through this one tool. Each call builds its own handler, so
     * responses from concurrent requests never share state here.
     */
    private HttpTool httpTool;

    @Override
    public void getParkingDispatchStatus(final UserCallBack userCallBack) {
        // This handler is bound to the main looper, so the listener always runs on the UI thread,
        // whatever thread the HTTP layer answers on. The same pattern repeats in every method
        // below.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A what of 1 marks a delivered response body. Any other value takes the failure
                // branch.
                if (1 == msg.what) {
                    try {
                        String json = (String) msg.obj;
                        ParkingDispatchStatusBack parkingDispatchStatusBack = (ParkingDispatchStatusBack) GsonUtil.jsonToBean(json, ParkingDispatchStatusBack.class);
                        // Transport success alone is not enough. The code in the body decides the
                        // outcome, and the server message is passed on when it reports failure.
                        if (HttpUtil.isHttpRstSuccess(parkingDispatchStatusBack.getCode())) {
                            userCallBack.onGetParkingDispatchStatus(true, 0, "", parkingDispatchStatusBack);
                        } else {
                            userCallBack.onGetParkingDispatchStatus(false, 0, parkingDispatchStatusBack.getMessage(), null);
                        }
                    } catch (Exception e) {
                        // This catches malformed JSON and a null parse result. The listener gets a
                        // fixed message and no result object.
                        userCallBack.onGetParkingDispatchStatus(false, 0, "返回数据出错.", null);
                    }
                } else {
                    // The error text from the transport goes to the listener as the message.
                    userCallBack.onGetParkingDispatchStatus(false, msg.arg1, (String) msg.obj, null);
                }
            }
        };
        this.httpTool.post(NetRequestURL.getParkingDispatchStatus, new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String successResponse) {
                // The base class handling runs first, then the body is handed over to the main
                // thread.
                super.onSuccessResponse(successResponse);
                // The body is wrapped with what = 1 so handleMessage takes the parsing branch on
                // the main thread.
                handler.sendMessage(handler.obtainMessage(1, successResponse));
            }

            @Override
            public void onErrorResponse(int errorCode, String errResponse) {
                super.onErrorResponse(errorCode, errResponse);
                // The error code becomes what and the error text becomes obj, and handleMessage
                // reads them back in that shape.
                handler.sendMessage(handler.obtainMessage(errorCode, errResponse));
            }

            @Override
            public Map<String, String> getHeaders() {
                // TokenType.YES asks for the common header set with the stored token, as every
                // request in this class does.
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }
        });
    }

    /**
     * This exchanges the code for a session. On success the returned token replaces MiniApp.token
     * and is persisted.
     */
    @Override
    public void weChatLogin(final String code, final UserCallBack userCallBack) {
        Logger.e("DEVLOG", " weChatLogin Server");
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        String json = (String) msg.obj;
                        // the response carries the session token, so its body is not logged
                        Logger.e("DEVLOG", " weChatLogin response received");
                        WeChatLoginBack weChatLoginBack = (WeChatLoginBack) GsonUtil.jsonToBean(json, WeChatLoginBack.class);
                        if (HttpUtil.isHttpRstSuccess(weChatLoginBack.getCode())) {
                            // A success body whose context is null throws here. That lands in the
                            // catch below, so the listener sees the parse error message instead of
                            // a login.
                            MiniApp.token = weChatLoginBack.getContext().getTokenId();
                            // The token is set in memory and saved before the listener runs, so
                            // any request the listener starts already carries it.
                            HttpUtil.saveHttpToken(MiniApp.token);
                            userCallBack.onWeChatLogin(true, 0, "", weChatLoginBack);
                        } else {
                            // Unlike most failure paths in this class, the parsed body is still
                            // handed over so the listener can inspect it.
                            userCallBack.onWeChatLogin(false, 0, weChatLoginBack.getMessage(), weChatLoginBack);
                        }
                    } catch (Exception e) {
                        // After the listener is told, only the exception message is logged, not
                        // the body.
                        userCallBack.onWeChatLogin(false, 0, "返回数据出错.", null);
                        Logger.e("DEVLOG", " weChatLogin Exception:" + e.getMessage());
                    }
                } else {
                    // The transport error text is forwarded as the message, with no result object.
                    userCallBack.onWeChatLogin(false, msg.arg1, (String) msg.obj, null);
                }
            }
        };
        this.httpTool.post(NetRequestURL.weChatLogin, new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String successResponse) {
                super.onSuccessResponse(successResponse);
                // Parsing and the token write happen on the main thread, not in this callback.
                handler.sendMessage(handler.obtainMessage(1, successResponse));
            }

            @Override
            public void onErrorResponse(int errorCode, String errResponse) {
                super.onErrorResponse(errorCode, errResponse);
                handler.sendMessage(handler.obtainMessage(errorCode, errResponse));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The code is sent exactly as the caller supplied it.
                params.put("code", code);
                return params;
            }
        });
    }

    /**
     * This requests a binding captcha for phoneNum. Only the phone number is sent as a param.
     */
    @Override
    public void getWeChatBindingCaptcha(final String phoneNum, final UserCallBack userCallBack) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        String json = (String) msg.obj;
                        Logger.e("DEVLOG", " getWeChatBindingCaptcha response:" + json);
                        CaptchaCallback captchaCallback = (CaptchaCallback) GsonUtil.jsonToBean(json, CaptchaCallback.class);
                        if (HttpUtil.isHttpRstSuccess(captchaCallback.getCode())) {
                            userCallBack.onGetWeChatBindingCaptcha(true, 0, "", captchaCallback);
                        } else {
                            userCallBack.onGetWeChatBindingCaptcha(true, 0, captchaCallback.getMessage(), captchaCallback);
                        }
                    } catch (Exception e) {
                        userCallBack.onGetWeChatBindingCaptcha(false, 0, "返回数据出错.", null);
                    }
                } else {
                    // The transport error text is not forwarded here, so the listener sees an
                    // empty message.
                    userCallBack.onGetWeChatBindingCaptcha(false, msg.arg1, "", null);
                }
            }
        };
        this.httpTool.post(NetRequestURL.getWeChatBindingCaptcha, new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String successResponse) {
                super.onSuccessResponse(successResponse);
                handler.sendMessage(handler.obtainMessage(1, successResponse));
            }

            @Override
            public void onErrorResponse(int errorCode, String errResponse) {
                super.onErrorResponse(errorCode, errResponse);
                handler.sendMessage(handler.obtainMessage(errorCode, errResponse));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("phoneNum", phoneNum);
                return params;
            }
        });
    }

    /**
     * This checks the captcha for the code, phone number and captcha sent together. A token is
     * stored only when the response says the user is registered.
     */
    @Override
    public void checkWeChatBindingCaptcha(String code, final String phoneNum, String captcha, final UserCallBack userCallBack) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        String json = (String) msg.obj;
                        // the response may carry the session token, so its body is not logged
                        Logger.e("DEVLOG", " checkWeChatBindingCaptcha response received");
                        CheckWeChatBindingBack checkWeChatBindingBack = (CheckWeChatBindingBack) GsonUtil.jsonToBean(json, CheckWeChatBindingBack.class);
                        if (HttpUtil.isHttpRstSuccess(checkWeChatBindingBack.getCode())) {
                            // The token is stored only when isRegistered is 1. For any other value
                            // the token already held stays as it is, and the listener still gets a
                            // success call with the parsed body, so it has to check isRegistered
                            // itself.
                            if (checkWeChatBindingBack.getContext().getIsRegistered() == 1) {
                                // The token is kept in memory and persisted before the listener is
                                // called, the same order as in weChatLogin.
                                MiniApp.token = checkWeChatBindingBack.getContext().getTokenId();
                                HttpUtil.saveHttpToken(MiniApp.token);
                            }
                            userCallBack.onCheckWeChatBindingCaptcha(true, 0, "", checkWeChatBindingBack);
                        } else {
                            userCallBack.onCheckWeChatBindingCaptcha(true, 0, checkWeChatBindingBack.getMessage(), checkWeChatBindingBack);
                        }
                    } catch (Exception e) {
                        // A null context on a success body also ends up here through the
                        // exception.
                        userCallBack.onCheckWeChatBindingCaptcha(false, 0, "返回数据出错.", null);
                    }
                } else {
                    userCallBack.onCheckWeChatBindingCaptcha(false, msg.arg1, "", null);
                }
            }
        };
        this.httpTool.post(NetRequestURL.checkWeChatBindingCaptcha, new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String successResponse) {
                super.onSuccessResponse(successResponse);
                handler.sendMessage(handler.obtainMessage(1, successResponse));
            }

            @Override
            public void onErrorResponse(int errorCode, String errResponse) {
                super.onErrorResponse(errorCode, errResponse);
                handler.sendMessage(handler.obtainMessage(errorCode, errResponse));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                // A fresh map is built on each call, so the values always come from this
                // invocation's arguments.
                Map<String, String> params = new HashMap<>();
                params.put("code", code);
                params.put("phoneNum", phoneNum);
                params.put("captcha", captcha);
                return params;
            }
        });
    }

    /**
     * This registers with the code and registerToken. On success the returned token becomes the
     * session token before the listener is called.
     */
    @Override
    public void weChatRegister(String code, String registerToken, String password, String referrer, final UserCallBack userCallBack) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        String json = (String) msg.obj;
                        // the response carries the session token, so its body is not logged
                        Logger.e("DEVLOG", " weChatRegister response received");
                        LoginCallback loginCallback = (LoginCallback) GsonUtil.jsonToBean(json, LoginCallback.class);
                        if (HttpUtil.isHttpRstSuccess(loginCallback.getCode())) {
                            // The same ordering as login applies: store, persist, then notify.
                            MiniApp.token = loginCallback.getContext().getTokenId();
                            HttpUtil.saveHttpToken(MiniApp.token);
                            userCallBack.onWeChatRegister(true, 0, "", loginCallback);
                        } else {
                            userCallBack.onWeChatRegister(false, 0, loginCallback.getMessage(), loginCallback);
                        }
                    } catch (Exception e) {
                        userCallBack.onWeChatRegister(false, 0, "返回数据出错.", null);
                    }
                } else {
                    userCallBack.onWeChatRegister(false, msg.arg1, "", null);
                }
            }
        };
        this.httpTool.post(NetRequestURL.weChatRegister, new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String successResponse) {
                super.onSuccessResponse(successResponse);
                handler.sendMessage(handler.obtainMessage(1, successResponse));
            }

            @Override
            public void onErrorResponse(int errorCode, String errResponse) {
                super.onErrorResponse(errorCode, errResponse);
                handler.sendMessage(handler.obtainMessage(errorCode, errResponse));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("code", code);
                params.put("registerToken", registerToken);
                Md5Util.encryptTwice(password, NetRequestURL.md5Key);
                // Only the doubly hashed form of the password, keyed with NetRequestURL.md5Key,
                // goes into the params. The plain password is never sent.
                params.put("password", Md5Util.encryptTwice(password, NetRequestURL.md5Key));
                // The referrer is omitted entirely when StringUtil.isEmpty reports it empty,
                // rather than sent as an empty value.
                if (!StringUtil.isEmpty(referrer)) {
                    params.put("referrer", referrer);
                }
                return params;
            }
        });
    }

    /**
     * This binds the code to the current session, which the token header identifies. No result
     * object is produced, only a flag and a message.
     */
    @Override
    public void weChatBinding(String code, final UserCallBack userCallBack) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        String json = (String) msg.obj;
                        Logger.e("DEVLOG", json);
                        // Only the status fields are read from this body, so the listener receives
                        // just the flag and the text.
                        StatusBack statusBack = (StatusBack) GsonUtil.jsonToBean(json, StatusBack.class);
                        if (HttpUtil.isHttpRstSuccess(statusBack.getCode())) {
                            userCallBack.onWeChatBinding(true, 0, "");
                        } else {
                            userCallBack.onWeChatBinding(false, 0, statusBack.getMessage());
                        }
                    } catch (Exception e) {
                        userCallBack.onWeChatBinding(false, 0, "返回数据出错.");
                    }
                } else {
                    // On transport failure the listener gets an empty message.
                    userCallBack.onWeChatBinding(false, msg.arg1, "");
                }
            }
        };
        this.httpTool.post(NetRequestURL.weChatBinding, new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String successResponse) {
                super.onSuccessResponse(successResponse);
                handler.sendMessage(handler.obtainMessage(1, successResponse));
            }

            @Override
            public void onErrorResponse(int errorCode, String errResponse) {
                super.onErrorResponse(errorCode, errResponse);
                handler.sendMessage(handler.obtainMessage(errorCode, errResponse));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("code", code);
                return params;
            }
        });
    }

    /**
     * This sends no params, so the token header alone identifies what is unbound.
     */
    @Override
    public void weChatUnbinding(final UserCallBack userCallBack) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        String json = (String) msg.obj;
                        Logger.e("DEVLOG", json);
                        // As with binding, only the status code and message are used.
                        StatusBack statusBack = (StatusBack) GsonUtil.jsonToBean(json, StatusBack.class);
                        if (HttpUtil.isHttpRstSuccess(statusBack.getCode())) {
                            userCallBack.onWeChatUnbinding(true, 0, "");
                        } else {
                            userCallBack.onWeChatUnbinding(false, 0, statusBack.getMessage());
                        }
                    } catch (Exception e) {
                        userCallBack.onWeChatUnbinding(false, 0, "返回数据出错.");
                    }
                } else {
                    userCallBack.onWeChatUnbinding(false, msg.arg1, "");
                }
            }
        };
        this.httpTool.post(NetRequestURL.weChatUnbinding, new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String successResponse) {
                super.onSuccessResponse(successResponse);
                handler.sendMessage(handler.obtainMessage(1, successResponse));
            }

            @Override
            public void onErrorResponse(int errorCode, String errResponse) {
                super.onErrorResponse(errorCode, errResponse);
                handler.sendMessage(handler.obtainMessage(errorCode, errResponse));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }
        });
    }

    /**
     * This sends the new referrer as given. No emptiness check is made here, unlike in
     * weChatRegister.
     */
    @Override
    public void modifyReferrer(String referrer, final UserCallBack userCallBack) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        String json = (String) msg.obj;
                        // A success code is the only thing the listener learns on success.
                        StatusBack statusBack = (StatusBack) GsonUtil.jsonToBean(json, StatusBack.class);
                        if (HttpUtil.isHttpRstSuccess(statusBack.getCode())) {
                            userCallBack.onModifyReferrer(true, 0, "");
                        } else {
                            userCallBack.onModifyReferrer(false, 0, statusBack.getMessage());
                        }
                    } catch (Exception e) {
                        userCallBack.onModifyReferrer(false, 0, "返回数据出错.");
                    }
                } else {
                    userCallBack.onModifyReferrer(false, msg.arg1, "");
                }
            }
        };
        this.httpTool.post(NetRequestURL.modifyReferrer, new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String successResponse) {
                super.onSuccessResponse(successResponse);
                handler.sendMessage(handler.obtainMessage(1, successResponse));
            }

            @Override
            public void onErrorResponse(int errorCode, String errResponse) {
                super.onErrorResponse(errorCode, errResponse);
                handler.sendMessage(handler.obtainMessage(errorCode, errResponse));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("referrer", referrer);
                return params;
            }
        });
    }

    /**
     * This reports a share to the server with no params beyond the token header.
     */
    @Override
    public void wxShareSuccess(final UserCallBack userCallBack) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        String json = (String) msg.obj;
                        // Only the status is checked. Nothing from the body besides the message
                        // reaches the listener.
                        StatusBack statusBack = (StatusBack) GsonUtil.jsonToBean(json, StatusBack.class);
                        if (HttpUtil.isHttpRstSuccess(statusBack.getCode())) {
                            userCallBack.onWxShareSuccess(true, 0, "");
                        } else {
                            userCallBack.onWxShareSuccess(false, 0, statusBack.getMessage());
                        }
                    } catch (Exception e) {
                        userCallBack.onWxShareSuccess(false, 0, "返回数据出错.");
                    }
                } else {
                    userCallBack.onWxShareSuccess(false, msg.arg1, "");
                }
            }
        };
        this.httpTool.post(NetRequestURL.wxShareSuccess, new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String successResponse) {
                super.onSuccessResponse(successResponse);
                handler.sendMessage(handler.obtainMessage(1, successResponse));
            }

            @Override
            public void onErrorResponse(int errorCode, String errResponse) {
                super.onErrorResponse(errorCode, errResponse);
                handler.sendMessage(handler.obtainMessage(errorCode, errResponse));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }
        });
    }

    /**
     * This reports a bargain event the same way as wxShareSuccess, with the token header and no
     * params.
     */
    @Override
    public void wxBargainSuccess(final UserCallBack userCallBack) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        String json = (String) msg.obj;
                        // The result reduces to a success flag plus the server message when the
                        // code says failure.
                        StatusBack statusBack = (StatusBack) GsonUtil.jsonToBean(json, StatusBack.class);
                        if (HttpUtil.isHttpRstSuccess(statusBack.getCode())) {
                            userCallBack.onWxBargainSuccess(true, 0, "");
                        } else {
                            userCallBack.onWxBargainSuccess(false, 0, statusBack.getMessage());
                        }
                    } catch (Exception e) {
                        userCallBack.onWxBargainSuccess(false, 0, "返回数据出错.");
                    }
                } else {
                    userCallBack.onWxBargainSuccess(false, msg.arg1, "");
                }
            }
        };
        this.httpTool.post(NetRequestURL.wxBargainSuccess, new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String successResponse) {
                super.onSuccessResponse(successResponse);
                handler.sendMessage(handler.obtainMessage(1, successResponse));
            }

            @Override
            public void onErrorResponse(int errorCode, String errResponse) {
                super.onErrorResponse(errorCode, errResponse);
                handler.sendMessage(handler.obtainMessage(errorCode, errResponse));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }
        });
    }

    /**
     * This fetches advert data for the given type. The result object reaches the listener only
     * when the body's code reports success.
     */
    @Override
    public void advertPage(final int type, final UserCallBack userCallBack) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        String json = (String) msg.obj;
                        AdvertCallBack advertCallBack = (AdvertCallBack) GsonUtil.jsonToBean(json, AdvertCallBack.class);
                        if (HttpUtil.isHttpRstSuccess(advertCallBack.getCode())) {
                            userCallBack.onAdvertPage(true, 0, "", advertCallBack);
                        } else {
                            // A failing code yields a null result rather than the parsed body.
                            userCallBack.onAdvertPage(false, 0, advertCallBack.getMessage(), null);
                        }
                    } catch (Exception e) {
                        userCallBack.onAdvertPage(false, 0, "返回数据出错.", null);
                    }
                } else {
                    // On transport failure the error text is dropped and the message is empty.
                    userCallBack.onAdvertPage(false, msg.arg1, "", null);
                }
            }
        };
        this.httpTool.post(NetRequestURL.advertPage, new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String successResponse) {
                super.onSuccessResponse(successResponse);
                handler.sendMessage(handler.obtainMessage(1, successResponse));
            }

            @Override
            public void onErrorResponse(int errorCode, String errResponse) {
                super.onErrorResponse(errorCode, errResponse);
                handler.sendMessage(handler.obtainMessage(errorCode, errResponse));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map map = new HashMap<>();
                // Params are strings, so the int is concatenated with "". For example, a type of 3
                // is sent as "3".
                map.put("type", type + "");
                return map;
            }
        });
    }
}
