package com.up.uparking.bll.user.server;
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
import com.up.uparking.bll.user.bean.CaptchaCallback;
import com.up.uparking.bll.user.bean.HasRedPackageBack;
import com.up.uparking.bll.user.bean.MyAdviseListBack;
import com.up.uparking.bll.user.bean.PickupRedPackageBack;
import com.up.uparking.bll.user.bean.PolicyBack;
import com.up.uparking.bll.user.bean.PolicyReq;
import com.up.uparking.bll.user.bean.PublishPolicyListBack;
import com.up.uparking.bll.user.bean.RedPackageListToPickupBack;
import com.up.uparking.bll.user.bean.RedPackageRecordBack;
import com.up.uparking.bll.user.bean.WXAccountInfoBack;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.config.NetRequestURL;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 远程数据获取接口
 */
public class RemoteUserServerImpl implements IUserServer{

    private HttpTool httpTool;

    /**
     * 发布租定车位出租策略
     * @param policyInfo 租定车位出租策略信息
     * @param userCallBack
     */
    @Override
    public void addPublishPolicy(final PolicyReq policyInfo, final UserCallBack userCallBack) {
        // The handler is bound to the main looper, so userCallBack always runs on the UI thread,
        // whatever thread the HTTP layer calls back on. Every method in this class repeats this
        // pattern: what 1 carries the response body as obj, and any other what carries an error id
        // with the error text as obj.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only what 1 is treated as a response body. onErrorResponse posts its error id as
                // what, so any id other than 1 takes the else branch.
                if (1 == msg.what) {
                    try  {
                        // A malformed body throws here, and so does a null result once getCode is
                        // called. Either way control reaches the catch and the caller sees the
                        // generic parse-error text with code 0.
                        PolicyBack rst = (PolicyBack) GsonUtil.jsonToBean((String) msg.obj, PolicyBack.class);
                        if (HttpUtil.isHttpRstSuccess(rst.getCode())){
                            // This success callback sits inside the try. If the callback itself
                            // throws, the catch runs and the caller is notified a second time, now
                            // as a failure.
                            userCallBack.onAddPublishPolicy(true, 0, "", rst);
                        }else {
                            // A server-side rejection reports code 0 and passes the server's own
                            // message through. No bean is handed over in this case.
                            userCallBack.onAddPublishPolicy(false, 0, rst.getMessage(), null);
                        }
                    } catch (Exception e) {
                        userCallBack.onAddPublishPolicy(false, 0, "返回数据出错.", null);
                    }
                } else {
                    userCallBack.onAddPublishPolicy(false, msg.arg1, (String) msg.obj, null);
                }
            }
        };

        // Every request here is a POST with the shared headers. The anonymous callback captures
        // handler, so results cross to the main thread only by way of messages.
        httpTool.post(NetRequestURL.addPublishPolicy, new BaseHttpCallBack(){
            @Override
            public void onSuccessResponse(String result) {
                // Base-class handling runs first; the body is posted to the handler afterwards.
                super.onSuccessResponse(result);
                // obtainMessage takes a pooled Message, with what set to 1 and obj set to the raw
                // body string.
                handler.sendMessage(handler.obtainMessage(1, result));
            }

            @Override
            public void onErrorResponse(int tragetID, String message) {
                super.onErrorResponse(tragetID, message);
                // The error id becomes what, so the handler's else branch receives it.
                handler.sendMessage(handler.obtainMessage(tragetID, message));
            }

            @Override
            public Map<String, String> getHeaders() {
                // This uses the same common header set with TokenType.YES as every other request
                // in this class.
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                // A new map is built on each call. The fields of policyInfo are read whenever the
                // HTTP layer calls getParams, not when addPublishPolicy was invoked.
                Map<String,String> map = new HashMap<String,String>();
                map.put("carportId", policyInfo.getCarportId());// 车位Id
                map.put("startTime", policyInfo.getStartTime());// 开始时间
                map.put("endTime", policyInfo.getEndTime());// 结束时间
                map.put("repeatPolicy", policyInfo.getRepeatPolicy());// 重复规则
                return map;
            }
        });
    }

    /**
     * 删除共享车位出租策略
     * @param policyId
     * @param userCallBack
     */
    @Override
    public void deletePublishPolicy(final String policyId, final UserCallBack userCallBack) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try  {
                        PolicyBack rst = (PolicyBack) GsonUtil.jsonToBean((String) msg.obj, PolicyBack.class);
                        if (HttpUtil.isHttpRstSuccess(rst.getCode())){
                            // On success, delete hands back null instead of the parsed bean, so
                            // callers only get the flag.
                            userCallBack.onDeletePublishPolicy(true, 0, "", null);
                        }else {
                            userCallBack.onDeletePublishPolicy(false, 0, rst.getMessage(), null);
                        }
                    } catch (Exception e) {
                        userCallBack.onDeletePublishPolicy(false, 0, "返回数据出错.", null);
                    }
                } else {
                    userCallBack.onDeletePublishPolicy(false, msg.arg1, (String) msg.obj, null);
                }
            }
        };

        httpTool.post(NetRequestURL.deletePublishPolicy, new BaseHttpCallBack(){
            @Override
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);
                handler.sendMessage(handler.obtainMessage(1, result));
            }

            @Override
            public void onErrorResponse(int tragetID, String message) {
                super.onErrorResponse(tragetID, message);
                handler.sendMessage(handler.obtainMessage(tragetID, message));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String,String> map = new HashMap<String,String>();
                map.put("policyId", policyId);// 策略Id
                return map;
            }
        });
    }

    /**
     * 启/停 策略
     * @param policyId
     * @param status
     * @param userCallBack
     */
    @Override
    public void togglePolicyStatus(final String policyId, final int status, final UserCallBack userCallBack) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try  {
                        PolicyBack rst = (PolicyBack) GsonUtil.jsonToBean((String) msg.obj, PolicyBack.class);
                        if (HttpUtil.isHttpRstSuccess(rst.getCode())){
                            userCallBack.onTogglePolicyStatus(true, 0, "", rst);
                        }else {
                            userCallBack.onTogglePolicyStatus(false, 0, rst.getMessage(), null);
                        }
                    } catch (Exception e) {
                        userCallBack.onTogglePolicyStatus(false, 0, "返回数据出错.", null);
                    }
                } else {
                    userCallBack.onTogglePolicyStatus(false, msg.arg1, (String) msg.obj, null);
                }
            }
        };

        httpTool.post(NetRequestURL.togglePolicyStatus, new BaseHttpCallBack(){
            @Override
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);
                handler.sendMessage(handler.obtainMessage(1, result));
            }

            @Override
            public void onErrorResponse(int tragetID, String message) {
                super.onErrorResponse(tragetID, message);
                handler.sendMessage(handler.obtainMessage(tragetID, message));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String,String> map = new HashMap<String,String>();
                map.put("policyId", policyId);
                // The int status is sent as decimal text: 1 becomes "1", 0 becomes "0".
                map.put("status", status + "");
                return map;
            }
        });
    }

    /**
     * 获取车位已发布的策略
     * @param carportId
     * @param userCallBack
     */
    @Override
    public void getPublishPolicyList(final String carportId, final UserCallBack userCallBack) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try  {
                        PublishPolicyListBack rst = (PublishPolicyListBack) GsonUtil.jsonToBean((String) msg.obj,
                                PublishPolicyListBack.class);
                        if (HttpUtil.isHttpRstSuccess(rst.getCode())){
                            userCallBack.onGetPublishPolicyList(true, 0, "", rst);
                        }else {
                            userCallBack.onGetPublishPolicyList(false, 0, rst.getMessage(), null);
                        }
                    } catch (Exception e) {
                        userCallBack.onGetPublishPolicyList(false, 0, "返回数据出错.", null);
                    }
                } else {
                    userCallBack.onGetPublishPolicyList(false, msg.arg1, (String) msg.obj, null);
                }
            }
        };

        httpTool.post(NetRequestURL.getPublishPolicyList, new BaseHttpCallBack(){
            @Override
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);
                handler.sendMessage(handler.obtainMessage(1, result));
            }

            @Override
            public void onErrorResponse(int tragetID, String message) {
                super.onErrorResponse(tragetID, message);
                handler.sendMessage(handler.obtainMessage(tragetID, message));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String,String> map = new HashMap<String,String>();
                // A null carportId is put into the map as a null value. What happens to it after
                // that is up to the HTTP layer.
                map.put("carportId", carportId);
                return map;
            }
        });
    }

    /**
     * 用户token续期
     * @param userCallBack
     */
    @Override
    public void reNewToken(final UserCallBack userCallBack) {
        // Token renewal sends no body parameters; the request consists only of the common headers.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try  {
                        StatusBack rst = (StatusBack) GsonUtil.jsonToBean((String) msg.obj,
                                StatusBack.class);
                        // On success the callback gets only the flag and an empty message, with no
                        // bean.
                        if (HttpUtil.isHttpRstSuccess(rst.getCode())){
                            userCallBack.onReNewToken(true, 0, "");
                        }else {
                            //服务端返回001015时，以401回调。
                            if (!StringUtil.isEmpty(rst.getCode()) &&
                                    rst.getCode().equals("001015")) {
                                // The isEmpty test guards the equals call. A response with no code
                                // falls through to the plain failure branch below instead of
                                // throwing into the catch.
                                userCallBack.onReNewToken(false, 401, rst.getMessage());
                            } else {
                                userCallBack.onReNewToken(false, 0, rst.getMessage());

                            }
                        }
                    } catch (Exception e) {
                        userCallBack.onReNewToken(false, 0, "返回数据出错.");
                    }
                } else {
                    // This branch passes what, the error id from onErrorResponse, through as the
                    // code argument.
                    userCallBack.onReNewToken(false, msg.what, (String) msg.obj);
                }
            }
        };

        // This request uses HttpCallBack directly, while every other request in this class uses
        // BaseHttpCallBack.
        httpTool.post(NetRequestURL.tokenIdRenewal, new HttpCallBack(){
            @Override
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);
                handler.sendMessage(handler.obtainMessage(1, result));
            }

            @Override
            public void onErrorResponse(int tragetID, String message) {
                super.onErrorResponse(tragetID, message);
                handler.sendMessage(handler.obtainMessage(tragetID, message));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }
        });
    }

    /**
     * 获取个人投诉
     *
     * @param handleType
     * @param pageNow
     * @param userCallBack
     */
    @Override
    public void myAdviseList(final int handleType, final int pageNow, final UserCallBack userCallBack) {
        // The message text is passed through unchanged on both failure paths, except for the
        // parse-error case.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        MyAdviseListBack rst = (MyAdviseListBack) GsonUtil.jsonToBean((String) msg.obj,
                                MyAdviseListBack.class);
                        if (HttpUtil.isHttpRstSuccess(rst.getCode())) {
                            userCallBack.onMyAdviseList(true, 0, "", rst);
                        } else {
                            userCallBack.onMyAdviseList(false, 0, rst.getMessage(), null);
                        }
                    } catch (Exception e) {
                        userCallBack.onMyAdviseList(false, 0, "返回数据出错.", null);
                    }
                } else {
                    // The error id posted as what is passed through as the code.
                    userCallBack.onMyAdviseList(false, msg.what, (String) msg.obj, null);
                }
            }
        };

        httpTool.post(NetRequestURL.myAdviseList, new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);
                handler.sendMessage(handler.obtainMessage(1, result));
            }

            @Override
            public void onErrorResponse(int tragetID, String message) {
                super.onErrorResponse(tragetID, message);
                handler.sendMessage(handler.obtainMessage(tragetID, message));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }
        });
    }

    /**
     * 获取提现短信验证码
     * @param phone
     * @param userCallBack
     */
    @Override
    public void getWithdrawCaptcha(final String phone, final UserCallBack userCallBack) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try  {
                        // The parsed captcha bean is handed over on both the success branch and
                        // the server-code branch below.
                        CaptchaCallback rst = (CaptchaCallback) GsonUtil.jsonToBean((String) msg.obj,
                                CaptchaCallback.class);
                        if (HttpUtil.isHttpRstSuccess(rst.getCode())){
                            userCallBack.onGetWithdrawCaptcha(true, 0, "", rst);
                        }else {
                            userCallBack.onGetWithdrawCaptcha(true, 0, rst.getMessage(), rst);
                        }
                    } catch (Exception e) {
                        userCallBack.onGetWithdrawCaptcha(false, 0, "返回数据出错.", null);
                    }
                } else {
                    userCallBack.onGetWithdrawCaptcha(false, msg.arg1, "", null);
                }
            }
        };

        // Only phoneNum is sent. The common headers still carry TokenType.YES, so this request
        // goes out with the same headers as the other calls.
        httpTool.post(NetRequestURL.getWithdrawCaptcha, new BaseHttpCallBack(){
            @Override
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);
                handler.sendMessage(handler.obtainMessage(1, result));
            }

            @Override
            public void onErrorResponse(int tragetID, String message) {
                super.onErrorResponse(tragetID, message);
                handler.sendMessage(handler.obtainMessage(tragetID, message));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String,String> map = new HashMap<String,String>();
                // Concatenating with "" turns a null phone into the literal text "null" instead of
                // a null map value.
                map.put("phoneNum", phone + "");
                return map;
            }
        });
    }

    /**
     * 获取微信账号信息
     * @param code
     * @param userCallBack
     */
    @Override
    public void getWXAccountInfo(final String code, final UserCallBack userCallBack) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try  {
                        WXAccountInfoBack rst = (WXAccountInfoBack) GsonUtil.jsonToBean((String) msg.obj,
                                WXAccountInfoBack.class);
                        if (HttpUtil.isHttpRstSuccess(rst.getCode())){
                            userCallBack.onGetWXAccountInfo(true, 0, "", rst);
                        }else {
                            userCallBack.onGetWXAccountInfo(false, 0, rst.getMessage(), null);
                        }
                    } catch (Exception e) {
                        userCallBack.onGetWXAccountInfo(false, 0, "返回数据出错.", null);
                    }
                } else {
                    // The error id posted as what is passed through as the code, together with the
                    // error text.
                    userCallBack.onGetWXAccountInfo(false, msg.what, (String) msg.obj, null);
                }
            }
        };

        httpTool.post(NetRequestURL.getWXAccountInfo, new BaseHttpCallBack(){
            @Override
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);
                handler.sendMessage(handler.obtainMessage(1, result));
            }

            @Override
            public void onErrorResponse(int tragetID, String message) {
                super.onErrorResponse(tragetID, message);
                handler.sendMessage(handler.obtainMessage(tragetID, message));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String,String> map = new HashMap<String,String>();
                // The code argument is sent as-is under wxCode. A null code goes in as a null map
                // value.
                map.put("wxCode", code);
                return map;
            }
        });
    }

    /**
     * 查询是否有待领取的红包
     * @param userCallBack
     */
    @Override
    public void hasRedPackageToPickup(final UserCallBack userCallBack) {
        // This call has no body parameters. The query depends only on the headers.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try  {
                        HasRedPackageBack rst = (HasRedPackageBack) GsonUtil.
                                jsonToBean((String) msg.obj, HasRedPackageBack.class);
                        if (HttpUtil.isHttpRstSuccess(rst.getCode())){
                            userCallBack.onHasRedPackageToPickup(true, 0, "", rst);
                        }else {
                            userCallBack.onHasRedPackageToPickup(false, 0, rst.getMessage(), null);
                        }
                    } catch (Exception e) {
                        userCallBack.onHasRedPackageToPickup(false, 0, "返回数据出错.", null);
                    }
                } else {
                    // As in the other list queries, a transport failure returns the error id and
                    // text with a null bean.
                    userCallBack.onHasRedPackageToPickup(false, msg.what, (String) msg.obj, null);
                }
            }
        };

        httpTool.post(NetRequestURL.hasRedPackageToPickup, new BaseHttpCallBack(){
            @Override
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);
                handler.sendMessage(handler.obtainMessage(1, result));
            }

            @Override
            public void onErrorResponse(int tragetID, String message) {
                super.onErrorResponse(tragetID, message);
                handler.sendMessage(handler.obtainMessage(tragetID, message));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }
        });
    }

    /**
     * 获取待领取的红包列表
     * @param beginPage
     * @param pageSize
     * @param userCallBack
     */
    @Override
    public void getRedPackageListToPickup(final int beginPage, final int pageSize, final UserCallBack userCallBack) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try  {
                        // The result is parsed as a single page. beginPage and pageSize are sent
                        // unchanged, so paging rules are whatever the server applies.
                        RedPackageListToPickupBack rst = (RedPackageListToPickupBack) GsonUtil.
                                jsonToBean((String) msg.obj, RedPackageListToPickupBack.class);
                        if (HttpUtil.isHttpRstSuccess(rst.getCode())){
                            userCallBack.onGetRedPackageListToPickup(true, 0, "", rst);
                        }else {
                            userCallBack.onGetRedPackageListToPickup(false, 0, rst.getMessage(), null);
                        }
                    } catch (Exception e) {
                        userCallBack.onGetRedPackageListToPickup(false, 0, "返回数据出错.", null);
                    }
                } else {
                    userCallBack.onGetRedPackageListToPickup(false, msg.what, (String) msg.obj, null);
                }
            }
        };

        httpTool.post(NetRequestURL.getRedPackageListToPickup, new BaseHttpCallBack(){
            @Override
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);
                handler.sendMessage(handler.obtainMessage(1, result));
            }

            @Override
            public void onErrorResponse(int tragetID, String message) {
                super.onErrorResponse(tragetID, message);
                handler.sendMessage(handler.obtainMessage(tragetID, message));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String,String> map = new HashMap<String,String>();
                // Both ints are sent as decimal text. For example, beginPage 2 with pageSize 20
                // sends "2" and "20".
                map.put("beginPage", "" + beginPage);
                map.put("pageSize", "" + pageSize);
                return map;
            }
        });
    }

    /**
     * 领取红包
     * @param redPackageId
     * @param userCallBack
     */
    @Override
    public void pickupRedPackage(final String redPackageId, final UserCallBack userCallBack) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try  {
                        PickupRedPackageBack rst = (PickupRedPackageBack) GsonUtil.
                                jsonToBean((String) msg.obj, PickupRedPackageBack.class);
                        if (HttpUtil.isHttpRstSuccess(rst.getCode())){
                            // The callback receives the parsed pickup result only when the server
                            // code counts as success.
                            userCallBack.onPickupRedPackage(true, 0, "", rst);
                        }else {
                            userCallBack.onPickupRedPackage(false, 0, rst.getMessage(), null);
                        }
                    } catch (Exception e) {
                        userCallBack.onPickupRedPackage(false, 0, "返回数据出错.", null);
                    }
                } else {
                    userCallBack.onPickupRedPackage(false, msg.what, (String) msg.obj, null);
                }
            }
        };

        httpTool.post(NetRequestURL.pickupRedPackage, new BaseHttpCallBack(){
            @Override
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);
                handler.sendMessage(handler.obtainMessage(1, result));
            }

            @Override
            public void onErrorResponse(int tragetID, String message) {
                super.onErrorResponse(tragetID, message);
                handler.sendMessage(handler.obtainMessage(tragetID, message));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String,String> map = new HashMap<String,String>();
                // The red package id is sent under the key "id", not "redPackageId".
                map.put("id", redPackageId);
                return map;
            }
        });
    }

    /**
     * 获取红包记录
     * @param beginPage
     * @param pageSize
     * @param userCallBack
     */
    @Override
    public void getRedPackageRecord(final int beginPage, final int pageSize, final UserCallBack userCallBack) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try  {
                        // The record list uses the same beginPage/pageSize pair as the pickup
                        // list, but it is parsed into RedPackageRecordBack.
                        RedPackageRecordBack rst = (RedPackageRecordBack) GsonUtil.
                                jsonToBean((String) msg.obj, RedPackageRecordBack.class);
                        if (HttpUtil.isHttpRstSuccess(rst.getCode())){
                            userCallBack.onGetRedPackageRecord(true, 0, "", rst);
                        }else {
                            userCallBack.onGetRedPackageRecord(false, 0, rst.getMessage(), null);
                        }
                    } catch (Exception e) {
                        userCallBack.onGetRedPackageRecord(false, 0, "返回数据出错.", null);
                    }
                } else {
                    userCallBack.onGetRedPackageRecord(false, msg.what, (String) msg.obj, null);
                }
            }
        };

        httpTool.post(NetRequestURL.getRedPackageRecord, new BaseHttpCallBack(){
            @Override
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);
                handler.sendMessage(handler.obtainMessage(1, result));
            }

            @Override
            public void onErrorResponse(int tragetID, String message) {
                super.onErrorResponse(tragetID, message);
                handler.sendMessage(handler.obtainMessage(tragetID, message));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String,String> map = new HashMap<String,String>();
                // The values are turned into text the same way as in getRedPackageListToPickup;
                // for example, beginPage 1 and pageSize 10 send "1" and "10".
                map.put("beginPage", "" + beginPage);
                map.put("pageSize", "" + pageSize);
                return map;
            }
        });
    }

}
