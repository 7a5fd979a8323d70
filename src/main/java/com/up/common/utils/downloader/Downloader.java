/*
 * Downloads a remote archive into a local directory on a background thread, unpacks it there, and
 * reports progress to an IDownloader listener. download() resets state and may finish early if the
 * directory already holds content. Otherwise it starts a thread that runs downloadFile(). That
 * thread only posts Messages; the handler turns each one into a listener callback, so callbacks
 * run on the thread whose Looper the handler was bound to when the Downloader was constructed.
 * Starting a second download on the same instance overwrites the listener, URL, path and counters
 * that a running thread still reads.
 */
package com.up.common.utils.downloader;

import android.os.Handler;
import android.os.Message;

import com.up.common.utils.compress.CompressUtil;
import com.up.common.utils.file.FileUtil;
import com.up.common.utils.space.SpaceUtil;
import com.up.common.utils.string.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * <p>文件下载类</p>
 */
public class Downloader {

    private static final int DOWNLOAD_START = 0; // 下载启动
    private static final int DOWNLOAD_PROCESS = 1; // 下载进行中
    private static final int DOWNLOAD_COMPLATE = 2; // 下载完成
    private static final int DOWNLOAD_ERROR = 3; // 下载失败

    private IDownloader mListener = null;
    private String mRemoteFile = ""; // 远程文件地址
    private String mLoacalPath = ""; // 下载后存放的文件地址
    int fileSize = 0; // 文件大小
    int downloadSize = 0; // 已下载文件大小

    /**
     * Created with no Looper argument, so it binds to the constructing thread's Looper, and
     * callbacks run there rather than on the download thread; arg1 carries the size for start, the
     * cumulative byte count for progress, and the error code for errors.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case DOWNLOAD_START:
                    if (mListener != null)
                        mListener.onStart(mRemoteFile, msg.arg1);
                    break;
                case DOWNLOAD_PROCESS:
                    if (mListener != null)
                        mListener.onProcess(msg.arg1);
                    break;
                case DOWNLOAD_COMPLATE:
                    if (mListener != null)
                        mListener.onComplate(mRemoteFile, mLoacalPath);
                    break;
                case DOWNLOAD_ERROR:
                    if (mListener != null)
                        mListener.onError(mRemoteFile, msg.arg1);
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };

    /**
     * 下载远程文件
     *
     * @param url       远程文件地址
     * @param size      所需空间大小
     * @param localPath 下载后存放的文件地址
     * @param listener  IDownloader接口
     */
    public void download(final String url, int size, String localPath, IDownloader listener) {
        // Error codes sent in arg1 are 0 for no usable length or stream, 1 for any exception
        // during the transfer, and 2 for too little free space.
        mListener = listener;
        mRemoteFile = url;
        mLoacalPath = localPath;
        fileSize = 0;
        downloadSize = 0;

        File f = new File(mLoacalPath);

        // localPath is treated as a directory: it is created when missing, and downloadFile later
        // appends the remote file name to it.
        if (!f.exists()) {
            File folder = new File(f.toString());
            folder.mkdirs();
        } else {
            // An existing directory over 2048 bytes with more than one entry counts as already
            // downloaded, so completion is reported without any network access; this is the same
            // test isExist() applies.
            if (f.length() > 2048 && f.list().length > 1) {
                Message msg = new Message();
                msg.what = DOWNLOAD_COMPLATE;
                sendMessage(msg);
                return;
            } else if (SpaceUtil.getSdcardFreeSize() - size < 0) {
                Message msg = new Message();
                msg.what = DOWNLOAD_ERROR;
                msg.arg1 = 2;
                sendMessage(msg);
                return;
            }
        }
        new Thread() {
            public void run() {
                downloadFile(url);
                super.run();
            }

            ;
        }.start();
    }


    /**
     * 判断文件是否已经下载到本地
     *
     * @param savePath
     * @return
     */
    public boolean isExist(String savePath) {

        // Returns true only when the path exists, its length exceeds 2048 and it lists more than
        // one entry; a missing path and anything smaller give false.
        File f = new File(savePath);
        if (!f.exists()) {
            return false;
        } else if (f.length() > 2048 && f.list().length > 1) {
            return true;
        }
        return false;
    }

    /**
     * 下载远程文件
     *
     * @param remoteFile
     */
    private void downloadFile(String remoteFile) {

        InputStream is = null;
        FileOutputStream fos = null;
        try {
            // 判断文件是否存在，如果不存在则创建
            File f = new File(getLocalPath());
            if (!f.exists()) {
                f.createNewFile();
            }

            URL url = new URL(remoteFile);
            URLConnection conn = url.openConnection();
            conn.connect();
            is = conn.getInputStream();
            // getContentLength() gives -1 when the server sends no length, so the check below
            // rejects both unknown and zero-length responses with code 0 before anything is
            // written.
            fileSize = conn.getContentLength();// 根据响应获取文件大小

            if (fileSize < 1 || is == null) {

                Message msg = new Message();
                msg.what = DOWNLOAD_ERROR;
                msg.arg1 = 0;
                sendMessage(msg);
                return;
            } else {
                Message msg = new Message();
                msg.what = DOWNLOAD_START;
                msg.arg1 = fileSize;
                sendMessage(msg);
            }

            fos = new FileOutputStream(getLocalPath());
            byte buf[] = new byte[1024];

            // Each chunk of up to 1024 bytes posts one progress message with the running total,
            // e.g. reads of 1024, 1024 and 952 bytes report 1024, 2048 and 3000.
            do {
                int numread = is.read(buf);
                if (numread == -1) {
                    break;
                }

                fos.write(buf, 0, numread);
                downloadSize += numread;

                Message p_msg = new Message();
                p_msg.what = DOWNLOAD_PROCESS;
                p_msg.arg1 = downloadSize;
                sendMessage(p_msg);

            }
            while (true);
            is.close();
            fos.close();
            // The archive written to directory-plus-file-name is unpacked into the same directory,
            // and completion is reported only after this succeeds; a failure here lands in the
            // catch and reports code 1.
            CompressUtil.unZipFiles(getLocalPath(), mLoacalPath);

            Message c_msg = new Message();
            c_msg.what = DOWNLOAD_COMPLATE;
            sendMessage(c_msg);

        } catch (Exception e) {
            Message msg = new Message();
            msg.what = DOWNLOAD_ERROR;
            msg.arg1 = 1;
            sendMessage(msg);
            e.printStackTrace();
        } finally {
            // These closes also run after the explicit closes on success; closing an already
            // closed stream has no effect under the Closeable contract.
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获得带文件名的下载位置
     *
     * @return
     * @throws IOException
     */
    private String getLocalPath() throws IOException {
        // Returns an empty string when no local directory is set; otherwise it concatenates
        // without a separator, so the directory must already end with one, e.g. "/sdcard/res/" and
        // "a.zip" give "/sdcard/res/a.zip".
        String path = "";
        if (!StringUtil.isEmpty(mLoacalPath)) {

            String mFileName = FileUtil.getFileName(mRemoteFile);
            path = mLoacalPath + mFileName;
        }
        return path;
    }

    /**
     * 发送消息
     *
     * @param msg
     */
    private void sendMessage(Message msg) {
        handler.sendMessage(msg);
    }
}
