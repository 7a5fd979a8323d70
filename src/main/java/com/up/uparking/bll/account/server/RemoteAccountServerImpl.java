/*
 * Runs the account, wallet, bill and payment requests against remote endpoints and reports each
 * outcome to an AccountCallBack on the main thread. Every public method follows one pattern. It
 * builds a main-looper Handler that decodes the reply. It then posts to a NetRequestURL endpoint
 * with a BaseHttpCallBack that supplies the common headers and, where needed, form fields, and
 * turns the raw body or the error into a Message for that handler. The handler parses the JSON
 * into a response bean and tests its code with HttpUtil.isHttpRstSuccess, then calls the matching
 * callback method with a success flag, an error code, a message and, for most methods, a bean. The
 * only state the methods share is the HttpTool made in the constructor; each call builds its own
 * handler and callback.
 */
package com.up.uparking.bll.account.server;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.up.common.base.StatusBack;
import com.up.common.utils.app.MiniApp;
import com.up.common.utils.device.DeviceUtil;
import com.up.common.utils.gson.GsonUtil;
import com.up.common.utils.http.HttpTool;
import com.up.common.utils.http.HttpUtil;
import com.up.common.utils.http.TokenType;
import com.up.common.utils.logger.LogRecorder;
import com.up.common.utils.string.StringUtil;
import com.up.uparking.bll.account.bean.AlipaySignatureBack;
import com.up.uparking.bll.account.bean.BillDetailBack;
import com.up.uparking.bll.account.bean.BillInfoBack;
import com.up.uparking.bll.account.bean.BindingAccountBack;
import com.up.uparking.bll.account.bean.ChargeByTfIcloudBack;
import com.up.uparking.bll.account.bean.NotPayBillBack;
import com.up.uparking.bll.account.bean.PayBack;
import com.up.uparking.bll.account.bean.ProfitDetailBack;
import com.up.uparking.bll.account.bean.RechangeBack;
import com.up.uparking.bll.account.bean.SelectCouponBack;
import com.up.uparking.bll.account.bean.WalletBalanceBack;
import com.up.uparking.bll.account.bean.WalletDetailBack;
import com.up.uparking.bll.account.control.AccountCallBack;
import com.up.uparking.bll.general.server.BaseHttpCallBack;
import com.up.uparking.config.NetRequestURL;
import com.up.uparking.ui.activity.UparkingApplication;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Each request method returns at once, and the outcome reaches the caller only through the
 * AccountCallBack it passes in.
 */
public class RemoteAccountServerImpl implements IAccountServer {
	/**
	 * Read only by the constructor to build httpTool.
	 */
	private Context mContext;

	/**
	 * One HttpTool carries every request this object makes. Replies find their caller because each
	 * request captures its own handler and callBack in a closure, not through any field here.
	 */
	private HttpTool httpTool;

	/**
	 * 
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public RemoteAccountServerImpl(Context context) {
		this.mContext = context;
		// Built once here so the tool exists before any request method runs; every method below
		// posts through it.
		httpTool = new HttpTool(mContext);
	}

	@Override
	public void getWalletBalance(final AccountCallBack callBack) {
		// The handler is bound to the main looper, so handleMessage, and with it every
		// AccountCallBack call, runs on the UI thread on whichever thread HttpTool delivers the
		// reply. A new handler per call keeps this call's callBack apart from other requests in
		// flight.
		final Handler handler = new Handler(Looper.getMainLooper()){
			@Override
            public void handleMessage(Message msg) {
				// msg.what is 1 for a response body. Otherwise msg.arg1 is the error code from
				// onErrorResponse, and msg.obj then holds its message.
				if(1==msg.what){
					// Any exception thrown while parsing the body or reading the bean lands in the
					// catch. It is reported with code 0 and a fixed parse-failure message, so the
					// code alone can't tell a parse failure from a server rejection; only the
					// message can.
					try {
						WalletBalanceBack back = (WalletBalanceBack)GsonUtil.jsonToBean((String)msg.obj, WalletBalanceBack.class);
						// A body that parses still fails unless its code passes
						// HttpUtil.isHttpRstSuccess. In that case the callback gets code 0, the
						// server's own message and a null bean.
						if(HttpUtil.isHttpRstSuccess(back.getCode())){
							callBack.onGetWalletBalance(true, 0, "", back);
						}else{
	                		callBack.onGetWalletBalance(false, 0, back.getMessage(), null);
						}
					} catch (Exception e) {
						callBack.onGetWalletBalance(false, 0, "json解析失败", null);
					}
				}else{
					callBack.onGetWalletBalance(false, msg.arg1, (String)msg.obj, null);
				}
			}
		};

		httpTool.post(NetRequestURL.getWalletBalance, new BaseHttpCallBack() {
			@Override
			public void onSuccessResponse(String response) {
				super.onSuccessResponse(response);
				// obtainMessage(1, response) sets what to 1 and obj to the raw body. The base
				// class handling has already run, and the parsing itself happens later on the main
				// thread.
				handler.sendMessage(handler.obtainMessage(1, response));
			}

			@Override
			public void onErrorResponse(int code, String message) {
				super.onErrorResponse(code, message);
				// The error code goes in msg.arg1 with what 0, so the handler forwards it to the
				// callback as the code argument.
				handler.sendMessage(handler.obtainMessage(0, code, 0, message));
			}

			@Override
			public Map<String, String> getHeaders() {
				// Asks for the common header set with TokenType.YES. Every endpoint in this class
				// requests the same headers, so a header change here belongs in all of them.
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}
		});

	}

	/**
	 * Fetches one page of wallet history. beginPage and pageSize go out as decimal strings with no
	 * range check, so paging limits are left to the server.
	 */
	@Override
	public void getWalletDetail(final int beginPage, final int pageSize, final AccountCallBack callBack) {
		final Handler handler = new Handler(Looper.getMainLooper()){
				@Override
                public void handleMessage(Message msg) {
					if(1==msg.what){
						try {
							WalletDetailBack back = (WalletDetailBack)GsonUtil.jsonToBean((String)msg.obj, WalletDetailBack.class);
							if(HttpUtil.isHttpRstSuccess(back.getCode())){
								callBack.onGetWalletDetail(true, 0, "", back);
							}else{
		                		callBack.onGetWalletDetail(false, 0, back.getMessage(), null);
							}
						} catch (Exception e) {
							callBack.onGetWalletDetail(false, 0, "json解析失败", null);
						}
					}else{
						// A transport error is passed through unchanged. For example,
						// onErrorResponse(500, "server error") becomes what 0, arg1 500 and obj
						// "server error", and the callback receives (false, 500, "server error",
						// null).
						callBack.onGetWalletDetail(false, msg.arg1, (String)msg.obj, null);
					}
				}
			};

		httpTool.post(NetRequestURL.getWalletDetail, new BaseHttpCallBack() {
			@Override
			public void onSuccessResponse(String response) {
				super.onSuccessResponse(response);
				handler.sendMessage(handler.obtainMessage(1, response));
			}

			@Override
			public void onErrorResponse(int code, String message) {
				super.onErrorResponse(code, message);
				handler.sendMessage(handler.obtainMessage(0, code, 0, message));
			}

			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			// The form map is rebuilt from the captured final arguments each time getParams runs.
			// For example, beginPage 2 and pageSize 20 are sent as "2" and "20".
			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("beginPage", beginPage + "");
				params.put("pageSize", pageSize + "");
				return params;
			}
		});

	}

	/**
	 * Starts a wallet top-up and hands RechangeBack to onRechangeWallet on success. fee is sent as
	 * the caller gave it, with no parsing or check here.
	 */
	@Override
	public void rechangeWallet(final int payType, final String fee, final AccountCallBack callBack) {
		final Handler handler = new Handler(Looper.getMainLooper()){
					@Override
	                public void handleMessage(Message msg) {
						if(1==msg.what){
							try {
								RechangeBack back = (RechangeBack)GsonUtil.jsonToBean((String)msg.obj, RechangeBack.class);
								if(HttpUtil.isHttpRstSuccess(back.getCode())){
									callBack.onRechangeWallet(true, 0, "", back);
								}else{
			                		callBack.onRechangeWallet(false, 0, back.getMessage(), null);
								}
							} catch (Exception e) {
								callBack.onRechangeWallet(false, 0, "json解析失败", null);
							}
						}else{
							// As in the other methods, only a transport error carries a nonzero
							// code to the callback. Server rejections and parse failures both
							// report 0.
							callBack.onRechangeWallet(false, msg.arg1, (String)msg.obj, null);
						}
					}
				};

		httpTool.post(NetRequestURL.rechangeWallet, new BaseHttpCallBack() {

			@Override
			public void onSuccessResponse(String response) {
				super.onSuccessResponse(response);
				handler.sendMessage(handler.obtainMessage(1, response));
			}

			@Override
			public void onErrorResponse(int code, String message) {
				super.onErrorResponse(code, message);
				handler.sendMessage(handler.obtainMessage(0, code, 0, message));
			}

			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("payType", payType + "");
				params.put("fee", fee);
				// For every payType other than 4 the body holds just payType and fee.
				if(payType==4){//payType 4 also sends location and device id
					// Longitude goes in gps_x and latitude in gps_y. Both are read from
					// UparkingApplication when getParams runs, not when rechangeWallet is called.
					params.put("gps_x",UparkingApplication.getLpLon()+"");
					params.put("gps_y",UparkingApplication.getLpLat()+"");
					// The device id is read through MiniApp.mContext, not through the context this
					// object stores.
					params.put("imei", DeviceUtil.getEMEI(MiniApp.mContext));
				}
				return params;
			}
		});
	}

	/**
	 * Asks for a withdrawal of fee. The reply is parsed only as StatusBack, so onWithdrawWallet
	 * gets a flag, a code and a message but no bean.
	 */
	@Override
	public void withdrawWallet(final String fee, final AccountCallBack callBack) {
		final Handler handler = new Handler(Looper.getMainLooper()){
					@Override
	                public void handleMessage(Message msg) {
						if(1==msg.what){
							try {
								StatusBack back = (StatusBack)GsonUtil.jsonToBean((String)msg.obj, StatusBack.class);
								if(HttpUtil.isHttpRstSuccess(back.getCode())){
									callBack.onWithdrawWallet(true, 0, "");
								}else{
			                		callBack.onWithdrawWallet(false, 0, back.getMessage());
								}
							} catch (Exception e) {
								callBack.onWithdrawWallet(false, 0, "json解析失败");
							}
						}else{
							// The error branch forwards the code from msg.arg1 and the text from
							// msg.obj, and it has no bean argument to null out.
							callBack.onWithdrawWallet(false, msg.arg1, (String)msg.obj);
						}
					}
				};

		httpTool.post(NetRequestURL.withdrawWallet, new BaseHttpCallBack() {
			@Override
			public void onSuccessResponse(String response) {
				super.onSuccessResponse(response);
				handler.sendMessage(handler.obtainMessage(1, response));
			}

			@Override
			public void onErrorResponse(int code, String message) {
				super.onErrorResponse(code, message);
				handler.sendMessage(handler.obtainMessage(0, code, 0, message));
			}

			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("fee", fee);
				return params;
			}
		});
	}

	/**
	 * Pages through profit records. It sends the same beginPage and pageSize fields as
	 * getWalletDetail, but calls NetRequestURL.profitDetail and decodes ProfitDetailBack.
	 */
	@Override
	public void getProfitDetail(final int beginPage, final int pageSize, final AccountCallBack callBack) {
		final Handler handler = new Handler(Looper.getMainLooper()){
					@Override
	                public void handleMessage(Message msg) {
						if(1==msg.what){
							
							try {
								ProfitDetailBack back = (ProfitDetailBack)GsonUtil.jsonToBean((String)msg.obj, ProfitDetailBack.class);
								if(HttpUtil.isHttpRstSuccess(back.getCode())){
									callBack.onGetProfitDetail(true, 0, "", back);
								}else{
			                		callBack.onGetProfitDetail(false, 0, back.getMessage(), null);
								}
							} catch (Exception e) {
								callBack.onGetProfitDetail(false, 0, "json解析失败", null);
							}
						}else{
							callBack.onGetProfitDetail(false, msg.arg1, (String)msg.obj, null);
						}
					}
				};

		httpTool.post(NetRequestURL.profitDetail, new BaseHttpCallBack() {

			@Override
			public void onSuccessResponse(String response) {
				super.onSuccessResponse(response);
				handler.sendMessage(handler.obtainMessage(1, response));
			}

			@Override
			public void onErrorResponse(int code, String message) {
				super.onErrorResponse(code, message);
				handler.sendMessage(handler.obtainMessage(0, code, 0, message));
			}

			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("beginPage", beginPage + "");
				params.put("pageSize", pageSize + "");
				return params;
			}
		});

	}

	/**
	 * Binds an account of the given bindType. Like withdrawWallet, it reports status only, with no
	 * bean.
	 */
	@Override
	public void bindAccount(final int bindType, final String bindAccount, final String nickname, final AccountCallBack callBack) {
		final Handler handler = new Handler(Looper.getMainLooper()){
					@Override
	                public void handleMessage(Message msg) {
						if(1==msg.what){
							
							try {
								StatusBack back = (StatusBack)GsonUtil.jsonToBean((String)msg.obj, StatusBack.class);
								if(HttpUtil.isHttpRstSuccess(back.getCode())){
									callBack.onBindAccount(true, 0, "");
								}else{
			                		callBack.onBindAccount(false, 0, back.getMessage());
								}
							} catch (Exception e) {
								callBack.onBindAccount(false, 0, "json解析失败");
							}
						}else{
							callBack.onBindAccount(false, msg.arg1, (String)msg.obj);
						}
					}
				};

		httpTool.post(NetRequestURL.bindAccount, new BaseHttpCallBack() {

			@Override
			public void onSuccessResponse(String response) {
				super.onSuccessResponse(response);
				handler.sendMessage(handler.obtainMessage(1, response));
			}

			@Override
			public void onErrorResponse(int code, String message) {
				super.onErrorResponse(code, message);
				handler.sendMessage(handler.obtainMessage(0, code, 0, message));
			}

			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("bindType", bindType + "");
				params.put("bindAccount", bindAccount);
				// nickname is left out of the body whenever StringUtil.isEmpty reports it empty,
				// so the server sees an empty nickname and a missing one alike. bindType and
				// bindAccount are always put.
				if (!StringUtil.isEmpty(nickname)) {
					params.put("nickname", nickname);
				}
				return params;
			}
		});

	}

	/**
	 * Fetches the bound accounts. No getParams override is given, so this request sets only the
	 * common headers.
	 */
	@Override
	public void getBindingAccount(final AccountCallBack callBack) {
		final Handler handler = new Handler(Looper.getMainLooper()){
					@Override
	                public void handleMessage(Message msg) {
						if(1==msg.what){
							
							try {
								BindingAccountBack back = (BindingAccountBack)GsonUtil.jsonToBean((String)msg.obj, BindingAccountBack.class);
								if(HttpUtil.isHttpRstSuccess(back.getCode())){
									callBack.onGetBindingAccount(true, 0, "", back);
								}else{
			                		callBack.onGetBindingAccount(false, 0, back.getMessage(), null);
								}
							} catch (Exception e) {
								callBack.onGetBindingAccount(false, 0, "json解析失败", null);
							}
						}else{
							callBack.onGetBindingAccount(false, msg.arg1, (String)msg.obj, null);
						}
					}
				};

		httpTool.post(NetRequestURL.getBindingAccount, new BaseHttpCallBack() {

			@Override
			public void onSuccessResponse(String response) {
				super.onSuccessResponse(response);
				handler.sendMessage(handler.obtainMessage(1, response));
			}

			@Override
			public void onErrorResponse(int code, String message) {
				super.onErrorResponse(code, message);
				handler.sendMessage(handler.obtainMessage(0, code, 0, message));
			}

			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}
		});

	}

	/**
	 * Pays a bill with an optional coupon. It is the only method here that hands the parsed bean
	 * to the callback even when the server rejects the request.
	 */
	@Override
	public void pay(final String billId, final String couponId, final int payType, final AccountCallBack callBack) {
		final Handler handler =  new Handler(Looper.getMainLooper()){
					@Override
	                public void handleMessage(Message msg) {
						if(1==msg.what){
							
							try {
								PayBack back = (PayBack)GsonUtil.jsonToBean((String)msg.obj, PayBack.class);
								if(HttpUtil.isHttpRstSuccess(back.getCode())){
									callBack.onPay(true, 0, "", back);
								}else{
			                		// A rejected payment still passes the parsed PayBack, so the
			                		// callback can read fields of the failed reply. Callers must
			                		// go by the boolean flag, not by whether the bean is null.
			                		callBack.onPay(false, 0, back.getMessage(), back);
								}
							} catch (Exception e) {
								callBack.onPay(false, 0, "json解析失败", null);
								// A payment parse failure is also printed and its stack-trace
								// array, joined by Arrays.toString, is handed to
								// LogRecorder.writeLog2Sdcard under the name payErr.txt. Only this
								// method records parse failures this way.
								e.printStackTrace();
								LogRecorder.writeLog2Sdcard(MiniApp.getContext(),Arrays.toString(e.getStackTrace()),"payErr.txt");
							}
						}else{
							callBack.onPay(false, msg.arg1, (String)msg.obj, null);
						}
					}
				};

		httpTool.post(NetRequestURL.pay, new BaseHttpCallBack() {

			@Override
			public void onSuccessResponse(String response) {
				super.onSuccessResponse(response);
				handler.sendMessage(handler.obtainMessage(1, response));
			}

			@Override
			public void onErrorResponse(int code, String message) {
				super.onErrorResponse(code, message);
				handler.sendMessage(handler.obtainMessage(0, code, 0, message));
			}

			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				// The field name is couponOid even though the argument is couponId, the same key
				// dealSelectCoupon uses. When StringUtil.isEmpty reports couponId empty, the body
				// holds just billId and payType.
				if (!StringUtil.isEmpty(couponId)) {
					params.put("couponOid", couponId);
				}
				params.put("billId", billId);
				params.put("payType", payType + "");
				return params;
			}
		});

	}

	/**
	 * Queries NetRequestURL.noPayOrder for unpaid bills. No form fields are added, and the reply
	 * is decoded as NotPayBillBack.
	 */
	@Override
	public void getNotPayBill(final AccountCallBack callBack) {
		final Handler handler = new Handler(Looper.getMainLooper()){
					@Override
	                public void handleMessage(Message msg) {
						if(1==msg.what){
							
							try {
								NotPayBillBack back = (NotPayBillBack)GsonUtil.jsonToBean((String)msg.obj, NotPayBillBack.class);
								if(HttpUtil.isHttpRstSuccess(back.getCode())){
									callBack.onGetNotPayBill(true, 0, "", back);
								}else{
			                		callBack.onGetNotPayBill(false, 0, back.getMessage(), null);
								}
							} catch (Exception e) {
								callBack.onGetNotPayBill(false, 0, "json解析失败", null);
							}
						}else{
							callBack.onGetNotPayBill(false, msg.arg1, (String)msg.obj, null);
						}
					}
				};

		httpTool.post(NetRequestURL.noPayOrder, new BaseHttpCallBack() {
			@Override
			public void onSuccessResponse(String response) {
				super.onSuccessResponse(response);
				handler.sendMessage(handler.obtainMessage(1, response));
			}

			@Override
			public void onErrorResponse(int code, String message) {
				super.onErrorResponse(code, message);
				handler.sendMessage(handler.obtainMessage(0, code, 0, message));
			}

			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

		});

	}

	@Override
	public void getBillInfo(String billId, final AccountCallBack callBack) {
		final Handler handler = new Handler(Looper.getMainLooper()){
					@Override
	                public void handleMessage(Message msg) {
						if(1==msg.what){
							
							try {
								// BillInfoBack is the same bean that getBillInfoByParking decodes,
								// but here the result goes to onGetBillInfo.
								BillInfoBack back = (BillInfoBack)GsonUtil.jsonToBean((String)msg.obj, BillInfoBack.class);
								if(HttpUtil.isHttpRstSuccess(back.getCode())){
									callBack.onGetBillInfo(true, 0, "", back);
								}else{
			                		callBack.onGetBillInfo(false, 0, back.getMessage(), null);
								}
							} catch (Exception e) {
								callBack.onGetBillInfo(false, 0, "json解析失败", null);
							}
						}else{
							callBack.onGetBillInfo(false, msg.arg1, (String)msg.obj, null);
						}
					}
				};

		httpTool.post(NetRequestURL.getBillInfo, new BaseHttpCallBack() {
			@Override
			public void onSuccessResponse(String response) {
				super.onSuccessResponse(response);
				handler.sendMessage(handler.obtainMessage(1, response));
			}

			@Override
			public void onErrorResponse(int code, String message) {
				super.onErrorResponse(code, message);
				handler.sendMessage(handler.obtainMessage(0, code, 0, message));
			}

			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

		});

	}

	/**
	 * Fetches a signature bean with the common headers only. On success, AlipaySignatureBack is
	 * passed to the callback as parsed.
	 */
	@Override
	public void getAlipaySignature(final AccountCallBack callBack) {
		final Handler handler = new Handler(Looper.getMainLooper()){
					@Override
	                public void handleMessage(Message msg) {
						if(1==msg.what){
							
							try {
								AlipaySignatureBack back = (AlipaySignatureBack)GsonUtil.jsonToBean((String)msg.obj, AlipaySignatureBack.class);
								if(HttpUtil.isHttpRstSuccess(back.getCode())){
									callBack.onGetAlipaySignature(true, 0, "", back);
								}else{
			                		callBack.onGetAlipaySignature(false, 0, back.getMessage(), null);
								}
							} catch (Exception e) {
								callBack.onGetAlipaySignature(false, 0, "json解析失败", null);
							}
						}else{
							callBack.onGetAlipaySignature(false, msg.arg1, (String)msg.obj, null);
						}
					}
				};

		httpTool.post(NetRequestURL.getAlipaySignature, new BaseHttpCallBack() {
			@Override
			public void onSuccessResponse(String response) {
				super.onSuccessResponse(response);
				handler.sendMessage(handler.obtainMessage(1, response));
			}

			@Override
			public void onErrorResponse(int code, String message) {
				super.onErrorResponse(code, message);
				handler.sendMessage(handler.obtainMessage(0, code, 0, message));
			}

			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

		});

	}

	/**
	 * Sends a bill and an optional coupon to NetRequestURL.dealSelectCoupon and decodes the reply
	 * as SelectCouponBack.
	 */
	@Override
	public void dealSelectCoupon(final String billId, final String couponOid, final AccountCallBack callBack) {
		final Handler handler = new Handler(Looper.getMainLooper()){
					@Override
	                public void handleMessage(Message msg) {
						if(1==msg.what){
							
							try {
								SelectCouponBack back = (SelectCouponBack)GsonUtil.jsonToBean((String)msg.obj, SelectCouponBack.class);
								if(HttpUtil.isHttpRstSuccess(back.getCode())){
									callBack.onDealSelectCoupon(true, 0, "", back);
								}else{
			                		callBack.onDealSelectCoupon(false, 0, back.getMessage(), null);
								}
							} catch (Exception e) {
								callBack.onDealSelectCoupon(false, 0, "json解析失败", null);
							}
						}else{
							callBack.onDealSelectCoupon(false, msg.arg1, (String)msg.obj, null);
						}
					}
				};

		httpTool.post(NetRequestURL.dealSelectCoupon, new BaseHttpCallBack() {

			@Override
			public void onSuccessResponse(String response) {
				super.onSuccessResponse(response);
				handler.sendMessage(handler.obtainMessage(1, response));
			}

			@Override
			public void onErrorResponse(int code, String message) {
				super.onErrorResponse(code, message);
				handler.sendMessage(handler.obtainMessage(0, code, 0, message));
			}

			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				// When StringUtil.isEmpty reports couponOid empty, only billId is sent. For
				// example, billId "B1" with no coupon gives the single field billId=B1.
				if (!StringUtil.isEmpty(couponOid)) {
					params.put("couponOid", couponOid);
				}
				params.put("billId", billId);
				return params;
			}
		});

	}

	/**
	 * Looks up one bill's detail. billId is the only form field, and the reply is decoded as
	 * BillDetailBack.
	 */
	@Override
	public void getBillDetail(final String billId, final AccountCallBack callBack) {
		final Handler handler = new Handler(Looper.getMainLooper()){
					@Override
	                public void handleMessage(Message msg) {
						if(1==msg.what){
							
							try {
								BillDetailBack back = (BillDetailBack)GsonUtil.jsonToBean((String)msg.obj, BillDetailBack.class);
								if(HttpUtil.isHttpRstSuccess(back.getCode())){
									callBack.onGetBillDetail(true, 0, "", back);
								}else{
			                		callBack.onGetBillDetail(false, 0, back.getMessage(), null);
								}
							} catch (Exception e) {
								callBack.onGetBillDetail(false, 0, "json解析失败", null);
							}
						}else{
							callBack.onGetBillDetail(false, msg.arg1, (String)msg.obj, null);
						}
					}
				};

		httpTool.post(NetRequestURL.getBillDetail, new BaseHttpCallBack() {

			@Override
			public void onSuccessResponse(String response) {
				super.onSuccessResponse(response);
				handler.sendMessage(handler.obtainMessage(1, response));
			}

			@Override
			public void onErrorResponse(int code, String message) {
				super.onErrorResponse(code, message);
				handler.sendMessage(handler.obtainMessage(0, code, 0, message));
			}

			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("billId", billId);
				return params;
			}
		});

	}

	/**
	 * Posts billId to NetRequestURL.feedbackBillByOid. Like withdrawWallet, it is status only, so
	 * onFeedbackBillByOid gets no bean.
	 */
	@Override
	public void feedbackBillByOid(final String billId, final AccountCallBack callBack) {
		final Handler handler = new Handler(Looper.getMainLooper()){
					@Override
	                public void handleMessage(Message msg) {
						if(1==msg.what){
							
							try {
								StatusBack back = (StatusBack)GsonUtil.jsonToBean((String)msg.obj, StatusBack.class);
								if(HttpUtil.isHttpRstSuccess(back.getCode())){
									callBack.onFeedbackBillByOid(true, 0, "");
								}else{
			                		callBack.onFeedbackBillByOid(false, 0, back.getMessage());
								}
							} catch (Exception e) {
								callBack.onFeedbackBillByOid(false, 0, "json解析失败");
							}
						}else{
							callBack.onFeedbackBillByOid(false, msg.arg1, (String)msg.obj);
						}
					}
				};

		httpTool.post(NetRequestURL.feedbackBillByOid, new BaseHttpCallBack() {

			@Override
			public void onSuccessResponse(String response) {
				super.onSuccessResponse(response);
				handler.sendMessage(handler.obtainMessage(1, response));
			}

			@Override
			public void onErrorResponse(int code, String message) {
				super.onErrorResponse(code, message);
				handler.sendMessage(handler.obtainMessage(0, code, 0, message));
			}

			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("billId", billId);
				return params;
			}
		});

	}

	/**
	 * Charges fee with a location and device id that the caller supplies. rechangeWallet with
	 * payType 4 reads these itself instead.
	 */
	@Override
	public void chargeByTfIcloud(final double lon, final double lat, final String imei, final String fee, final AccountCallBack callBack) {
		final Handler handler = new Handler(Looper.getMainLooper()){
					@Override
	                public void handleMessage(Message msg) {
						if(1==msg.what){
							
							try {
								ChargeByTfIcloudBack back = (ChargeByTfIcloudBack)GsonUtil.jsonToBean((String)msg.obj, ChargeByTfIcloudBack.class);
								if(HttpUtil.isHttpRstSuccess(back.getCode())){
									callBack.onChargeByTfIcloud(true, 0, "", back);
								}else{
			                		callBack.onChargeByTfIcloud(false, 0, back.getMessage(), null);
								}
							} catch (Exception e) {
								callBack.onChargeByTfIcloud(false, 0, "json解析失败", null);
							}
						}else{
							callBack.onChargeByTfIcloud(false, msg.arg1, (String)msg.obj, null);
						}
					}
				};

		httpTool.post(NetRequestURL.chargeByTfIcloud, new BaseHttpCallBack() {

			@Override
			public void onSuccessResponse(String response) {
				super.onSuccessResponse(response);
				handler.sendMessage(handler.obtainMessage(1, response));
			}

			@Override
			public void onErrorResponse(int code, String message) {
				super.onErrorResponse(code, message);
				handler.sendMessage(handler.obtainMessage(0, code, 0, message));
			}

			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				// The doubles become text by string concatenation, which is Double.toString. So
				// 121.47 becomes "121.47", but a value below 0.001 in size, such as 0.0001,
				// becomes "1.0E-4".
				params.put("lon",  lon + "");
				params.put("lat",  lat +"");
				// imei and fee are put exactly as passed, with no emptiness check, unlike the
				// optional fields elsewhere in this class.
				params.put("imei",imei);
				params.put("fee", fee);
				
				
				return params;
			}
		});

	}

	/**
	 * Reads bill info for a parking record. The reply goes into the same BillInfoBack type as
	 * getBillInfo but is delivered to onGetBillInfoByParking.
	 */
	@Override
	public void getBillInfoByParking(String parkingOid, final AccountCallBack callBack) {
		final Handler handler = new Handler(Looper.getMainLooper()){
					@Override
	                public void handleMessage(Message msg) {
						if(1==msg.what){
							
							try {
								BillInfoBack back = (BillInfoBack)GsonUtil.jsonToBean((String)msg.obj, BillInfoBack.class);
								if(HttpUtil.isHttpRstSuccess(back.getCode())){
									callBack.onGetBillInfoByParking(true, 0, "", back);
								}else{
			                		callBack.onGetBillInfoByParking(false, 0, back.getMessage(), null);
								}
							} catch (Exception e) {
								callBack.onGetBillInfoByParking(false, 0, "json解析失败", null);
							}
						}else{
							callBack.onGetBillInfoByParking(false, msg.arg1, (String)msg.obj, null);
						}
					}
				};

		httpTool.post(NetRequestURL.getBillInfoByParking, new BaseHttpCallBack() {
			@Override
			public void onSuccessResponse(String response) {
				super.onSuccessResponse(response);
				handler.sendMessage(handler.obtainMessage(1, response));
			}

			@Override
			public void onErrorResponse(int code, String message) {
				super.onErrorResponse(code, message);
				handler.sendMessage(handler.obtainMessage(0, code, 0, message));
			}

			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}
			@Override
			public Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				// parkingOid isn't declared final, but it is never reassigned, so the anonymous
				// class can capture it. When StringUtil.isEmpty reports it empty, the returned map
				// has no entries.
				if(!StringUtil.isEmpty(parkingOid)){
					map.put("parkingOid", parkingOid);
				}
				return map;
			}
		});

	}

}
