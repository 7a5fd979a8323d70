package com.up.uparking.bll.user.server;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.up.common.base.StatusBack;
import com.up.common.utils.gson.GsonUtil;
import com.up.common.utils.http.HttpTool;
import com.up.common.utils.http.HttpUtil;
import com.up.common.utils.http.TokenType;
import com.up.uparking.bll.general.server.BaseHttpCallBack;
import com.up.uparking.bll.user.bean.AdvertListBack;
import com.up.uparking.bll.user.bean.CommentDataBack;
import com.up.uparking.bll.user.bean.CommentReq;
import com.up.uparking.bll.user.bean.HMatchDataBack;
import com.up.uparking.bll.user.bean.HMatchReq;
import com.up.uparking.bll.user.bean.MyCouponsListBack;
import com.up.uparking.bll.user.bean.UseCouponsListBack;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.config.NetRequestURL;

import java.util.HashMap;
import java.util.Map;

/*
 * 用户相关的接口方法实现
 * */
public class RemoteUserServerImpl implements IUserServer {
    /**
     * Every method below follows the same shape. It builds a main-thread handler, posts the
     * request with the common headers, forwards the raw result to the handler, and lets the
     * handler parse the result and call exactly one UserCallBack method.
     */
    private HttpTool httpTool;

    /*优惠券列表*/
    @Override
    public void myCouponsList(final UserCallBack userCallBack) {
        // The handler is bound to the main looper, so every UserCallBack method runs on the UI
        // thread, whatever thread the HTTP layer answers on. Callers may touch views directly from
        // these callbacks.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The value 1 marks a raw response body posted from onSuccessResponse. Any other
                // value is the error code posted from onErrorResponse, with the error text in obj.
                if (1 == msg.what) {
                    try {
                        MyCouponsListBack back = (MyCouponsListBack) GsonUtil.jsonToBean((String) msg.obj, MyCouponsListBack.class);
                        // A body that parses but carries a non-success code is reported with code
                        // 0 and the server's own message. No bean is passed on that path.
                        if (HttpUtil.isHttpRstSuccess(back.getCode())) {
                            userCallBack.onMyCouponsList(true, 0, "", back);
                        } else {
                            userCallBack.onMyCouponsList(false, 0, back.getMessage(), null);
                        }
                    } catch (Exception e) {
                        // Malformed JSON lands here, and so does a body that parses to null,
                        // because back.getCode() then throws. An exception thrown by the success
                        // callback itself also lands here, so the callback can run a second time
                        // with false.
                        userCallBack.onMyCouponsList(false, 0, "返回数据错误.", null);
                    }
                } else {
                    // obj holds the error text passed to onErrorResponse.
                    userCallBack.onMyCouponsList(false, msg.arg1, (String) msg.obj, null);
                }
            }
        };
        httpTool.post(NetRequestURL.myCouponsList, new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String rst) {
                super.onSuccessResponse(rst);
                // Only the raw string crosses threads. Parsing and the callback both happen later
                // in handleMessage on the main thread.
                handler.sendMessage(handler.obtainMessage(1, rst));
            }

            @Override
            public void onErrorResponse(int code, String errMsg) {
                super.onErrorResponse(code, errMsg);
                // The error code becomes the message's what and the text becomes obj, so the
                // handler can tell this apart from the success message.
                handler.sendMessage(handler.obtainMessage(code, errMsg));
            }

            @Override
            public Map<String, String> getHeaders() {
                // Every request in this class builds its headers with TokenType.YES.
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The page is fixed at "0", so this method can only ever fetch that one page.
                params.put("page", "0");
                return params;
            }
        });
    }

    /*得到可使用优惠券*/
    @Override
    public void getUseCouponsList(final String billOid, final UserCallBack userCallBack) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        UseCouponsListBack back = (UseCouponsListBack) GsonUtil.jsonToBean((String) msg.obj, UseCouponsListBack.class);
                        if (HttpUtil.isHttpRstSuccess(back.getCode())) {
                            userCallBack.onGetUseCouponsList(true, 0, "", back);
                        } else {
                            userCallBack.onGetUseCouponsList(false, 0, back.getMessage(), null);
                        }
                    } catch (Exception e) {
                        userCallBack.onGetUseCouponsList(false, 0, "返回数据错误.", null);
                    }
                } else {
                    userCallBack.onGetUseCouponsList(false, msg.arg1, (String) msg.obj, null);
                }
            }
        };
        httpTool.post(NetRequestURL.getUseCouponsList, new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String rst) {
                super.onSuccessResponse(rst);
                handler.sendMessage(handler.obtainMessage(1, rst));
            }

            @Override
            public void onErrorResponse(int code, String errMsg) {
                super.onErrorResponse(code, errMsg);
                handler.sendMessage(handler.obtainMessage(code, errMsg));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // billOid is put into the map unchanged. A HashMap accepts null, so a null id is
                // not rejected here.
                params.put("billOid", billOid);
                return params;
            }
        });
    }

    /*得到评论数据*/
    @Override
    public void getCommentData(final UserCallBack userCallBack) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        CommentDataBack back = (CommentDataBack) GsonUtil.jsonToBean((String) msg.obj, CommentDataBack.class);
                        if (HttpUtil.isHttpRstSuccess(back.getCode())) {
                            userCallBack.onGetCommentData(true, 0, "", back);
                        } else {
                            userCallBack.onGetCommentData(false, 0, back.getMessage(), null);
                        }
                    } catch (Exception e) {
                        userCallBack.onGetCommentData(false, 0, "返回数据错误.", null);
                    }
                } else {
                    userCallBack.onGetCommentData(false, msg.arg1, (String) msg.obj, null);
                }
            }
        };
        httpTool.post(NetRequestURL.getCommentData, new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String rst) {
                super.onSuccessResponse(rst);
                handler.sendMessage(handler.obtainMessage(1, rst));
            }

            @Override
            public void onErrorResponse(int code, String errMsg) {
                super.onErrorResponse(code, errMsg);
                handler.sendMessage(handler.obtainMessage(code, errMsg));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The type is fixed at "0" for every call.
                params.put("type", "0");
                return params;
            }
        });
    }

    /*提交评论*/
    @Override
    public void comment(final CommentReq req, final UserCallBack userCallBack) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        // Only the code and message are read here. A successful submit gives the
                        // caller nothing beyond true and an empty message.
                        StatusBack back = (StatusBack) GsonUtil.jsonToBean((String) msg.obj, StatusBack.class);
                        if (HttpUtil.isHttpRstSuccess(back.getCode())) {
                            userCallBack.onComment(true, 0, "");
                        } else {
                            userCallBack.onComment(false, 0, back.getMessage());
                        }
                    } catch (Exception e) {
                        userCallBack.onComment(false, 0, "返回数据错误.");
                    }
                } else {
                    userCallBack.onComment(false, msg.arg1, (String) msg.obj);
                }
            }
        };
        httpTool.post(NetRequestURL.comment, new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String rst) {
                super.onSuccessResponse(rst);
                handler.sendMessage(handler.obtainMessage(1, rst));
            }

            @Override
            public void onErrorResponse(int code, String errMsg) {
                super.onErrorResponse(code, errMsg);
                handler.sendMessage(handler.obtainMessage(code, errMsg));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Key names are sent exactly as written, including "idBill" and "rason". Changing
                // the spelling changes the request the server receives.
                params.put("idBill", req.getBillId());
                // Concatenating with "" turns the star count into decimal text; for example, 4 is
                // sent as "4".
                params.put("star", "" + req.getStarNum());
                params.put("rason", req.getReason());
                params.put("suggest", req.getSuggest());
                return params;
            }
        });
    }

    /*得到广告列表*/
    @Override
    public void getAdvertList(int type, final UserCallBack userCallBack) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        AdvertListBack back = (AdvertListBack) GsonUtil.jsonToBean((String) msg.obj, AdvertListBack.class);
                        if (HttpUtil.isHttpRstSuccess(back.getCode())) {
                            userCallBack.onGetAdvertList(true, 0, "", back);
                        } else {
                            userCallBack.onGetAdvertList(false, 0, back.getMessage(), null);
                        }
                    } catch (Exception e) {
                        userCallBack.onGetAdvertList(false, 0, "返回数据错误.", null);
                    }
                } else {
                    userCallBack.onGetAdvertList(false, msg.arg1, (String) msg.obj, null);
                }
            }
        };
        // This request adds no parameters of its own.
        httpTool.post(NetRequestURL.getAdvertList, new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String rst) {
                super.onSuccessResponse(rst);
                handler.sendMessage(handler.obtainMessage(1, rst));
            }

            @Override
            public void onErrorResponse(int code, String errMsg) {
                super.onErrorResponse(code, errMsg);
                handler.sendMessage(handler.obtainMessage(code, errMsg));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }
        });
    }

    /*获得匹配数据*/
    @Override
    public void getMatchData(final UserCallBack userCallBack) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        HMatchDataBack back = (HMatchDataBack) GsonUtil.jsonToBean((String) msg.obj, HMatchDataBack.class);
                        if (HttpUtil.isHttpRstSuccess(back.getCode())) {
                            userCallBack.onGetMatchData(true, 0, "", back);
                        } else {
                            userCallBack.onGetMatchData(false, 0, back.getMessage(), null);
                        }
                    } catch (Exception e) {
                        // The parse-failure text in this and the following methods is "返回数据出错.",
                        // which differs from the "返回数据错误." used above. Callers that compare
                        // message strings must accept both.
                        userCallBack.onGetMatchData(false, 0, "返回数据出错.", null);
                    }
                } else {
                    userCallBack.onGetMatchData(false, msg.arg1, (String) msg.obj, null);
                }
            }
        };
        httpTool.post(NetRequestURL.getMatchData, new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String rst) {
                super.onSuccessResponse(rst);
                handler.sendMessage(handler.obtainMessage(1, rst));
            }

            @Override
            public void onErrorResponse(int code, String errMsg) {
                super.onErrorResponse(code, errMsg);
                handler.sendMessage(handler.obtainMessage(code, errMsg));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }
        });
    }

    /*提交匹配申请*/
    @Override
    public void commitMatchReq(final HMatchReq req, final UserCallBack userCallBack) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        StatusBack back = (StatusBack) GsonUtil.jsonToBean((String) msg.obj, StatusBack.class);
                        if (HttpUtil.isHttpRstSuccess(back.getCode())) {
                            userCallBack.onCommitMatchReq(true, 0, "");
                        } else {
                            userCallBack.onCommitMatchReq(false, 0, back.getMessage());
                        }
                    } catch (Exception e) {
                        userCallBack.onCommitMatchReq(false, 0, "返回数据出错.");
                    }
                } else {
                    userCallBack.onCommitMatchReq(false, msg.arg1, (String) msg.obj);
                }
            }
        };
        httpTool.post(NetRequestURL.commitMatchReq, new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String rst) {
                super.onSuccessResponse(rst);
                handler.sendMessage(handler.obtainMessage(1, rst));
            }

            @Override
            public void onErrorResponse(int code, String errMsg) {
                super.onErrorResponse(code, errMsg);
                handler.sendMessage(handler.obtainMessage(code, errMsg));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The addresses are sent as given. Each numeric field is converted by "" + value,
                // so a getter returning 121.5 is sent as "121.5".
                params.put("mAddress", req.getmAddress());
                params.put("mLon", "" + req.getmLon());
                params.put("mLat", "" + req.getmLat());
                params.put("mStart", "" + req.getmStart());
                params.put("mEnd", "" + req.getmEnd());
                params.put("mPeriod", "" + req.getmPeriod());
                // The r-prefixed fields mirror the m-prefixed ones key for key. The two groups
                // must stay in step if one is changed.
                params.put("rAddress", req.getrAddress());
                params.put("rLon", "" + req.getrLon());
                params.put("rLat", "" + req.getrLat());
                params.put("rStart", "" + req.getrStart());
                params.put("rEnd", "" + req.getrEnd());
                params.put("rPeriod", "" + req.getrPeriod());
                return params;
            }
        });
    }

    /*重新提交*/
    @Override
    public void reCommit(final UserCallBack userCallBack) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        StatusBack back = (StatusBack) GsonUtil.jsonToBean((String) msg.obj, StatusBack.class);
                        if (HttpUtil.isHttpRstSuccess(back.getCode())) {
                            userCallBack.onReCommit(true, 0, "");
                        } else {
                            userCallBack.onReCommit(false, 0, back.getMessage());
                        }
                    } catch (Exception e) {
                        userCallBack.onReCommit(false, 0, "返回数据出错.");
                    }
                } else {
                    userCallBack.onReCommit(false, msg.arg1, (String) msg.obj);
                }
            }
        };
        // No id or body parameter goes with this request, only the common headers.
        httpTool.post(NetRequestURL.reCommit, new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String rst) {
                super.onSuccessResponse(rst);
                handler.sendMessage(handler.obtainMessage(1, rst));
            }

            @Override
            public void onErrorResponse(int code, String errMsg) {
                super.onErrorResponse(code, errMsg);
                handler.sendMessage(handler.obtainMessage(code, errMsg));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }
        });
    }

    /*确认匹配结果*/
    @Override
    public void confirmMatch(final UserCallBack userCallBack) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        StatusBack back = (StatusBack) GsonUtil.jsonToBean((String) msg.obj, StatusBack.class);
                        if (HttpUtil.isHttpRstSuccess(back.getCode())) {
                            userCallBack.onConfirmMatch(true, 0, "");
                        } else {
                            userCallBack.onConfirmMatch(false, 0, back.getMessage());
                        }
                    } catch (Exception e) {
                        userCallBack.onConfirmMatch(false, 0, "返回数据出错.");
                    }
                } else {
                    userCallBack.onConfirmMatch(false, msg.arg1, (String) msg.obj);
                }
            }
        };
        // Like reCommit, this sends no id or parameters, only the common headers.
        httpTool.post(NetRequestURL.confirmMatch, new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String rst) {
                super.onSuccessResponse(rst);
                handler.sendMessage(handler.obtainMessage(1, rst));
            }

            @Override
            public void onErrorResponse(int code, String errMsg) {
                super.onErrorResponse(code, errMsg);
                handler.sendMessage(handler.obtainMessage(code, errMsg));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }
        });
    }

    /*重新匹配*/
    @Override
    public void reMatch(final UserCallBack userCallBack) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        StatusBack back = (StatusBack) GsonUtil.jsonToBean((String) msg.obj, StatusBack.class);
                        if (HttpUtil.isHttpRstSuccess(back.getCode())) {
                            userCallBack.onReMatch(true, 0, "");
                        } else {
                            userCallBack.onReMatch(false, 0, back.getMessage());
                        }
                    } catch (Exception e) {
                        userCallBack.onReMatch(false, 0, "返回数据出错.");
                    }
                } else {
                    userCallBack.onReMatch(false, msg.arg1, (String) msg.obj);
                }
            }
        };
        // This also sends no parameters.
        httpTool.post(NetRequestURL.reMatch, new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String rst) {
                super.onSuccessResponse(rst);
                handler.sendMessage(handler.obtainMessage(1, rst));
            }

            @Override
            public void onErrorResponse(int code, String errMsg) {
                super.onErrorResponse(code, errMsg);
                handler.sendMessage(handler.obtainMessage(code, errMsg));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }
        });
    }

    /*删除匹配*/
    @Override
    public void delMatch(final UserCallBack userCallBack) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        StatusBack back = (StatusBack) GsonUtil.jsonToBean((String) msg.obj, StatusBack.class);
                        if (HttpUtil.isHttpRstSuccess(back.getCode())) {
                            userCallBack.onDelMatch(true, 0, "");
                        } else {
                            userCallBack.onDelMatch(false, 0, back.getMessage());
                        }
                    } catch (Exception e) {
                        userCallBack.onDelMatch(false, 0, "返回数据出错.");
                    }
                } else {
                    userCallBack.onDelMatch(false, msg.arg1, (String) msg.obj);
                }
            }
        };
        // This also sends no parameters.
        httpTool.post(NetRequestURL.delMatch, new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String rst) {
                super.onSuccessResponse(rst);
                handler.sendMessage(handler.obtainMessage(1, rst));
            }

            @Override
            public void onErrorResponse(int code, String errMsg) {
                super.onErrorResponse(code, errMsg);
                handler.sendMessage(handler.obtainMessage(code, errMsg));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }
        });
    }

    /*更新车位状态*/
    @Override
    public void updateCarportStatus(final String carportOid, final int status, final UserCallBack userCallBack) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        StatusBack back = (StatusBack) GsonUtil.jsonToBean((String) msg.obj, StatusBack.class);
                        if (HttpUtil.isHttpRstSuccess(back.getCode())) {
                            userCallBack.onUpdateCarportStatus(true, 0, "");

                        } else {
                            userCallBack.onUpdateCarportStatus(false, 0, back.getMessage());
                        }
                    } catch (Exception e) {
                        userCallBack.onUpdateCarportStatus(false, 0, "返回数据出错.");
                    }
                } else {
                    userCallBack.onUpdateCarportStatus(false, msg.arg1, (String) msg.obj);
                }
            }
        };
        httpTool.post(NetRequestURL.updateCarportStatus, new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String rst) {
                super.onSuccessResponse(rst);
                handler.sendMessage(handler.obtainMessage(1, rst));
            }

            @Override
            public void onErrorResponse(int code, String errMsg) {
                super.onErrorResponse(code, errMsg);
                handler.sendMessage(handler.obtainMessage(code, errMsg));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("carportOid", carportOid);
                // The status is sent under the key "operate" as decimal text; for example, a
                // status of 1 is sent as "1".
                params.put("operate", "" + status);
                return params;
            }
        });
    }
}
