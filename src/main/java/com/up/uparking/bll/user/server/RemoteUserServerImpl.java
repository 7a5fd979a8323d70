package com.up.uparking.bll.user.server;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.up.common.base.StatusBack;
import com.up.common.utils.app.MiniApp;
import com.up.common.utils.encrypt.Md5Util;
import com.up.common.utils.gson.GsonUtil;
import com.up.common.utils.http.HttpCallBack;
import com.up.common.utils.http.HttpTool;
import com.up.common.utils.http.HttpUtil;
import com.up.common.utils.http.TokenType;
import com.up.common.utils.logger.Logger;
import com.up.common.utils.string.StringUtil;
import com.up.uparking.bll.general.server.BaseHttpCallBack;
import com.up.uparking.bll.user.bean.AddCarBack;
import com.up.uparking.bll.user.bean.AddCarportBack;
import com.up.uparking.bll.user.bean.AdvertCallBack;
import com.up.uparking.bll.user.bean.AdvertListBack;
import com.up.uparking.bll.user.bean.BindingPhone;
import com.up.uparking.bll.user.bean.CaptchaCallback;
import com.up.uparking.bll.user.bean.CarportDetailBack;
import com.up.uparking.bll.user.bean.CarportReq;
import com.up.uparking.bll.user.bean.CarportStatusBack;
import com.up.uparking.bll.user.bean.CheckFindPasswordCaptchaBack;
import com.up.uparking.bll.user.bean.CheckPhoneNumRegisteredBack;
import com.up.uparking.bll.user.bean.CheckRegisterCaptchaBack;
import com.up.uparking.bll.user.bean.CheckTokenIdBack;
import com.up.uparking.bll.user.bean.CheckWeChatBindingBack;
import com.up.uparking.bll.user.bean.CheckWithdrawCaptchaBack;
import com.up.uparking.bll.user.bean.CommentDataBack;
import com.up.uparking.bll.user.bean.CommentReq;
import com.up.uparking.bll.user.bean.CommonAddressListBack;
import com.up.uparking.bll.user.bean.CommonAddressReq;
import com.up.uparking.bll.user.bean.DeleteCarBack;
import com.up.uparking.bll.user.bean.DeleteCarportBack;
import com.up.uparking.bll.user.bean.DispatchInfoBack;
import com.up.uparking.bll.user.bean.DispatchReq;
import com.up.uparking.bll.user.bean.FilterParkinglotBack;
import com.up.uparking.bll.user.bean.GrabOrderBack;
import com.up.uparking.bll.user.bean.GrabOrderListBack;
import com.up.uparking.bll.user.bean.HMatchDataBack;
import com.up.uparking.bll.user.bean.HMatchReq;
import com.up.uparking.bll.user.bean.HasRedPackageBack;
import com.up.uparking.bll.user.bean.HasValidActivityBack;
import com.up.uparking.bll.user.bean.LoginCallback;
import com.up.uparking.bll.user.bean.MyAdviseListBack;
import com.up.uparking.bll.user.bean.MyCarListBack;
import com.up.uparking.bll.user.bean.MyCarportListBack;
import com.up.uparking.bll.user.bean.MyCouponsListBack;
import com.up.uparking.bll.user.bean.MyInfoReq;
import com.up.uparking.bll.user.bean.ParkingDispatchStatusBack;
import com.up.uparking.bll.user.bean.PickupRedPackageBack;
import com.up.uparking.bll.user.bean.PolicyBack;
import com.up.uparking.bll.user.bean.PolicyReq;
import com.up.uparking.bll.user.bean.PublishPolicyListBack;
import com.up.uparking.bll.user.bean.RedPackageListToPickupBack;
import com.up.uparking.bll.user.bean.RedPackageRecordBack;
import com.up.uparking.bll.user.bean.RewardAccountBack;
import com.up.uparking.bll.user.bean.SaveCommonAddrBack;
import com.up.uparking.bll.user.bean.SummaryInfo;
import com.up.uparking.bll.user.bean.UseCouponsListBack;
import com.up.uparking.bll.user.bean.UserInfo;
import com.up.uparking.bll.user.bean.UserMsgFromWX;
import com.up.uparking.bll.user.bean.WXAccountInfoBack;
import com.up.uparking.bll.user.bean.WeChatLoginBack;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.config.NetRequestURL;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the user operations through HTTP requests to the server and
 * delivers the results to the callbacks on the main thread.
 */
public class RemoteUserServerImpl implements IUserServer {

	/**
	 * Set once from the constructor argument; within this class only the constructor reads it, to
	 * build httpTool.
	 */
	private Context mContext;
	/**
	 * Shared by every request in this class; each call still builds its own Handler and
	 * BaseHttpCallBack, so concurrent requests keep no state in common.
	 */
	private HttpTool httpTool;

	/**
	 * An instance must be constructed before any request method runs, because every method posts
	 * through the HttpTool created here from the given Context.
	 */
	public RemoteUserServerImpl(Context mContext) {
		super();
		this.mContext = mContext;
		httpTool = new HttpTool(mContext);
	}

	/**
	 * Sends code, deviceCode and pntoken to the getMsgFromWx URL and parses the reply as
	 * UserMsgFromWX. On a success code the returned token is copied into MiniApp.token before the
	 * caller is told. Unlike login, this method does not pass the token to HttpUtil.saveHttpToken,
	 * so only the in-memory value changes here.
	 */
	@Override
	public void getMsgFromWx(final String code, final String deviceCode, final String pntoken, final UserCallBack userCallBack) {
		// Created on whatever thread calls this method but bound to the main looper, so the
		// parsing below and every onGetMsgFromWx call run on the UI thread, whichever thread
		// HttpTool reports from.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override public void handleMessage(Message msg) {
				// 1 is the marker that onSuccessResponse uses for a delivered body.
				// onErrorResponse always posts 0, so transport error text is never handed to the
				// JSON parser.
				if(1 == msg.what){
					UserMsgFromWX userMsgFromWX = null;
					try{
						// msg.obj is the body string posted below. Malformed JSON throws from
						// jsonToBean, and a null parse result throws at getCode; both end in the
						// catch.
						userMsgFromWX = (UserMsgFromWX) GsonUtil.jsonToBean((String) msg.obj, UserMsgFromWX.class);
						if(HttpUtil.isHttpRstSuccess(userMsgFromWX.getCode())){
							// Assigned before the callback runs, so code inside onGetMsgFromWx
							// that reads MiniApp.token already finds the new value.
							MiniApp.token = userMsgFromWX.getToken();
							userCallBack.onGetMsgFromWx(true, 0, "", userMsgFromWX);
						}else{
							// A failing server code still hands the parsed bean to the caller,
							// together with the server's own message and a code of 0.
							userCallBack.onGetMsgFromWx(false, 0, userMsgFromWX.getMessage(), userMsgFromWX);
						}
					}catch(Exception e){
						// Any exception inside the try lands here, including one thrown by the
						// success callback itself. In that case the caller is called a second
						// time, now with false.
						userCallBack.onGetMsgFromWx(false, 0, "返回数据出错.", null);
					}
				}else{
					// msg.arg1 holds the error code from onErrorResponse. The error text in
					// msg.obj is not forwarded, so the caller receives an empty message for
					// transport failures.
					userCallBack.onGetMsgFromWx(false, msg.arg1, "", null);
				}
			}
		};
		// The anonymous callback captures handler and the final arguments. It only forwards
		// results and leaves all parsing to the handler on the main thread.
		httpTool.post(NetRequestURL.getMsgFromWx, new BaseHttpCallBack() {
			@Override public void onSuccessResponse(String result) {
				super.onSuccessResponse(result);
				// obtainMessage(1, result) reuses a pooled Message, with what set to 1 and obj set
				// to the raw body string.
				handler.sendMessage(handler.obtainMessage(1, result));
			}

			@Override public void onErrorResponse(int errorCode, String message) {
				super.onErrorResponse(errorCode, message);
				// The four-argument form puts errorCode in arg1, leaves arg2 at 0 and carries the
				// error text as obj.
				handler.sendMessage(handler.obtainMessage(0, errorCode, 0, message));
			}

			@Override public Map<String, String> getHeaders() {
				// TokenType.YES is passed here, the same header choice every request in this class
				// makes.
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override public Map<String, String> getParams() {
				// A new map on each call, so if the HTTP layer calls getParams more than once, it
				// never gets back a map altered by an earlier call.
				Map<String, String> map = new HashMap<>();
				map.put("code", code);
				map.put("deviceCode", deviceCode);
				// Null arguments are stored as null values, which HashMap allows; how such values
				// are encoded on the wire is left to HttpTool.
				map.put("pntoken", pntoken);				
				return map;
			}
		});
	}

	/**
	 * Posts phone, captcha, openId, device code and push token to the bindingPhone URL and parses
	 * the reply as BindingPhone. A success code copies the returned token into MiniApp.token; as
	 * in getMsgFromWx, the token is not saved through HttpUtil.saveHttpToken here.
	 */
	@Override public void bindingPhone(final String phone, final String capthca, final String openId,
			final String deviceCode, final String pntoken, final UserCallBack userCallBack) {
		// Bound to the main looper like every handler in this class, so onBindingPhone always runs
		// on the UI thread.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override public void handleMessage(Message msg) {
				if(1 == msg.what){
					BindingPhone bindingPhone = null;
					try{
						// Parsed as BindingPhone. A malformed or null body ends in the catch
						// before MiniApp.token is touched.
						bindingPhone = (BindingPhone) GsonUtil.jsonToBean((String) msg.obj, BindingPhone.class);
						// Only a success code replaces MiniApp.token. On any other code the
						// previously held token is kept unchanged.
						if(HttpUtil.isHttpRstSuccess(bindingPhone.getCode())){
							MiniApp.token = bindingPhone.getToken();
						}
						userCallBack.onBindingPhone(true, 0, "", bindingPhone);
					}catch(Exception e){
						// Whichever step threw, the caller gets false, code 0, the fixed
						// parse-error text and no bean.
						userCallBack.onBindingPhone(false, 0, "返回数据出错.", null);
					}
				}else{
					// The arg1 error code is passed on with an empty message. For transport
					// failures callers must therefore rely on the code alone, because the text is
					// dropped.
					userCallBack.onBindingPhone(false, msg.arg1, "", null);
				}
			}
		};
		httpTool.post(NetRequestURL.bindingPhone, new BaseHttpCallBack() {
			@Override public void onSuccessResponse(String result) {
				super.onSuccessResponse(result);
				// The body is forwarded untouched; nothing is parsed on the network callback's
				// thread.
				handler.sendMessage(handler.obtainMessage(1, result));
			}

			@Override public void onErrorResponse(int errorCode, String message) {
				super.onErrorResponse(errorCode, message);
				// Error code and text travel together in one Message, so both reach the main
				// thread at the same time.
				handler.sendMessage(handler.obtainMessage(0, errorCode, 0, message));
			}

			@Override public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override public Map<String, String> getParams() {
				Map<String, String> map = new HashMap<>();
				map.put("phone", phone);
				// The capthca argument goes out under the key captcha.
				map.put("captcha", capthca);
				map.put("deviceCode", deviceCode);
				map.put("pntoken", pntoken);
				// HashMap does not keep insertion order, so the order of these puts has no effect
				// on the resulting map.
				map.put("openId", openId);
				return map;
			}
		});	
	}
	
	/**
	 * Requests a password-recovery captcha for phoneNum. Whenever the body parses, the
	 * CaptchaCallback is handed to onGetFindPasswordCaptcha, with an empty message on a success
	 * code and the server's message otherwise.
	 */
	@Override public void getFindPasswordCaptcha(final String phoneNum, final UserCallBack userCallBack) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override public void handleMessage(Message msg) {
				if(1 == msg.what){
					try{
						// Only getCode and getMessage are read from the bean here; the rest of
						// CaptchaCallback is left for the caller to use.
						CaptchaCallback captchaCallback = (CaptchaCallback) GsonUtil.jsonToBean((String)msg.obj, CaptchaCallback.class);
						if(HttpUtil.isHttpRstSuccess(captchaCallback.getCode())){
							userCallBack.onGetFindPasswordCaptcha(true, 0, "", captchaCallback);
						}else{
							userCallBack.onGetFindPasswordCaptcha(true, 0, captchaCallback.getMessage(), captchaCallback);
						}
					}catch(Exception e){
						// A malformed or null body gives false, code 0, the fixed parse-error text
						// and no bean.
						userCallBack.onGetFindPasswordCaptcha(false, 0, "返回数据出错.", null);
					}
				}else{
					// A transport failure gives false with the arg1 code and an empty message; the
					// error text from onErrorResponse is dropped.
					userCallBack.onGetFindPasswordCaptcha(false, msg.arg1, "", null);
				}
			}
		};
		// Same shape as every other request: the body is forwarded as what 1 and an error as what
		// 0, so the handler can tell the two apart.
		httpTool.post(NetRequestURL.getFindPasswordCaptcha, new BaseHttpCallBack() {
			@Override public void onSuccessResponse(String result) {
				super.onSuccessResponse(result);
				handler.sendMessage(handler.obtainMessage(1, result));
			}

			@Override public void onErrorResponse(int errorCode, String message) {
				super.onErrorResponse(errorCode, message);
				handler.sendMessage(handler.obtainMessage(0, errorCode, 0, message));
			}
			
			@Override public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}
			
			@Override public Map<String, String> getParams() {
				Map<String, String> map = new HashMap<>();
				// The number is sent under phoneNum, the same key getChangePhoneCaptcha and
				// getChangePwdCaptcha use.
				map.put("phoneNum", phoneNum);
				return map;
			}
		});
	}

	/**
	 * Requests a registration captcha. Handling matches getFindPasswordCaptcha except for the URL,
	 * the callback method and the parameter key.
	 */
	@Override public void getRegisterCaptcha(final String phoneNum, final UserCallBack userCallBack) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override public void handleMessage(Message msg) {
				if(1 == msg.what){
					try{
						// Parsed into the same CaptchaCallback type that the other captcha
						// requests use.
						CaptchaCallback captchaCallback = (CaptchaCallback) GsonUtil.jsonToBean((String)msg.obj, CaptchaCallback.class);
						if(HttpUtil.isHttpRstSuccess(captchaCallback.getCode())){
							userCallBack.onGetRegisterCaptcha(true, 0, "", captchaCallback);
						}else{
							userCallBack.onGetRegisterCaptcha(true, 0, captchaCallback.getMessage(), captchaCallback);
						}
					}catch(Exception e){
						userCallBack.onGetRegisterCaptcha(false, 0, "返回数据出错.", null);
					}
				}else{
					// As with the other captcha requests, only the arg1 code survives a transport
					// failure; the message is empty.
					userCallBack.onGetRegisterCaptcha(false, msg.arg1, "", null);
				}
			}
		};
		// Posted to NetRequestURL.getRegisterCaptcha with the common TokenType.YES headers.
		httpTool.post(NetRequestURL.getRegisterCaptcha, new BaseHttpCallBack() {
			@Override public void onSuccessResponse(String result) {
				super.onSuccessResponse(result);
				handler.sendMessage(handler.obtainMessage(1, result));
			}

			@Override public void onErrorResponse(int errorCode, String message) {
				super.onErrorResponse(errorCode, message);
				handler.sendMessage(handler.obtainMessage(0, errorCode, 0, message));
			}

			@Override public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override public Map<String, String> getParams() {
				Map<String, String> map = new HashMap<>();
				// This request uses the key MobilePhoNum, not the phoneNum key of the other
				// captcha requests. Renaming it changes what the server receives.
				map.put("MobilePhoNum", phoneNum);
				return map;
			}
		});
	}

	/**
	 * Requests a captcha before a phone-number change. The flow mirrors getFindPasswordCaptcha and
	 * reports through onGetChangePhoneCaptcha.
	 */
	@Override public void getChangePhoneCaptcha(final String phoneNum, final UserCallBack userCallBack) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override public void handleMessage(Message msg) {
				if(1 == msg.what){
					try{
						// A malformed body throws here, and a null result throws at getCode;
						// either way the catch reports the fixed text.
						CaptchaCallback captchaCallback = (CaptchaCallback) GsonUtil.jsonToBean((String)msg.obj, CaptchaCallback.class);
						if(HttpUtil.isHttpRstSuccess(captchaCallback.getCode())){
							userCallBack.onGetChangePhoneCaptcha(true, 0, "", captchaCallback);
						}else{
							userCallBack.onGetChangePhoneCaptcha(true, 0, captchaCallback.getMessage(), captchaCallback);
						}
					}catch(Exception e){
						userCallBack.onGetChangePhoneCaptcha(false, 0, "返回数据出错.", null);
					}
				}else{
					// The error text is not forwarded, so callers see the arg1 code with an empty
					// message.
					userCallBack.onGetChangePhoneCaptcha(false, msg.arg1, "", null);
				}
			}
		};
		httpTool.post(NetRequestURL.getChangePhoneCaptcha, new BaseHttpCallBack() {
			@Override public void onSuccessResponse(String result) {
				super.onSuccessResponse(result);
				handler.sendMessage(handler.obtainMessage(1, result));
			}

			@Override public void onErrorResponse(int errorCode, String message) {
				super.onErrorResponse(errorCode, message);
				handler.sendMessage(handler.obtainMessage(0, errorCode, 0, message));
			}

			@Override public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override public Map<String, String> getParams() {
				Map<String, String> map = new HashMap<>();
				// phoneNum is sent as given; this method applies no trimming or format check.
				map.put("phoneNum", phoneNum);
				return map;
			}
		});		
	}

	/**
	 * Requests a captcha before a password change. It has the same shape as getChangePhoneCaptcha
	 * but posts to getChangePwdCaptcha and reports through onGetChangePwdCaptcha.
	 */
	@Override public void getChangePwdCaptcha(final String phoneNum, final UserCallBack userCallBack) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override public void handleMessage(Message msg) {
				if(1 == msg.what){
					try{
						// Whenever this parse succeeds, the CaptchaCallback bean reaches the
						// caller.
						CaptchaCallback captchaCallback = (CaptchaCallback) GsonUtil.jsonToBean((String)msg.obj, CaptchaCallback.class);
						if(HttpUtil.isHttpRstSuccess(captchaCallback.getCode())){
							userCallBack.onGetChangePwdCaptcha(true, 0, "", captchaCallback);
						}else{
							userCallBack.onGetChangePwdCaptcha(true, 0, captchaCallback.getMessage(), captchaCallback);
						}
					}catch(Exception e){
						userCallBack.onGetChangePwdCaptcha(false, 0, "返回数据出错.", null);
					}
				}else{
					// Transport failures give the arg1 code, an empty message and no bean.
					userCallBack.onGetChangePwdCaptcha(false, msg.arg1, "", null);
				}
			}
		};
		// Posted through the shared httpTool, so the request carries the same headers as the other
		// captcha requests.
		httpTool.post(NetRequestURL.getChangePwdCaptcha, new BaseHttpCallBack() {
			@Override public void onSuccessResponse(String result) {
				super.onSuccessResponse(result);
				handler.sendMessage(handler.obtainMessage(1, result));
			}

			@Override public void onErrorResponse(int errorCode, String message) {
				super.onErrorResponse(errorCode, message);
				handler.sendMessage(handler.obtainMessage(0, errorCode, 0, message));
			}

			@Override public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override public Map<String, String> getParams() {
				Map<String, String> map = new HashMap<>();
				// Sent under phoneNum, matching the recovery and phone-change captcha requests.
				map.put("phoneNum", phoneNum);
				return map;
			}
		});	
	}

	/**
	 * Checks the current token against the server. No getParams override exists here, so the
	 * request carries only the common headers.
	 */
	@Override public void checkTokenIdValid(final UserCallBack userCallBack) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override public void handleMessage(Message msg) {
				if(1 == msg.what){
					try{
						// Parsed as CheckTokenIdBack, which reaches the caller only when its code
						// counts as success.
						CheckTokenIdBack backInfo= (CheckTokenIdBack) GsonUtil.jsonToBean((String)msg.obj, CheckTokenIdBack.class);
						if(HttpUtil.isHttpRstSuccess(backInfo.getCode())){
							userCallBack.onCheckTokenIdValid(true, 0, "", backInfo);
						}else{
							// A failing code reports false, code 0 and the server's message, with
							// a null bean.
							userCallBack.onCheckTokenIdValid(false, 0, backInfo.getMessage(), null);
						}
					}catch(Exception e){
						userCallBack.onCheckTokenIdValid(false, 0, "返回数据出错.", null);
					}
				}else{
					// Here the transport error text in msg.obj is forwarded, whereas the captcha
					// requests above send an empty message.
					userCallBack.onCheckTokenIdValid(false, msg.arg1, (String)msg.obj, null);
				}
			}
		};
		// Results are forwarded as what 1 for a body and what 0 for a transport error, as in every
		// request here.
		httpTool.post(NetRequestURL.checkTokenIdValid, new BaseHttpCallBack() {
			@Override public void onSuccessResponse(String result) {
				super.onSuccessResponse(result);
				handler.sendMessage(handler.obtainMessage(1, result));
			}

			@Override public void onErrorResponse(int errorCode, String message) {
				super.onErrorResponse(errorCode, message);
				handler.sendMessage(handler.obtainMessage(0, errorCode, 0, message));
			}

			@Override public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}
		});
	}

	/**
	 * Asks whether phone is already registered. The parsed CheckPhoneNumRegisteredBack is handed
	 * to the caller on both the success and the failing-code branch.
	 */
	@Override public void checkPhoneNumRegistered(final String phone, final UserCallBack userCallBack) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override public void handleMessage(Message msg) {
				if(1 == msg.what){
					// Declared before the try so the catch can still pass it on. It stays null
					// when jsonToBean itself threw.
					CheckPhoneNumRegisteredBack backInfo = null;
					try{
						backInfo= (CheckPhoneNumRegisteredBack) GsonUtil.jsonToBean((String)msg.obj, CheckPhoneNumRegisteredBack.class);
						if(HttpUtil.isHttpRstSuccess(backInfo.getCode())){
							userCallBack.onCheckPhoneNumRegistered(true, 0, "", backInfo);
						}else{
							// A failing code passes the server message together with the parsed
							// bean, so the caller can still read its fields.
							userCallBack.onCheckPhoneNumRegistered(false, 0, backInfo.getMessage(), backInfo);
						}
					}catch(Exception e){
						// If parsing succeeded but a later call threw, backInfo is non-null here
						// and goes out alongside the fixed text.
						userCallBack.onCheckPhoneNumRegistered(false, 0, "返回数据出错.", backInfo);
					}
				}else{
					// Transport failures pass the arg1 code and the error text, with no bean.
					userCallBack.onCheckPhoneNumRegistered(false, msg.arg1, (String)msg.obj, null);
				}
			}
		};
		httpTool.post(NetRequestURL.checkPhoneNumRegistered, new BaseHttpCallBack() {
			@Override public void onSuccessResponse(String result) {
				super.onSuccessResponse(result);
				handler.sendMessage(handler.obtainMessage(1, result));
			}

			@Override public void onErrorResponse(int errorCode, String message) {
				super.onErrorResponse(errorCode, message);
				handler.sendMessage(handler.obtainMessage(0, errorCode, 0, message));
			}

			@Override public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override public Map<String, String> getParams() {
				Map<String, String> map = new HashMap<>();
				// The phone argument goes out under the key phoneNum.
				map.put("phoneNum", phone);
				return map;
			}
		});
	}

	/**
	 * Checks the captcha sent for registration. A success code hands CheckRegisterCaptchaBack to
	 * onCheckRegisterCaptcha; every other outcome passes null.
	 */
	@Override public void checkRegisterCaptcha(final String phone, final String captcha, final UserCallBack userCallBack) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override public void handleMessage(Message msg) {
				if(1 == msg.what){
					try{
						// Parsing and the code check share one try, so an exception from either
						// produces the same parse-error report.
						CheckRegisterCaptchaBack backInfo= (CheckRegisterCaptchaBack) GsonUtil.jsonToBean((String)msg.obj, CheckRegisterCaptchaBack.class);
						if(HttpUtil.isHttpRstSuccess(backInfo.getCode())){
							userCallBack.onCheckRegisterCaptcha(true, 0, "", backInfo);
						}else{
							// On a failing code no bean is passed, only the server message.
							userCallBack.onCheckRegisterCaptcha(false, 0, backInfo.getMessage(), null);
						}
					}catch(Exception e){
						userCallBack.onCheckRegisterCaptcha(false, 0, "返回数据出错.", null);
					}
				}else{
					// The transport error code and text are passed through unchanged.
					userCallBack.onCheckRegisterCaptcha(false, msg.arg1, (String)msg.obj, null);
				}
			}
		};
		httpTool.post(NetRequestURL.checkRegisterCaptcha, new BaseHttpCallBack() {
			@Override public void onSuccessResponse(String result) {
				super.onSuccessResponse(result);
				handler.sendMessage(handler.obtainMessage(1, result));
			}

			@Override public void onErrorResponse(int errorCode, String message) {
				super.onErrorResponse(errorCode, message);
				handler.sendMessage(handler.obtainMessage(0, errorCode, 0, message));
			}

			@Override public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override public Map<String, String> getParams() {
				Map<String, String> map = new HashMap<>();
				map.put("phoneNum", phone);
				// Phone and captcha travel under phoneNum and captcha, the same keys
				// checkFindPasswordCaptcha uses.
				map.put("captcha", captcha);
				return map;
			}
		});
	}

	/**
	 * Completes registration with registerToken and a double-hashed password. On a success code
	 * the returned tokenId becomes MiniApp.token and is saved through HttpUtil.saveHttpToken, all
	 * before onRegister runs.
	 */
	@Override
	public void register(final String registerToken, final String password, final String referrer, final UserCallBack userCallBack) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override public void handleMessage(Message msg) {
				if(1 == msg.what){
					try{
						// Parsed as LoginCallback, the type login also uses; its context holds the
						// tokenId read below.
						LoginCallback loginCallback = (LoginCallback)GsonUtil.jsonToBean((String)msg.obj, LoginCallback.class);
						if(HttpUtil.isHttpRstSuccess(loginCallback.getCode())){
							// A success body whose getContext() returns null throws here. The
							// catch then reports the parse-error text, and no token is stored.
							MiniApp.token = loginCallback.getContext().getTokenId();
							// The value is persisted right after the in-memory assignment, so both
							// hold the same token by the time onRegister runs.
							HttpUtil.saveHttpToken(MiniApp.token);
							userCallBack.onRegister(true, 0, "");
						}else{
							// onRegister takes no bean, so a failing code reaches the caller as
							// the server's message alone.
							userCallBack.onRegister(false, 0, loginCallback.getMessage());
						}
					}catch(Exception e){
						// This is also reached if onRegister itself throws on the success path,
						// which then gives the caller a second call, with false.
						userCallBack.onRegister(false, 0, "返回数据出错.");
					}
				}else{
					// The transport error code and text are forwarded unchanged.
					userCallBack.onRegister(false, msg.arg1, (String)msg.obj);
				}
			}
		};
		httpTool.post(NetRequestURL.register, new BaseHttpCallBack() {
			@Override public void onSuccessResponse(String result) {
				super.onSuccessResponse(result);
				handler.sendMessage(handler.obtainMessage(1, result));
			}

			@Override public void onErrorResponse(int errorCode, String message) {
				super.onErrorResponse(errorCode, message);
				handler.sendMessage(handler.obtainMessage(0, errorCode, 0, message));
			}

			@Override public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override public Map<String, String> getParams() {
				Map<String, String> map = new HashMap<>();
				// registerToken is sent as given; this method does not check it for null or empty.
				map.put("registerToken", registerToken);
				Md5Util.encryptTwice(password, NetRequestURL.md5Key);
				// The password value in the map is the encryptTwice result keyed with
				// NetRequestURL.md5Key, never the plain text.
				map.put("password", Md5Util.encryptTwice(password, NetRequestURL.md5Key));
				// When StringUtil.isEmpty reports the referrer empty, the referrer key is left out
				// of the map altogether.
				if (!StringUtil.isEmpty(referrer)) {
					map.put("referrer", referrer);
				}
				return map;
			}
		});
	}

	/**
	 * Logs in with phoneNum and a double-hashed password. On a success code it stores and persists
	 * the returned tokenId and records the phone number in MiniApp, and only then calls onLogin.
	 */
	@Override
	public void login(final String phoneNum, final String password, final UserCallBack userCallBack) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override public void handleMessage(Message msg) {
				if(1 == msg.what){
					// Kept outside the try so the catch can still hand over a bean that parsed
					// before something else threw.
					LoginCallback loginCallback = null;
					try{
						loginCallback = (LoginCallback)GsonUtil.jsonToBean((String)msg.obj, LoginCallback.class);
						if(HttpUtil.isHttpRstSuccess(loginCallback.getCode())){
							// A success body with a null context throws here. The catch then
							// reports the fixed text and passes the loginCallback that was already
							// parsed.
							MiniApp.token = loginCallback.getContext().getTokenId();
							HttpUtil.saveHttpToken(MiniApp.token);
							// The phone number is recorded only after the token is saved, and only
							// on a success code.
							MiniApp.setPhoneNum(phoneNum);
							// A fixed marker is logged here, not the token value.
							Logger.d("WNJQ", "token received");
							userCallBack.onLogin(true, 0, "", loginCallback);
						}else{
							// The failing-code branch still passes the parsed LoginCallback along
							// with the server's message.
							userCallBack.onLogin(false, 0, loginCallback.getMessage(), loginCallback);
						}
					}catch(Exception e){
						// loginCallback is null here only when jsonToBean threw; otherwise the
						// parsed bean accompanies the parse-error text.
						userCallBack.onLogin(false, 0, "返回数据出错.", loginCallback);
					}
				}else{
					// On transport failure the caller gets the arg1 code, the error text and no
					// bean.
					userCallBack.onLogin(false, msg.arg1, (String)msg.obj, null);
				}
			}
		};
		httpTool.post(NetRequestURL.login, new BaseHttpCallBack() {
			@Override public void onSuccessResponse(String result) {
				super.onSuccessResponse(result);
				handler.sendMessage(handler.obtainMessage(1, result));
			}

			@Override public void onErrorResponse(int errorCode, String message) {
				super.onErrorResponse(errorCode, message);
				handler.sendMessage(handler.obtainMessage(0, errorCode, 0, message));
			}

			@Override public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override public Map<String, String> getParams() {
				Map<String, String> map = new HashMap<>();
				// phoneNum is sent unhashed; only the password is transformed.
				map.put("phoneNum", phoneNum);
				// Hashed exactly as register hashes it, so the same password yields the same value
				// in both requests.
				map.put("password", Md5Util.encryptTwice(password, NetRequestURL.md5Key));
				return map;
			}
		});
	}

    /**
     * Asks the server to end the session. HttpUtil.clearHttpToken runs on both the body path and
     * the transport-error path.
     */
    @Override
    public void logout(final UserCallBack userCallBack) {

        // Declared final because the anonymous callback below captures it; methods that omit final
        // work the same way under Java 8 and later.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    // Clearing happens before parsing, so the token is gone even if the body is
                    // malformed or the server reports failure.
                    HttpUtil.clearHttpToken();
                    try {
                        // The body is read only for its code and message.
                        StatusBack statusBack = GsonUtil.jsonToBean((String) msg.obj, StatusBack.class);
                        if (HttpUtil.isHttpRstSuccess(statusBack.getCode())) {
                            userCallBack.onLogout(true, 0, "");
                        } else {
                            // On this failing-code branch the token has already been cleared.
                            userCallBack.onLogout(false, 0, statusBack.getMessage());
                        }
                    } catch (Exception e) {
                        userCallBack.onLogout(false, 0, "返回数据出错.");
                    }

                } else {
                    // The token is cleared on transport failure too, so after any reply logout
                    // leaves no stored HTTP token.
                    HttpUtil.clearHttpToken();
                    userCallBack.onLogout(false, msg.arg1, (String) msg.obj);
                }

            }
        };

        // No getParams override appears in this callback; the request carries only the common
        // headers.
        httpTool.post(NetRequestURL.logout, new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);
                handler.sendMessage(handler.obtainMessage(1, result));
            }

            // This method and getHeaders have no @Override, yet they still override the base
            // methods because their signatures match; the annotation is optional in Java.
            public void onErrorResponse(int statusCode, String message) {
                super.onErrorResponse(statusCode, message);
                handler.sendMessage(handler.obtainMessage(0, statusCode, 0, message));
            }

            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }
        });

    }

    /**
     * Verifies the password-recovery captcha. On a success code the caller receives the parsed
     * CheckFindPasswordCaptchaBack; on any failure it receives null.
     */
    public void checkFindPasswordCaptcha(final String phone, final String captcha, final UserCallBack userCallBack) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        // The generic jsonToBean result is assigned here without a cast.
                        CheckFindPasswordCaptchaBack back = GsonUtil.jsonToBean((String) msg.obj, CheckFindPasswordCaptchaBack.class);
                        if (HttpUtil.isHttpRstSuccess(back.getCode())) {
                            userCallBack.onCheckFindPasswordCaptcha(true, 0, "", back);
                        } else {
                            // A failing code gives false, code 0 and the server's message.
                            userCallBack.onCheckFindPasswordCaptcha(false, 0, back.getMessage(), null);
                        }

                    } catch (Exception e) {
                        userCallBack.onCheckFindPasswordCaptcha(false, 0, "返回数据出错.", null);
                    }

                } else {
                    // Transport failures forward the arg1 code and the error text.
                    userCallBack.onCheckFindPasswordCaptcha(false, msg.arg1, (String) msg.obj, null);
                }

            }
        };

        // The callback methods below have no @Override annotations but override the base methods
        // by matching signature.
        httpTool.post(NetRequestURL.checkFindPasswordCaptcha, new BaseHttpCallBack() {
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);
                handler.sendMessage(handler.obtainMessage(1, result));
            }

            public void onErrorResponse(int statusCode, String message) {
                super.onErrorResponse(statusCode, message);
                handler.sendMessage(handler.obtainMessage(0, statusCode, 0, message));
            }

            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Uses the same phoneNum and captcha keys as checkRegisterCaptcha, posted to a
                // different URL.
                params.put("phoneNum", phone);
                params.put("captcha", captcha);
                return params;
            }
        });
    }

    /**
     * Sets a new password using findPasswordToken. On a success code the returned tokenId is
     * stored in MiniApp.token and saved, which leaves the user signed in.
     */
    public void findPassword(final String findPasswordToken, final String newPassword, final UserCallBack userCallBack) {

        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        // Parsed as LoginCallback, the same type used for login and register.
                        LoginCallback loginCallback = GsonUtil.jsonToBean((String) msg.obj, LoginCallback.class);
                        if (HttpUtil.isHttpRstSuccess(loginCallback.getCode())) {
                            // A null context on a success body throws here. The request is then
                            // reported as a parse error and the old token stays in place.
                            MiniApp.token = loginCallback.getContext().getTokenId();
                            // Saved before onFindPassword runs, the same store-then-notify order
                            // as login.
                            HttpUtil.saveHttpToken(MiniApp.token);
                            userCallBack.onFindPassword(true, 0, "");
                        } else {
                            // No bean on failure; only the server message is passed.
                            userCallBack.onFindPassword(false, 0, loginCallback.getMessage());
                        }
                    } catch (Exception e) {
                        userCallBack.onFindPassword(false, 0, "返回数据出错.");
                    }

                } else {
                    // The transport error code and text pass through unchanged.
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
                handler.sendMessage(handler.obtainMessage(0, statusCode, 0, message));
            }

            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The token is sent as given under findPasswordToken.
                params.put("findPasswordToken", findPasswordToken);
                // Hashed with encryptTwice and md5Key, the same scheme register and login use.
                params.put("newPassword", Md5Util.encryptTwice(newPassword, NetRequestURL.md5Key));
                return params;
            }
        });

    }

    /**
     * Changes the password given the old one. Both values are hashed before sending, and the
     * caller gets only a flag and a message.
     */
    public void modifyPassword(final String oldPassword, final String newPassword, final UserCallBack userCallBack) {

        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        // Only StatusBack's code and message are needed, because no data is
                        // returned to the caller.
                        StatusBack statusBack = GsonUtil.jsonToBean((String) msg.obj, StatusBack.class);
                        if (HttpUtil.isHttpRstSuccess(statusBack.getCode())) {
                            userCallBack.onModifyPassword(true, 0, "");
                        } else {
                            // A failing code arrives as false, code 0 and the server's message.
                            userCallBack.onModifyPassword(false, 0, statusBack.getMessage());
                        }
                    } catch (Exception e) {
                        userCallBack.onModifyPassword(false, 0, "返回数据出错.");
                    }

                } else {
                    // Transport errors forward the arg1 code and the error text.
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
                handler.sendMessage(handler.obtainMessage(0, statusCode, 0, message));
            }

            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Both passwords go through the same encryptTwice call with md5Key, so equal
                // inputs always produce equal values.
                params.put("oldPassword", Md5Util.encryptTwice(oldPassword, NetRequestURL.md5Key));
                params.put("newPassword", Md5Util.encryptTwice(newPassword, NetRequestURL.md5Key));
                return params;
            }
        });

    }

    /**
     * Changes the account's phone number to newPhoneNum, sending the ticket and a hashed password
     * with it. The result is a flag and a message only.
     */
    public void modifyPhoneNum(final String newPhoneNum, final String ticket, final String password, final UserCallBack userCallBack) {

        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        // Parsed only for its code and message.
                        StatusBack statusBack = GsonUtil.jsonToBean((String) msg.obj, StatusBack.class);
                        if (HttpUtil.isHttpRstSuccess(statusBack.getCode())) {
                            userCallBack.onModifyPhoneNum(true, 0, "");
                        } else {
                            // A failing code arrives as false and the server's message.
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
                handler.sendMessage(handler.obtainMessage(0, statusCode, 0, message));
            }

            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The new number is sent under phoneNum.
                params.put("phoneNum", newPhoneNum);
                // The ticket argument goes out under the key captcha.
                params.put("captcha", ticket);
                // The password is hashed with encryptTwice and md5Key, like every other password
                // field in this class.
                params.put("password", Md5Util.encryptTwice(password, NetRequestURL.md5Key));
                return params;
            }
        });

    }

    /**
     * Fetches the current user's profile as UserInfo. No parameters are sent, only the common
     * headers.
     */
    public void getUserInfo(final UserCallBack userCallBack) {

        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        String result = (String) msg.obj;
                        Logger.e("DEV_A", result);
                        // A malformed or null body throws here or at getCode, and both cases are
                        // caught below.
                        UserInfo userInfo = GsonUtil.jsonToBean(result, UserInfo.class);
                        if (HttpUtil.isHttpRstSuccess(userInfo.getCode())) {
                            userCallBack.onGetUserInfo(true, 0, "", userInfo);
                        } else {
                            // On a failing code the UserInfo bean is withheld and only the
                            // server's message is passed.
                            userCallBack.onGetUserInfo(false, 0, userInfo.getMessage(), null);
                        }
                    } catch (Exception e) {
                        userCallBack.onGetUserInfo(false, 0, "返回数据出错.", null);
                    }

                } else {
                    // Transport errors pass the arg1 code and the error text.
                    userCallBack.onGetUserInfo(false, msg.arg1, (String) msg.obj, null);
                }

            }
        };

        // Posted like the others: the body as what 1 and a transport error as what 0.
        httpTool.post(NetRequestURL.getUserInfo, new BaseHttpCallBack() {
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);
                handler.sendMessage(handler.obtainMessage(1, result));
            }

            public void onErrorResponse(int statusCode, String message) {
                super.onErrorResponse(statusCode, message);
                handler.sendMessage(handler.obtainMessage(0, statusCode, 0, message));
            }

            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }
        });
    }

    /**
     * Fetches a SummaryInfo for the current user, sending only the common headers.
     */
    public void getSummaryInfo(final UserCallBack userCallBack) {

        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        // Parsed into SummaryInfo; the bean reaches the caller only with a success
                        // code.
                        SummaryInfo summaryInfo = GsonUtil.jsonToBean((String) msg.obj, SummaryInfo.class);
                        if (HttpUtil.isHttpRstSuccess(summaryInfo.getCode())) {
                            userCallBack.onGetSummaryInfo(true, 0, "", summaryInfo);
                        } else {
                            // A failing code gives false, code 0, the server message and a null
                            // bean.
                            userCallBack.onGetSummaryInfo(false, 0, summaryInfo.getMessage(), null);
                        }
                    } catch (Exception e) {
                        userCallBack.onGetSummaryInfo(false, 0, "返回数据出错.", null);
                    }

                } else {
                    // A transport failure gives the arg1 code and the error text.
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
                handler.sendMessage(handler.obtainMessage(0, statusCode, 0, message));
            }

            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }
        });
    }

    /**
     * Changes the nickname. The result is a flag and a message, with no bean.
     */
    public void modifyNickName(final String nickName, final UserCallBack userCallBack) {

        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        // Only the code and message are read from the StatusBack.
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
                    // Transport error code and text are forwarded unchanged.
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
                handler.sendMessage(handler.obtainMessage(0, statusCode, 0, message));
            }

            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The key is nickname in lower case, whereas updateUserInfo sends nickName.
                params.put("nickname", nickName);
                return params;
            }
        });
    }

    /**
     * Sets the portrait to portraitUrl and reports a flag and a message only.
     */
    public void modifyPortrait(final String portraitUrl, final UserCallBack userCallBack) {

        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        // Parsed as StatusBack and judged by its code alone.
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
                    // The transport error code and text are forwarded.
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
                handler.sendMessage(handler.obtainMessage(0, statusCode, 0, message));
            }

            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The value is sent as given under portrait, the key updateUserInfo also uses for
                // its portrait id.
                params.put("portrait", portraitUrl);
                return params;
            }
        });

    }

    /**
     * Sends the push token pntoken to the pushToken URL and reports the outcome to
     * onUploadPushToken.
     */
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
                    // A transport failure reports the arg1 code with an empty message.
                    userCallBack.onUploadPushToken(false, msg.arg1, "");
                }

            }
        };

        // Posted to NetRequestURL.pushToken with the common headers.
        httpTool.post(NetRequestURL.pushToken, new BaseHttpCallBack() {
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);
                handler.sendMessage(handler.obtainMessage(1, result));
            }

            public void onErrorResponse(int statusCode, String message) {
                super.onErrorResponse(statusCode, message);
                handler.sendMessage(handler.obtainMessage(0, statusCode, 0, message));
            }

            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The push token goes out under the key chanelId.
                params.put("chanelId", pntoken);
                return params;
            }
        });

    }

    /**
     * Sends the nickname, gender and portrait id from info in one request and reports a flag and a
     * message.
     */
    @Override
    public void updateUserInfo(final MyInfoReq info, final UserCallBack userCallBack) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        // The outcome is judged only by the StatusBack code.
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
                    // Transport error code and text are forwarded unchanged.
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
                handler.sendMessage(handler.obtainMessage(0, statusCode, 0, message));
            }

            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The key here is nickName, unlike the nickname key in modifyNickName.
                params.put("nickName", info.getNickName());
                // Appending "" turns the gender value into text, so a gender of 2 is sent as "2".
                params.put("gender", info.getGender() + "");
                // The portrait id is sent under portrait.
                params.put("portrait", info.getPortraitId());
                return params;
            }
        });

    }

    /**
     * Submits real-name verification: the name, certificate type and number, and a certificate
     * file list. Only a flag and a message come back.
     */
    @Override
    public void userVerify(final String realName, final int certType, final String certIdNumber, final String certFileList, final UserCallBack userCallBack) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        // Only the StatusBack code decides the flag.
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
                    // Transport failures forward the arg1 code and the error text.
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
                handler.sendMessage(handler.obtainMessage(0, statusCode, 0, message));
            }

            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // realName and certIdNumber are sent as given, with no check in this method.
                params.put("realName", realName);
                // certType is an int turned into decimal text, so a type of 3 becomes "3".
                params.put("certType", certType + "");
                params.put("certIdNumber", certIdNumber);
                // certFileList is already one String and goes into the map unchanged; this method
                // does no joining or encoding.
                params.put("certFileList", certFileList);
                return params;
            }
        });

    }

	
	/**
	 * Fetches the current user's car list; no request parameters, only the common headers.
	 */
	@Override
	public void myCarList(final UserCallBack userCallBack) {
		
		// Bound to the main looper explicitly, so it can be built on any thread and UserCallBack
		// always runs on the UI thread, whatever thread httpTool reports from.
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The success path posts what = 1 with the raw response body as obj; every other
				// what value is treated as a transport error.
				if (1 == msg.what) {//访问网络成功
					try {
						MyCarListBack rntMsg = (MyCarListBack) GsonUtil
								.jsonToBean((String) msg.obj, MyCarListBack.class);
						// A reply can arrive over HTTP yet still be a business failure; only the
						// code inside the parsed body decides which branch runs.
						if (HttpUtil.isHttpRstSuccess(rntMsg.getCode())) {
							//用户成功回调
							userCallBack.onMyCarList(true, 0, "", rntMsg);
						} else {
							// Server-side rejection: the code argument is 0 and the bean is null,
							// so callers must read the server message rather than the result
							// object.
							userCallBack.onMyCarList(false, 0, rntMsg.getMessage(), null);
						}
					} catch (Exception e) {
						// Any exception while parsing the body or reading its code lands here. The
						// caller then gets a fixed message instead of an exception thrown on the
						// main thread.
						userCallBack.onMyCarList(false, 0, "返回数据出错.", null);
					}
				} else {
					// Transport failure: obj carries the error text from onErrorResponse, passed
					// on unchanged.
					userCallBack.onMyCarList(false, msg.arg1, (String)msg.obj, null);
				}
			}
		};
		
		// The URL constant is read when myCarList is called, then passed to httpTool.post.
		String reqUrl = NetRequestURL.myCarList;
		// The base callback's own handling runs first in each override. Only then is the result
		// handed to the Handler, so the parsing above never runs on the network callback's thread.
		httpTool.post(reqUrl, new BaseHttpCallBack() {
			
			@Override
			public void onSuccessResponse(String arg0) {
				super.onSuccessResponse(arg0);
				// what = 1 is the marker that handleMessage checks for success.
				handler.sendMessage(handler.obtainMessage(1, arg0));
			}
			
			@Override
			public void onErrorResponse(int code, String arg1) {
				super.onErrorResponse(code, arg1);
				// The error code goes in arg1 and the error text in obj; what stays 0, never 1.
				handler.sendMessage(handler.obtainMessage(0, code, 0, arg1));
			}
			
			@Override
			public Map<String, String> getHeaders() {
				// Built with TokenType.YES, like every request in this class, so all these
				// endpoints get the same header set.
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}
		});
	}

	/**
	 * Registers a car by its plate number.
	 */
	@Override
	public void addCar(final String carNumber, final UserCallBack userCallBack) {
		
		// Bound to the main looper, so onAddCar runs on the UI thread.
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {//访问网络成功
					try {
						// Parsed as AddCarBack; a success code hands it to onAddCar.
						AddCarBack rntMsg = (AddCarBack) GsonUtil
								.jsonToBean((String) msg.obj, AddCarBack.class);
						if (HttpUtil.isHttpRstSuccess(rntMsg.getCode())) {
							//用户成功回调
							userCallBack.onAddCar(true, 0, "", rntMsg);
						} else {
							// A failing code passes the server's message with a null bean and code
							// 0.
							userCallBack.onAddCar(false, 0, rntMsg.getMessage(), null);
						}
					} catch (Exception e) {
						userCallBack.onAddCar(false, 0, "返回数据出错.", null);
					}
				} else {
					// Transport errors keep their arg1 code and their text.
					userCallBack.onAddCar(false, msg.arg1, (String)msg.obj, null);
				}
			}
		};
		
		String reqUrl = NetRequestURL.addCar;
		// Posted with the common headers and carNumber as the only parameter.
		httpTool.post(reqUrl, new BaseHttpCallBack() {
			
			@Override
			public void onSuccessResponse(String arg0) {
				// Base handling runs first, then the body is handed to the main thread as what 1.
				super.onSuccessResponse(arg0);
				handler.sendMessage(handler.obtainMessage(1, arg0));
			}
			
			@Override
			public void onErrorResponse(int code, String arg1) {
				super.onErrorResponse(code, arg1);
				handler.sendMessage(handler.obtainMessage(0, code, 0, arg1));
			}
			
			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override
			public Map<String, String> getParams() {
				// A new map on each call, so repeated getParams calls never share or add to an
				// earlier map.
				Map<String, String> params = new HashMap<>();
				//车牌
				params.put("carNumber", carNumber);
				return params;
			}
		});
	}

	/**
	 * Removes a car by its id; the result is parsed as DeleteCarBack.
	 */
	@Override
	public void deleteCar(final String carId, final UserCallBack userCallBack) {
		
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {//访问网络成功
					try {
						// Parsed as DeleteCarBack; a success code passes it to onDeleteCar.
						DeleteCarBack rntMsg = (DeleteCarBack) GsonUtil
								.jsonToBean((String) msg.obj, DeleteCarBack.class);
						if (HttpUtil.isHttpRstSuccess(rntMsg.getCode())) {
							//用户成功回调
							userCallBack.onDeleteCar(true, 0, "", rntMsg);
						} else {
							// A failing code gives false, code 0, the server message and null.
							userCallBack.onDeleteCar(false, 0, rntMsg.getMessage(), null);
						}
					} catch (Exception e) {
						userCallBack.onDeleteCar(false, 0, "返回数据出错.", null);
					}
				} else {
					userCallBack.onDeleteCar(false, msg.arg1, (String)msg.obj, null);
				}
			}
		};
		
		// The URL constant is copied into a local before posting.
		String reqUrl = NetRequestURL.deleteCar;
		httpTool.post(reqUrl, new BaseHttpCallBack() {
			
			@Override
			public void onSuccessResponse(String arg0) {
				super.onSuccessResponse(arg0);
				handler.sendMessage(handler.obtainMessage(1, arg0));
			}
			
			@Override
			public void onErrorResponse(int code, String arg1) {
				super.onErrorResponse(code, arg1);
				handler.sendMessage(handler.obtainMessage(0, code, 0, arg1));
			}
			
			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override
			public Map<String, String> getParams() {
				// A new map holding only carId, which is sent as given.
				Map<String, String> params = new HashMap<>();
				//车辆ID
				params.put("carId", carId);
				return params;
			}
		});
	}

	/**
	 * Same pattern as myCarList, but the result is parsed as MyCarportListBack.
	 */
	@Override
	public void myCarportList(final UserCallBack userCallBack) {
		
		// Bound to the main looper, so onMyCarportList runs on the UI thread.
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {//访问网络成功
					try {
						// Malformed bodies and null results throw here or at getCode and are
						// reported by the catch.
						MyCarportListBack rntMsg = (MyCarportListBack) GsonUtil
								.jsonToBean((String) msg.obj, MyCarportListBack.class);
						if (HttpUtil.isHttpRstSuccess(rntMsg.getCode())) {
							//用户成功回调
							userCallBack.onMyCarportList(true, 0, "", rntMsg);
						} else {
							// On a failing code the list bean is withheld.
							userCallBack.onMyCarportList(false, 0, rntMsg.getMessage(), null);
						}
					} catch (Exception e) {
						userCallBack.onMyCarportList(false, 0, "返回数据出错.", null);
					}
				} else {
					userCallBack.onMyCarportList(false, msg.arg1, (String)msg.obj, null);
				}
			}
		};
		
		// This request has no parameters; only the common headers go with it.
		String reqUrl = NetRequestURL.myCarportList;
		httpTool.post(reqUrl, new BaseHttpCallBack() {
			
			@Override
			public void onSuccessResponse(String arg0) {
				super.onSuccessResponse(arg0);
				handler.sendMessage(handler.obtainMessage(1, arg0));
			}
			
			@Override
			public void onErrorResponse(int code, String arg1) {
				super.onErrorResponse(code, arg1);
				handler.sendMessage(handler.obtainMessage(0, code, 0, arg1));
			}
			
			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}
		});
	}

	/**
	 * Fetches one carport's details by carportId.
	 */
	@Override
	public void carportDetail(final String carportId, final UserCallBack userCallBack) {
		
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {//访问网络成功
					try {
						// Parsed as CarportDetailBack and handed over only with a success code.
						CarportDetailBack rntMsg = (CarportDetailBack) GsonUtil
								.jsonToBean((String) msg.obj, CarportDetailBack.class);
						if (HttpUtil.isHttpRstSuccess(rntMsg.getCode())) {
							//用户成功回调
							userCallBack.onCarportDetail(true, 0, "", rntMsg);
						} else {
							// A server rejection gives false, code 0 and the server's message.
							userCallBack.onCarportDetail(false, 0, rntMsg.getMessage(), null);
						}
					} catch (Exception e) {
						userCallBack.onCarportDetail(false, 0, "返回数据出错.", null);
					}
				} else {
					userCallBack.onCarportDetail(false, msg.arg1, (String)msg.obj, null);
				}
			}
		};
		
		// Posted to carportDetail with carportId as its only parameter.
		String reqUrl = NetRequestURL.carportDetail;
		httpTool.post(reqUrl, new BaseHttpCallBack() {
			
			@Override
			public void onSuccessResponse(String arg0) {
				super.onSuccessResponse(arg0);
				handler.sendMessage(handler.obtainMessage(1, arg0));
			}
			
			@Override
			public void onErrorResponse(int code, String arg1) {
				super.onErrorResponse(code, arg1);
				handler.sendMessage(handler.obtainMessage(0, code, 0, arg1));
			}
			
			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override
			public Map<String, String> getParams() {
				// A null carportId is stored as a null map value.
				Map<String, String> params = new HashMap<>();
				//车位ID
				params.put("carportId", carportId);
				return params;
			}
		});
	}

	/**
	 * Submits a new carport. Every field of carportReq is sent as a form parameter.
	 */
	@Override
	public void addCarport(final CarportReq carportReq, final UserCallBack userCallBack) {
		
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {//访问网络成功
					try {
						// Parsed as AddCarportBack; a success code passes it to onAddCarport.
						AddCarportBack rntMsg = (AddCarportBack) GsonUtil
								.jsonToBean((String) msg.obj, AddCarportBack.class);
						if (HttpUtil.isHttpRstSuccess(rntMsg.getCode())) {
							//用户成功回调
							userCallBack.onAddCarport(true, 0, "", rntMsg);
						} else {
							// A failing code gives the server's message and a null bean.
							userCallBack.onAddCarport(false, 0, rntMsg.getMessage(), null);
						}
					} catch (Exception e) {
						userCallBack.onAddCarport(false, 0, "返回数据出错.", null);
					}
				} else {
					userCallBack.onAddCarport(false, msg.arg1, (String)msg.obj, null);
				}
			}
		};
		
		String reqUrl = NetRequestURL.addCarport;
		httpTool.post(reqUrl, new BaseHttpCallBack() {
			
			@Override
			public void onSuccessResponse(String arg0) {
				super.onSuccessResponse(arg0);
				handler.sendMessage(handler.obtainMessage(1, arg0));
			}
			
			@Override
			public void onErrorResponse(int code, String arg1) {
				super.onErrorResponse(code, arg1);
				handler.sendMessage(handler.obtainMessage(0, code, 0, arg1));
			}
			
			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				// Concatenating with "" turns non-String values into their string form before they
				// go into the String-only map, e.g. a value of 2 is sent as "2".
				params.put("carportType", ""+carportReq.getCarportType());
				params.put("carportModel", ""+carportReq.getCarportModel());
				// The remaining fields are Strings put in as given, so a null field becomes a null
				// map value rather than the text null.
				params.put("carportNumber", carportReq.getCarportNumber());
				params.put("carportAddress", carportReq.getCarportAddress());
				params.put("parkinglotName", carportReq.getParkinglotName());
				params.put("parkinglotId", carportReq.getParkinglotId());
				params.put("carNumber", carportReq.getCarNumber());
				// propertyPicture is sent as whatever String the request object holds.
				params.put("propertyPicture", carportReq.getPropertyPicture());
				return params;
			}
		});
	}

	/**
	 * Looks up parking lots by carport address and a search keyword. Both values are sent as
	 * given.
	 */
	@Override
	public void filterParkinglot(final String carportAddress, final String keyword, final UserCallBack userCallBack) {
		
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {//访问网络成功
					try {
						// Parsed as FilterParkinglotBack and handed over on a success code.
						FilterParkinglotBack rntMsg = (FilterParkinglotBack) GsonUtil
								.jsonToBean((String) msg.obj, FilterParkinglotBack.class);
						if (HttpUtil.isHttpRstSuccess(rntMsg.getCode())) {
							//用户成功回调
							userCallBack.onFilterParkinglot(true, 0, "", rntMsg);
						} else {
							// A failing code gives false, code 0, the server message and null.
							userCallBack.onFilterParkinglot(false, 0, rntMsg.getMessage(), null);
						}
					} catch (Exception e) {
						userCallBack.onFilterParkinglot(false, 0, "返回数据出错.", null);
					}
				} else {
					userCallBack.onFilterParkinglot(false, msg.arg1, (String)msg.obj, null);
				}
			}
		};
		
		String reqUrl = NetRequestURL.filterParkinglot;
		httpTool.post(reqUrl, new BaseHttpCallBack() {
			
			@Override
			public void onSuccessResponse(String arg0) {
				super.onSuccessResponse(arg0);
				handler.sendMessage(handler.obtainMessage(1, arg0));
			}
			
			@Override
			public void onErrorResponse(int code, String arg1) {
				super.onErrorResponse(code, arg1);
				handler.sendMessage(handler.obtainMessage(0, code, 0, arg1));
			}
			
			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				//车位地址和关键字
				params.put("carportAddress", carportAddress);
				// An empty keyword is still sent as an empty string; nothing here drops it.
				params.put("keyword", keyword);
				return params;
			}
		});
	}

	/**
	 * Deletes a carport by carportId.
	 */
	@Override
	public void deleteCarport(final String carportId, final UserCallBack userCallBack) {
		
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {//访问网络成功
					try {
						// Parsed as DeleteCarportBack.
						DeleteCarportBack rntMsg = (DeleteCarportBack) GsonUtil
								.jsonToBean((String) msg.obj, DeleteCarportBack.class);
						if (HttpUtil.isHttpRstSuccess(rntMsg.getCode())) {
							//用户成功回调
							userCallBack.onDeleteCarport(true, 0, "", rntMsg);
						} else {
							userCallBack.onDeleteCarport(false, 0, rntMsg.getMessage(), null);
						}
					} catch (Exception e) {
						userCallBack.onDeleteCarport(false, 0, "返回数据出错.", null);
					}
				} else {
					userCallBack.onDeleteCarport(false, msg.arg1, (String)msg.obj, null);
				}
			}
		};
		
		// Posted to deleteCarport with the same single carportId parameter that carportDetail
		// sends.
		String reqUrl = NetRequestURL.deleteCarport;
		httpTool.post(reqUrl, new BaseHttpCallBack() {
			
			@Override
			public void onSuccessResponse(String arg0) {
				super.onSuccessResponse(arg0);
				handler.sendMessage(handler.obtainMessage(1, arg0));
			}
			
			@Override
			public void onErrorResponse(int code, String arg1) {
				super.onErrorResponse(code, arg1);
				handler.sendMessage(handler.obtainMessage(0, code, 0, arg1));
			}
			
			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override
			public Map<String, String> getParams() {
				// A new map with carportId as its only entry.
				Map<String, String> params = new HashMap<>();
				//车位ID
				params.put("carportId", carportId);
				return params;
			}
		});
	}

	/**
	 * openCarport and closeCarport hit different URLs but parse the same CarportStatusBack type
	 * and differ only in which callback they fire.
	 */
	@Override
	public void openCarport(final String carportId, final UserCallBack userCallBack) {
		
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {//访问网络成功
					try {
						// Parsed as CarportStatusBack, the type closeCarport also uses.
						CarportStatusBack rntMsg = (CarportStatusBack) GsonUtil
								.jsonToBean((String) msg.obj, CarportStatusBack.class);
						if (HttpUtil.isHttpRstSuccess(rntMsg.getCode())) {
							//用户成功回调
							userCallBack.onOpenCarport(true, 0, "", rntMsg);
						} else {
							// A failing code yields the server's message and a null bean.
							userCallBack.onOpenCarport(false, 0, rntMsg.getMessage(), null);
						}
					} catch (Exception e) {
						userCallBack.onOpenCarport(false, 0, "返回数据出错.", null);
					}
				} else {
					userCallBack.onOpenCarport(false, msg.arg1, (String)msg.obj, null);
				}
			}
		};
		
		// The request differs from closeCarport's only in this URL; both send carportId with the
		// same headers.
		String reqUrl = NetRequestURL.openCarport;
		httpTool.post(reqUrl, new BaseHttpCallBack() {
			
			@Override
			public void onSuccessResponse(String arg0) {
				super.onSuccessResponse(arg0);
				handler.sendMessage(handler.obtainMessage(1, arg0));
			}
			
			@Override
			public void onErrorResponse(int code, String arg1) {
				super.onErrorResponse(code, arg1);
				handler.sendMessage(handler.obtainMessage(0, code, 0, arg1));
			}
			
			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				//车位ID
				params.put("carportId", carportId);
				return params;
			}
		});
	}

	/**
	 * Mirror of openCarport, posted to closeCarport and reporting through onCloseCarport.
	 */
	@Override
	public void closeCarport(final String carportId, final UserCallBack userCallBack) {
		
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {//访问网络成功
					try {
						// Parsed into the same CarportStatusBack type as openCarport.
						CarportStatusBack rntMsg = (CarportStatusBack) GsonUtil
								.jsonToBean((String) msg.obj, CarportStatusBack.class);
						if (HttpUtil.isHttpRstSuccess(rntMsg.getCode())) {
							//用户成功回调
							userCallBack.onCloseCarport(true, 0, "", rntMsg);
						} else {
							// A failing code gives the server's message and a null bean.
							userCallBack.onCloseCarport(false, 0, rntMsg.getMessage(), null);
						}
					} catch (Exception e) {
						userCallBack.onCloseCarport(false, 0, "返回数据出错.", null);
					}
				} else {
					userCallBack.onCloseCarport(false, msg.arg1, (String)msg.obj, null);
				}
			}
		};
		
		// Posted with carportId as its only parameter.
		String reqUrl = NetRequestURL.closeCarport;
		httpTool.post(reqUrl, new BaseHttpCallBack() {
			
			@Override
			public void onSuccessResponse(String arg0) {
				super.onSuccessResponse(arg0);
				handler.sendMessage(handler.obtainMessage(1, arg0));
			}
			
			@Override
			public void onErrorResponse(int code, String arg1) {
				super.onErrorResponse(code, arg1);
				handler.sendMessage(handler.obtainMessage(0, code, 0, arg1));
			}
			
			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				//车位ID
				params.put("carportId", carportId);
				return params;
			}
		});
	}
	
	/**
	 * Fetches the saved common addresses; no request parameters.
	 */
	@Override
	public void getCommonAddressList(final UserCallBack userCallBack) {
		
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {//访问网络成功
					try {
						// Parsed as CommonAddressListBack; the list reaches the caller only with a
						// success code.
						CommonAddressListBack rntMsg = (CommonAddressListBack) GsonUtil
								.jsonToBean((String) msg.obj, CommonAddressListBack.class);
						if (HttpUtil.isHttpRstSuccess(rntMsg.getCode())) {
							//用户成功回调
							userCallBack.onGetCommonAddressList(true, 0, "", rntMsg);
						} else {
							// A failing code gives false, code 0, the server message and null.
							userCallBack.onGetCommonAddressList(false, 0, rntMsg.getMessage(), null);
						}
					} catch (Exception e) {
						userCallBack.onGetCommonAddressList(false, 0, "返回数据出错.", null);
					}
				} else {
					userCallBack.onGetCommonAddressList(false, msg.arg1, (String)msg.obj, null);
				}
			}
		};
		
		// No parameters; only the common headers go with the request.
		String reqUrl = NetRequestURL.getCommonAddressList;
		httpTool.post(reqUrl, new BaseHttpCallBack() {
			
			@Override
			public void onSuccessResponse(String arg0) {
				super.onSuccessResponse(arg0);
				handler.sendMessage(handler.obtainMessage(1, arg0));
			}
			
			@Override
			public void onErrorResponse(int code, String arg1) {
				super.onErrorResponse(code, arg1);
				handler.sendMessage(handler.obtainMessage(0, code, 0, arg1));
			}
			
			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}
		});
	}

	/**
	 * Saves one common address. addressId and the other fields come straight from addrInfo.
	 */
	@Override
	public void saveCommonAddress(final CommonAddressReq addrInfo, final UserCallBack userCallBack) {
		
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {//访问网络成功
					try {
						// Parsed as SaveCommonAddrBack.
						SaveCommonAddrBack rntMsg = (SaveCommonAddrBack) GsonUtil
								.jsonToBean((String) msg.obj, SaveCommonAddrBack.class);
						if (HttpUtil.isHttpRstSuccess(rntMsg.getCode())) {
							//用户成功回调
							userCallBack.onSaveCommonAddress(true, 0, "", rntMsg);
						} else {
							// Unlike the other methods, a server-side rejection here still hands
							// the parsed bean to the callback, so the caller can inspect it even
							// when success is false.
							userCallBack.onSaveCommonAddress(false, 0, rntMsg.getMessage(), rntMsg);
						}
					} catch (Exception e) {
						// A parse error passes null here, unlike the failing-code branch above,
						// which keeps the bean.
						userCallBack.onSaveCommonAddress(false, 0, "返回数据出错.", null);
					}
				} else {
					userCallBack.onSaveCommonAddress(false, msg.arg1, (String)msg.obj, null);
				}
			}
		};
		
		String reqUrl = NetRequestURL.saveCommonAddress;
		httpTool.post(reqUrl, new BaseHttpCallBack() {
			
			@Override
			public void onSuccessResponse(String arg0) {
				super.onSuccessResponse(arg0);
				handler.sendMessage(handler.obtainMessage(1, arg0));
			}
			
			@Override
			public void onErrorResponse(int code, String arg1) {
				super.onErrorResponse(code, arg1);
				handler.sendMessage(handler.obtainMessage(0, code, 0, arg1));
			}
			
			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override
			public Map<String, String> getParams() {
				// Latitude and longitude are concatenated into plain decimal strings, e.g. 31.23
				// and 121.47 are sent as "31.23" and "121.47".
				Map<String, String> params = new HashMap<>();
				// addressId is taken unchanged from addrInfo; this method itself does not tell a
				// new address from an existing one.
				params.put("addressId", addrInfo.getAddressId());
				// String fields go in as given, so a null name is stored as a null value.
				params.put("addressName", addrInfo.getAddressName());
				// 纬度
				params.put("addressLat", ""+addrInfo.getAddressLat());
				//经度
				params.put("addressLon", ""+addrInfo.getAddressLon());
				//地址POI名称
				params.put("poiName", addrInfo.getPoiName());
				return params;
			}
		});
	}

    /**
     * 发布租定车位出租策略
     * @param policyInfo 租定车位出租策略信息
     * @param userCallBack
     */
    @Override
    public void addPublishPolicy(final PolicyReq policyInfo, final UserCallBack userCallBack) {
        // The handler is bound to the main looper, so userCallBack always runs on the UI thread,
        // whatever thread the HTTP layer calls back on. Every method in this class repeats this
        // pattern: what 1 carries the response body as obj, and what 0 carries an error id in arg1
        // with the error text as obj.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only what 1 is treated as a response body. onErrorResponse posts its error id as
                // arg1 with what 0, so every error takes the else branch.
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
                    // Transport errors carry the tragetID value as the code, together with the
                    // error text.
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
                // The error id becomes arg1 with what 0, so the handler's else branch receives it.
                handler.sendMessage(handler.obtainMessage(0, tragetID, 0, message));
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
                // Each getter result is a String put in as given; null fields become null map
                // values.
                map.put("carportId", policyInfo.getCarportId());// 车位Id
                map.put("startTime", policyInfo.getStartTime());// 开始时间
                map.put("endTime", policyInfo.getEndTime());// 结束时间
                // repeatPolicy is passed through as a String, and this method does not check its
                // format.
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
                        // Parsed as PolicyBack, the type addPublishPolicy also uses, although only
                        // its code and message are read here.
                        PolicyBack rst = (PolicyBack) GsonUtil.jsonToBean((String) msg.obj, PolicyBack.class);
                        if (HttpUtil.isHttpRstSuccess(rst.getCode())){
                            // On success, delete hands back null instead of the parsed bean, so
                            // callers only get the flag.
                            userCallBack.onDeletePublishPolicy(true, 0, "", null);
                        }else {
                            // A failing code gives false, code 0, the server message and null.
                            userCallBack.onDeletePublishPolicy(false, 0, rst.getMessage(), null);
                        }
                    } catch (Exception e) {
                        userCallBack.onDeletePublishPolicy(false, 0, "返回数据出错.", null);
                    }
                } else {
                    // Transport errors forward the tragetID code and the error text.
                    userCallBack.onDeletePublishPolicy(false, msg.arg1, (String) msg.obj, null);
                }
            }
        };

        // Posted with policyId as its only parameter.
        httpTool.post(NetRequestURL.deletePublishPolicy, new BaseHttpCallBack(){
            @Override
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);
                handler.sendMessage(handler.obtainMessage(1, result));
            }

            @Override
            public void onErrorResponse(int tragetID, String message) {
                super.onErrorResponse(tragetID, message);
                handler.sendMessage(handler.obtainMessage(0, tragetID, 0, message));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String,String> map = new HashMap<String,String>();
                // policyId is sent as given; a null id is stored as a null value.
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
                        // Parsed as PolicyBack like the other policy requests.
                        PolicyBack rst = (PolicyBack) GsonUtil.jsonToBean((String) msg.obj, PolicyBack.class);
                        if (HttpUtil.isHttpRstSuccess(rst.getCode())){
                            // Unlike deletePublishPolicy, this success branch passes on the parsed
                            // bean.
                            userCallBack.onTogglePolicyStatus(true, 0, "", rst);
                        }else {
                            // A failing code gives the server's message and a null bean.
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

        // Posted to togglePolicyStatus with policyId and status.
        httpTool.post(NetRequestURL.togglePolicyStatus, new BaseHttpCallBack(){
            @Override
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);
                handler.sendMessage(handler.obtainMessage(1, result));
            }

            @Override
            public void onErrorResponse(int tragetID, String message) {
                super.onErrorResponse(tragetID, message);
                handler.sendMessage(handler.obtainMessage(0, tragetID, 0, message));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String,String> map = new HashMap<String,String>();
                // policyId goes in as given.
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
                        // Parsed as PublishPolicyListBack rather than the PolicyBack the other
                        // policy requests use.
                        PublishPolicyListBack rst = (PublishPolicyListBack) GsonUtil.jsonToBean((String) msg.obj,
                                PublishPolicyListBack.class);
                        if (HttpUtil.isHttpRstSuccess(rst.getCode())){
                            // The list bean is handed over only with a success code.
                            userCallBack.onGetPublishPolicyList(true, 0, "", rst);
                        }else {
                            // A failing code gives false, code 0 and the server's message.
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

        // Posted with carportId as its only parameter.
        httpTool.post(NetRequestURL.getPublishPolicyList, new BaseHttpCallBack(){
            @Override
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);
                handler.sendMessage(handler.obtainMessage(1, result));
            }

            @Override
            public void onErrorResponse(int tragetID, String message) {
                super.onErrorResponse(tragetID, message);
                handler.sendMessage(handler.obtainMessage(0, tragetID, 0, message));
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
                        // Only StatusBack's code and message are read; this method takes no new
                        // token from the body.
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
                                // Any other failing code reports 0 with the server's message, so a
                                // code of "001016" would arrive as 0 while "001015" arrives as
                                // 401.
                                userCallBack.onReNewToken(false, 0, rst.getMessage());

                            }
                        }
                    } catch (Exception e) {
                        // Malformed or null bodies always give code 0 with the fixed text, never
                        // 401.
                        userCallBack.onReNewToken(false, 0, "返回数据出错.");
                    }
                } else {
                    // This branch passes arg1, the error id from onErrorResponse, through as the
                    // code argument.
                    userCallBack.onReNewToken(false, msg.arg1, (String) msg.obj);
                }
            }
        };

        // This request uses HttpCallBack directly, while every other request in this class uses
        // BaseHttpCallBack.
        httpTool.post(NetRequestURL.tokenIdRenewal, new HttpCallBack(){
            // The base handling invoked here is HttpCallBack's rather than BaseHttpCallBack's.
            @Override
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);
                // The body is forwarded as what 1 for parsing on the main thread.
                handler.sendMessage(handler.obtainMessage(1, result));
            }

            @Override
            public void onErrorResponse(int tragetID, String message) {
                super.onErrorResponse(tragetID, message);
                handler.sendMessage(handler.obtainMessage(0, tragetID, 0, message));
            }

            @Override
            public Map<String, String> getHeaders() {
                // Uses the same TokenType.YES header set as the other requests.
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
                        // Parsed as MyAdviseListBack and passed on only with a success code.
                        MyAdviseListBack rst = (MyAdviseListBack) GsonUtil.jsonToBean((String) msg.obj,
                                MyAdviseListBack.class);
                        if (HttpUtil.isHttpRstSuccess(rst.getCode())) {
                            // On success the caller gets true, code 0, an empty message and the
                            // bean.
                            userCallBack.onMyAdviseList(true, 0, "", rst);
                        } else {
                            userCallBack.onMyAdviseList(false, 0, rst.getMessage(), null);
                        }
                    } catch (Exception e) {
                        userCallBack.onMyAdviseList(false, 0, "返回数据出错.", null);
                    }
                } else {
                    // The error id posted as arg1 is passed through as the code.
                    userCallBack.onMyAdviseList(false, msg.arg1, (String) msg.obj, null);
                }
            }
        };

        // Posted to myAdviseList with the common headers.
        httpTool.post(NetRequestURL.myAdviseList, new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);
                handler.sendMessage(handler.obtainMessage(1, result));
            }

            @Override
            public void onErrorResponse(int tragetID, String message) {
                super.onErrorResponse(tragetID, message);
                handler.sendMessage(handler.obtainMessage(0, tragetID, 0, message));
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
                        // A parse error gives false, code 0, the fixed text and no bean.
                        userCallBack.onGetWithdrawCaptcha(false, 0, "返回数据出错.", null);
                    }
                } else {
                    // Transport failures drop the error text and send an empty message with the
                    // arg1 code.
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
                handler.sendMessage(handler.obtainMessage(0, tragetID, 0, message));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                // A new map with phoneNum as its only entry.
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
                        // Parsed as WXAccountInfoBack.
                        WXAccountInfoBack rst = (WXAccountInfoBack) GsonUtil.jsonToBean((String) msg.obj,
                                WXAccountInfoBack.class);
                        // Only a success code hands over the account bean.
                        if (HttpUtil.isHttpRstSuccess(rst.getCode())){
                            userCallBack.onGetWXAccountInfo(true, 0, "", rst);
                        }else {
                            // A failing code gives the server's message and a null bean.
                            userCallBack.onGetWXAccountInfo(false, 0, rst.getMessage(), null);
                        }
                    } catch (Exception e) {
                        userCallBack.onGetWXAccountInfo(false, 0, "返回数据出错.", null);
                    }
                } else {
                    // The error id posted as arg1 is passed through as the code, together with the
                    // error text.
                    userCallBack.onGetWXAccountInfo(false, msg.arg1, (String) msg.obj, null);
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
                handler.sendMessage(handler.obtainMessage(0, tragetID, 0, message));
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
                        // Parsed as HasRedPackageBack; the caller reads the answer from that bean.
                        HasRedPackageBack rst = (HasRedPackageBack) GsonUtil.
                                jsonToBean((String) msg.obj, HasRedPackageBack.class);
                        if (HttpUtil.isHttpRstSuccess(rst.getCode())){
                            // Success passes the bean with an empty message and code 0.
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
                    userCallBack.onHasRedPackageToPickup(false, msg.arg1, (String) msg.obj, null);
                }
            }
        };

        // Posted to hasRedPackageToPickup with the headers only.
        httpTool.post(NetRequestURL.hasRedPackageToPickup, new BaseHttpCallBack(){
            @Override
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);
                handler.sendMessage(handler.obtainMessage(1, result));
            }

            @Override
            public void onErrorResponse(int tragetID, String message) {
                super.onErrorResponse(tragetID, message);
                handler.sendMessage(handler.obtainMessage(0, tragetID, 0, message));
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
                            // Success passes the page bean with code 0 and an empty message.
                            userCallBack.onGetRedPackageListToPickup(true, 0, "", rst);
                        }else {
                            // A failing code gives false, code 0, the server message and null.
                            userCallBack.onGetRedPackageListToPickup(false, 0, rst.getMessage(), null);
                        }
                    } catch (Exception e) {
                        userCallBack.onGetRedPackageListToPickup(false, 0, "返回数据出错.", null);
                    }
                } else {
                    userCallBack.onGetRedPackageListToPickup(false, msg.arg1, (String) msg.obj, null);
                }
            }
        };

        // Posted with beginPage and pageSize as its only parameters.
        httpTool.post(NetRequestURL.getRedPackageListToPickup, new BaseHttpCallBack(){
            @Override
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);
                handler.sendMessage(handler.obtainMessage(1, result));
            }

            @Override
            public void onErrorResponse(int tragetID, String message) {
                super.onErrorResponse(tragetID, message);
                handler.sendMessage(handler.obtainMessage(0, tragetID, 0, message));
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
                        // Parsed as PickupRedPackageBack.
                        PickupRedPackageBack rst = (PickupRedPackageBack) GsonUtil.
                                jsonToBean((String) msg.obj, PickupRedPackageBack.class);
                        if (HttpUtil.isHttpRstSuccess(rst.getCode())){
                            // The callback receives the parsed pickup result only when the server
                            // code counts as success.
                            userCallBack.onPickupRedPackage(true, 0, "", rst);
                        }else {
                            // A failing code gives the server's message and a null bean.
                            userCallBack.onPickupRedPackage(false, 0, rst.getMessage(), null);
                        }
                    } catch (Exception e) {
                        userCallBack.onPickupRedPackage(false, 0, "返回数据出错.", null);
                    }
                } else {
                    // Transport failures forward the tragetID code and the error text.
                    userCallBack.onPickupRedPackage(false, msg.arg1, (String) msg.obj, null);
                }
            }
        };

        // Posted to pickupRedPackage with the single id parameter.
        httpTool.post(NetRequestURL.pickupRedPackage, new BaseHttpCallBack(){
            @Override
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);
                handler.sendMessage(handler.obtainMessage(1, result));
            }

            @Override
            public void onErrorResponse(int tragetID, String message) {
                super.onErrorResponse(tragetID, message);
                handler.sendMessage(handler.obtainMessage(0, tragetID, 0, message));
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
                            // Success hands over the record bean.
                            userCallBack.onGetRedPackageRecord(true, 0, "", rst);
                        }else {
                            // A failing code gives the server's message and null.
                            userCallBack.onGetRedPackageRecord(false, 0, rst.getMessage(), null);
                        }
                    } catch (Exception e) {
                        userCallBack.onGetRedPackageRecord(false, 0, "返回数据出错.", null);
                    }
                } else {
                    userCallBack.onGetRedPackageRecord(false, msg.arg1, (String) msg.obj, null);
                }
            }
        };

        // Posted to getRedPackageRecord with the two paging values.
        httpTool.post(NetRequestURL.getRedPackageRecord, new BaseHttpCallBack(){
            @Override
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);
                handler.sendMessage(handler.obtainMessage(1, result));
            }

            @Override
            public void onErrorResponse(int tragetID, String message) {
                super.onErrorResponse(tragetID, message);
                handler.sendMessage(handler.obtainMessage(0, tragetID, 0, message));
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

	/**
	 * Asks whether any valid activity exists, sending the headers only. On a success code
	 * HasValidActivityBack is handed to the caller.
	 */
	@Override
	public void hasValidActivity(final UserCallBack userCallBack) {
		// A handler bound to the main looper makes every UserCallBack call run on the UI thread,
		// whatever thread httpTool uses to deliver the response.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// A what of 1 tags a raw response body sent from onSuccessResponse. onErrorResponse
				// sends what 0 with its rst code in arg1, so its error text is never parsed as JSON.
				if (1 == msg.what) {
					try {
						// Parsed as HasValidActivityBack.
						HasValidActivityBack back = GsonUtil.jsonToBean(
								(String) msg.obj, HasValidActivityBack.class);
						if (HttpUtil.isHttpRstSuccess(back.getCode())) { // http返回数据正确。
							// Success always carries code 0 and an empty message. Failures from a
							// reply that did arrive also use 0, which keeps nonzero codes for
							// transport errors.
							userCallBack.onHasValidActivity(true, 0, "", back);
						} else { // http请求错误
							userCallBack.onHasValidActivity(false, 0,
									back.getMessage(), null);
						}
					} catch (Exception e) {

						// A null or malformed body throws from jsonToBean or back.getCode() and
						// ends here. An exception thrown by the success call above also lands
						// here, and the callback then gets a second call, with false.
						userCallBack.onHasValidActivity(false, 0, "返回数据出错.",
								null);
					}

				} else {
					// The transport code is passed through unchanged; an error with rst 7 reaches
					// the callback as code 7, with errMsg as its text.
					userCallBack.onHasValidActivity(false, msg.arg1,
							(String) msg.obj, null);
				}
			}
		};
		// Each call builds its own handler and HTTP callback, and the handler keeps userCallBack
		// reachable until its message is handled.
		httpTool.post(NetRequestURL.hasValidActivity, new BaseHttpCallBack() {
			@Override
			public void onSuccessResponse(String Response) {
				super.onSuccessResponse(Response);
				// Only the raw string crosses threads; parsing waits for handleMessage so that it
				// and the callback both run on the main thread.
				handler.sendMessage(handler.obtainMessage(1, Response));
			}

			@Override
			public void onErrorResponse(int rst, String errMsg) {
				super.onErrorResponse(rst, errMsg);
				// rst becomes arg1 and errMsg becomes obj, under what 0.
				handler.sendMessage(handler.obtainMessage(0, rst, 0, errMsg));
			}

			@Override
			public Map<String, String> getHeaders() {
				// Every request in this class asks for the common headers with TokenType.YES.
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}
		});
	}

	/**
	 * Fetches the reward account as RewardAccountBack, sending the headers only.
	 */
	@Override
	public void getUserRewardAccount(final UserCallBack userCallBack) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {
					try {
						// A malformed or null body ends in the catch with the fixed text.
						RewardAccountBack back = GsonUtil.jsonToBean(
								(String) msg.obj, RewardAccountBack.class);
						if (HttpUtil.isHttpRstSuccess(back.getCode())) { // http返回数据正确。
							// Success passes the account bean with an empty message.
							userCallBack.onGetUserRewardAccount(true, 0, "",
									back);
						} else { // http请求错误
							// A failing code gives the server's message and a null bean.
							userCallBack.onGetUserRewardAccount(false, 0,
									back.getMessage(), null);
						}
					} catch (Exception e) {
						userCallBack.onGetUserRewardAccount(false, 0, "返回数据出错.",
								null);
					}

				} else {
					// As in hasValidActivity, the transport error code travels in msg.arg1.
					userCallBack.onGetUserRewardAccount(false, msg.arg1,
							(String) msg.obj, null);
				}
			}
		};
		httpTool.post(NetRequestURL.getUserRewardAccount, new BaseHttpCallBack() {
			@Override
			public void onSuccessResponse(String Response) {
				super.onSuccessResponse(Response);
				handler.sendMessage(handler.obtainMessage(1, Response));
			}

			@Override
			public void onErrorResponse(int rst, String errMsg) {
				super.onErrorResponse(rst, errMsg);
				// Error code and text are packed together under what 0.
				handler.sendMessage(handler.obtainMessage(0, rst, 0, errMsg));
			}

			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}
		});
	}

	/**
	 * Verifies a withdrawal captcha for phone. On a success code CheckWithdrawCaptchaBack is
	 * handed to the caller.
	 */
	@Override
	public void checkWithdrawCaptcha(final String phone, final String captcha,
			final UserCallBack userCallBack) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {
					try {
						// Parsed as CheckWithdrawCaptchaBack.
						CheckWithdrawCaptchaBack back = GsonUtil.jsonToBean(
								(String) msg.obj, CheckWithdrawCaptchaBack.class);
						if (HttpUtil.isHttpRstSuccess(back.getCode())) { // http返回数据正确。
							// On success the caller gets true, code 0, an empty message and the
							// bean.
							userCallBack.onCheckWithdrawCaptcha(true, 0, "", back);
						} else { // http请求错误
							// A failing code gives the server's message and no bean.
							userCallBack.onCheckWithdrawCaptcha(false, 0, back.getMessage(),
									null);
						}
					} catch (Exception e) {
						userCallBack.onCheckWithdrawCaptcha(false, 0, "返回数据出错.",
								null);
					}

				} else {
					userCallBack.onCheckWithdrawCaptcha(false, msg.arg1,
							(String) msg.obj, null);
				}
			}
		};
		httpTool.post(NetRequestURL.checkWithdrawCaptcha, new BaseHttpCallBack() {
			@Override
			public void onSuccessResponse(String Response) {
				super.onSuccessResponse(Response);
				handler.sendMessage(handler.obtainMessage(1, Response));
			}

			@Override
			public void onErrorResponse(int rst, String errMsg) {
				super.onErrorResponse(rst, errMsg);
				handler.sendMessage(handler.obtainMessage(0, rst, 0, errMsg));
			}

			@Override
			public Map<String, String> getHeaders() {

				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override
			public Map<String, String> getParams() {
				Map<String, String> param = new HashMap<String, String>();
				// The phone number goes out under the key "phoneNum" here, while openDispatch
				// sends it under "phone".
				param.put("phoneNum", phone);
				// captcha is sent as given under the key captcha.
				param.put("captcha", captcha);
				return param;
			}
		});
	}

	/**
	 * Fetches the dispatch information as DispatchInfoBack, sending the headers only.
	 */
	@Override
	public void getDispatchInfo(final UserCallBack userCallBack) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {
					try {
						// A malformed or null body is caught below and reported with the fixed
						// text.
						DispatchInfoBack back = GsonUtil.jsonToBean(
								(String) msg.obj, DispatchInfoBack.class);
						if (HttpUtil.isHttpRstSuccess(back.getCode())) { // http返回数据正确。
							userCallBack.onGetDispatchInfo(true, 0, "", back);
						} else { // http请求错误
							// A failing code gives the server's message and null.
							userCallBack.onGetDispatchInfo(false, 0,
									back.getMessage(), null);
						}
					} catch (Exception e) {

						userCallBack.onGetDispatchInfo(false, 0, "返回数据出错.",
								null);
					}

				} else {
					userCallBack.onGetDispatchInfo(false, msg.arg1,
							(String) msg.obj, null);
				}
			}
		};
		// Posted to getDispatchInfo.
		httpTool.post(NetRequestURL.getDispatchInfo, new BaseHttpCallBack() {
			@Override
			public void onSuccessResponse(String Response) {
				super.onSuccessResponse(Response);
				handler.sendMessage(handler.obtainMessage(1, Response));
			}

			@Override
			public void onErrorResponse(int rst, String errMsg) {
				super.onErrorResponse(rst, errMsg);
				handler.sendMessage(handler.obtainMessage(0, rst, 0, errMsg));
			}

			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}
		});
	}

	/**
	 * Starts a dispatch with the address, coordinates, phone and car number from req. The caller
	 * gets a flag and a message.
	 */
	@Override
	public void openDispatch(final DispatchReq req, final UserCallBack userCallBack) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {
					try {
						// Only the code and message are read, so StatusBack is enough, and no bean
						// reaches the callback.
						StatusBack back = GsonUtil.jsonToBean((String) msg.obj, StatusBack.class);
						if (HttpUtil.isHttpRstSuccess(back.getCode())) { // http返回数据正确。
							// onOpenDispatch takes no bean, so success is reported by the flag
							// alone.
							userCallBack.onOpenDispatch(true, 0, "");
						} else { // http请求错误
							// A failing code gives false, code 0 and the server's message.
							userCallBack.onOpenDispatch(false, 0, back.getMessage());
						}
					} catch (Exception e) {
						userCallBack.onOpenDispatch(false, 0, "返回数据出错.");
					}

				} else {
					userCallBack.onOpenDispatch(false, msg.arg1, (String) msg.obj);
				}
			}
		};
		httpTool.post(NetRequestURL.openDispatch, new BaseHttpCallBack() {
			@Override
			public void onSuccessResponse(String Response) {
				super.onSuccessResponse(Response);
				handler.sendMessage(handler.obtainMessage(1, Response));
			}

			@Override
			public void onErrorResponse(int rst, String errMsg) {
				super.onErrorResponse(rst, errMsg);
				handler.sendMessage(handler.obtainMessage(0, rst, 0, errMsg));
			}

			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override
			public Map<String, String> getParams() {
				Map<String, String> param = new HashMap<String, String>();
				// The address is a String sent as given.
				param.put("address", req.getAddress());
				// Appending "" gives the number's decimal text; a longitude of 121.47 is sent as
				// "121.47".
				param.put("lon", req.getLon() + "");
				param.put("lat", req.getLat() + "");
				// The phone is sent under the key phone here.
				param.put("phone", req.getPhone());
				// The car number is sent under dispatchCarNumber, not carNumber.
				param.put("dispatchCarNumber", req.getCarNumber());
				return param;
			}
		});
	}

	/**
	 * Stops the dispatch, sending the headers only, and reports a flag and a message.
	 */
	@Override
	public void closeDispatch(final UserCallBack userCallBack) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {
					try {
						// Only the code and message are read.
						StatusBack back = GsonUtil.jsonToBean(
								(String) msg.obj, StatusBack.class);
						if (HttpUtil.isHttpRstSuccess(back.getCode())) { // http返回数据正确。
							userCallBack.onCloseDispatch(true, 0, "");
						} else { // http请求错误
							userCallBack.onCloseDispatch(false, 0,
									back.getMessage());
						}
					} catch (Exception e) {
						// The parse-error text here is 返回数据错误., not the 返回数据出错. used by most
						// earlier methods.
						userCallBack.onCloseDispatch(false, 0, "返回数据错误.");
					}

				} else {
					userCallBack.onCloseDispatch(false, msg.arg1,
							(String) msg.obj);
				}
			}
		};
		// Posted to closeDispatch.
		httpTool.post(NetRequestURL.closeDispatch, new BaseHttpCallBack() {
			@Override
			public void onSuccessResponse(String Response) {
				super.onSuccessResponse(Response);
				handler.sendMessage(handler.obtainMessage(1, Response));
			}

			@Override
			public void onErrorResponse(int rst, String errMsg) {
				super.onErrorResponse(rst, errMsg);
				handler.sendMessage(handler.obtainMessage(0, rst, 0, errMsg));
			}

			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}
		});
	}

	/**
	 * Fetches the grab-order list as GrabOrderListBack, sending the headers only.
	 */
	@Override
	public void getGrabOrderList(final UserCallBack userCallBack) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {
					try {
						// Parsed as GrabOrderListBack.
						GrabOrderListBack back = GsonUtil.jsonToBean(
								(String) msg.obj, GrabOrderListBack.class);
						if (HttpUtil.isHttpRstSuccess(back.getCode())) { // http返回数据正确。
							// Success passes the list bean.
							userCallBack.onGetGrabOrderList(true, 0, "", back);
						} else { // http请求错误
							userCallBack.onGetGrabOrderList(false, 0,
									back.getMessage(), null);
						}
					} catch (Exception e) {

						// A parse error uses the 返回数据错误. text.
						userCallBack.onGetGrabOrderList(false, 0, "返回数据错误.",
								null);
					}

				} else {
					userCallBack.onGetGrabOrderList(false, msg.arg1,
							(String) msg.obj, null);
				}
			}
		};
		httpTool.post(NetRequestURL.getGrabOrderList, new BaseHttpCallBack() {
			@Override
			public void onSuccessResponse(String Response) {
				super.onSuccessResponse(Response);
				handler.sendMessage(handler.obtainMessage(1, Response));
			}

			@Override
			public void onErrorResponse(int rst, String errMsg) {
				super.onErrorResponse(rst, errMsg);
				handler.sendMessage(handler.obtainMessage(0, rst, 0, errMsg));
			}

			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}
		});
	}

	/**
	 * Refreshes the dispatch with the headers only; the caller gets a flag and a message.
	 */
	@Override
	public void reflushDispatch(final UserCallBack userCallBack) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {
					try {
						StatusBack back = GsonUtil.jsonToBean(
								(String) msg.obj, UserMsgFromWX.class);
						if (HttpUtil.isHttpRstSuccess(back.getCode())) { // http返回数据正确。
							// The success report carries no bean.
							userCallBack.onReflushDispatch(true, 0, "");
						} else { // http请求错误
							userCallBack.onReflushDispatch(false, 0,
									back.getMessage());
						}
					} catch (Exception e) {
						// A parse error uses the 返回数据错误. text with code 0.
						userCallBack.onReflushDispatch(false, 0, "返回数据错误.");
					}

				} else {
					userCallBack.onReflushDispatch(false, msg.arg1,
							(String) msg.obj);
				}
			}
		};
		// Posted to reflushDispatch.
		httpTool.post(NetRequestURL.reflushDispatch, new BaseHttpCallBack() {
			@Override
			public void onSuccessResponse(String Response) {
				super.onSuccessResponse(Response);
				handler.sendMessage(handler.obtainMessage(1, Response));
			}

			@Override
			public void onErrorResponse(int rst, String errMsg) {
				super.onErrorResponse(rst, errMsg);
				handler.sendMessage(handler.obtainMessage(0, rst, 0, errMsg));
			}

			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}
		});
	}

	/**
	 * Confirms the grab order identified by orderOid. The result is a flag and a message.
	 */
	@Override
	public void confirmGrabOrder(final String orderOid, final UserCallBack userCallBack) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {
					try {
						// Only the code and message are read.
						StatusBack back = GsonUtil.jsonToBean(
								(String) msg.obj, StatusBack.class);
						if (HttpUtil.isHttpRstSuccess(back.getCode())) { // http返回数据正确。
							userCallBack.onConfirmGrabOrder(true, 0, "");
						} else { // http请求错误
							// A failing code gives the server's message.
							userCallBack.onConfirmGrabOrder(false, 0,
									back.getMessage());
						}
					} catch (Exception e) {
						// A parse error gives the fixed text with code 0.
						userCallBack.onConfirmGrabOrder(false, 0, "返回数据错误.");
					}

				} else {
					userCallBack.onConfirmGrabOrder(false, msg.arg1,
							(String) msg.obj);
				}
			}
		};
		httpTool.post(NetRequestURL.confirmGrabOrder, new BaseHttpCallBack() {
			@Override
			public void onSuccessResponse(String Response) {
				super.onSuccessResponse(Response);
				handler.sendMessage(handler.obtainMessage(1, Response));
			}

			@Override
			public void onErrorResponse(int rst, String errMsg) {
				super.onErrorResponse(rst, errMsg);
				handler.sendMessage(handler.obtainMessage(0, rst, 0, errMsg));
			}

			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override
			public Map<String, String> getParams() {
				Map<String, String> param = new HashMap<String, String>();
				// The order id goes out under the key "grabUserOid".
				param.put("grabUserOid", orderOid);
				return param;
			}
		});
	}

	/**
	 * Fetches a grab order as GrabOrderBack. On the parse-error path the server's own message can
	 * still reach the caller.
	 */
	@Override
	public void getGrabOrder(final String orderOid, final UserCallBack userCallBack) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {
					// back is declared outside the try so the catch can still see it.
					GrabOrderBack back = null;
					try {
						// If this throws, back stays null.
						back = GsonUtil.jsonToBean((String) msg.obj, GrabOrderBack.class);
						if (HttpUtil.isHttpRstSuccess(back.getCode())) { // http返回数据正确。
							// Success passes the parsed GrabOrderBack.
							userCallBack.onGetGrabOrder(true, 0, "", back);
						} else { // http请求错误
							userCallBack.onGetGrabOrder(false, 0,
									back.getMessage(), null);
						}
					} catch (Exception e) {
						// If parsing succeeded and a later step threw, the server's own message is
						// reported. If jsonToBean threw, back is still null and the fixed text is
						// used instead.
						userCallBack.onGetGrabOrder(false, 0,
								back != null ? back.getMessage() : "返回数据错误.",
								null);
					}

				} else {
					// Transport failures forward rst and errMsg.
					userCallBack.onGetGrabOrder(false, msg.arg1,
							(String) msg.obj, null);
				}
			}
		};
		httpTool.post(NetRequestURL.getGrabOrder, new BaseHttpCallBack() {
			@Override
			public void onSuccessResponse(String Response) {
				super.onSuccessResponse(Response);
				handler.sendMessage(handler.obtainMessage(1, Response));
			}

			@Override
			public void onErrorResponse(int rst, String errMsg) {
				super.onErrorResponse(rst, errMsg);
				handler.sendMessage(handler.obtainMessage(0, rst, 0, errMsg));
			}

			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}
		});
	}

	@Override
	public void cancelGrabOrder(final String orderOid, final UserCallBack userCallBack) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {
					try {
						// The outcome is judged by the StatusBack code only.
						StatusBack back = GsonUtil.jsonToBean(
								(String) msg.obj, StatusBack.class);
						if (HttpUtil.isHttpRstSuccess(back.getCode())) { // http返回数据正确。
							// Success is reported by the flag alone.
							userCallBack.onCancelGrabOrder(true, 0, "");
						} else { // http请求错误
							userCallBack.onCancelGrabOrder(false, 0,
									back.getMessage());
						}
					} catch (Exception e) {
						// A parse error gives 返回数据错误. with code 0.
						userCallBack.onCancelGrabOrder(false, 0, "返回数据错误.");
					}

				} else {
					userCallBack.onCancelGrabOrder(false, msg.arg1,
							(String) msg.obj);
				}
			}
		};
		httpTool.post(NetRequestURL.cancelGrabOrder, new BaseHttpCallBack() {
			@Override
			public void onSuccessResponse(String Response) {
				super.onSuccessResponse(Response);
				handler.sendMessage(handler.obtainMessage(1, Response));
			}

			@Override
			public void onErrorResponse(int rst, String errMsg) {
				super.onErrorResponse(rst, errMsg);
				handler.sendMessage(handler.obtainMessage(0, rst, 0, errMsg));
			}

			@Override
			public Map<String, String> getHeaders() {

				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}
		});
	}

	@Override
	public void parkingGrabOder(final String orderOid, final UserCallBack userCallBack) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {
					try {
						// Only the code and message are read.
						StatusBack back = GsonUtil.jsonToBean(
								(String) msg.obj, StatusBack.class);
						if (HttpUtil.isHttpRstSuccess(back.getCode())) { // http返回数据正确。
							// Success is reported by the flag alone, with an empty message.
							userCallBack.onParkingGrabOder(true, 0, "");
						} else { // http请求错误
							userCallBack.onParkingGrabOder(false, 0, back.getMessage());
						}
					} catch (Exception e) {
						// A parse error gives the fixed text with code 0.
						userCallBack.onParkingGrabOder(false, 0, "返回数据错误.");
					}

				} else {
					userCallBack.onParkingGrabOder(false, msg.arg1,
							(String) msg.obj);
				}
			}
		};
		httpTool.post(NetRequestURL.parkingGrabOder, new BaseHttpCallBack() {
			@Override
			public void onSuccessResponse(String Response) {
				super.onSuccessResponse(Response);
				handler.sendMessage(handler.obtainMessage(1, Response));
			}

			@Override
			public void onErrorResponse(int rst, String errMsg) {
				super.onErrorResponse(rst, errMsg);
				handler.sendMessage(handler.obtainMessage(0, rst, 0, errMsg));
			}

			@Override
			public Map<String, String> getHeaders() {

				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}
		});
	}

	/**
	 * Sends the applyOut request with the headers only. The result is a flag and a message.
	 */
	@Override
	public void applyOut(final UserCallBack userCallBack) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {
					try {
						// Parsed only for its code and message.
						StatusBack back = GsonUtil.jsonToBean(
								(String) msg.obj, StatusBack.class);
						if (HttpUtil.isHttpRstSuccess(back.getCode())) { // http返回数据正确。
							userCallBack.onApplyOut(true, 0, "");
						} else { // http请求错误
							userCallBack.onApplyOut(false, 0, back.getMessage());
						}
					} catch (Exception e) {
						// A parse error gives 返回数据错误. with code 0.
						userCallBack.onApplyOut(false, 0, "返回数据错误.");
					}

				} else {
					// Transport errors forward the arg1 code and the text.
					userCallBack.onApplyOut(false, msg.arg1, (String) msg.obj);
				}
			}
		};
		// Posted to applyOut.
		httpTool.post(NetRequestURL.applyOut, new BaseHttpCallBack() {
			@Override
			public void onSuccessResponse(String Response) {
				super.onSuccessResponse(Response);
				handler.sendMessage(handler.obtainMessage(1, Response));
			}

			@Override
			public void onErrorResponse(int rst, String errMsg) {
				super.onErrorResponse(rst, errMsg);
				handler.sendMessage(handler.obtainMessage(0, rst, 0, errMsg));
			}

			@Override
			public Map<String, String> getHeaders() {

				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}
		});
	}

    /**
     * Every method below follows the same shape. It builds a main-thread handler, posts the
     * request with the common headers, forwards the raw result to the handler, and lets the
     * handler parse the result and call exactly one UserCallBack method.
     */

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
                // value comes from onErrorResponse, with the error code in arg1 and the text in obj.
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
        // Posted to myCouponsList with the single page parameter.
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
                // The error code becomes the message's arg1 with what 0 and the text becomes obj, so
                // the handler can tell this apart from the success message.
                handler.sendMessage(handler.obtainMessage(0, code, 0, errMsg));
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
        // Bound to the main looper, so onGetUseCouponsList runs on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        // Parsed as UseCouponsListBack.
                        UseCouponsListBack back = (UseCouponsListBack) GsonUtil.jsonToBean((String) msg.obj, UseCouponsListBack.class);
                        if (HttpUtil.isHttpRstSuccess(back.getCode())) {
                            // Success passes the usable-coupon list.
                            userCallBack.onGetUseCouponsList(true, 0, "", back);
                        } else {
                            userCallBack.onGetUseCouponsList(false, 0, back.getMessage(), null);
                        }
                    } catch (Exception e) {
                        userCallBack.onGetUseCouponsList(false, 0, "返回数据错误.", null);
                    }
                } else {
                    // A transport failure forwards the code and the text.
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
                handler.sendMessage(handler.obtainMessage(0, code, 0, errMsg));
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
                        // Parsed as CommentDataBack.
                        CommentDataBack back = (CommentDataBack) GsonUtil.jsonToBean((String) msg.obj, CommentDataBack.class);
                        if (HttpUtil.isHttpRstSuccess(back.getCode())) {
                            // Success passes the bean.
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
        // Posted with the fixed type parameter.
        httpTool.post(NetRequestURL.getCommentData, new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String rst) {
                super.onSuccessResponse(rst);
                handler.sendMessage(handler.obtainMessage(1, rst));
            }

            @Override
            public void onErrorResponse(int code, String errMsg) {
                super.onErrorResponse(code, errMsg);
                handler.sendMessage(handler.obtainMessage(0, code, 0, errMsg));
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
                            // Success gives the flag only, with an empty message.
                            userCallBack.onComment(true, 0, "");
                        } else {
                            // A failing code gives the server's message.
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
                handler.sendMessage(handler.obtainMessage(0, code, 0, errMsg));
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
                // The reason is sent under the key rason.
                params.put("rason", req.getReason());
                // suggest is sent as given.
                params.put("suggest", req.getSuggest());
                return params;
            }
        });
    }

    /*得到广告列表*/
    @Override
    public void getAdvertList(final int type, final UserCallBack userCallBack) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        // Parsed as AdvertListBack, not the AdvertCallBack that advertPage uses.
                        AdvertListBack back = (AdvertListBack) GsonUtil.jsonToBean((String) msg.obj, AdvertListBack.class);
                        if (HttpUtil.isHttpRstSuccess(back.getCode())) {
                            // Success passes the list bean.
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
        // The advert type goes as "type", as in advertPage.
        httpTool.post(NetRequestURL.getAdvertList, new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String rst) {
                super.onSuccessResponse(rst);
                handler.sendMessage(handler.obtainMessage(1, rst));
            }

            @Override
            public void onErrorResponse(int code, String errMsg) {
                super.onErrorResponse(code, errMsg);
                handler.sendMessage(handler.obtainMessage(0, code, 0, errMsg));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                // type + "" gives decimal text, so a type of 2 becomes "2".
                map.put("type", type + "");
                return map;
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
                        // Parsed as HMatchDataBack.
                        HMatchDataBack back = (HMatchDataBack) GsonUtil.jsonToBean((String) msg.obj, HMatchDataBack.class);
                        if (HttpUtil.isHttpRstSuccess(back.getCode())) {
                            // Success passes the match bean.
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
        // Posted to getMatchData with the headers only.
        httpTool.post(NetRequestURL.getMatchData, new BaseHttpCallBack() {
            @Override
            public void onSuccessResponse(String rst) {
                super.onSuccessResponse(rst);
                handler.sendMessage(handler.obtainMessage(1, rst));
            }

            @Override
            public void onErrorResponse(int code, String errMsg) {
                super.onErrorResponse(code, errMsg);
                handler.sendMessage(handler.obtainMessage(0, code, 0, errMsg));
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
                        // Parsed only for its code and message.
                        StatusBack back = (StatusBack) GsonUtil.jsonToBean((String) msg.obj, StatusBack.class);
                        if (HttpUtil.isHttpRstSuccess(back.getCode())) {
                            // Success gives the flag only.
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
                handler.sendMessage(handler.obtainMessage(0, code, 0, errMsg));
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
                // mStart and mEnd are concatenated too, so whatever type those getters return is
                // sent in its string form.
                params.put("mStart", "" + req.getmStart());
                params.put("mEnd", "" + req.getmEnd());
                // mPeriod is converted the same way.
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
                        // Parsed only for its code and message.
                        StatusBack back = (StatusBack) GsonUtil.jsonToBean((String) msg.obj, StatusBack.class);
                        if (HttpUtil.isHttpRstSuccess(back.getCode())) {
                            userCallBack.onReCommit(true, 0, "");
                        } else {
                            // A failing code gives the server's message.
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
                handler.sendMessage(handler.obtainMessage(0, code, 0, errMsg));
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
                        // Parsed only for its code and message.
                        StatusBack back = (StatusBack) GsonUtil.jsonToBean((String) msg.obj, StatusBack.class);
                        if (HttpUtil.isHttpRstSuccess(back.getCode())) {
                            userCallBack.onConfirmMatch(true, 0, "");
                        } else {
                            // A failing code gives the server's message.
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
                handler.sendMessage(handler.obtainMessage(0, code, 0, errMsg));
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
                        // Parsed only for its code and message.
                        StatusBack back = (StatusBack) GsonUtil.jsonToBean((String) msg.obj, StatusBack.class);
                        if (HttpUtil.isHttpRstSuccess(back.getCode())) {
                            userCallBack.onReMatch(true, 0, "");
                        } else {
                            // A failing code gives the server's message.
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
                handler.sendMessage(handler.obtainMessage(0, code, 0, errMsg));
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
                        // Parsed only for its code and message.
                        StatusBack back = (StatusBack) GsonUtil.jsonToBean((String) msg.obj, StatusBack.class);
                        if (HttpUtil.isHttpRstSuccess(back.getCode())) {
                            userCallBack.onDelMatch(true, 0, "");
                        } else {
                            // A failing code gives the server's message.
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
                handler.sendMessage(handler.obtainMessage(0, code, 0, errMsg));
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
                        // Parsed only for its code and message.
                        StatusBack back = (StatusBack) GsonUtil.jsonToBean((String) msg.obj, StatusBack.class);
                        if (HttpUtil.isHttpRstSuccess(back.getCode())) {
                            // Success gives the flag only, with an empty message.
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
                handler.sendMessage(handler.obtainMessage(0, code, 0, errMsg));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // carportOid is sent as given.
                params.put("carportOid", carportOid);
                // The status is sent under the key "operate" as decimal text; for example, a
                // status of 1 is sent as "1".
                params.put("operate", "" + status);
                return params;
            }
        });
    }

    /**
     * Fetches the parking dispatch status as ParkingDispatchStatusBack, sending the headers only.
     */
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
                        // msg.obj holds the body string posted from onSuccessResponse.
                        String json = (String) msg.obj;
                        ParkingDispatchStatusBack parkingDispatchStatusBack = (ParkingDispatchStatusBack) GsonUtil.jsonToBean(json, ParkingDispatchStatusBack.class);
                        // Transport success alone is not enough. The code in the body decides the
                        // outcome, and the server message is passed on when it reports failure.
                        if (HttpUtil.isHttpRstSuccess(parkingDispatchStatusBack.getCode())) {
                            // Success passes the status bean with an empty message.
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
        // Posted through this.httpTool, the same shared instance used everywhere else.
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
                // The error code becomes arg1 with what 0 and the error text becomes obj, and
                // handleMessage reads them back in that shape.
                handler.sendMessage(handler.obtainMessage(0, errorCode, 0, errResponse));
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
        // Logs a fixed marker on entry; nothing from the arguments is written.
        Logger.e("DEVLOG", " weChatLogin Server");
        // Bound to the main looper, so onWeChatLogin runs on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    try {
                        String json = (String) msg.obj;
                        // the response carries the session token, so its body is not logged
                        Logger.e("DEVLOG", " weChatLogin response received");
                        // Parsed as WeChatLoginBack.
                        WeChatLoginBack weChatLoginBack = (WeChatLoginBack) GsonUtil.jsonToBean(json, WeChatLoginBack.class);
                        if (HttpUtil.isHttpRstSuccess(weChatLoginBack.getCode())) {
                            // A success body whose context is null throws here. That lands in the
                            // catch below, so the listener sees the parse error message instead of
                            // a login.
                            MiniApp.token = weChatLoginBack.getContext().getTokenId();
                            // The token is set in memory and saved before the listener runs, so
                            // any request the listener starts already carries it.
                            HttpUtil.saveHttpToken(MiniApp.token);
                            // The caller is notified only after the token is stored and persisted.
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
                        // This runs after the listener has been notified.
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
                handler.sendMessage(handler.obtainMessage(0, errorCode, 0, errResponse));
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
                        // Parsed as CaptchaCallback, like the other captcha requests.
                        CaptchaCallback captchaCallback = (CaptchaCallback) GsonUtil.jsonToBean(json, CaptchaCallback.class);
                        if (HttpUtil.isHttpRstSuccess(captchaCallback.getCode())) {
                            userCallBack.onGetWeChatBindingCaptcha(true, 0, "", captchaCallback);
                        } else {
                            userCallBack.onGetWeChatBindingCaptcha(true, 0, captchaCallback.getMessage(), captchaCallback);
                        }
                    } catch (Exception e) {
                        // A parse error gives false, code 0, the fixed text and no bean.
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
                handler.sendMessage(handler.obtainMessage(0, errorCode, 0, errResponse));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The number is sent under phoneNum.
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
                        // Parsed as CheckWeChatBindingBack.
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
                            // Success passes the parsed bean with an empty message.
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
                    // Transport failures send an empty message with the arg1 code.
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
                handler.sendMessage(handler.obtainMessage(0, errorCode, 0, errResponse));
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
                // code and captcha are not declared final but are effectively final, which Java 8
                // and later accept for capture by this anonymous class.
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
                        // Parsed as LoginCallback, like login.
                        LoginCallback loginCallback = (LoginCallback) GsonUtil.jsonToBean(json, LoginCallback.class);
                        if (HttpUtil.isHttpRstSuccess(loginCallback.getCode())) {
                            // The same ordering as login applies: store, persist, then notify.
                            MiniApp.token = loginCallback.getContext().getTokenId();
                            HttpUtil.saveHttpToken(MiniApp.token);
                            // The caller is notified after the token is stored.
                            userCallBack.onWeChatRegister(true, 0, "", loginCallback);
                        } else {
                            // A failing code still passes the parsed LoginCallback.
                            userCallBack.onWeChatRegister(false, 0, loginCallback.getMessage(), loginCallback);
                        }
                    } catch (Exception e) {
                        userCallBack.onWeChatRegister(false, 0, "返回数据出错.", null);
                    }
                } else {
                    // Transport failures send an empty message with the arg1 code.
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
                handler.sendMessage(handler.obtainMessage(0, errorCode, 0, errResponse));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("code", code);
                // registerToken is sent as given.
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
                            // Success gives the flag only.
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
                handler.sendMessage(handler.obtainMessage(0, errorCode, 0, errResponse));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The code is sent as given under code.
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
                    // Transport failures send an empty message with the arg1 code.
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
                handler.sendMessage(handler.obtainMessage(0, errorCode, 0, errResponse));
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
                        // Only the code decides the flag.
                        if (HttpUtil.isHttpRstSuccess(statusBack.getCode())) {
                            userCallBack.onModifyReferrer(true, 0, "");
                        } else {
                            userCallBack.onModifyReferrer(false, 0, statusBack.getMessage());
                        }
                    } catch (Exception e) {
                        userCallBack.onModifyReferrer(false, 0, "返回数据出错.");
                    }
                } else {
                    // Transport failures send an empty message with the arg1 code.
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
                handler.sendMessage(handler.obtainMessage(0, errorCode, 0, errResponse));
            }

            @Override
            public Map<String, String> getHeaders() {
                return HttpUtil.getHttpCommHeader(TokenType.YES);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // A null or empty referrer is still put into the map.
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
                            // Success gives the flag only.
                            userCallBack.onWxShareSuccess(true, 0, "");
                        } else {
                            userCallBack.onWxShareSuccess(false, 0, statusBack.getMessage());
                        }
                    } catch (Exception e) {
                        userCallBack.onWxShareSuccess(false, 0, "返回数据出错.");
                    }
                } else {
                    // Transport failures send an empty message with the arg1 code.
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
                handler.sendMessage(handler.obtainMessage(0, errorCode, 0, errResponse));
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
                            // Success gives the flag only.
                            userCallBack.onWxBargainSuccess(true, 0, "");
                        } else {
                            userCallBack.onWxBargainSuccess(false, 0, statusBack.getMessage());
                        }
                    } catch (Exception e) {
                        userCallBack.onWxBargainSuccess(false, 0, "返回数据出错.");
                    }
                } else {
                    // Transport failures send an empty message with the arg1 code.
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
                handler.sendMessage(handler.obtainMessage(0, errorCode, 0, errResponse));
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
                        // Parsed as AdvertCallBack.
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
                handler.sendMessage(handler.obtainMessage(0, errorCode, 0, errResponse));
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
                // The map holds the single type entry.
                return map;
            }
        });
    }
}
