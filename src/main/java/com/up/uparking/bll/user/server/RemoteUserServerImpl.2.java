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
import com.up.uparking.bll.general.server.BaseHttpCallBack;
import com.up.uparking.bll.user.bean.CheckFindPasswordCaptchaBack;
import com.up.uparking.bll.user.bean.LoginCallback;
import com.up.uparking.bll.user.bean.MyInfoReq;
import com.up.uparking.bll.user.bean.SummaryInfo;
import com.up.uparking.bll.user.bean.UserInfo;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.config.NetRequestURL;

import java.util.HashMap;
import java.util.Map;

// Remote user-account calls: each sends an HTTP request and relays the result
// through a main-thread handler to the callback.
public class RemoteUserServerImpl implements IUserServer {

    private HttpTool httpTool;

    @Override
    public void logout(final UserCallBack userCallBack) {

        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    HttpUtil.clearHttpToken();
                    try {
                        StatusBack statusBack = GsonUtil.jsonToBean((String) msg.obj, StatusBack.class);
                        if (HttpUtil.isHttpRstSuccess(statusBack.getCode())) {
                            userCallBack.onLogout(true, 0, "");
                        } else {
                            userCallBack.onLogout(false, 0, statusBack.getMessage());
                        }
                    } catch (Exception e) {
                        userCallBack.onLogout(false, 0, "返回数据出错.");
                    }

                } else {
                    HttpUtil.clearHttpToken();
                    userCallBack.onLogout(false, msg.arg1, (String) msg.obj);
                }

            }
        };

        httpTool.post(NetRequestURL.logout, new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);
                handler.sendMessage(handler.obtainMessage(1, result));
            }

            public void onErrorResponse(int statusCode, String message) {
                super.onErrorResponse(statusCode, message);
                handler.sendMessage(handler.obtainMessage(statusCode, message));
            }

            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }
        });

    }

    public void checkFindPasswordCaptcha(final String phone, final String captcha, final UserCallBack userCallBack) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        CheckFindPasswordCaptchaBack back = GsonUtil.jsonToBean((String) msg.obj, CheckFindPasswordCaptchaBack.class);
                        if (HttpUtil.isHttpRstSuccess(back.getCode())) {
                            userCallBack.onCheckFindPasswordCaptcha(true, 0, "", back);
                        } else {
                            userCallBack.onCheckFindPasswordCaptcha(false, 0, back.getMessage(), null);
                        }

                    } catch (Exception e) {
                        userCallBack.onCheckFindPasswordCaptcha(false, 0, "返回数据出错.", null);
                    }

                } else {
                    userCallBack.onCheckFindPasswordCaptcha(false, msg.arg1, (String) msg.obj, null);
                }

            }
        };

        httpTool.post(NetRequestURL.checkFindPasswordCaptcha, new BaseHttpCallBack() {
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);
                handler.sendMessage(handler.obtainMessage(1, result));
            }

            public void onErrorResponse(int statusCode, String message) {
                super.onErrorResponse(statusCode, message);
                handler.sendMessage(handler.obtainMessage(statusCode, message));
            }

            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("phoneNum", phone);
                params.put("captcha", captcha);
                return params;
            }
        });
    }

    public void findPassword(final String findPasswordToken, final String newPassword, final UserCallBack userCallBack) {

        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        LoginCallback loginCallback = GsonUtil.jsonToBean((String) msg.obj, LoginCallback.class);
                        if (HttpUtil.isHttpRstSuccess(loginCallback.getCode())) {
                            MiniApp.token = loginCallback.getContext().getTokenId();
                            HttpUtil.saveHttpToken(MiniApp.token);
                            userCallBack.onFindPassword(true, 0, "");
                        } else {
                            userCallBack.onFindPassword(false, 0, loginCallback.getMessage());
                        }
                    } catch (Exception e) {
                        userCallBack.onFindPassword(false, 0, "返回数据出错.");
                    }

                } else {
                    userCallBack.onFindPassword(false, msg.arg1, (String) msg.obj);
                }

            }
        };

        httpTool.post(NetRequestURL.findPassword, new BaseHttpCallBack() {
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);
                handler.sendMessage(handler.obtainMessage(1, result));
            }

            public void onErrorResponse(int statusCode, String message) {
                super.onErrorResponse(statusCode, message);
                handler.sendMessage(handler.obtainMessage(statusCode, message));
            }

            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("findPasswordToken", findPasswordToken);
                params.put("newPassword", Md5Util.encryptTwice(newPassword, NetRequestURL.md5Key));
                return params;
            }
        });

    }

    public void modifyPassword(final String oldPassword, final String newPassword, final UserCallBack userCallBack) {

        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        StatusBack statusBack = GsonUtil.jsonToBean((String) msg.obj, StatusBack.class);
                        if (HttpUtil.isHttpRstSuccess(statusBack.getCode())) {
                            userCallBack.onModifyPassword(true, 0, "");
                        } else {
                            userCallBack.onModifyPassword(false, 0, statusBack.getMessage());
                        }
                    } catch (Exception e) {
                        userCallBack.onModifyPassword(false, 0, "返回数据出错.");
                    }

                } else {
                    userCallBack.onModifyPassword(false, msg.arg1, (String) msg.obj);
                }

            }
        };

        httpTool.post(NetRequestURL.modifyPassword, new BaseHttpCallBack() {
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);
                handler.sendMessage(handler.obtainMessage(1, result));
            }

            public void onErrorResponse(int statusCode, String message) {
                super.onErrorResponse(statusCode, message);
                handler.sendMessage(handler.obtainMessage(statusCode, message));
            }

            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("oldPassword", Md5Util.encryptTwice(oldPassword, NetRequestURL.md5Key));
                params.put("newPassword", Md5Util.encryptTwice(newPassword, NetRequestURL.md5Key));
                return params;
            }
        });

    }

    public void modifyPhoneNum(final String newPhoneNum, final String ticket, final String password, final UserCallBack userCallBack) {

        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        StatusBack statusBack = GsonUtil.jsonToBean((String) msg.obj, StatusBack.class);
                        if (HttpUtil.isHttpRstSuccess(statusBack.getCode())) {
                            userCallBack.onModifyPhoneNum(true, 0, "");
                        } else {
                            userCallBack.onModifyPhoneNum(false, 0, statusBack.getMessage());
                        }
                    } catch (Exception e) {
                        userCallBack.onModifyPhoneNum(false, 0, "返回数据出错.");
                    }

                } else {
                    userCallBack.onModifyPhoneNum(false, msg.arg1, (String) msg.obj);
                }

            }
        };

        httpTool.post(NetRequestURL.modifyPhoneNum, new BaseHttpCallBack() {
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);
                handler.sendMessage(handler.obtainMessage(1, result));
            }

            public void onErrorResponse(int statusCode, String message) {
                super.onErrorResponse(statusCode, message);
                handler.sendMessage(handler.obtainMessage(statusCode, message));
            }

            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("phoneNum", newPhoneNum);
                params.put("captcha", ticket);
                params.put("password", Md5Util.encryptTwice(password, NetRequestURL.md5Key));
                return params;
            }
        });

    }

    public void getUserInfo(final UserCallBack userCallBack) {

        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        String result = (String) msg.obj;
                        Logger.e("DEV_A", result);
                        UserInfo userInfo = GsonUtil.jsonToBean(result, UserInfo.class);
                        if (HttpUtil.isHttpRstSuccess(userInfo.getCode())) {
                            userCallBack.onGetUserInfo(true, 0, "", userInfo);
                        } else {
                            userCallBack.onGetUserInfo(false, 0, userInfo.getMessage(), null);
                        }
                    } catch (Exception e) {
                        userCallBack.onGetUserInfo(false, 0, "返回数据出错.", null);
                    }

                } else {
                    userCallBack.onGetUserInfo(false, msg.arg1, (String) msg.obj, null);
                }

            }
        };

        httpTool.post(NetRequestURL.getUserInfo, new BaseHttpCallBack() {
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);
                handler.sendMessage(handler.obtainMessage(1, result));
            }

            public void onErrorResponse(int statusCode, String message) {
                super.onErrorResponse(statusCode, message);
                handler.sendMessage(handler.obtainMessage(statusCode, message));
            }

            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }
        });
    }

    public void getSummaryInfo(final UserCallBack userCallBack) {

        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        SummaryInfo summaryInfo = GsonUtil.jsonToBean((String) msg.obj, SummaryInfo.class);
                        if (HttpUtil.isHttpRstSuccess(summaryInfo.getCode())) {
                            userCallBack.onGetSummaryInfo(true, 0, "", summaryInfo);
                        } else {
                            userCallBack.onGetSummaryInfo(false, 0, summaryInfo.getMessage(), null);
                        }
                    } catch (Exception e) {
                        userCallBack.onGetSummaryInfo(false, 0, "返回数据出错.", null);
                    }

                } else {
                    userCallBack.onGetSummaryInfo(false, msg.arg1, (String) msg.obj, null);
                }

            }
        };

        httpTool.post(NetRequestURL.getSummaryInfo, new BaseHttpCallBack() {
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);
                handler.sendMessage(handler.obtainMessage(1, result));
            }

            public void onErrorResponse(int statusCode, String message) {
                super.onErrorResponse(statusCode, message);
                handler.sendMessage(handler.obtainMessage(statusCode, message));
            }

            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }
        });
    }

    public void modifyNickName(final String nickName, final UserCallBack userCallBack) {

        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        StatusBack statusBack = GsonUtil.jsonToBean((String) msg.obj, StatusBack.class);
                        if (HttpUtil.isHttpRstSuccess(statusBack.getCode())) {
                            userCallBack.onModifyNickName(true, 0, "");
                        } else {
                            userCallBack.onModifyNickName(false, 0, statusBack.getMessage());
                        }
                    } catch (Exception e) {
                        userCallBack.onModifyNickName(false, 0, "返回数据出错.");
                    }

                } else {
                    userCallBack.onModifyNickName(false, msg.arg1, (String) msg.obj);
                }

            }
        };

        httpTool.post(NetRequestURL.modifyNickName, new BaseHttpCallBack() {
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);
                handler.sendMessage(handler.obtainMessage(1, result));
            }

            public void onErrorResponse(int statusCode, String message) {
                super.onErrorResponse(statusCode, message);
                handler.sendMessage(handler.obtainMessage(statusCode, message));
            }

            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("nickname", nickName);
                return params;
            }
        });
    }

    public void modifyPortrait(final String portraitUrl, final UserCallBack userCallBack) {

        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        StatusBack statusBack = GsonUtil.jsonToBean((String) msg.obj, StatusBack.class);
                        if (HttpUtil.isHttpRstSuccess(statusBack.getCode())) {
                            userCallBack.onModifyPortrait(true, 0, "");
                        } else {
                            userCallBack.onModifyPortrait(false, 0, statusBack.getMessage());
                        }
                    } catch (Exception e) {
                        userCallBack.onModifyPortrait(false, 0, "返回数据出错.");
                    }

                } else {
                    userCallBack.onModifyPortrait(false, msg.arg1, (String) msg.obj);
                }

            }
        };

        httpTool.post(NetRequestURL.modifyPortrait, new BaseHttpCallBack() {
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);
                handler.sendMessage(handler.obtainMessage(1, result));
            }

            public void onErrorResponse(int statusCode, String message) {
                super.onErrorResponse(statusCode, message);
                handler.sendMessage(handler.obtainMessage(statusCode, message));
            }

            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("portrait", portraitUrl);
                return params;
            }
        });

    }

    @Override
    public void uploadPushToken(final String pntoken, final UserCallBack userCallBack) {

        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        StatusBack statusBack = GsonUtil.jsonToBean((String) msg.obj, StatusBack.class);
                        userCallBack.onUploadPushToken(true, 0, "");
                    } catch (Exception e) {
                    }

                } else {
                    userCallBack.onUploadPushToken(false, msg.arg1, "");
                }

            }
        };

        httpTool.post(NetRequestURL.pushToken, new BaseHttpCallBack() {
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);
                handler.sendMessage(handler.obtainMessage(1, result));
            }

            public void onErrorResponse(int statusCode, String message) {
                super.onErrorResponse(statusCode, message);
                handler.sendMessage(handler.obtainMessage(statusCode, message));
            }

            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("chanelId", pntoken);
                return params;
            }
        });

    }

    @Override
    public void updateUserInfo(final MyInfoReq info, final UserCallBack userCallBack) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        StatusBack statusBack = GsonUtil.jsonToBean((String) msg.obj, StatusBack.class);
                        if (HttpUtil.isHttpRstSuccess(statusBack.getCode())) {
                            userCallBack.onUpdateUserInfo(true, 0, "");
                        } else {
                            userCallBack.onUpdateUserInfo(false, 0, statusBack.getMessage());
                        }
                    } catch (Exception e) {
                        userCallBack.onUpdateUserInfo(false, 0, "返回数据出错.");
                    }

                } else {
                    userCallBack.onUpdateUserInfo(false, msg.arg1, (String) msg.obj);
                }

            }
        };

        httpTool.post(NetRequestURL.updateUserInfo, new BaseHttpCallBack() {
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);
                handler.sendMessage(handler.obtainMessage(1, result));
            }

            public void onErrorResponse(int statusCode, String message) {
                super.onErrorResponse(statusCode, message);
                handler.sendMessage(handler.obtainMessage(statusCode, message));
            }

            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("nickName", info.getNickName());
                params.put("gender", info.getGender() + "");
                params.put("portrait", info.getPortraitId());
                return params;
            }
        });

    }

    @Override
    public void userVerify(final String realName, final int certType, final String certIdNumber, final String certFileList, final UserCallBack userCallBack) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        StatusBack statusBack = GsonUtil.jsonToBean((String) msg.obj, StatusBack.class);
                        if (HttpUtil.isHttpRstSuccess(statusBack.getCode())) {
                            userCallBack.onUserVerify(true, 0, "");
                        } else {
                            userCallBack.onUserVerify(false, 0, statusBack.getMessage());
                        }
                    } catch (Exception e) {
                        userCallBack.onUserVerify(false, 0, "返回数据出错.");
                    }

                } else {
                    userCallBack.onUserVerify(false, msg.arg1, (String) msg.obj);
                }

            }
        };

        httpTool.post(NetRequestURL.userVerify, new BaseHttpCallBack() {
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);
                handler.sendMessage(handler.obtainMessage(1, result));
            }

            public void onErrorResponse(int statusCode, String message) {
                super.onErrorResponse(statusCode, message);
                handler.sendMessage(handler.obtainMessage(statusCode, message));
            }

            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("realName", realName);
                params.put("certType", certType + "");
                params.put("certIdNumber", certIdNumber);
                params.put("certFileList", certFileList);
                return params;
            }
        });

    }
}
