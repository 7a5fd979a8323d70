package com.up.uparking.bll.user.server;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.up.common.utils.gson.GsonUtil;
import com.up.common.utils.http.HttpTool;
import com.up.common.utils.http.HttpUtil;
import com.up.common.utils.http.TokenType;
import com.up.uparking.bll.general.server.BaseHttpCallBack;
import com.up.uparking.bll.user.bean.AddCarBack;
import com.up.uparking.bll.user.bean.AddCarportBack;
import com.up.uparking.bll.user.bean.CarportDetailBack;
import com.up.uparking.bll.user.bean.CarportReq;
import com.up.uparking.bll.user.bean.CarportStatusBack;
import com.up.uparking.bll.user.bean.CommonAddressListBack;
import com.up.uparking.bll.user.bean.CommonAddressReq;
import com.up.uparking.bll.user.bean.DeleteCarBack;
import com.up.uparking.bll.user.bean.DeleteCarportBack;
import com.up.uparking.bll.user.bean.FilterParkinglotBack;
import com.up.uparking.bll.user.bean.MyCarListBack;
import com.up.uparking.bll.user.bean.MyCarportListBack;
import com.up.uparking.bll.user.bean.SaveCommonAddrBack;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.config.NetRequestURL;

import java.util.HashMap;
import java.util.Map;

/**
 * Remote implementation of IUserServer. Every method follows the same shape: post to a
 * NetRequestURL endpoint through httpTool, then funnel the raw result through a Handler so that
 * exactly one UserCallBack method fires per request. Success and failure both go to that same
 * callback method, told apart by the boolean.
 */
public class RemoteUserServerImpl implements IUserServer {
	
	/**
	 * Shared by every request in this class; each call still builds its own Handler and
	 * BaseHttpCallBack, so concurrent requests keep no state in common.
	 */
	private HttpTool httpTool;
	
	/**
	 * Fetches the current user's car list; no request parameters, only the common headers.
	 */
	@Override
	public void myCarList(final UserCallBack userCallBack) {
		
		// Bound to the main looper explicitly, so it can be built on any thread and UserCallBack
		// always runs on the UI thread, whatever thread httpTool reports from.
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The success path posts what = 1 with the raw response body as obj; every other
				// what value is treated as a transport error.
				if (1 == msg.what) {//访问网络成功
					try {
						MyCarListBack rntMsg = (MyCarListBack) GsonUtil
								.jsonToBean((String) msg.obj, MyCarListBack.class);
						// A reply can arrive over HTTP yet still be a business failure; only the
						// code inside the parsed body decides which branch runs.
						if (HttpUtil.isHttpRstSuccess(rntMsg.getCode())) {
							//用户成功回调
							userCallBack.onMyCarList(true, 0, "", rntMsg);
						} else {
							// Server-side rejection: the code argument is 0 and the bean is null,
							// so callers must read the server message rather than the result
							// object.
							userCallBack.onMyCarList(false, 0, rntMsg.getMessage(), null);
						}
					} catch (Exception e) {
						// Any exception while parsing the body or reading its code lands here. The
						// caller then gets a fixed message instead of an exception thrown on the
						// main thread.
						userCallBack.onMyCarList(false, 0, "返回数据出错.", null);
					}
				} else {
					// Transport failure: obj carries the error text from onErrorResponse, passed
					// on unchanged.
					userCallBack.onMyCarList(false, msg.arg1, (String)msg.obj, null);
				}
			}
		};
		
		String reqUrl = NetRequestURL.myCarList;
		// The base callback's own handling runs first in each override. Only then is the result
		// handed to the Handler, so the parsing above never runs on the network callback's thread.
		httpTool.post(reqUrl, new BaseHttpCallBack() {
			
			@Override
			public void onSuccessResponse(String arg0) {
				super.onSuccessResponse(arg0);
				// what = 1 is the marker that handleMessage checks for success.
				handler.sendMessage(handler.obtainMessage(1, arg0));
			}
			
			@Override
			public void onErrorResponse(int code, String arg1) {
				super.onErrorResponse(code, arg1);
				// The error code becomes the message's what, and the error text becomes its obj.
				handler.sendMessage(handler.obtainMessage(code, arg1));
			}
			
			@Override
			public Map<String, String> getHeaders() {
				// Built with TokenType.YES, like every request in this class, so all these
				// endpoints get the same header set.
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}
		});
	}

	/**
	 * Registers a car by its plate number.
	 */
	@Override
	public void addCar(final String carNumber, final UserCallBack userCallBack) {
		
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {//访问网络成功
					try {
						AddCarBack rntMsg = (AddCarBack) GsonUtil
								.jsonToBean((String) msg.obj, AddCarBack.class);
						if (HttpUtil.isHttpRstSuccess(rntMsg.getCode())) {
							//用户成功回调
							userCallBack.onAddCar(true, 0, "", rntMsg);
						} else {
							userCallBack.onAddCar(false, 0, rntMsg.getMessage(), null);
						}
					} catch (Exception e) {
						userCallBack.onAddCar(false, 0, "返回数据出错.", null);
					}
				} else {
					userCallBack.onAddCar(false, msg.arg1, (String)msg.obj, null);
				}
			}
		};
		
		String reqUrl = NetRequestURL.addCar;
		httpTool.post(reqUrl, new BaseHttpCallBack() {
			
			@Override
			public void onSuccessResponse(String arg0) {
				super.onSuccessResponse(arg0);
				handler.sendMessage(handler.obtainMessage(1, arg0));
			}
			
			@Override
			public void onErrorResponse(int code, String arg1) {
				super.onErrorResponse(code, arg1);
				handler.sendMessage(handler.obtainMessage(code, arg1));
			}
			
			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override
			public Map<String, String> getParams() {
				// A new map on each call, so repeated getParams calls never share or add to an
				// earlier map.
				Map<String, String> params = new HashMap<>();
				//车牌
				params.put("carNumber", carNumber);
				return params;
			}
		});
	}

	/**
	 * Removes a car by its id; the result is parsed as DeleteCarBack.
	 */
	@Override
	public void deleteCar(final String carId, final UserCallBack userCallBack) {
		
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {//访问网络成功
					try {
						DeleteCarBack rntMsg = (DeleteCarBack) GsonUtil
								.jsonToBean((String) msg.obj, DeleteCarBack.class);
						if (HttpUtil.isHttpRstSuccess(rntMsg.getCode())) {
							//用户成功回调
							userCallBack.onDeleteCar(true, 0, "", rntMsg);
						} else {
							userCallBack.onDeleteCar(false, 0, rntMsg.getMessage(), null);
						}
					} catch (Exception e) {
						userCallBack.onDeleteCar(false, 0, "返回数据出错.", null);
					}
				} else {
					userCallBack.onDeleteCar(false, msg.arg1, (String)msg.obj, null);
				}
			}
		};
		
		String reqUrl = NetRequestURL.deleteCar;
		httpTool.post(reqUrl, new BaseHttpCallBack() {
			
			@Override
			public void onSuccessResponse(String arg0) {
				super.onSuccessResponse(arg0);
				handler.sendMessage(handler.obtainMessage(1, arg0));
			}
			
			@Override
			public void onErrorResponse(int code, String arg1) {
				super.onErrorResponse(code, arg1);
				handler.sendMessage(handler.obtainMessage(code, arg1));
			}
			
			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				//车辆ID
				params.put("carId", carId);
				return params;
			}
		});
	}

	/**
	 * Same pattern as myCarList, but the result is parsed as MyCarportListBack.
	 */
	@Override
	public void myCarportList(final UserCallBack userCallBack) {
		
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {//访问网络成功
					try {
						MyCarportListBack rntMsg = (MyCarportListBack) GsonUtil
								.jsonToBean((String) msg.obj, MyCarportListBack.class);
						if (HttpUtil.isHttpRstSuccess(rntMsg.getCode())) {
							//用户成功回调
							userCallBack.onMyCarportList(true, 0, "", rntMsg);
						} else {
							userCallBack.onMyCarportList(false, 0, rntMsg.getMessage(), null);
						}
					} catch (Exception e) {
						userCallBack.onMyCarportList(false, 0, "返回数据出错.", null);
					}
				} else {
					userCallBack.onMyCarportList(false, msg.arg1, (String)msg.obj, null);
				}
			}
		};
		
		String reqUrl = NetRequestURL.myCarportList;
		httpTool.post(reqUrl, new BaseHttpCallBack() {
			
			@Override
			public void onSuccessResponse(String arg0) {
				super.onSuccessResponse(arg0);
				handler.sendMessage(handler.obtainMessage(1, arg0));
			}
			
			@Override
			public void onErrorResponse(int code, String arg1) {
				super.onErrorResponse(code, arg1);
				handler.sendMessage(handler.obtainMessage(code, arg1));
			}
			
			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}
		});
	}

	/**
	 * Fetches one carport's details by carportId.
	 */
	@Override
	public void carportDetail(final String carportId, final UserCallBack userCallBack) {
		
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {//访问网络成功
					try {
						CarportDetailBack rntMsg = (CarportDetailBack) GsonUtil
								.jsonToBean((String) msg.obj, CarportDetailBack.class);
						if (HttpUtil.isHttpRstSuccess(rntMsg.getCode())) {
							//用户成功回调
							userCallBack.onCarportDetail(true, 0, "", rntMsg);
						} else {
							userCallBack.onCarportDetail(false, 0, rntMsg.getMessage(), null);
						}
					} catch (Exception e) {
						userCallBack.onCarportDetail(false, 0, "返回数据出错.", null);
					}
				} else {
					userCallBack.onCarportDetail(false, msg.arg1, (String)msg.obj, null);
				}
			}
		};
		
		String reqUrl = NetRequestURL.carportDetail;
		httpTool.post(reqUrl, new BaseHttpCallBack() {
			
			@Override
			public void onSuccessResponse(String arg0) {
				super.onSuccessResponse(arg0);
				handler.sendMessage(handler.obtainMessage(1, arg0));
			}
			
			@Override
			public void onErrorResponse(int code, String arg1) {
				super.onErrorResponse(code, arg1);
				handler.sendMessage(handler.obtainMessage(code, arg1));
			}
			
			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				//车位ID
				params.put("carportId", carportId);
				return params;
			}
		});
	}

	/**
	 * Submits a new carport. Every field of carportReq is sent as a form parameter.
	 */
	@Override
	public void addCarport(final CarportReq carportReq, final UserCallBack userCallBack) {
		
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {//访问网络成功
					try {
						AddCarportBack rntMsg = (AddCarportBack) GsonUtil
								.jsonToBean((String) msg.obj, AddCarportBack.class);
						if (HttpUtil.isHttpRstSuccess(rntMsg.getCode())) {
							//用户成功回调
							userCallBack.onAddCarport(true, 0, "", rntMsg);
						} else {
							userCallBack.onAddCarport(false, 0, rntMsg.getMessage(), null);
						}
					} catch (Exception e) {
						userCallBack.onAddCarport(false, 0, "返回数据出错.", null);
					}
				} else {
					userCallBack.onAddCarport(false, msg.arg1, (String)msg.obj, null);
				}
			}
		};
		
		String reqUrl = NetRequestURL.addCarport;
		httpTool.post(reqUrl, new BaseHttpCallBack() {
			
			@Override
			public void onSuccessResponse(String arg0) {
				super.onSuccessResponse(arg0);
				handler.sendMessage(handler.obtainMessage(1, arg0));
			}
			
			@Override
			public void onErrorResponse(int code, String arg1) {
				super.onErrorResponse(code, arg1);
				handler.sendMessage(handler.obtainMessage(code, arg1));
			}
			
			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				// Concatenating with "" turns non-String values into their string form before they
				// go into the String-only map, e.g. a value of 2 is sent as "2".
				params.put("carportType", ""+carportReq.getCarportType());
				params.put("carportModel", ""+carportReq.getCarportModel());
				params.put("carportNumber", carportReq.getCarportNumber());
				params.put("carportAddress", carportReq.getCarportAddress());
				params.put("parkinglotName", carportReq.getParkinglotName());
				params.put("parkinglotId", carportReq.getParkinglotId());
				params.put("carNumber", carportReq.getCarNumber());
				params.put("propertyPicture", carportReq.getPropertyPicture());
				return params;
			}
		});
	}

	/**
	 * Looks up parking lots by carport address and a search keyword. Both values are sent as
	 * given.
	 */
	@Override
	public void filterParkinglot(final String carportAddress, final String keyword, final UserCallBack userCallBack) {
		
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {//访问网络成功
					try {
						FilterParkinglotBack rntMsg = (FilterParkinglotBack) GsonUtil
								.jsonToBean((String) msg.obj, FilterParkinglotBack.class);
						if (HttpUtil.isHttpRstSuccess(rntMsg.getCode())) {
							//用户成功回调
							userCallBack.onFilterParkinglot(true, 0, "", rntMsg);
						} else {
							userCallBack.onFilterParkinglot(false, 0, rntMsg.getMessage(), null);
						}
					} catch (Exception e) {
						userCallBack.onFilterParkinglot(false, 0, "返回数据出错.", null);
					}
				} else {
					userCallBack.onFilterParkinglot(false, msg.arg1, (String)msg.obj, null);
				}
			}
		};
		
		String reqUrl = NetRequestURL.filterParkinglot;
		httpTool.post(reqUrl, new BaseHttpCallBack() {
			
			@Override
			public void onSuccessResponse(String arg0) {
				super.onSuccessResponse(arg0);
				handler.sendMessage(handler.obtainMessage(1, arg0));
			}
			
			@Override
			public void onErrorResponse(int code, String arg1) {
				super.onErrorResponse(code, arg1);
				handler.sendMessage(handler.obtainMessage(code, arg1));
			}
			
			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				//车位地址和关键字
				params.put("carportAddress", carportAddress);
				params.put("keyword", keyword);
				return params;
			}
		});
	}

	/**
	 * Deletes a carport by carportId.
	 */
	@Override
	public void deleteCarport(final String carportId, final UserCallBack userCallBack) {
		
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {//访问网络成功
					try {
						DeleteCarportBack rntMsg = (DeleteCarportBack) GsonUtil
								.jsonToBean((String) msg.obj, DeleteCarportBack.class);
						if (HttpUtil.isHttpRstSuccess(rntMsg.getCode())) {
							//用户成功回调
							userCallBack.onDeleteCarport(true, 0, "", rntMsg);
						} else {
							userCallBack.onDeleteCarport(false, 0, rntMsg.getMessage(), null);
						}
					} catch (Exception e) {
						userCallBack.onDeleteCarport(false, 0, "返回数据出错.", null);
					}
				} else {
					userCallBack.onDeleteCarport(false, msg.arg1, (String)msg.obj, null);
				}
			}
		};
		
		String reqUrl = NetRequestURL.deleteCarport;
		httpTool.post(reqUrl, new BaseHttpCallBack() {
			
			@Override
			public void onSuccessResponse(String arg0) {
				super.onSuccessResponse(arg0);
				handler.sendMessage(handler.obtainMessage(1, arg0));
			}
			
			@Override
			public void onErrorResponse(int code, String arg1) {
				super.onErrorResponse(code, arg1);
				handler.sendMessage(handler.obtainMessage(code, arg1));
			}
			
			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				//车位ID
				params.put("carportId", carportId);
				return params;
			}
		});
	}

	/**
	 * openCarport and closeCarport hit different URLs but parse the same CarportStatusBack type
	 * and differ only in which callback they fire.
	 */
	@Override
	public void openCarport(final String carportId, final UserCallBack userCallBack) {
		
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {//访问网络成功
					try {
						CarportStatusBack rntMsg = (CarportStatusBack) GsonUtil
								.jsonToBean((String) msg.obj, CarportStatusBack.class);
						if (HttpUtil.isHttpRstSuccess(rntMsg.getCode())) {
							//用户成功回调
							userCallBack.onOpenCarport(true, 0, "", rntMsg);
						} else {
							userCallBack.onOpenCarport(false, 0, rntMsg.getMessage(), null);
						}
					} catch (Exception e) {
						userCallBack.onOpenCarport(false, 0, "返回数据出错.", null);
					}
				} else {
					userCallBack.onOpenCarport(false, msg.arg1, (String)msg.obj, null);
				}
			}
		};
		
		String reqUrl = NetRequestURL.openCarport;
		httpTool.post(reqUrl, new BaseHttpCallBack() {
			
			@Override
			public void onSuccessResponse(String arg0) {
				super.onSuccessResponse(arg0);
				handler.sendMessage(handler.obtainMessage(1, arg0));
			}
			
			@Override
			public void onErrorResponse(int code, String arg1) {
				super.onErrorResponse(code, arg1);
				handler.sendMessage(handler.obtainMessage(code, arg1));
			}
			
			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				//车位ID
				params.put("carportId", carportId);
				return params;
			}
		});
	}

	@Override
	public void closeCarport(final String carportId, final UserCallBack userCallBack) {
		
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {//访问网络成功
					try {
						CarportStatusBack rntMsg = (CarportStatusBack) GsonUtil
								.jsonToBean((String) msg.obj, CarportStatusBack.class);
						if (HttpUtil.isHttpRstSuccess(rntMsg.getCode())) {
							//用户成功回调
							userCallBack.onCloseCarport(true, 0, "", rntMsg);
						} else {
							userCallBack.onCloseCarport(false, 0, rntMsg.getMessage(), null);
						}
					} catch (Exception e) {
						userCallBack.onCloseCarport(false, 0, "返回数据出错.", null);
					}
				} else {
					userCallBack.onCloseCarport(false, msg.arg1, (String)msg.obj, null);
				}
			}
		};
		
		String reqUrl = NetRequestURL.closeCarport;
		httpTool.post(reqUrl, new BaseHttpCallBack() {
			
			@Override
			public void onSuccessResponse(String arg0) {
				super.onSuccessResponse(arg0);
				handler.sendMessage(handler.obtainMessage(1, arg0));
			}
			
			@Override
			public void onErrorResponse(int code, String arg1) {
				super.onErrorResponse(code, arg1);
				handler.sendMessage(handler.obtainMessage(code, arg1));
			}
			
			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				//车位ID
				params.put("carportId", carportId);
				return params;
			}
		});
	}
	
	/**
	 * Fetches the saved common addresses; no request parameters.
	 */
	@Override
	public void getCommonAddressList(final UserCallBack userCallBack) {
		
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {//访问网络成功
					try {
						CommonAddressListBack rntMsg = (CommonAddressListBack) GsonUtil
								.jsonToBean((String) msg.obj, CommonAddressListBack.class);
						if (HttpUtil.isHttpRstSuccess(rntMsg.getCode())) {
							//用户成功回调
							userCallBack.onGetCommonAddressList(true, 0, "", rntMsg);
						} else {
							userCallBack.onGetCommonAddressList(false, 0, rntMsg.getMessage(), null);
						}
					} catch (Exception e) {
						userCallBack.onGetCommonAddressList(false, 0, "返回数据出错.", null);
					}
				} else {
					userCallBack.onGetCommonAddressList(false, msg.arg1, (String)msg.obj, null);
				}
			}
		};
		
		String reqUrl = NetRequestURL.getCommonAddressList;
		httpTool.post(reqUrl, new BaseHttpCallBack() {
			
			@Override
			public void onSuccessResponse(String arg0) {
				super.onSuccessResponse(arg0);
				handler.sendMessage(handler.obtainMessage(1, arg0));
			}
			
			@Override
			public void onErrorResponse(int code, String arg1) {
				super.onErrorResponse(code, arg1);
				handler.sendMessage(handler.obtainMessage(code, arg1));
			}
			
			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}
		});
	}

	/**
	 * Saves one common address. addressId and the other fields come straight from addrInfo.
	 */
	@Override
	public void saveCommonAddress(final CommonAddressReq addrInfo, final UserCallBack userCallBack) {
		
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {//访问网络成功
					try {
						SaveCommonAddrBack rntMsg = (SaveCommonAddrBack) GsonUtil
								.jsonToBean((String) msg.obj, SaveCommonAddrBack.class);
						if (HttpUtil.isHttpRstSuccess(rntMsg.getCode())) {
							//用户成功回调
							userCallBack.onSaveCommonAddress(true, 0, "", rntMsg);
						} else {
							// Unlike the other methods, a server-side rejection here still hands
							// the parsed bean to the callback, so the caller can inspect it even
							// when success is false.
							userCallBack.onSaveCommonAddress(false, 0, rntMsg.getMessage(), rntMsg);
						}
					} catch (Exception e) {
						userCallBack.onSaveCommonAddress(false, 0, "返回数据出错.", null);
					}
				} else {
					userCallBack.onSaveCommonAddress(false, msg.arg1, (String)msg.obj, null);
				}
			}
		};
		
		String reqUrl = NetRequestURL.saveCommonAddress;
		httpTool.post(reqUrl, new BaseHttpCallBack() {
			
			@Override
			public void onSuccessResponse(String arg0) {
				super.onSuccessResponse(arg0);
				handler.sendMessage(handler.obtainMessage(1, arg0));
			}
			
			@Override
			public void onErrorResponse(int code, String arg1) {
				super.onErrorResponse(code, arg1);
				handler.sendMessage(handler.obtainMessage(code, arg1));
			}
			
			@Override
			public Map<String, String> getHeaders() {
				return HttpUtil.getHttpCommHeader(TokenType.YES);
			}

			@Override
			public Map<String, String> getParams() {
				// Latitude and longitude are concatenated into plain decimal strings, e.g. 31.23
				// and 121.47 are sent as "31.23" and "121.47".
				Map<String, String> params = new HashMap<>();
				params.put("addressId", addrInfo.getAddressId());
				params.put("addressName", addrInfo.getAddressName());
				// 纬度
				params.put("addressLat", ""+addrInfo.getAddressLat());
				//经度
				params.put("addressLon", ""+addrInfo.getAddressLon());
				//地址POI名称
				params.put("poiName", addrInfo.getPoiName());
				return params;
			}
		});
	}
}
