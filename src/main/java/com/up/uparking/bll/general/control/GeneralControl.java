/*
 * Entry point for the general requests. The constructor takes an IGeneralServer from
 * GeneralServerFactory and keeps the test flag and the context. Methods with a body then pass
 * their arguments and callback straight to that server. Because the factory returns
 * RemoteGeneralServerImpl, results come back through the GeneralCallBack on the main thread.
 */
package com.up.uparking.bll.general.control;

import android.content.Context;

import com.up.uparking.bll.general.server.GeneralServerFactory;
import com.up.uparking.bll.general.server.IGeneralServer;

public class GeneralControl implements IGeneralControl{
	
	IGeneralServer generalServer = null;
	Context context = null;
	boolean isTestModel = false;
	
	public GeneralControl(boolean isTestModel,Context mContext){
		generalServer = new GeneralServerFactory().getGeneralServer(isTestModel,mContext);
		this.isTestModel = isTestModel;
		this.context = mContext;
	}

	@Override
	public void uploadLog(int level, String data, GeneralCallBack generalCallBack) {

	}

	@Override
	public void uploadImg(byte[] imageInfo, GeneralCallBack generalCallBack) {
		generalServer.uploadImg(imageInfo,generalCallBack);
	}

	@Override
	public void feedback(String version, String content,
			GeneralCallBack generalCallBack) {
		generalServer.feedback(version, content,generalCallBack);
	}
	
	@Override
	public void checkIsNewVersion(String localVersion, String platformType,
			GeneralCallBack generalCallBack) {
		// localVersion and platformType are handed on as the server's versionNo and osType.
		generalServer.checkIsNewVersion(localVersion, platformType,generalCallBack);
	}

	@Override
	public void getAboutInfo(GeneralCallBack generalCallBack) {
		generalServer.getAboutInfo(generalCallBack);
		
	}

	@Override
	public void uploadImgFile(byte[] imageInfo,
			GeneralCallBack generalCallBack) {
		generalServer.uploadImgFile(imageInfo, generalCallBack);
		
	}
}
