/*
 * Forwards every IHttpTool call unchanged to the implementation that HttpFactory returns for the
 * given context, so callers depend only on the interface.
 */
package com.up.common.utils.http;

import android.content.Context;

import com.android.volley.RequestQueue;

import java.util.Map;

public class HttpTool implements IHttpTool {
	
	IHttpTool httpImpl;
	public HttpTool(Context context){
		// The delegate is chosen once here and kept for the life of this object; each method below
		// passes the same arguments and returns the delegate's result.
		HttpFactory factory=new HttpFactory();
		httpImpl=factory.getHttpImpl(context);
	}

	@Override
	public void get(String url_,IHttpCallBack httpCallback) {
		httpImpl.get(url_, httpCallback);
	}

	@Override
	public void post(String url_,IHttpCallBack httpCallback) {
		httpImpl.post(url_, httpCallback);
	}

	@Override
	public void put(String url, IHttpCallBack callBack) {
		httpImpl.put(url, callBack);
	}

	@Override
	public void delete(String url, IHttpCallBack callBack) {
		httpImpl.delete(url, callBack);
	}

	@Override
	public void uploadFile(String url_, Map<String, byte[]> files,
			Map<String, String> params,IHttpCallBack httpCallback) {
		httpImpl.uploadFile(url_, files, params, httpCallback);

	}

	/**
	 * Returns the delegate's queue, for callers that add their own Volley requests.
	 */
	@Override
	public RequestQueue getRequestQueue() {
		return httpImpl.getRequestQueue();
	}

	@Override
	public void downloadFile(String url_, Map<String, byte[]> files,
			Map<String, String> params,IHttpCallBack httpCallback) {
		httpImpl.downloadFile(url_, files, params, httpCallback);

	}

	@Override
	public void sync(String url_,IHttpCallBack httpCallBack) {
		httpImpl.sync(url_,httpCallBack);
	}

}
