package com.up.uparking.bll.user.server;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.up.common.utils.app.MiniApp;
import com.up.common.utils.encrypt.Md5Util;
import com.up.common.utils.gson.GsonUtil;
import com.up.common.utils.http.HttpTool;
import com.up.common.utils.http.HttpUtil;
import com.up.common.utils.http.TokenType;
import com.up.common.utils.logger.Logger;
import com.up.common.utils.string.StringUtil;
import com.up.uparking.bll.general.server.BaseHttpCallBack;
import com.up.uparking.bll.user.bean.BindingPhone;
import com.up.uparking.bll.user.bean.CaptchaCallback;
import com.up.uparking.bll.user.bean.CheckPhoneNumRegisteredBack;
import com.up.uparking.bll.user.bean.CheckRegisterCaptchaBack;
import com.up.uparking.bll.user.bean.CheckTokenIdBack;
import com.up.uparking.bll.user.bean.LoginCallback;
import com.up.uparking.bll.user.bean.UserMsgFromWX;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.config.NetRequestURL;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the user operations through HTTP requests to the server and
 * delivers the results to the callbacks on the main thread.
 */
public class RemoteUserServerImpl implements IUserServer {

	private Context mContext;
	private HttpTool httpTool;

	public RemoteUserServerImpl(Context mContext) {
		super();
		this.mContext = mContext;
		httpTool = new HttpTool(mContext);
	}

	@Override
	public void getMsgFromWx(final String code, final String deviceCode, final String pntoken, final UserCallBack userCallBack) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override public void handleMessage(Message msg) {
				if(1 == msg.what){
					UserMsgFromWX userMsgFromWX = null;
					try{
						userMsgFromWX = (UserMsgFromWX) GsonUtil.jsonToBean((String) msg.obj, UserMsgFromWX.class);
						if(HttpUtil.isHttpRstSuccess(userMsgFromWX.getCode())){
							MiniApp.token = userMsgFromWX.getToken();
						}
					}catch(Exception e){
					}
					userCallBack.onGetMsgFromWx(true, 0, "", userMsgFromWX);
				}else{
					userCallBack.onGetMsgFromWx(false, msg.arg1, "", null);
				}
			}
		};
		httpTool.post(NetRequestURL.getMsgFromWx, new BaseHttpCallBack() {
			@Override public void onSuccessResponse(String result) {
				super.onSuccessResponse(result);
				handler.sendMessage(handler.obtainMessage(1, result));
			}

			@Override public void onErrorResponse(int errorCode, String message) {
				super.onErrorResponse(errorCode, message);
				handler.sendMessage(handler.obtainMessage(errorCode, message));
			}

			@Override public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override public Map<String, String> getParams() {
				Map<String, String> map = new HashMap<>();
				map.put("code", code);
				map.put("deviceCode", deviceCode);
				map.put("pntoken", pntoken);				
				return map;
			}
		});
	}

	@Override public void bindingPhone(final String phone, final String capthca, final String openId,
			final String deviceCode, final String pntoken, final UserCallBack userCallBack) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override public void handleMessage(Message msg) {
				if(1 == msg.what){
					BindingPhone bindingPhone = null;
					try{
						bindingPhone = (BindingPhone) GsonUtil.jsonToBean((String) msg.obj, BindingPhone.class);
						if(HttpUtil.isHttpRstSuccess(bindingPhone.getCode())){
							MiniApp.token = bindingPhone.getToken();
						}
						userCallBack.onBindingPhone(true, 0, "", bindingPhone);
					}catch(Exception e){
					}
				}else{
					userCallBack.onBindingPhone(false, msg.arg1, "", null);
				}
			}
		};
		httpTool.post(NetRequestURL.bindingPhone, new BaseHttpCallBack() {
			@Override public void onSuccessResponse(String result) {
				super.onSuccessResponse(result);
				handler.sendMessage(handler.obtainMessage(1, result));
			}

			@Override public void onErrorResponse(int errorCode, String message) {
				super.onErrorResponse(errorCode, message);
				handler.sendMessage(handler.obtainMessage(errorCode, message));
			}

			@Override public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override public Map<String, String> getParams() {
				Map<String, String> map = new HashMap<>();
				map.put("phone", phone);
				map.put("captcha", capthca);
				map.put("deviceCode", deviceCode);
				map.put("pntoken", pntoken);
				map.put("openId", openId);
				return map;
			}
		});	
	}
	
	@Override public void getFindPasswordCaptcha(final String phoneNum, final UserCallBack userCallBack) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override public void handleMessage(Message msg) {
				if(1 == msg.what){
					try{
						CaptchaCallback captchaCallback = (CaptchaCallback) GsonUtil.jsonToBean((String)msg.obj, CaptchaCallback.class);
						if(HttpUtil.isHttpRstSuccess(captchaCallback.getCode())){
							userCallBack.onGetFindPasswordCaptcha(true, 0, "", captchaCallback);
						}else{
							userCallBack.onGetFindPasswordCaptcha(true, 0, captchaCallback.getMessage(), captchaCallback);
						}
					}catch(Exception e){
						userCallBack.onGetFindPasswordCaptcha(false, 0, "返回数据出错.", null);
					}
				}else{
					userCallBack.onGetFindPasswordCaptcha(false, msg.arg1, "", null);
				}
			}
		};
		httpTool.post(NetRequestURL.getFindPasswordCaptcha, new BaseHttpCallBack() {
			@Override public void onSuccessResponse(String result) {
				super.onSuccessResponse(result);
				handler.sendMessage(handler.obtainMessage(1, result));
			}

			@Override public void onErrorResponse(int errorCode, String message) {
				super.onErrorResponse(errorCode, message);
				handler.sendMessage(handler.obtainMessage(errorCode, message));
			}
			
			@Override public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}
			
			@Override public Map<String, String> getParams() {
				Map<String, String> map = new HashMap<>();
				map.put("phoneNum", phoneNum);
				return map;
			}
		});
	}

	@Override public void getRegisterCaptcha(final String phoneNum, final UserCallBack userCallBack) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override public void handleMessage(Message msg) {
				if(1 == msg.what){
					try{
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
					userCallBack.onGetRegisterCaptcha(false, msg.arg1, "", null);
				}
			}
		};
		httpTool.post(NetRequestURL.getRegisterCaptcha, new BaseHttpCallBack() {
			@Override public void onSuccessResponse(String result) {
				super.onSuccessResponse(result);
				handler.sendMessage(handler.obtainMessage(1, result));
			}

			@Override public void onErrorResponse(int errorCode, String message) {
				super.onErrorResponse(errorCode, message);
				handler.sendMessage(handler.obtainMessage(errorCode, message));
			}

			@Override public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override public Map<String, String> getParams() {
				Map<String, String> map = new HashMap<>();
				map.put("MobilePhoNum", phoneNum);
				return map;
			}
		});
	}

	@Override public void getChangePhoneCaptcha(final String phoneNum, final UserCallBack userCallBack) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override public void handleMessage(Message msg) {
				if(1 == msg.what){
					try{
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
				handler.sendMessage(handler.obtainMessage(errorCode, message));
			}

			@Override public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override public Map<String, String> getParams() {
				Map<String, String> map = new HashMap<>();
				map.put("phoneNum", phoneNum);
				return map;
			}
		});		
	}

	@Override public void getChangePwdCaptcha(final String phoneNum, final UserCallBack userCallBack) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override public void handleMessage(Message msg) {
				if(1 == msg.what){
					try{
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
					userCallBack.onGetChangePwdCaptcha(false, msg.arg1, "", null);
				}
			}
		};
		httpTool.post(NetRequestURL.getChangePwdCaptcha, new BaseHttpCallBack() {
			@Override public void onSuccessResponse(String result) {
				super.onSuccessResponse(result);
				handler.sendMessage(handler.obtainMessage(1, result));
			}

			@Override public void onErrorResponse(int errorCode, String message) {
				super.onErrorResponse(errorCode, message);
				handler.sendMessage(handler.obtainMessage(errorCode, message));
			}

			@Override public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override public Map<String, String> getParams() {
				Map<String, String> map = new HashMap<>();
				map.put("phoneNum", phoneNum);
				return map;
			}
		});	
	}

	@Override public void checkTokenIdValid(final UserCallBack userCallBack) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override public void handleMessage(Message msg) {
				if(1 == msg.what){
					try{
						CheckTokenIdBack backInfo= (CheckTokenIdBack) GsonUtil.jsonToBean((String)msg.obj, CheckTokenIdBack.class);
						if(HttpUtil.isHttpRstSuccess(backInfo.getCode())){
							userCallBack.onCheckTokenIdValid(true, 0, "", backInfo);
						}else{
							userCallBack.onCheckTokenIdValid(false, 0, backInfo.getMessage(), null);
						}
					}catch(Exception e){
						userCallBack.onCheckTokenIdValid(false, 0, "返回数据出错.", null);
					}
				}else{
					userCallBack.onCheckTokenIdValid(false, msg.arg1, (String)msg.obj, null);
				}
			}
		};
		httpTool.post(NetRequestURL.checkTokenIdValid, new BaseHttpCallBack() {
			@Override public void onSuccessResponse(String result) {
				super.onSuccessResponse(result);
				handler.sendMessage(handler.obtainMessage(1, result));
			}

			@Override public void onErrorResponse(int errorCode, String message) {
				super.onErrorResponse(errorCode, message);
				handler.sendMessage(handler.obtainMessage(errorCode, message));
			}

			@Override public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}
		});
	}

	@Override public void checkPhoneNumRegistered(final String phone, final UserCallBack userCallBack) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override public void handleMessage(Message msg) {
				if(1 == msg.what){
					CheckPhoneNumRegisteredBack backInfo = null;
					try{
						backInfo= (CheckPhoneNumRegisteredBack) GsonUtil.jsonToBean((String)msg.obj, CheckPhoneNumRegisteredBack.class);
						if(HttpUtil.isHttpRstSuccess(backInfo.getCode())){
							userCallBack.onCheckPhoneNumRegistered(true, 0, "", backInfo);
						}else{
							userCallBack.onCheckPhoneNumRegistered(false, 0, backInfo.getMessage(), backInfo);
						}
					}catch(Exception e){
						userCallBack.onCheckPhoneNumRegistered(false, 0, "返回数据出错.", backInfo);
					}
				}else{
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
				handler.sendMessage(handler.obtainMessage(errorCode, message));
			}

			@Override public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override public Map<String, String> getParams() {
				Map<String, String> map = new HashMap<>();
				map.put("phoneNum", phone);
				return map;
			}
		});
	}

	@Override public void checkRegisterCaptcha(final String phone, final String captcha, final UserCallBack userCallBack) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override public void handleMessage(Message msg) {
				if(1 == msg.what){
					try{
						CheckRegisterCaptchaBack backInfo= (CheckRegisterCaptchaBack) GsonUtil.jsonToBean((String)msg.obj, CheckRegisterCaptchaBack.class);
						if(HttpUtil.isHttpRstSuccess(backInfo.getCode())){
							userCallBack.onCheckRegisterCaptcha(true, 0, "", backInfo);
						}else{
							userCallBack.onCheckRegisterCaptcha(false, 0, backInfo.getMessage(), null);
						}
					}catch(Exception e){
						userCallBack.onCheckRegisterCaptcha(false, 0, "返回数据出错.", null);
					}
				}else{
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
				handler.sendMessage(handler.obtainMessage(errorCode, message));
			}

			@Override public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override public Map<String, String> getParams() {
				Map<String, String> map = new HashMap<>();
				map.put("phoneNum", phone);
				map.put("captcha", captcha);
				return map;
			}
		});
	}

	@Override
	public void register(final String registerToken, final String password, final String referrer, final UserCallBack userCallBack) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override public void handleMessage(Message msg) {
				if(1 == msg.what){
					try{
						LoginCallback loginCallback = (LoginCallback)GsonUtil.jsonToBean((String)msg.obj, LoginCallback.class);
						if(HttpUtil.isHttpRstSuccess(loginCallback.getCode())){
							MiniApp.token = loginCallback.getContext().getTokenId();
							HttpUtil.saveHttpToken(MiniApp.token);
							userCallBack.onRegister(true, 0, "");
						}else{
							userCallBack.onRegister(false, 0, loginCallback.getMessage());
						}
					}catch(Exception e){
						userCallBack.onRegister(false, 0, "返回数据出错.");
					}
				}else{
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
				handler.sendMessage(handler.obtainMessage(errorCode, message));
			}

			@Override public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override public Map<String, String> getParams() {
				Map<String, String> map = new HashMap<>();
				map.put("registerToken", registerToken);
				Md5Util.encryptTwice(password, NetRequestURL.md5Key);
				map.put("password", Md5Util.encryptTwice(password, NetRequestURL.md5Key));
				if (!StringUtil.isEmpty(referrer)) {
					map.put("referrer", referrer);
				}
				return map;
			}
		});
	}

	@Override
	public void login(final String phoneNum, final String password, final UserCallBack userCallBack) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override public void handleMessage(Message msg) {
				if(1 == msg.what){
					LoginCallback loginCallback = null;
					try{
						loginCallback = (LoginCallback)GsonUtil.jsonToBean((String)msg.obj, LoginCallback.class);
						if(HttpUtil.isHttpRstSuccess(loginCallback.getCode())){
							MiniApp.token = loginCallback.getContext().getTokenId();
							HttpUtil.saveHttpToken(MiniApp.token);
							MiniApp.setPhoneNum(phoneNum);
							Logger.d("WNJQ", "token received");
							userCallBack.onLogin(true, 0, "", loginCallback);
						}else{
							userCallBack.onLogin(false, 0, loginCallback.getMessage(), loginCallback);
						}
					}catch(Exception e){
						userCallBack.onLogin(false, 0, "返回数据出错.", loginCallback);
					}
				}else{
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
				handler.sendMessage(handler.obtainMessage(errorCode, message));
			}

			@Override public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override public Map<String, String> getParams() {
				Map<String, String> map = new HashMap<>();
				map.put("phoneNum", phoneNum);
				map.put("password", Md5Util.encryptTwice(password, NetRequestURL.md5Key));
				return map;
			}
		});
	}
}
