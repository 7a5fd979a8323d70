/*
 * Callbacks a Downloader invokes for start with total size, cumulative progress, completion, and
 * errors with a numeric code.
 */
package com.up.common.utils.downloader;

/**
 * <p>下载监听接口</p>
 */
public interface IDownloader {
    void onStart(String mRemoteFile, int fileSize);

    void onProcess(int downloadSize);

    void onComplate(String mRemoteFile, String mLoacalPath);

    void onError(String mRemoteFile, int msg);
}
