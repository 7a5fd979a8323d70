/*
 * Callbacks that VersionChecker uses to report the version-check result, download progress and
 * download completion.
 */
package com.up.common.ver;

public interface IVersionCheckerCallBack {
    //解析服务器返回的版本升级情况
    void onCheckNewVersion(int oldVersin, UpdateInfo info);

    //下载中
    void onDownloading(int total, int pro);

    //下载完成，弹出安装界面
    void onDownloadComplete();

}
