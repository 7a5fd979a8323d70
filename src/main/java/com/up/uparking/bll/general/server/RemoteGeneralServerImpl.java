/*
 * Sends the general requests to the backend through a single HttpTool and turns each raw reply
 * into a GeneralCallBack call. Each method pairs its handler with an anonymous BaseHttpCallBack,
 * which supplies the token-bearing common headers and, where needed, form fields. In the handler
 * the body is parsed into the method's bean with GsonUtil, and HttpUtil.isHttpRstSuccess on the
 * bean's code chooses the success or failure call. Failures report code 0 unless the transport
 * failed, in which case its own code is passed on. Payload-bearing callbacks get null on every
 * failure.
 */
package com.up.uparking.bll.general.server;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.up.common.base.StatusBack;
import com.up.common.utils.gson.GsonUtil;
import com.up.common.utils.http.HttpTool;
import com.up.common.utils.http.HttpUtil;
import com.up.common.utils.http.TokenType;
import com.up.uparking.bll.general.bean.AboutInfoBack;
import com.up.uparking.bll.general.bean.UploadImgInfo;
import com.up.uparking.bll.general.bean.UploadParkingLotImgInfo;
import com.up.uparking.bll.general.bean.VersionInfoBack;
import com.up.uparking.bll.general.control.GeneralCallBack;
import com.up.uparking.config.NetRequestURL;

import java.util.HashMap;
import java.util.Map;

/**
 * Every call creates a main-looper Handler. The HTTP callback posts a Message with what = 1 and
 * obj = the raw body on success, or what = 0, arg1 = the error code and obj = the error text on
 * failure.
 * This way GeneralCallBack always runs on the UI thread.
 */
public class RemoteGeneralServerImpl implements IGeneralServer {

	/**
	 * Shared by all six requests; it is built once in the constructor from the context it is
	 * given.
	 */
	HttpTool httpTool = null;
	private Context mContext;

	public RemoteGeneralServerImpl(Context appContext) {
		mContext = appContext;
		httpTool = new HttpTool(mContext);
	}
	
	@Override
	public void uploadImgFile(final byte[] imgInfo,
			final GeneralCallBack generalCallBack) {
		// The handler is local to this call and captures only generalCallBack, so overlapping
		// uploads each keep their own reply path.
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// what == 1 is reserved for success. An error is posted with what 0, whatever its
				// code.
				if (1 == msg.what) {
					UploadParkingLotImgInfo uploadParkingLotImgInfo = null;
					// 正常返回
					try {
						// A body that fails to parse is reported as a failure, and so is a
						// server refusal, with the server's message.
						uploadParkingLotImgInfo = (UploadParkingLotImgInfo) GsonUtil
								.jsonToBean((String) msg.obj,
										UploadParkingLotImgInfo.class);
					} catch (Exception e) {
						uploadParkingLotImgInfo = null;
					}
					// Both a thrown exception and a null result from jsonToBean end here, with
					// code 0 and a fixed error text.
					if (uploadParkingLotImgInfo == null) {
						generalCallBack.onUploadImgFile(false, 0, "返回数据出错.", null);
						return;
					}
					if (!HttpUtil.isHttpRstSuccess(uploadParkingLotImgInfo.getCode())) {
						// The code stays 0 here as well; only the server's message is passed on,
						// not its own result code.
						generalCallBack.onUploadImgFile(false, 0, uploadParkingLotImgInfo.getMessage(), null);
						return;
					}

					// Success passes a null message, as checkIsNewVersion does, while uploadImg,
					// feedback, uploadLog and getAboutInfo pass an empty string.
					generalCallBack.onUploadImgFile(true, 0, null,
							uploadParkingLotImgInfo);
				} else {
					// 错误返回
					generalCallBack.onUploadImgFile(false, msg.arg1,
							(String)msg.obj, null);
				}
			}
		};
		
		// The image bytes travel as the multipart part named "file".
		Map<String,byte[]> params = new HashMap<String, byte[]>();
		params.put("file", imgInfo);
		
		// A separate content-type map, whose single entry declares a progressive-JPEG type under
		// the key "image".
		Map<String,String> paramsType = new HashMap<String, String>();
		paramsType.put("image", "image/pjpeg");
		
		// These overrides only post messages; parsing and the callback itself happen later in
		// handleMessage on the main thread.
		httpTool.uploadFile(NetRequestURL.uploadImgFile, params, paramsType, new BaseHttpCallBack() {
			
			@Override
			public void onSuccessResponse(String response) {
				super.onSuccessResponse(response);
				
				// obtainMessage(1, response) sets what to 1 and obj to the raw body; arg1 stays 0
				// and is not read on this path.
				handler.sendMessage(handler.obtainMessage(1,response));
			}
			
			@Override
			public void onErrorResponse(int arg0, String arg1) {
				super.onErrorResponse(arg0, arg1);
				
				// The error code becomes arg1 and its text becomes obj, so both reach the callback
				// unchanged.
				handler.sendMessage(handler.obtainMessage(0, arg0, 0, arg1));
			}
			
			// Replaces the base class's null headers with the common header set in its
			// token-bearing form.
			public Map<String,java.lang.String> getHeaders(){				
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}
			
		});
		
	}

	@Override
	public void checkIsNewVersion(String versionNo, String osType,
			final GeneralCallBack generalCallBack) {
		// Same shape as the uploadImgFile handler, except that the parse and the code check share
		// one try block.
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {
					VersionInfoBack versionInfoBack = null;
					// 正常返回
					try {
						// If jsonToBean yields null, the getCode call below throws and the catch
						// reports the fixed error text instead.
						versionInfoBack = (VersionInfoBack) GsonUtil
								.jsonToBean((String) msg.obj,
										VersionInfoBack.class);
						// code 为错误，则，拿到错误信息，错误信息在msg中
						if (HttpUtil.isHttpRstSuccess(versionInfoBack.getCode())) {
							// On success the whole bean goes to the caller, with a null message;
							// its context holds the version details.
							generalCallBack.onCheckIsNewVersion(true, 0, null,
									versionInfoBack);
						} else {
							generalCallBack
									.onCheckIsNewVersion(false, 0,
											versionInfoBack.getMessage(), null);
						}

					} catch (Exception e) {
						generalCallBack.onCheckIsNewVersion(false, 0,
								"返回数据出错.", null);
					}

				} else {
					// 错误返回
					generalCallBack.onCheckIsNewVersion(false, msg.arg1,
							(String)msg.obj, null);
				}
			}
		};
		// A POST to the version-check URL; the reply body is handed unchanged to the handler.
		httpTool.post(NetRequestURL.checkIsNewVersion, 
				new BaseHttpCallBack() {
					
				@Override
				public void onSuccessResponse(String response) {
					super.onSuccessResponse(response);
					
					handler.sendMessage(handler.obtainMessage(1,response));
				}
				
				@Override
				public void onErrorResponse(int arg0, String arg1) {
					super.onErrorResponse(arg0, arg1);
					
					// For example, onErrorResponse(500, "timeout") posts what 0, arg1 500 and obj
					// "timeout", and the handler then calls onCheckIsNewVersion(false, 500,
					// "timeout", null).
					handler.sendMessage(handler.obtainMessage(0, arg0, 0, arg1));
				}
				
				public Map<String,java.lang.String> getHeaders(){				
					return HttpUtil.getHttpCommHeader(TokenType.YES);
				}
				
		});
	}

	@Override
	public void feedback( String version, final String content,
			final GeneralCallBack generalCallBack) {
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {

				if (1 == msg.what) {
					// Feedback returns no payload, so the reply only needs StatusBack's code and
					// message.
					StatusBack statusBack = null;
					// 正常返回
					try {
						statusBack = (StatusBack) GsonUtil.jsonToBean((String)msg.obj,
								StatusBack.class);
						// code 为错误，则，拿到错误信息，错误信息在msg中
						if (HttpUtil.isHttpRstSuccess(statusBack.getCode())) {
							// Success is reported with an empty string rather than null as the
							// message.
							generalCallBack.onFeedback(true, 0, "");
						} else {
							generalCallBack.onFeedback(false, 0,statusBack.getMessage());
						}

					} catch (Exception e) {
						// Any exception while parsing or reading the code, including one from a
						// null bean, yields this fixed message with code 0.
						generalCallBack.onFeedback(false, 0,"返回数据出错.");
					}

				} else {
					// 错误返回
					generalCallBack.onFeedback(false, msg.arg1,(String)msg.obj);
				}
			}
		};
		httpTool.post(NetRequestURL.feedback, 
				new BaseHttpCallBack() {
					
				@Override
				public void onSuccessResponse(String response) {
					super.onSuccessResponse(response);
					
					handler.sendMessage(handler.obtainMessage(1,response));
				}
				
				@Override
				public void onErrorResponse(int arg0, String arg1) {
					super.onErrorResponse(arg0, arg1);
					
					handler.sendMessage(handler.obtainMessage(0, arg0, 0, arg1));
				}
				
				public Map<String,java.lang.String> getHeaders(){				
					return HttpUtil.getHttpCommHeader(TokenType.YES);
				}
				
				// Sends only the content field; content is declared final so this anonymous class
				// can read it.
				public Map<String,String> getParams(){
				    Map<String,String> params = new HashMap<String, String>();
				    params.put( "content",content);
					return params;
				}
		});
	}
	
	@Override
	public void uploadLog( final int level,final String data,
			final GeneralCallBack generalCallBack) {
		// Follows the same flow as feedback: a StatusBack decides the outcome, and no payload is
		// passed on.
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {

				if (1 == msg.what) {
					StatusBack statusBack = null;
					// 正常返回
					try {
						statusBack = (StatusBack) GsonUtil.jsonToBean((String)msg.obj,
								StatusBack.class);
						// code 为错误，则，拿到错误信息，错误信息在msg中
						if (HttpUtil.isHttpRstSuccess(statusBack.getCode())) {
							// Success here also passes an empty message, matching feedback.
							generalCallBack.onUploadLog(true, 0, "");
						} else {
							generalCallBack.onUploadLog(false, 0,statusBack.getMessage());
						}

					} catch (Exception e) {
						generalCallBack.onUploadLog(false, 0,"返回数据出错.");
					}

				} else {
					// Transport failure: the code and text posted by onErrorResponse go straight
					// to the caller.
					generalCallBack.onUploadLog(false, msg.arg1,(String)msg.obj);
				}
			}
		};
		httpTool.post(NetRequestURL.uploadLog, 
				new BaseHttpCallBack() {
					
				@Override
				public void onSuccessResponse(String response) {
					super.onSuccessResponse(response);
					
					handler.sendMessage(handler.obtainMessage(1,response));
				}
				
				@Override
				public void onErrorResponse(int arg0, String arg1) {
					super.onErrorResponse(arg0, arg1);
					
					handler.sendMessage(handler.obtainMessage(0, arg0, 0, arg1));
				}
				
				public Map<String,java.lang.String> getHeaders(){				
					return HttpUtil.getHttpCommHeader(TokenType.YES);
				}
				
				public Map<String,String> getParams(){
				    Map<String,String> params = new HashMap<String, String>();
				    // The level travels as decimal text, so level 3 is sent as "3"; the log text
				    // goes under the field "log".
				    params.put( "level",level +"");
				    params.put( "log",data);
					return params;
				}
		});
	
		
	}
	
	@Override
	public void uploadImg(final byte[] imgInfo,
			final GeneralCallBack generalCallBack) {
		// Mirrors uploadImgFile, but the reply parses into UploadImgInfo, whose context carries
		// the uploaded file's URL, and success passes an empty message.
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {
					UploadImgInfo uploadImginfo = null;
					// 正常返回
					try {
						uploadImginfo = (UploadImgInfo) GsonUtil
								.jsonToBean((String) msg.obj,
										UploadImgInfo.class);
						// code 为错误，则，拿到错误信息，错误信息在msg中
						if (HttpUtil.isHttpRstSuccess(uploadImginfo.getCode())) {
							generalCallBack.onUploadImg(true, 0, "",
									uploadImginfo);
						} else {
							generalCallBack
									.onUploadImg(false, 0, uploadImginfo.getMessage(), null);
						}

					} catch (Exception e) {
						generalCallBack.onUploadImg(false, 0, "返回数据出错.",
								null);
					}

				} else {
					// 错误返回
					generalCallBack.onUploadImg(false, msg.arg1,(String)msg.obj,
							null);
				}
			}
		};
		
		// Same multipart layout as uploadImgFile, with the bytes under "file" and the MIME map
		// keyed "image", but posted to the uploadImg URL.
		Map<String,byte[]> params = new HashMap<String, byte[]>();
		params.put("file", imgInfo);
		
		Map<String,String> paramsType = new HashMap<String, String>();
		paramsType.put("image", "image/pjpeg");
				
		httpTool.uploadFile(NetRequestURL.uploadImg, params, paramsType, new BaseHttpCallBack() {
			@Override
			public void onSuccessResponse(String response) {
				super.onSuccessResponse(response);
				
				handler.sendMessage(handler.obtainMessage(1,response));
			}
			
			@Override
			public void onErrorResponse(int arg0, String arg1) {
				super.onErrorResponse(arg0, arg1);
				
				handler.sendMessage(handler.obtainMessage(0, arg0, 0, arg1));
			}
			
			public Map<String,java.lang.String> getHeaders(){				
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

		});
		
	}

	@Override
	public void getAboutInfo( final GeneralCallBack generalCallBack) {
		// Takes no input: the request has no form fields, because getParams is not overridden and
		// the base returns null.
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {
					AboutInfoBack aboutInfoBack = null;
					// 正常返回
					try {
						aboutInfoBack = (AboutInfoBack) GsonUtil
								.jsonToBean((String) msg.obj,
										AboutInfoBack.class);
						// code 为错误，则，拿到错误信息，错误信息在msg中
						if (HttpUtil.isHttpRstSuccess(aboutInfoBack.getCode())) {
							generalCallBack.onGetAboutInfo(true, 0, "",
									aboutInfoBack);
						} else {
							generalCallBack
									.onGetAboutInfo(false, 0, aboutInfoBack.getMessage(), null);
						}

					} catch (Exception e) {
						// Parse failures and a null bean end here, with code 0 and no payload.
						generalCallBack.onGetAboutInfo(false, 0, "返回数据出错.",
								null);
					}

				} else {
					// 错误返回
					generalCallBack.onGetAboutInfo(false, msg.arg1,(String)msg.obj,
							null);
				}
			}
		};
		httpTool.post(NetRequestURL.getAboutInfo, 
				new BaseHttpCallBack() {
					
				@Override
				public void onSuccessResponse(String response) {
					super.onSuccessResponse(response);
					
					handler.sendMessage(handler.obtainMessage(1,response));
				}
				
				@Override
				public void onErrorResponse(int arg0, String arg1) {
					super.onErrorResponse(arg0, arg1);
					
					// Transport failures keep their code in arg1, while the parse and server
					// failures above report 0.
					handler.sendMessage(handler.obtainMessage(0, arg0, 0, arg1));
				}
				
				public Map<String,java.lang.String> getHeaders(){				
					return HttpUtil.getHttpCommHeader(TokenType.YES);
				}
		});
	}
	
}
