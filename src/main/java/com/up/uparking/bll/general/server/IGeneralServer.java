/*
 * Declares the general backend requests that GeneralControl forwards to. Results go only through
 * the GeneralCallBack argument. RemoteGeneralServerImpl, the implementation the factory returns,
 * delivers them on the main thread.
 */
package com.up.uparking.bll.general.server;

import com.up.uparking.bll.general.control.GeneralCallBack;

public abstract interface IGeneralServer {

	/**上传日志**/
	public void uploadLog( int level,String data,GeneralCallBack generalCallBack);
	/** 上传图片 */
	public void uploadImg(byte []imgInfo,  GeneralCallBack generalCallBack);
	/** 反馈 */
	public void feedback( String version, String content,GeneralCallBack generalCallBack);
	/** 检查是否是新版本 */
	public void checkIsNewVersion(String versionNo, String osType,GeneralCallBack generalCallBack);
	/** 获取app信息*/
	public void getAboutInfo( GeneralCallBack generalCallBack);
	
	/** 上传图片文件*/
	public void uploadImgFile(byte[] imgInfo, GeneralCallBack generalCallBack);
}
