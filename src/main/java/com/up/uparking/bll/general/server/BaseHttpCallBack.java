/*
 * Default IHttpCallBack that the request classes subclass. It supplies null parameters and headers
 * and ignores responses, so each request overrides only what it uses. On code 401 it clears the
 * stored HTTP token. Then, if the home screen instance exists, is not finishing and the
 * registration guide is not on top, it shows a toast and opens RegisterGuideActivity.
 */
package com.up.uparking.bll.general.server;

import android.app.Activity;
import android.content.Intent;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.http.HttpUtil;
import com.up.common.utils.http.IHttpCallBack;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.ui.activity.HomeActivity;
import com.up.uparking.ui.activity.RegisterGuideActivity;

import java.util.Map;

public class BaseHttpCallBack implements IHttpCallBack{
	@Override
	public Map<String, String> getParams() {
		return null;
	}

	@Override
	public Map<String, String> getHeaders() {
		return null;
	}

	@Override
	public void onSuccessResponse(String response) {

	}

	@Override
	public void onDownloadSuccessResponse(byte[] bytes) {
	}

	@Override
	public void onErrorResponse(int code, String message) {
	}

	@Override
	public void onTokenInvalid(int code, String message) {
		if(code == 401){
			//清除token
			Activity ac = HomeActivity.getInstance();
			// The token is cleared before the activity checks, so it is dropped even when no home
			// screen exists.
			HttpUtil.clearHttpToken();
			if(ac != null){
				//判断ac是否在RegisterGuideActivity中
				if(true == CheckUtil.isActivityOnTop(ac,"RegisterGuideActivity")){
					return;
				}
				//判断ac是否已经finish
				if(ac.isFinishing()){
					return;
				}
				//此处登录被重置，弹出Toast，并跳转至登录页面 
				ToastUtil.showToast(MiniApp.mContext,"登录状态已失效,请重新登录!");
				//如果不在，启动登录页面
				ac.startActivity(new Intent(ac, RegisterGuideActivity.class));
			}
		}
	}
}
