package com.up.common.utils.http;

import com.android.volley.RequestQueue;

import java.util.Map;

/**
 * 统一网络请求类
 *
 */
public interface IHttpTool {

	/**
	 * 请求Get
	 * @param url_
	 * @param httpCallBack
	 */
	void get(String url_, IHttpCallBack httpCallBack);

	/**
	 * 请求Post
	 * @param url_
	 * @param httpCallBack
	 */
	void post(String url_, IHttpCallBack httpCallBack);

	/**
	 * Put请求
	 * @param url
	 * @param callBack
	 */
	void put(String url,IHttpCallBack callBack);
	
	/**
	 * 删除请求
	 * @param url
	 * @param callBack
	 */
	void delete(String url,IHttpCallBack callBack);

	/**
	 * 上传文件
	 * @param url_
	 * @param files
	 * @param params
	 * @param httpCallBack
	 */
	void uploadFile(String url_, Map<String, byte[]> files,
					Map<String, String> params,IHttpCallBack httpCallBack);

	/**
	 * 下载文件
	 * @param url_
	 * @param files
	 * @param params
	 * @param httpCallBack
	 */
	void downloadFile(String url_, Map<String, byte[]> files,
					  Map<String, String> params,IHttpCallBack httpCallBack);
	
	/**
	 * 获取请求队列
	 * @return
	 */
	RequestQueue getRequestQueue();
	
	/**
	 * sync请求方法
	 * @param url_
	 * @param httpCallBack
	 */
	void sync(String url_, IHttpCallBack httpCallBack);

}
