/*
 * Registers the app id with the WeChat SDK each time this receiver gets a broadcast, so later SDK
 * calls from the app are tied to that id.
 */
package com.up.uparking.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信接口
 * 
 */
public class AppRegister extends BroadcastReceiver
{
	public void onReceive(Context context, Intent intent)
	{
		final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(Constant.APP_ID);
	}
}
