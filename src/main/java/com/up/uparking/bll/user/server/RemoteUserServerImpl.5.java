package com.up.uparking.bll.user.server;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.up.common.base.StatusBack;
import com.up.common.utils.gson.GsonUtil;
import com.up.common.utils.http.HttpTool;
import com.up.common.utils.http.HttpUtil;
import com.up.common.utils.http.TokenType;
import com.up.uparking.bll.general.server.BaseHttpCallBack;
import com.up.uparking.bll.user.bean.CheckWithdrawCaptchaBack;
import com.up.uparking.bll.user.bean.DispatchInfoBack;
import com.up.uparking.bll.user.bean.DispatchReq;
import com.up.uparking.bll.user.bean.GrabOrderBack;
import com.up.uparking.bll.user.bean.GrabOrderListBack;
import com.up.uparking.bll.user.bean.HasValidActivityBack;
import com.up.uparking.bll.user.bean.RewardAccountBack;
import com.up.uparking.bll.user.bean.UserMsgFromWX;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.config.NetRequestURL;

import java.util.HashMap;
import java.util.Map;

// Remote calls that post a request, parse the reply on the main thread and report the
// result to a UserCallBack.
public class RemoteUserServerImpl implements IUserServer {
	private HttpTool httpTool;

	@Override
	public void hasValidActivity(final UserCallBack userCallBack) {
		// A handler bound to the main looper makes every UserCallBack call run on the UI thread,
		// whatever thread httpTool uses to deliver the response.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// A what of 1 tags a raw response body sent from onSuccessResponse. Any other what
				// is the rst code sent by onErrorResponse, so that code must never be 1, or its
				// error text would be parsed as JSON.
				if (1 == msg.what) {
					try {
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
					userCallBack.onHasValidActivity(false, msg.what,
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
				handler.sendMessage(handler.obtainMessage(rst, errMsg));
			}

			@Override
			public Map<String, String> getHeaders() {
				// Every request in this class asks for the common headers with TokenType.YES.
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}
		});
	}

	@Override
	public void getUserRewardAccount(final UserCallBack userCallBack) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {
					try {
						RewardAccountBack back = GsonUtil.jsonToBean(
								(String) msg.obj, RewardAccountBack.class);
						if (HttpUtil.isHttpRstSuccess(back.getCode())) { // http返回数据正确。
							userCallBack.onGetUserRewardAccount(true, 0, "",
									back);
						} else { // http请求错误
							userCallBack.onGetUserRewardAccount(false, 0,
									back.getMessage(), null);
						}
					} catch (Exception e) {
						userCallBack.onGetUserRewardAccount(false, 0, "返回数据出错.",
								null);
					}

				} else {
					// As in hasValidActivity, the transport error code travels in msg.what.
					userCallBack.onGetUserRewardAccount(false, msg.what,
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
				handler.sendMessage(handler.obtainMessage(rst, errMsg));
			}

			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}
		});
	}

	@Override
	public void checkWithdrawCaptcha(final String phone, final String captcha,
			final UserCallBack userCallBack) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {
					try {
						CheckWithdrawCaptchaBack back = GsonUtil.jsonToBean(
								(String) msg.obj, CheckWithdrawCaptchaBack.class);
						if (HttpUtil.isHttpRstSuccess(back.getCode())) { // http返回数据正确。
							userCallBack.onCheckWithdrawCaptcha(true, 0, "", back);
						} else { // http请求错误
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
				handler.sendMessage(handler.obtainMessage(rst, errMsg));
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
				param.put("captcha", captcha);
				return param;
			}
		});
	}

	@Override
	public void getDispatchInfo(final UserCallBack userCallBack) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {
					try {
						DispatchInfoBack back = GsonUtil.jsonToBean(
								(String) msg.obj, DispatchInfoBack.class);
						if (HttpUtil.isHttpRstSuccess(back.getCode())) { // http返回数据正确。
							userCallBack.onGetDispatchInfo(true, 0, "", back);
						} else { // http请求错误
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
		httpTool.post(NetRequestURL.getDispatchInfo, new BaseHttpCallBack() {
			@Override
			public void onSuccessResponse(String Response) {
				super.onSuccessResponse(Response);
				handler.sendMessage(handler.obtainMessage(1, Response));
			}

			@Override
			public void onErrorResponse(int rst, String errMsg) {
				super.onErrorResponse(rst, errMsg);
				handler.sendMessage(handler.obtainMessage(rst, errMsg));
			}

			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}
		});
	}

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
				handler.sendMessage(handler.obtainMessage(rst, errMsg));
			}

			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override
			public Map<String, String> getParams() {
				Map<String, String> param = new HashMap<String, String>();
				param.put("address", req.getAddress());
				// Appending "" gives the number's decimal text; a longitude of 121.47 is sent as
				// "121.47".
				param.put("lon", req.getLon() + "");
				param.put("lat", req.getLat() + "");
				param.put("phone", req.getPhone());
				param.put("dispatchCarNumber", req.getCarNumber());
				return param;
			}
		});
	}

	@Override
	public void closeDispatch(final UserCallBack userCallBack) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {
					try {
						StatusBack back = GsonUtil.jsonToBean(
								(String) msg.obj, StatusBack.class);
						if (HttpUtil.isHttpRstSuccess(back.getCode())) { // http返回数据正确。
							userCallBack.onCloseDispatch(true, 0, "");
						} else { // http请求错误
							userCallBack.onCloseDispatch(false, 0,
									back.getMessage());
						}
					} catch (Exception e) {
						userCallBack.onCloseDispatch(false, 0, "返回数据错误.");
					}

				} else {
					userCallBack.onCloseDispatch(false, msg.arg1,
							(String) msg.obj);
				}
			}
		};
		httpTool.post(NetRequestURL.closeDispatch, new BaseHttpCallBack() {
			@Override
			public void onSuccessResponse(String Response) {
				super.onSuccessResponse(Response);
				handler.sendMessage(handler.obtainMessage(1, Response));
			}

			@Override
			public void onErrorResponse(int rst, String errMsg) {
				super.onErrorResponse(rst, errMsg);
				handler.sendMessage(handler.obtainMessage(rst, errMsg));
			}

			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}
		});
	}

	@Override
	public void getGrabOrderList(final UserCallBack userCallBack) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {
					try {
						GrabOrderListBack back = GsonUtil.jsonToBean(
								(String) msg.obj, GrabOrderListBack.class);
						if (HttpUtil.isHttpRstSuccess(back.getCode())) { // http返回数据正确。
							userCallBack.onGetGrabOrderList(true, 0, "", back);
						} else { // http请求错误
							userCallBack.onGetGrabOrderList(false, 0,
									back.getMessage(), null);
						}
					} catch (Exception e) {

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
				handler.sendMessage(handler.obtainMessage(rst, errMsg));
			}

			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}
		});
	}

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
							userCallBack.onReflushDispatch(true, 0, "");
						} else { // http请求错误
							userCallBack.onReflushDispatch(false, 0,
									back.getMessage());
						}
					} catch (Exception e) {
						userCallBack.onReflushDispatch(false, 0, "返回数据错误.");
					}

				} else {
					userCallBack.onReflushDispatch(false, msg.arg1,
							(String) msg.obj);
				}
			}
		};
		httpTool.post(NetRequestURL.reflushDispatch, new BaseHttpCallBack() {
			@Override
			public void onSuccessResponse(String Response) {
				super.onSuccessResponse(Response);
				handler.sendMessage(handler.obtainMessage(1, Response));
			}

			@Override
			public void onErrorResponse(int rst, String errMsg) {
				super.onErrorResponse(rst, errMsg);
				handler.sendMessage(handler.obtainMessage(rst, errMsg));
			}

			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}
		});
	}

	@Override
	public void confirmGrabOrder(final String orderOid, final UserCallBack userCallBack) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {
					try {
						StatusBack back = GsonUtil.jsonToBean(
								(String) msg.obj, StatusBack.class);
						if (HttpUtil.isHttpRstSuccess(back.getCode())) { // http返回数据正确。
							userCallBack.onConfirmGrabOrder(true, 0, "");
						} else { // http请求错误
							userCallBack.onConfirmGrabOrder(false, 0,
									back.getMessage());
						}
					} catch (Exception e) {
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
				handler.sendMessage(handler.obtainMessage(rst, errMsg));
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

	@Override
	public void getGrabOrder(final String orderOid, final UserCallBack userCallBack) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {
					// back is declared outside the try so the catch can still see it.
					GrabOrderBack back = null;
					try {
						back = GsonUtil.jsonToBean((String) msg.obj, GrabOrderBack.class);
						if (HttpUtil.isHttpRstSuccess(back.getCode())) { // http返回数据正确。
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
				handler.sendMessage(handler.obtainMessage(rst, errMsg));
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
						StatusBack back = GsonUtil.jsonToBean(
								(String) msg.obj, StatusBack.class);
						if (HttpUtil.isHttpRstSuccess(back.getCode())) { // http返回数据正确。
							userCallBack.onCancelGrabOrder(true, 0, "");
						} else { // http请求错误
							userCallBack.onCancelGrabOrder(false, 0,
									back.getMessage());
						}
					} catch (Exception e) {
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
				handler.sendMessage(handler.obtainMessage(rst, errMsg));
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
						StatusBack back = GsonUtil.jsonToBean(
								(String) msg.obj, StatusBack.class);
						if (HttpUtil.isHttpRstSuccess(back.getCode())) { // http返回数据正确。
							userCallBack.onParkingGrabOder(true, 0, "");
						} else { // http请求错误
							userCallBack.onParkingGrabOder(false, 0, back.getMessage());
						}
					} catch (Exception e) {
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
				handler.sendMessage(handler.obtainMessage(rst, errMsg));
			}

			@Override
			public Map<String, String> getHeaders() {

				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}
		});
	}

	@Override
	public void applyOut(final UserCallBack userCallBack) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {
					try {
						StatusBack back = GsonUtil.jsonToBean(
								(String) msg.obj, StatusBack.class);
						if (HttpUtil.isHttpRstSuccess(back.getCode())) { // http返回数据正确。
							userCallBack.onApplyOut(true, 0, "");
						} else { // http请求错误
							userCallBack.onApplyOut(false, 0, back.getMessage());
						}
					} catch (Exception e) {
						userCallBack.onApplyOut(false, 0, "返回数据错误.");
					}

				} else {
					userCallBack.onApplyOut(false, msg.arg1, (String) msg.obj);
				}
			}
		};
		httpTool.post(NetRequestURL.applyOut, new BaseHttpCallBack() {
			@Override
			public void onSuccessResponse(String Response) {
				super.onSuccessResponse(Response);
				handler.sendMessage(handler.obtainMessage(1, Response));
			}

			@Override
			public void onErrorResponse(int rst, String errMsg) {
				super.onErrorResponse(rst, errMsg);
				handler.sendMessage(handler.obtainMessage(rst, errMsg));
			}

			@Override
			public Map<String, String> getHeaders() {

				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}
		});
	}
}
