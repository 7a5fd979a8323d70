/*
 * Turns each parking operation into one POST with string parameters, and turns the reply into a
 * single call on a ParkingCallBack. Each call builds three things: a main-looper Handler that
 * parses the body with GsonUtil into a response bean for that method, an anonymous HTTP callback
 * that supplies the common TokenType.YES headers and the parameter map, and a post to the endpoint
 * named in NetRequestURL. The HTTP callback never parses; it only forwards the raw body or error
 * into the Handler. Success comes from the parsed body's code, or its result for
 * uploadParkingLotInfo, not from which response hook fired. The HttpTool is the only state the
 * calls share, so they need no particular order.
 */
package com.up.uparking.bll.parking.server;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.up.common.base.StatusBack;
import com.up.common.utils.gson.GsonUtil;
import com.up.common.utils.http.HttpCallBack;
import com.up.common.utils.http.HttpTool;
import com.up.common.utils.http.HttpUtil;
import com.up.common.utils.http.TokenType;
import com.up.common.utils.string.StringUtil;
import com.up.uparking.bll.general.server.BaseHttpCallBack;
import com.up.uparking.bll.parking.bean.AroundParkingLotListBack;
import com.up.uparking.bll.parking.bean.BillListBack;
import com.up.uparking.bll.parking.bean.CancelBookingParkingBack;
import com.up.uparking.bll.parking.bean.MonthlyRentParkDetailBack;
import com.up.uparking.bll.parking.bean.MonthlyRentParkListBack;
import com.up.uparking.bll.parking.bean.MonthlyRentReq;
import com.up.uparking.bll.parking.bean.MyMonthlyRentDetailBack;
import com.up.uparking.bll.parking.bean.MyMonthlyRentInfoBack;
import com.up.uparking.bll.parking.bean.MyNowParkingBack;
import com.up.uparking.bll.parking.bean.NaviInfoBack;
import com.up.uparking.bll.parking.bean.NaviInfoReq;
import com.up.uparking.bll.parking.bean.NaviTrackInfoReq;
import com.up.uparking.bll.parking.bean.OccupyCarportListBack;
import com.up.uparking.bll.parking.bean.OutParkBack;
import com.up.uparking.bll.parking.bean.ParkAdviseDataBack;
import com.up.uparking.bll.parking.bean.ParkAdviseReq;
import com.up.uparking.bll.parking.bean.ParkDetailBack;
import com.up.uparking.bll.parking.bean.ParkingCommentsListBack;
import com.up.uparking.bll.parking.bean.ParkingLotInfo;
import com.up.uparking.bll.parking.bean.ParkingRecordInfoBack;
import com.up.uparking.bll.parking.bean.ParkingRecordListBack;
import com.up.uparking.bll.parking.bean.PayMonthlyRentBack;
import com.up.uparking.bll.parking.bean.ResultStatus;
import com.up.uparking.bll.parking.control.ParkingCallBack;
import com.up.uparking.config.NetRequestURL;

import java.util.HashMap;
import java.util.Map;

/**
 * Remote IParkingServer. Every method posts one request through the shared HttpTool and reports
 * the outcome to the given ParkingCallBack. Each call builds its own main-looper Handler, so the
 * callback runs on the main thread whichever thread delivers the HTTP response. Message.what
 * carries the outcome: 1 means a body arrived and must still be parsed. 0 means an error: arg1 is
 * the transport error code, and it reaches the callback unchanged with the body as its message.
 */
public class RemoteParkingServerImpl implements IParkingServer {

    /**
     * The Context given to the constructor, stored so it can be handed to HttpTool when the server
     * is built.
     */
    private Context mContext;
    /**
     * One HttpTool per server instance, used by every request method. All other per-request state
     * lives in each call's own handler and callback closures, so two calls in flight never share a
     * handler or a parameter map.
     */
    private HttpTool httpTool;

    /**
     * Creates the HttpTool at once, so any request method may be called right after construction
     * with no separate setup step in this class.
     */
    public RemoteParkingServerImpl(Context mContext) {
        this.mContext = mContext;
        // Built from the same Context that was just stored, before any request can be posted.
        httpTool = new HttpTool(mContext);
    }

    /**
     * Sends every field of the ParkingLotInfo as a parameter. The reply is judged by
     * ResultStatus.getResult() compared with 0, not by HttpUtil.isHttpRstSuccess on a code string
     * as in the other methods. A non-zero result reaches the callback as its code, together with
     * getMsg(), and success passes null as the message.
     */
    @Override //上传停车场信息
    public void uploadParkingLotInfo(final ParkingLotInfo info, final ParkingCallBack callBack) {
        // Created for this call alone and bound to the main looper, so handleMessage, and with it
        // the callback, runs on the main thread even when HttpTool reports from a worker thread.
        // The closure captures callBack and info, which is why the parameters are final.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                // what 1 is only ever sent by onSuccessResponse below, so this branch always has
                // the response body string in msg.obj. Every other value, in practice 0 from
                // onErrorResponse, takes the transport-error branch.
                if (1 == msg.what) {
                    try {
                        // A malformed body makes jsonToBean throw. A null bean would throw on
                        // getResult(). Both end in the catch below, not in a crash on the main
                        // thread.
                        ResultStatus rstObj = GsonUtil.jsonToBean((String) msg.obj, ResultStatus.class);
                        // Worked example: a parsed result of 0 gives (true, 0, null). A result of
                        // 3 skips this test and gives (false, 3, the server's msg), so the
                        // server's own number becomes the callback code.
                        if (rstObj.getResult() == 0)
                            callBack.onUploadParkingLotInfo(true, 0, null);
                        else callBack.onUploadParkingLotInfo(false, rstObj.getResult(), rstObj.getMsg());
                    } catch (Exception e) {
                        // Any exception while parsing or reading the bean reports code 0 with the
                        // fixed parse-failure text instead of a server message.
                        callBack.onUploadParkingLotInfo(false, 0, "json解析失败");
                    }
                } else
                    callBack.onUploadParkingLotInfo(false, msg.arg1, (String) msg.obj);
            }
        };
        // The HTTP side of the request. HttpTool asks it for headers and parameters and calls one
        // of its response hooks. The hooks only post to the handler, so all parsing and callback
        // work stays on the main thread.
        BaseHttpCallBack httpCb = new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String rspStr) {
                // The super call runs before the message is posted, so BaseHttpCallBack's handling
                // of the response happens before the handler can see it.
                super.onSuccessResponse(rspStr);
                // obtainMessage(what, obj) takes a pooled Message and leaves arg1 at 0; only what
                // and obj are read on the success path.
                handler.sendMessage(handler.obtainMessage(1, rspStr));
            }

            @Override
            public void onErrorResponse(int code, String rspStr) {
                // As on the success path, the base class sees the error first, and only then is
                // the error forwarded to the main thread.
                super.onErrorResponse(code, rspStr);
                // The HTTP error code goes in msg.arg1 with what 0, so it reaches the callback as
                // the code without change.
                handler.sendMessage(handler.obtainMessage(0, code, 0, rspStr));
            }

            @Override
            public Map<String, String> getHeaders() {
                // Each request in this class asks HttpUtil for its common header map with
                // TokenType.YES; none of the methods adds or removes a header itself.
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                // A new map is built each time HttpTool calls getParams, and the getters on info
                // are read at that moment. If the caller changes info after uploadParkingLotInfo
                // returns but before HttpTool asks, the changed values are sent.
                Map<String, String> param = new HashMap<>();
                param.put("carportArea", info.getCarportArea());
                param.put("carportCity", info.getCarportCity());
                param.put("carportCreateUser", info.getCarportCreateUser());
                param.put("carportCreateUserPhone", info.getCarportCreateUserPhone());
                param.put("carportFeeInfo", info.getCarportFeeInfo());
                param.put("carportMapName", info.getCarportMapName());
                param.put("carportName", info.getCarportName());
                param.put("carportProvince", info.getCarportProvince());
                param.put("carportStreet", info.getCarportStreet());
                // fileList is already a single string and goes in as is; no joining or encoding of
                // file names happens here.
                param.put("fileList", info.getFileList());
                // Non-string fields become text through + "". A count of 12 becomes "12". A
                // coordinate 31.2304 becomes "31.2304". If a getter returns a null wrapper object,
                // the text "null" is sent.
                param.put("carportType", info.getCarportType() + "");
                param.put("carportAllowTemp", info.getCarportAllowTemp() + "");
                param.put("carportCount", info.getCarportCount() + "");
                param.put("carportLat", info.getCarportLat() + "");
                param.put("carportLon", info.getCarportLon() + "");
                param.put("carportPrecision", info.getCarportPrecision() + "");
                return param;
            }
        };
        // The outcome reaches the caller only through callBack; this method returns nothing and
        // does not wait for the reply.
        httpTool.post(NetRequestURL.uploadParkingLotInfo, httpCb);
    }

    /**
     * Asks for lots around a position and delivers the parsed AroundParkingLotListBack. A code
     * rejected by HttpUtil.isHttpRstSuccess gives (false, 0, server message, null), so the caller
     * never gets a partial list on failure.
     */
    @Override //获取附近停车场列表
    public void getAroundParkingLotList(final double longitude, final double latitude, final ParkingCallBack callBack) {
        // Same pattern as every method here: one main-looper handler per call, with the outcome
        // encoded in msg.what.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        // The whole body is mapped at once; list contents are not checked here, so
                        // an empty list with a success code still reports true.
                        AroundParkingLotListBack rstObj = GsonUtil.jsonToBean((String) msg.obj, AroundParkingLotListBack.class);
                        // Success depends on the code field inside the body. A reply that arrived
                        // through onSuccessResponse can still be reported as a failure here.
                        if (HttpUtil.isHttpRstSuccess(rstObj.getCode())) {
                            callBack.onGetAroundParkingLotList(true, 0, "", rstObj);
                        } else {
                            callBack.onGetAroundParkingLotList(false, 0, rstObj.getMessage(), null);
                        }
                    } catch (Exception e) {
                        // This is the only method in the class that prints the parse exception's
                        // stack trace before reporting the fixed parse-failure text.
                        e.printStackTrace();
                        callBack.onGetAroundParkingLotList(false, 0, "json解析失败", null);
                    }
                } else {
                    callBack.onGetAroundParkingLotList(false, msg.arg1, (String) msg.obj, null);
                }
            }
        };
        // onSuccessResponse and onErrorResponse do no work of their own beyond the super call and
        // one sendMessage; keep parsing in the handler so callbacks stay on the main thread.
        BaseHttpCallBack httpCb = new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String rspStr) {
                super.onSuccessResponse(rspStr);
                // rspStr travels as msg.obj and is cast back to String in handleMessage; nothing
                // else is ever put in obj on this path.
                handler.sendMessage(handler.obtainMessage(1, rspStr));
            }

            @Override
            public void onErrorResponse(int code, String rspStr) {
                super.onErrorResponse(code, rspStr);
                // obtainMessage(0, code, 0, rspStr) fills what, arg1, arg2 and obj. The handler
                // reads arg1 as the code and obj as the message, and arg2 is unused.
                handler.sendMessage(handler.obtainMessage(0, code, 0, rspStr));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                // Double to text uses Java's default formatting. 121.4737 is sent as "121.4737",
                // while a magnitude below 0.001, such as 0.0001, is sent in exponent form as
                // "1.0E-4".
                param.put("longitude", longitude + "");
                param.put("latitude", latitude + "");
                return param;
            }
        };
        httpTool.post(NetRequestURL.getAroundParkingLotList, httpCb);
    }

    /**
     * Fetches one lot's detail by id and delivers ParkDetailBack. The flow matches
     * getAroundParkingLotList, except that a parse exception is not printed.
     */
    @Override //根据停车场id，获取停车场详情
    public void getParkingLotInfo(final String id, final ParkingCallBack callBack) {
        // The handler branches on what: 1 parses the body, and anything else is a transport error
        // carrying HttpTool's code in arg1.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        // The bean type decides which JSON fields are read; fields the bean lacks
                        // are ignored by the mapping rather than causing a failure, as far as the
                        // Gson-based GsonUtil follows Gson's defaults.
                        ParkDetailBack rstObj = GsonUtil.jsonToBean((String) msg.obj, ParkDetailBack.class);
                        if (HttpUtil.isHttpRstSuccess(rstObj.getCode())) {
                            callBack.onGetParkingLotInfo(true, 0, "", rstObj);
                        } else {
                            callBack.onGetParkingLotInfo(false, 0, rstObj.getMessage(), null);
                        }
                    } catch (Exception e) {
                        // The detail is null on every failure path, so the caller must check the
                        // boolean before reading the bean.
                        callBack.onGetParkingLotInfo(false, 0, "json解析失败", null);
                    }
                } else {
                    callBack.onGetParkingLotInfo(false, msg.arg1, (String) msg.obj, null);
                }
            }
        };

        // Separate anonymous callback per call, so the captured id cannot leak between concurrent
        // lookups.
        BaseHttpCallBack httpCb = new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String rspStr) {
                super.onSuccessResponse(rspStr);
                handler.sendMessage(handler.obtainMessage(1, rspStr));
            }

            @Override
            public void onErrorResponse(int code, String rspStr) {
                super.onErrorResponse(code, rspStr);
                handler.sendMessage(handler.obtainMessage(0, code, 0, rspStr));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                // The method's id argument is sent under the key parkOid without change. A null id
                // is stored as a null map value.
                param.put("parkOid", id);
                return param;
            }
        };
        httpTool.post(NetRequestURL.getParkingLotInfo, httpCb);
    }

    /**
     * Registers a route from a start point to a parking lot. Of the whole response, the caller
     * gets only the naviId inside its context object, not the full NaviInfoBack.
     */
    @Override //上传路线信息
    public void uploadNaviInfo(final NaviInfoReq req, final ParkingCallBack callBack) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        NaviInfoBack rstObj = GsonUtil.jsonToBean((String) msg.obj, NaviInfoBack.class);
                        // Both tests are needed. With a success code but no context, getNaviId()
                        // would throw a NullPointerException; this way the case is reported as a
                        // failure carrying the server's message.
                        if (HttpUtil.isHttpRstSuccess(rstObj.getCode()) && rstObj.getContext() != null) {
                            callBack.onUploadNaviInfo(true, 0, "", rstObj.getContext().getNaviId());
                        } else {
                            // Every failure path passes an empty string as the id rather than
                            // null. Only the success path hands over whatever getNaviId()
                            // returned.
                            callBack.onUploadNaviInfo(false, 0, rstObj.getMessage(), "");
                        }
                    } catch (Exception e) {
                        // A body that cannot be parsed reports code 0 and the fixed parse-failure
                        // text, with the same empty id as the other failures.
                        callBack.onUploadNaviInfo(false, 0, "json解析失败", "");
                    }
                } else {
                    callBack.onUploadNaviInfo(false, msg.arg1, (String) msg.obj, "");
                }
            }
        };
        // Headers and parameters for the route upload are built lazily, when HttpTool asks for
        // them.
        BaseHttpCallBack httpCb = new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String rspStr) {
                super.onSuccessResponse(rspStr);
                handler.sendMessage(handler.obtainMessage(1, rspStr));
            }

            @Override
            public void onErrorResponse(int code, String rspStr) {
                super.onErrorResponse(code, rspStr);
                handler.sendMessage(handler.obtainMessage(0, code, 0, rspStr));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                // Start and lot coordinates are turned into text with + "". Names, addresses and
                // the lot id are sent exactly as req returns them.
                param.put("startLon", req.getStartLon() + "");
                param.put("startLat", req.getStartLat() + "");
                param.put("startName", req.getStartName());
                param.put("startAddr", req.getStartAddr());
                param.put("parkingLotLon", req.getParkingLotLon() + "");
                param.put("parkingLotLat", req.getParkingLotLat() + "");
                param.put("parkingLotName", req.getParkingLotName());
                param.put("parkingLotAddr", req.getParkingLotAddr());
                // The lot id is a string here, while commentParking takes an int id; each is sent
                // in the form its method receives it.
                param.put("parkingLotId", req.getParkingLotId());
                return param;
            }
        };
        httpTool.post(NetRequestURL.uploadNaviInfo, httpCb);
    }

    /**
     * Sends the recorded track and end point for the route identified by req's naviId. The reply
     * is read as a plain StatusBack, so only success or the server's message comes back, with no
     * data.
     */
    @Override //上传路线轨迹信息
    public void uploadNaviTrack(final NaviTrackInfoReq req, final ParkingCallBack callBack) {

        // The handler for this call; success is judged by the StatusBack code alone.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        // StatusBack carries just a code and a message as far as this class reads
                        // it. No other field of the reply is used.
                        StatusBack rstObj = GsonUtil.jsonToBean((String) msg.obj, StatusBack.class);
                        if (HttpUtil.isHttpRstSuccess(rstObj.getCode())) {
                            callBack.onUploadNaviTrack(true, 0, "");
                        } else {
                            callBack.onUploadNaviTrack(false, 0, rstObj.getMessage());
                        }
                    } catch (Exception e) {
                        callBack.onUploadNaviTrack(false, 0, "json解析失败");
                    }
                } else {
                    // Transport errors hand over HttpTool's code and raw body unchanged, as in
                    // every method here.
                    callBack.onUploadNaviTrack(false, msg.arg1, (String) msg.obj);
                }
            }
        };
        // Built per call; the captured req is read only when HttpTool requests the parameters.
        BaseHttpCallBack httpCb = new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String rspStr) {
                super.onSuccessResponse(rspStr);
                handler.sendMessage(handler.obtainMessage(1, rspStr));
            }

            @Override
            public void onErrorResponse(int code, String rspStr) {
                super.onErrorResponse(code, rspStr);
                handler.sendMessage(handler.obtainMessage(0, code, 0, rspStr));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                // naviId and track go in unchanged. The track string is not split, encoded or
                // size-checked in this class.
                param.put("naviId", req.getNaviId());
                param.put("track", req.getTrack());
                // End coordinates use the same + "" conversion as the start coordinates in
                // uploadNaviInfo.
                param.put("endLon", req.getEndLon() + "");
                param.put("endLat", req.getEndLat() + "");
                param.put("endName", req.getEndName());
                param.put("endAddr", req.getEndAddr());
                return param;
            }
        };
        httpTool.post(NetRequestURL.uploadNaviTrack, httpCb);
    }

    /**
     * Pages through parking history, sending start and limit as beginPage and pageSize. Like
     * getBillList and payMonthlyRent, it passes the parsed bean even when the server rejects the
     * request.
     */
    @Override //获取历史停车信息
    public void getParkingRecordList(final int start, final int limit, final ParkingCallBack callBack) {

        // The handler is created on the calling thread but bound to the main looper, so creating
        // it here needs no Looper on the caller's thread.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        // The paged result is mapped in one step into ParkingRecordListBack.
                        ParkingRecordListBack rstObj = GsonUtil.jsonToBean((String) msg.obj, ParkingRecordListBack.class);
                        if (HttpUtil.isHttpRstSuccess(rstObj.getCode())) {
                            callBack.onGetParkingRecordList(true, 0, "", rstObj);
                        } else {
                            // On a rejected code, the parsed bean goes to the callback instead of
                            // null, so the caller can read fields beyond the message. Parse and
                            // transport failures still pass null.
                            callBack.onGetParkingRecordList(false, 0, rstObj.getMessage(), rstObj);
                        }
                    } catch (Exception e) {
                        // The bean is null only when parsing itself failed or the transport
                        // failed.
                        callBack.onGetParkingRecordList(false, 0, "json解析失败", null);
                    }
                } else {
                    callBack.onGetParkingRecordList(false, msg.arg1, (String) msg.obj, null);
                }
            }
        };
        // Response hooks forward to the handler and nothing more.
        BaseHttpCallBack httpCb = new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String rspStr) {
                super.onSuccessResponse(rspStr);
                handler.sendMessage(handler.obtainMessage(1, rspStr));
            }

            @Override
            public void onErrorResponse(int code, String rspStr) {
                super.onErrorResponse(code, rspStr);
                handler.sendMessage(handler.obtainMessage(0, code, 0, rspStr));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                // Worked example: start 2 and limit 20 are sent as beginPage "2" and pageSize
                // "20". Neither value is range-checked here, so 0 or a negative number is sent as
                // is.
                param.put("beginPage", start + "");
                param.put("pageSize", limit + "");
                return param;
            }
        };
        httpTool.post(NetRequestURL.getParkingRecordList, httpCb);
    }

    /**
     * Asks for the newest parking record and delivers ParkingRecordInfoBack on success.
     */
    @Override //获取最新的停车信息
    public void getLatestParkingRecordInfo(final ParkingCallBack callBack) {
        // Same handler shape as the list methods; the bean is null on every failure.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        // A body whose code is accepted but whose record fields are empty still
                        // reports true; the bean is passed as parsed.
                        ParkingRecordInfoBack rstObj = GsonUtil.jsonToBean((String) msg.obj, ParkingRecordInfoBack.class);
                        if (HttpUtil.isHttpRstSuccess(rstObj.getCode())) {
                            callBack.onGetLatestParkingRecordInfo(true, 0, "", rstObj);
                        } else {
                            callBack.onGetLatestParkingRecordInfo(false, 0, rstObj.getMessage(), null);
                        }
                    } catch (Exception e) {
                        callBack.onGetLatestParkingRecordInfo(false, 0, "json解析失败", null);
                    }
                } else {
                    callBack.onGetLatestParkingRecordInfo(false, msg.arg1, (String) msg.obj, null);
                }
            }
        };
        // No getParams override, so apart from the headers this method adds nothing to the
        // request; the response depends on whatever the headers identify.
        BaseHttpCallBack httpCb = new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String rspStr) {
                super.onSuccessResponse(rspStr);
                handler.sendMessage(handler.obtainMessage(1, rspStr));
            }

            @Override
            public void onErrorResponse(int code, String rspStr) {
                super.onErrorResponse(code, rspStr);
                handler.sendMessage(handler.obtainMessage(0, code, 0, rspStr));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }
        };
        // Posted to its own endpoint; the outcome arrives later through the handler.
        httpTool.post(NetRequestURL.getLatestParkingRecordInfo, httpCb);
    }

    /**
     * Posts a comment made of a numeric id and type, a text dec and a picture list string. Along
     * with uploadParkingLotInfo, it passes null rather than an empty string as the success
     * message.
     */
    @Override //评论停车场
    public void commentParking(final int id, final int type, final String dec, final String picList, final ParkingCallBack callBack) {
        // Outcome handling mirrors the other status-only calls, such as bookingParking and inPark.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        StatusBack rstObj = GsonUtil.jsonToBean((String) msg.obj, StatusBack.class);
                        if (HttpUtil.isHttpRstSuccess(rstObj.getCode())) {
                            // Success carries no data, only true, code 0 and a null message.
                            callBack.onCommentParking(true, 0, null);
                        } else {
                            callBack.onCommentParking(false, 0, rstObj.getMessage());
                        }
                    } catch (Exception e) {
                        callBack.onCommentParking(false, 0, "json解析失败");
                    }
                } else {
                    callBack.onCommentParking(false, msg.arg1, (String) msg.obj);
                }
            }
        };
        // Captures all four comment arguments for use when HttpTool builds the request.
        BaseHttpCallBack httpCb = new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String rspStr) {
                super.onSuccessResponse(rspStr);
                handler.sendMessage(handler.obtainMessage(1, rspStr));
            }

            @Override
            public void onErrorResponse(int code, String rspStr) {
                super.onErrorResponse(code, rspStr);
                handler.sendMessage(handler.obtainMessage(0, code, 0, rspStr));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                // id and type are ints turned into text, so id 15 and type 2 are sent as "15" and
                // "2". dec and picList are sent unchanged.
                param.put("id", id + "");
                param.put("type", type + "");
                param.put("dec", dec);
                param.put("picList", picList);
                return param;
            }
        };
        httpTool.post(NetRequestURL.commentParking, httpCb);
    }

    /**
     * Pages through comments using the keys start and limit, unlike the record and bill lists,
     * which send beginPage and pageSize. No lot id is sent from this method.
     */
    @Override //获取停车场评论列表
    public void getParkingCommentsList(final int start, final int limit, final ParkingCallBack callBack) {
        // Failures deliver a null list bean; only success passes ParkingCommentsListBack.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        // Body parsing happens here, on the main thread, as with every other
                        // method in this class.
                        ParkingCommentsListBack rstObj = GsonUtil.jsonToBean((String) msg.obj, ParkingCommentsListBack.class);
                        if (HttpUtil.isHttpRstSuccess(rstObj.getCode())) {
                            callBack.onGetParkingCommentsList(true, 0, "", rstObj);
                        } else {
                            callBack.onGetParkingCommentsList(false, 0, rstObj.getMessage(), null);
                        }
                    } catch (Exception e) {
                        callBack.onGetParkingCommentsList(false, 0, "json解析失败", null);
                    }
                } else {
                    callBack.onGetParkingCommentsList(false, msg.arg1, (String) msg.obj, null);
                }
            }
        };
        // Each call owns its callback, so several pages can be requested at once without sharing
        // parameters.
        BaseHttpCallBack httpCb = new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String rspStr) {
                super.onSuccessResponse(rspStr);
                handler.sendMessage(handler.obtainMessage(1, rspStr));
            }

            @Override
            public void onErrorResponse(int code, String rspStr) {
                super.onErrorResponse(code, rspStr);
                handler.sendMessage(handler.obtainMessage(0, code, 0, rspStr));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                // Example: start 0 and limit 10 are sent as start "0" and limit "10".
                param.put("start", start + "");
                param.put("limit", limit + "");
                return param;
            }
        };
        httpTool.post(NetRequestURL.getParkingCommentsList, httpCb);
    }

    /**
     * Books a place for a car at a lot and gate. Only success or the server's message is reported;
     * no booking data is passed back.
     */
    @Override //预订停车场
    public void bookingParking(final String parkinglotId, final String parkGateOid, final String carId, final ParkingCallBack callBack) {
        // The reply is judged as a plain StatusBack.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        // Any booking detail the server returns is dropped, because only code and
                        // message are read.
                        StatusBack rstObj = GsonUtil.jsonToBean((String) msg.obj, StatusBack.class);
                        if (HttpUtil.isHttpRstSuccess(rstObj.getCode())) {
                            callBack.onBookingParking(true, 0, "");
                        } else {
                            callBack.onBookingParking(false, 0, rstObj.getMessage());
                        }
                    } catch (Exception e) {
                        callBack.onBookingParking(false, 0, "json解析失败");
                    }
                } else {
                    callBack.onBookingParking(false, msg.arg1, (String) msg.obj);
                }
            }
        };
        // Response hooks forward to the handler; headers and parameters are supplied on demand.
        BaseHttpCallBack httpCb = new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String rspStr) {
                super.onSuccessResponse(rspStr);
                handler.sendMessage(handler.obtainMessage(1, rspStr));
            }

            @Override
            public void onErrorResponse(int code, String rspStr) {
                super.onErrorResponse(code, rspStr);
                handler.sendMessage(handler.obtainMessage(0, code, 0, rspStr));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                // Argument names and request keys differ: parkinglotId is sent as parkId, carId as
                // carNum, and parkGateOid as parkGateId. Changing a key here changes what the
                // server receives.
                param.put("parkId", parkinglotId);
                param.put("carNum", carId);
                param.put("parkGateId", parkGateOid);
                return param;
            }
        };
        httpTool.post(NetRequestURL.bookingParking, httpCb);
    }

    /**
     * Fetches the current parking state as MyNowParkingBack and sends no request parameters.
     */
    @Override //获取当前停车信息
    public void getMyNowParking(final ParkingCallBack callBack) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        // A failure at any stage passes null for the bean; success passes the
                        // parsed bean as is.
                        MyNowParkingBack rstObj = GsonUtil.jsonToBean((String) msg.obj, MyNowParkingBack.class);
                        if (HttpUtil.isHttpRstSuccess(rstObj.getCode())) {
                            callBack.onGetMyNowParking(true, 0, "", rstObj);
                        } else {
                            callBack.onGetMyNowParking(false, 0, rstObj.getMessage(), null);
                        }
                    } catch (Exception e) {
                        callBack.onGetMyNowParking(false, 0, "json解析失败", null);
                    }
                } else {
                    callBack.onGetMyNowParking(false, msg.arg1, (String) msg.obj, null);
                }
            }
        };
        // This method builds a plain HttpCallBack rather than a BaseHttpCallBack, so the super
        // calls below go straight to HttpCallBack's own response methods.
        HttpCallBack httpCb = new HttpCallBack() {
            @Override
            public void onSuccessResponse(String rspStr) {
                super.onSuccessResponse(rspStr);
                handler.sendMessage(handler.obtainMessage(1, rspStr));
            }

            @Override
            public void onErrorResponse(int code, String rspStr) {
                super.onErrorResponse(code, rspStr);
                handler.sendMessage(handler.obtainMessage(0, code, 0, rspStr));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }
        };
        // With no getParams override, the post carries only what the callback's inherited
        // parameters provide.
        httpTool.post(NetRequestURL.getMyNowParking, httpCb);
    }

    /**
     * Cancels a booking by its id and passes the parsed CancelBookingParkingBack to the caller on
     * success.
     */
    @Override //取消预订停车场
    public void cancelBookingParking(final String bookingId, final ParkingCallBack callBack) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        // The cancellation reply is parsed into its own bean type, not into
                        // StatusBack, so its extra fields reach the caller.
                        CancelBookingParkingBack rstObj = GsonUtil.jsonToBean((String) msg.obj, CancelBookingParkingBack.class);
                        if (HttpUtil.isHttpRstSuccess(rstObj.getCode())) {
                            callBack.onCancelBookingParking(true, 0, "", rstObj);
                        } else {
                            callBack.onCancelBookingParking(false, 0, rstObj.getMessage(), null);
                        }
                    } catch (Exception e) {
                        callBack.onCancelBookingParking(false, 0, "json解析失败", null);
                    }
                } else {
                    callBack.onCancelBookingParking(false, msg.arg1, (String) msg.obj, null);
                }
            }
        };
        // The only captured value the request needs is bookingId.
        BaseHttpCallBack httpCb = new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String rspStr) {
                super.onSuccessResponse(rspStr);
                handler.sendMessage(handler.obtainMessage(1, rspStr));
            }

            @Override
            public void onErrorResponse(int code, String rspStr) {
                super.onErrorResponse(code, rspStr);
                handler.sendMessage(handler.obtainMessage(0, code, 0, rspStr));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                // bookingId is sent unchanged under the same key name.
                param.put("bookingId", bookingId);
                return param;
            }
        };
        httpTool.post(NetRequestURL.cancelBookingParking, httpCb);
    }

    /**
     * Reports a car entering a lot through a gate. isScanBT is an int flag sent as
     * isScanBluetooth, so 1 is sent as "1" and 0 as "0".
     */
    @Override //进入停车场
    public void inPark(final String parkId, final String parkGateId, final int isScanBT,
                       final String carNum, final ParkingCallBack callBack) {
        // A status-only reply; success carries no data.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        // Only the code decides success; no entry data from the reply is kept.
                        StatusBack rstObj = GsonUtil.jsonToBean((String) msg.obj, StatusBack.class);
                        if (HttpUtil.isHttpRstSuccess(rstObj.getCode())) {
                            callBack.onInPark(true, 0, "");
                        } else {
                            callBack.onInPark(false, 0, rstObj.getMessage());
                        }
                    } catch (Exception e) {
                        callBack.onInPark(false, 0, "json解析失败");
                    }
                } else {
                    callBack.onInPark(false, msg.arg1, (String) msg.obj);
                }
            }
        };
        // Captures the lot, gate, car number and flag for the parameter map.
        BaseHttpCallBack httpCb = new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String rspStr) {
                super.onSuccessResponse(rspStr);
                handler.sendMessage(handler.obtainMessage(1, rspStr));
            }

            @Override
            public void onErrorResponse(int code, String rspStr) {
                super.onErrorResponse(code, rspStr);
                handler.sendMessage(handler.obtainMessage(0, code, 0, rspStr));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                // The lot and gate ids are sent as given; any null stays a null map value.
                param.put("parkId", parkId);
                param.put("parkGateId", parkGateId);
                param.put("carNum", carNum);
                param.put("isScanBluetooth", isScanBT + "");
                return param;
            }
        };
        httpTool.post(NetRequestURL.inPark, httpCb);

    }

    /**
     * Reports leaving through a gate. Unlike inPark, no lot id is sent, only gate, scan flag and
     * car number, and the reply is parsed as OutParkBack and passed on success.
     */
    @Override //离开停车场
    public void outPark(final String parkGateId, final int isScanBT,
                        final String carNum, final ParkingCallBack callBack) {
        // Unlike inPark, this reply is handed to the caller as a full bean, not just a status.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        // A rejected code passes null instead of the parsed OutParkBack, so exit
                        // data is seen only on success.
                        OutParkBack rstObj = GsonUtil.jsonToBean((String) msg.obj, OutParkBack.class);
                        if (HttpUtil.isHttpRstSuccess(rstObj.getCode())) {
                            callBack.onOutPark(true, 0, "", rstObj);
                        } else {
                            callBack.onOutPark(false, 0, rstObj.getMessage(), null);
                        }
                    } catch (Exception e) {
                        callBack.onOutPark(false, 0, "json解析失败", null);
                    }
                } else {
                    callBack.onOutPark(false, msg.arg1, (String) msg.obj, null);
                }
            }
        };
        // Same forwarding hooks; parameters come from the captured gate, flag and car number.
        BaseHttpCallBack httpCb = new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String rspStr) {
                super.onSuccessResponse(rspStr);
                handler.sendMessage(handler.obtainMessage(1, rspStr));
            }

            @Override
            public void onErrorResponse(int code, String rspStr) {
                super.onErrorResponse(code, rspStr);
                handler.sendMessage(handler.obtainMessage(0, code, 0, rspStr));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                // Example: isScanBT 0 is sent as isScanBluetooth "0", next to the gate id and car
                // number as given.
                param.put("parkGateId", parkGateId);
                param.put("isScanBluetooth", isScanBT + "");
                param.put("carNum", carNum);
                return param;
            }
        };
        httpTool.post(NetRequestURL.outPark, httpCb);
    }

    /**
     * Reads the user's monthly rent summary into MyMonthlyRentInfoBack.
     */
    @Override //我的月租信息
    public void myMonthlyRentInfo(final ParkingCallBack callBack) {
        // The handler reports the bean on success and null on every failure.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        // The summary shape is whatever MyMonthlyRentInfoBack maps; this method
                        // does not inspect it.
                        MyMonthlyRentInfoBack rstObj = GsonUtil.jsonToBean((String) msg.obj, MyMonthlyRentInfoBack.class);
                        if (HttpUtil.isHttpRstSuccess(rstObj.getCode())) {
                            callBack.onMyMonthlyRentInfo(true, 0, "", rstObj);
                        } else {
                            callBack.onMyMonthlyRentInfo(false, 0, rstObj.getMessage(), null);
                        }
                    } catch (Exception e) {
                        callBack.onMyMonthlyRentInfo(false, 0, "json解析失败", null);
                    }
                } else {
                    callBack.onMyMonthlyRentInfo(false, msg.arg1, (String) msg.obj, null);
                }
            }
        };
        // No getParams override, so apart from the headers this method adds nothing to the
        // request.
        BaseHttpCallBack httpCb = new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String rspStr) {
                super.onSuccessResponse(rspStr);
                handler.sendMessage(handler.obtainMessage(1, rspStr));
            }

            @Override
            public void onErrorResponse(int code, String rspStr) {
                super.onErrorResponse(code, rspStr);
                handler.sendMessage(handler.obtainMessage(0, code, 0, rspStr));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }
        };
        httpTool.post(NetRequestURL.myMonthlyRentInfo, httpCb);
    }

    /**
     * Fetches the detail for one monthly rent entry, keyed by monthlyOid, as
     * MyMonthlyRentDetailBack.
     */
    @Override //我的月租详情
    public void myMonthlyRentDetail(final String monthlyOid, final ParkingCallBack callBack) {
        // Parse, code check and delivery happen on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        MyMonthlyRentDetailBack rstObj = GsonUtil.jsonToBean((String) msg.obj, MyMonthlyRentDetailBack.class);
                        if (HttpUtil.isHttpRstSuccess(rstObj.getCode())) {
                            callBack.onMyMonthlyRentDetail(true, 0, "", rstObj);
                        } else {
                            callBack.onMyMonthlyRentDetail(false, 0, rstObj.getMessage(), null);
                        }
                    } catch (Exception e) {
                        callBack.onMyMonthlyRentDetail(false, 0, "json解析失败", null);
                    }
                } else {
                    callBack.onMyMonthlyRentDetail(false, msg.arg1, (String) msg.obj, null);
                }
            }
        };
        // Captures monthlyOid for the single request parameter.
        BaseHttpCallBack httpCb = new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String rspStr) {
                super.onSuccessResponse(rspStr);
                handler.sendMessage(handler.obtainMessage(1, rspStr));
            }

            @Override
            public void onErrorResponse(int code, String rspStr) {
                super.onErrorResponse(code, rspStr);
                handler.sendMessage(handler.obtainMessage(0, code, 0, rspStr));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                // monthlyOid is sent unchanged; an empty string is sent as empty, not rejected
                // here.
                param.put("monthlyOid", monthlyOid);
                return param;
            }
        };
        httpTool.post(NetRequestURL.myMonthlyRentDetail, httpCb);
    }

    /**
     * Pays monthly rent from a MonthlyRentReq. Like getParkingRecordList and getBillList, it
     * passes the parsed PayMonthlyRentBack even when the server rejects the code.
     */
    @Override //支付月租
    public void payMonthlyRent(final MonthlyRentReq req, final ParkingCallBack callBack) {
        // Handler for the payment reply; only transport and parse failures give a null bean.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        // The reply is parsed before the code is checked, so a rejected payment
                        // still yields its parsed fields.
                        PayMonthlyRentBack rstObj = GsonUtil.jsonToBean((String) msg.obj, PayMonthlyRentBack.class);
                        if (HttpUtil.isHttpRstSuccess(rstObj.getCode())) {
                            callBack.onPayMonthlyRent(true, 0, "", rstObj);
                        } else {
                            // The caller receives both the server's message and the parsed bean,
                            // and can read any extra payment fields the rejection carries.
                            callBack.onPayMonthlyRent(false, 0, rstObj.getMessage(), rstObj);
                        }
                    } catch (Exception e) {
                        callBack.onPayMonthlyRent(false, 0, "json解析失败", null);
                    }
                } else {
                    callBack.onPayMonthlyRent(false, msg.arg1, (String) msg.obj, null);
                }
            }
        };
        // The payment parameters are read from req only when HttpTool asks for them.
        BaseHttpCallBack httpCb = new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String rspStr) {
                super.onSuccessResponse(rspStr);
                handler.sendMessage(handler.obtainMessage(1, rspStr));
            }

            @Override
            public void onErrorResponse(int code, String rspStr) {
                super.onErrorResponse(code, rspStr);
                handler.sendMessage(handler.obtainMessage(0, code, 0, rspStr));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                // fee, monthCnt and payType become text through + "". A monthCnt of 3 is sent as
                // "3". If fee is a double, 150.0 is sent as "150.0", and if it is an int, 150 is
                // sent as "150".
                param.put("fee", req.getFee() + "");
                param.put("monthCnt", req.getMonthCnt() + "");
                param.put("monthlyOid", req.getMonthlyOid());
                param.put("payType", req.getPayType() + "");
                return param;
            }
        };
        httpTool.post(NetRequestURL.payMonthlyRent, httpCb);
    }

    /**
     * Sends the same position parameters and keys as getAroundParkingLotList, but to a different
     * endpoint and into a different bean, MonthlyRentParkListBack.
     */
    @Override //月租停车场列表
    public void getMonthlyRentParkList(final double longitude, final double latitude, final ParkingCallBack callBack) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        // The list is mapped into its own bean type, not into
                        // AroundParkingLotListBack.
                        MonthlyRentParkListBack rstObj = GsonUtil.jsonToBean((String) msg.obj, MonthlyRentParkListBack.class);
                        if (HttpUtil.isHttpRstSuccess(rstObj.getCode())) {
                            callBack.onGetMonthlyRentParkList(true, 0, "", rstObj);
                        } else {
                            callBack.onGetMonthlyRentParkList(false, 0, rstObj.getMessage(), null);
                        }
                    } catch (Exception e) {
                        callBack.onGetMonthlyRentParkList(false, 0, "json解析失败", null);
                    }
                } else {
                    callBack.onGetMonthlyRentParkList(false, msg.arg1, (String) msg.obj, null);
                }
            }
        };
        // Captures the two coordinates for the parameter map.
        BaseHttpCallBack httpCb = new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String rspStr) {
                super.onSuccessResponse(rspStr);
                handler.sendMessage(handler.obtainMessage(1, rspStr));
            }

            @Override
            public void onErrorResponse(int code, String rspStr) {
                super.onErrorResponse(code, rspStr);
                handler.sendMessage(handler.obtainMessage(0, code, 0, rspStr));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                // Coordinates use Double's default text form, as in getAroundParkingLotList.
                param.put("longitude", longitude + "");
                param.put("latitude", latitude + "");
                return param;
            }
        };
        httpTool.post(NetRequestURL.getMonthlyRentParkList, httpCb);
    }

    /**
     * Fetches the detail of one monthly rent lot by parkOid.
     */
    @Override //月租停车场详情
    public void getMonthlyRentParkDetail(final String parkOid, final ParkingCallBack callBack) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        // Parsed into MonthlyRentParkDetailBack; the bean is passed only on
                        // success.
                        MonthlyRentParkDetailBack rstObj = GsonUtil.jsonToBean((String) msg.obj, MonthlyRentParkDetailBack.class);
                        if (HttpUtil.isHttpRstSuccess(rstObj.getCode())) {
                            callBack.onGetMonthlyRentParkDetail(true, 0, "", rstObj);
                        } else {
                            callBack.onGetMonthlyRentParkDetail(false, 0, rstObj.getMessage(), null);
                        }
                    } catch (Exception e) {
                        callBack.onGetMonthlyRentParkDetail(false, 0, "json解析失败", null);
                    }
                } else {
                    callBack.onGetMonthlyRentParkDetail(false, msg.arg1, (String) msg.obj, null);
                }
            }
        };
        // Captures parkOid for the request.
        BaseHttpCallBack httpCb = new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String rspStr) {
                super.onSuccessResponse(rspStr);
                handler.sendMessage(handler.obtainMessage(1, rspStr));
            }

            @Override
            public void onErrorResponse(int code, String rspStr) {
                super.onErrorResponse(code, rspStr);
                handler.sendMessage(handler.obtainMessage(0, code, 0, rspStr));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                // The same parkOid key as getParkingLotInfo and getOccupyCarportList, each sent to
                // its own endpoint.
                param.put("parkOid", parkOid);
                return param;
            }
        };
        httpTool.post(NetRequestURL.getMonthlyRentParkDetail, httpCb);
    }

    /**
     * Fetches the base data used for parking advice and sends no request parameters.
     */
    @Override //获取泊车建议基础数据
    public void getParkAdviseData(final ParkingCallBack callBack) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        // The parsed ParkAdviseDataBack is passed as is on success and null
                        // otherwise.
                        ParkAdviseDataBack rstObj = GsonUtil.jsonToBean((String) msg.obj, ParkAdviseDataBack.class);
                        if (HttpUtil.isHttpRstSuccess(rstObj.getCode())) {
                            callBack.onGetParkAdviseData(true, 0, "", rstObj);
                        } else {
                            callBack.onGetParkAdviseData(false, 0, rstObj.getMessage(), null);
                        }
                    } catch (Exception e) {
                        callBack.onGetParkAdviseData(false, 0, "json解析失败", null);
                    }
                } else {
                    callBack.onGetParkAdviseData(false, msg.arg1, (String) msg.obj, null);
                }
            }
        };
        // No getParams override, so the request carries only headers and inherited parameters.
        BaseHttpCallBack httpCb = new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String rspStr) {
                super.onSuccessResponse(rspStr);
                handler.sendMessage(handler.obtainMessage(1, rspStr));
            }

            @Override
            public void onErrorResponse(int code, String rspStr) {
                super.onErrorResponse(code, rspStr);
                handler.sendMessage(handler.obtainMessage(0, code, 0, rspStr));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

        };
        httpTool.post(NetRequestURL.getParkAdviseData, httpCb);
    }

    /**
     * Submits a parking advice report built from a ParkAdviseReq. The reply is a plain status, so
     * nothing but success or the server's message comes back.
     */
    @Override //提交泊车建议
    public void commitParkAdvise(final ParkAdviseReq req, final ParkingCallBack callBack) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        // Only code and message are read from the reply.
                        StatusBack rstObj = GsonUtil.jsonToBean((String) msg.obj, StatusBack.class);
                        if (HttpUtil.isHttpRstSuccess(rstObj.getCode())) {
                            callBack.onCommitParkAdvise(true, 0, "");
                        } else {
                            callBack.onCommitParkAdvise(false, 0, rstObj.getMessage());
                        }
                    } catch (Exception e) {
                        callBack.onCommitParkAdvise(false, 0, "json解析失败");
                    }
                } else {
                    callBack.onCommitParkAdvise(false, msg.arg1, (String) msg.obj);
                }
            }
        };
        // Builds the report parameters from req when HttpTool asks.
        BaseHttpCallBack httpCb = new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String rspStr) {
                super.onSuccessResponse(rspStr);
                handler.sendMessage(handler.obtainMessage(1, rspStr));
            }

            @Override
            public void onErrorResponse(int code, String rspStr) {
                super.onErrorResponse(code, rspStr);
                handler.sendMessage(handler.obtainMessage(0, code, 0, rspStr));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("parkOid", req.getParkOid());
                param.put("parkName", req.getParkName());
                // errorType is converted with + "", so a value of 1 is sent as "1". errorInfo and
                // imageUrls are strings and are sent unchanged, with no splitting of the URL list
                // here.
                param.put("errorType", req.getErrorType() + "");
                param.put("errorInfo", req.getErrorInfo());
                param.put("imageUrls", req.getImageUrls());
                return param;
            }

        };
        httpTool.post(NetRequestURL.commitParkAdvise, httpCb);
    }

    /**
     * Lists the car spaces of a lot identified by parkOid and delivers OccupyCarportListBack on
     * success.
     */
    @Override //获取车库列表
    public void getOccupyCarportList(final String parkOid, final ParkingCallBack callBack) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        // Failures pass null for the list, and success passes it exactly as
                        // parsed.
                        OccupyCarportListBack rstObj = GsonUtil.jsonToBean((String) msg.obj, OccupyCarportListBack.class);
                        if (HttpUtil.isHttpRstSuccess(rstObj.getCode())) {
                            callBack.onGetOccupyCarportList(true, 0, "", rstObj);
                        } else {
                            callBack.onGetOccupyCarportList(false, 0, rstObj.getMessage(), null);
                        }
                    } catch (Exception e) {
                        callBack.onGetOccupyCarportList(false, 0, "json解析失败", null);
                    }
                } else {
                    callBack.onGetOccupyCarportList(false, msg.arg1, (String) msg.obj, null);
                }
            }
        };
        // Captures parkOid for the single parameter.
        BaseHttpCallBack httpCb = new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String rspStr) {
                super.onSuccessResponse(rspStr);
                handler.sendMessage(handler.obtainMessage(1, rspStr));
            }

            @Override
            public void onErrorResponse(int code, String rspStr) {
                super.onErrorResponse(code, rspStr);
                handler.sendMessage(handler.obtainMessage(0, code, 0, rspStr));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                // parkOid is sent unchanged.
                param.put("parkOid", parkOid);
                return param;
            }

        };
        httpTool.post(NetRequestURL.getOccupyCarportList, httpCb);
    }

    /**
     * Binds a car number to a car space. A success code gives true, while the server code "002006"
     * is mapped to the callback code 206 so the caller can tell that rejection apart from the
     * others.
     */
    @Override //绑定车库
    public void bindCarport(final String carportId, final String carNumber, final ParkingCallBack callBack) {
        // The one handler in this class with three outcomes for a parsed body: success, the mapped
        // 206, or a generic rejection with code 0.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        StatusBack rstObj = GsonUtil.jsonToBean((String) msg.obj, StatusBack.class);
                        if (HttpUtil.isHttpRstSuccess(rstObj.getCode())) {
                            callBack.onBindCarport(true, 0, "");
                        } else if (!StringUtil.isEmpty(rstObj.getCode()) && rstObj.getCode().equals("002006")) {
                            callBack.onBindCarport(false, 206, rstObj.getMessage());
                        } else {
                            callBack.onBindCarport(false, 0, rstObj.getMessage());
                        }
                    } catch (Exception e) {
                        // A parse failure still reports code 0, so 206 arrives only from a parsed
                        // "002006" body or from a transport error whose HttpTool code happens to
                        // be 206.
                        callBack.onBindCarport(false, 0, "json解析失败");
                    }
                } else {
                    callBack.onBindCarport(false, msg.arg1, (String) msg.obj);
                }
            }
        };
        // Captures carportId and carNumber for the request.
        BaseHttpCallBack httpCb = new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String rspStr) {
                super.onSuccessResponse(rspStr);
                handler.sendMessage(handler.obtainMessage(1, rspStr));
            }

            @Override
            public void onErrorResponse(int code, String rspStr) {
                super.onErrorResponse(code, rspStr);
                handler.sendMessage(handler.obtainMessage(0, code, 0, rspStr));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                // Both ids are sent as given, under the keys carportId and carNumber.
                param.put("carportId", carportId);
                param.put("carNumber", carNumber);
                return param;
            }

        };
        httpTool.post(NetRequestURL.bindCarport, httpCb);
    }

    /**
     * Fetches bills one page at a time, sending start and limit as "beginPage" and "pageSize" as
     * getParkingRecordList does. A server rejection still passes the parsed BillListBack, and only
     * parse and transport failures pass null.
     */
    @Override //获取账单列表
    public void getBillList(final int start, final int limit, final ParkingCallBack callBack) {
        // The handler delivers BillListBack on success and on server rejection alike. Only the
        // boolean tells the two apart.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        BillListBack rstObj = GsonUtil.jsonToBean((String) msg.obj, BillListBack.class);
                        // The code check uses the same HttpUtil test as the other list methods.
                        if (HttpUtil.isHttpRstSuccess(rstObj.getCode())) {
                            callBack.onGetBillList(true, 0, "", rstObj);
                        } else {
                            callBack.onGetBillList(false, 0, rstObj.getMessage(), rstObj);
                        }
                    } catch (Exception e) {
                        callBack.onGetBillList(false, 0, "json解析失败", null);
                    }
                } else {
                    callBack.onGetBillList(false, msg.arg1, (String) msg.obj, null);
                }
            }
        };
        // Captures start and limit for the paging parameters.
        BaseHttpCallBack httpCb = new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String rspStr) {
                super.onSuccessResponse(rspStr);
                handler.sendMessage(handler.obtainMessage(1, rspStr));
            }

            @Override
            public void onErrorResponse(int code, String rspStr) {
                super.onErrorResponse(code, rspStr);
                handler.sendMessage(handler.obtainMessage(0, code, 0, rspStr));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                // Example: start 1 and limit 15 are sent as beginPage "1" and pageSize "15", with
                // no range check in this method.
                param.put("beginPage", start + "");
                param.put("pageSize", limit + "");
                return param;
            }
        };
        // The outcome reaches the caller only through callBack, on the main thread.
        httpTool.post(NetRequestURL.getBillList, httpCb);
    }


}
