/*
 * Declares the general app requests, such as uploads, feedback and version checks, that
 * GeneralControl carries out. None returns a value; each reports through the GeneralCallBack
 * passed in.
 */
package com.up.uparking.bll.general.control;

public abstract interface IGeneralControl {
	
	/**上传日志**/
	public void uploadLog(int level, String log, GeneralCallBack generalCallBack);
	/** 上传图片 */
	public void uploadImg(final byte[] imgInfo, GeneralCallBack generalCallBack);
	/** 反馈 */
	public void feedback( String version, String content,GeneralCallBack generalCallBack);
	/** 检查是否是新版本 */
	public void checkIsNewVersion(String localVersion, String platformType,GeneralCallBack generalCallBack);
	/** 获取app信息 */
	public void getAboutInfo(GeneralCallBack generalCallBack);
	/** 上传图片文件*/
	public void uploadImgFile(final byte[] imgInfo, GeneralCallBack generalCallBack);
}
