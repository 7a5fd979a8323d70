/*
 * Holds the WeChat app id shared by the receiver and both entry activities.
 */
package com.up.uparking.wxapi;

/**
 * 微信appid
 * 
 */
public class Constant
{
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
