/*
 * Receives the outcome of each general request. Each method gets a success flag, a code and a
 * message; the code carries the transport error code when the request itself failed and is 0
 * otherwise. The four methods with a payload receive the parsed response, which the remote server
 * passes as null on any failure.
 */
package com.up.uparking.bll.general.control;

import com.up.uparking.bll.general.bean.AboutInfoBack;
import com.up.uparking.bll.general.bean.UploadImgInfo;
import com.up.uparking.bll.general.bean.UploadParkingLotImgInfo;
import com.up.uparking.bll.general.bean.VersionInfoBack;

public interface IGeneralCallBack {
	/**
	 * 反馈的回调
	 * 
	 * @param isSuccess
	 *            是否成功
	 * @param code
	 *            返回错误码
	 * @param message
	 *            返回错误信息
	 */
	public void onFeedback(boolean isSuccess, int code, String message);
	
	public void onUploadLog(boolean isSuccess, int code, String message);

	public void onUploadImg(boolean isSuccess, int code, String message,UploadImgInfo uploadImgInfo);

	public void onCheckIsNewVersion(boolean isSuccess, int code, String message, VersionInfoBack VersionInfoBack);

	public void onGetAboutInfo(boolean isSuccess, int code, String message, AboutInfoBack aboutInfoBack);
	
	public void onUploadImgFile(boolean isSuccess, int code, String message,UploadParkingLotImgInfo uploadParkingLotImgInfo);
	
}
