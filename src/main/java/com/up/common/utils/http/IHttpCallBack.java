package com.up.common.utils.http;

import java.util.Map;

/**
 * Http请求回调接口类
 */
public interface IHttpCallBack {

	/**
	 * 获取头文件Header参数
	 * @return
	 */
	Map<String, String> getHeaders();

	/**
	 * 获取请求参数param
	 * @return
	 */
	Map<String, String> getParams();
	
	/**
	 * 成功返回
	 * @param response
	 */
	void onSuccessResponse(String response);
	
	/**
	 * 逻辑错误返回
	 * @param errorCode
	 * @param response
	 */
	void onErrorResponse(int errorCode, String response);
	
	/**
	 * 下载成功返回
	 * @param response
	 */
	void onDownloadSuccessResponse(byte[] response);

	/**
	 * Token过期时回调接口
	 * @param code
	 * @param message
	 */
	void onTokenInvalid(int code, String message);
}
