/*
 * Gives an empty body to every IGeneralCallBack method, so a caller can subclass it and override
 * only the results it cares about. The control and server layers take this class, not the
 * interface, as their callback type. Any result that is not overridden is dropped without effect.
 */
package com.up.uparking.bll.general.control;

import com.up.uparking.bll.general.bean.AboutInfoBack;
import com.up.uparking.bll.general.bean.UploadImgInfo;
import com.up.uparking.bll.general.bean.UploadParkingLotImgInfo;
import com.up.uparking.bll.general.bean.VersionInfoBack;

public class GeneralCallBack implements IGeneralCallBack{

	@Override
	public void onFeedback(boolean isSuccess, int code, String message) {

	}

	@Override
	public void onUploadLog(boolean isSuccess, int code, String message) {

	}

	@Override
	public void onUploadImg(boolean isSuccess, int code, String message,
			UploadImgInfo uploadImgInfo) {

	}

	@Override
	public void onCheckIsNewVersion(boolean isSuccess, int code,
			String message, VersionInfoBack VersionInfoBack) {

	}

	@Override
	public void onGetAboutInfo(boolean isSuccess, int code, String message,
			AboutInfoBack aboutInfoBack) {

	}

	@Override
	public void onUploadImgFile(boolean isSuccess, int code, String message,
			UploadParkingLotImgInfo uploadParkingLotImgInfo) {

	}
	
}
