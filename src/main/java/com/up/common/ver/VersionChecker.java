/*
 * Checks for a new app version over HTTP and downloads the update through the system
 * DownloadManager, reporting to an IVersionCheckerCallBack. isNewVersion sends a signed POST on a
 * background thread and hands the result back through a Handler to the thread that called it.
 * downloadApk enqueues the download and stores its id in the "update" preferences so that
 * CompleteReceiver can match it. It also watches the downloads provider and turns each change into
 * a progress or completion callback until the download succeeds, fails or its entry disappears.
 */
package com.up.common.ver;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.util.Date;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class VersionChecker {

    /**
     * The downloads provider URI is watched with descendants included, so changes to a single
     * download's row also trigger the observer.
     */
    static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
    static int flag=0;

    public static void isNewVersion(final String uri, final IVersionCheckerCallBack iVersionCheckerCallBack) {
        // The Handler is created on the calling thread, so that thread must have a Looper; the
        // callback then runs there rather than on the worker thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                iVersionCheckerCallBack.onCheckNewVersion(msg.what, (UpdateInfo) msg.obj);
            }
        };
        final Runnable run = new Runnable() {
            @Override
            public void run() {
                String str = getXML(uri);
                UpdateInfo info = parse(str);
                // The static flag becomes msg.what, and the handler passes it on as the first
                // argument of onCheckNewVersion.
                handler.sendMessage((handler.obtainMessage(flag, info)));
            }
        };
        Thread thread = new Thread(run);
        thread.start();
    }


    /**
     * 下载APK
     */
    public static void downloadApk(String title, String dis, String url, Context context, final IVersionCheckerCallBack versionCheckerCallBack) {
        //开始下载
        //获取下载管理器对象
        final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        //创建请求
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        // The file is saved as install.apk in the app-specific external files directory, and
        // CompleteReceiver later reads this location back from the download's local URI.
        request.setDestinationInExternalFilesDir(context, null, "install.apk");
        request.setMimeType("application/vnd.android.package-archive");
        request.setTitle(title);
        request.setDescription(dis);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);

        //下载,返回下载任务的唯一标识（可以用来查询当前任务的下载状态）
        final long id = downloadManager.enqueue(request);

        //通过SP来存储当前的下载任务id
        SharedPreferences sp = context.getSharedPreferences("update", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("id", id);
        // commit writes synchronously, so the id is stored before the observer is registered;
        // CompleteReceiver compares each finished download against this id.
        editor.commit();

        //查询当前下载的进度
        //创建一个ContentObserver对象，用于监听下载情况
        final ContentResolver resolver = context.getContentResolver();
        // With a null Handler, onChange runs on a binder thread, so the progress and completion
        // callbacks do not arrive on the main thread.
        ContentObserver observer = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                queryDownloadStatus(id, downloadManager, versionCheckerCallBack);
                // The status is checked again after reporting, and once the download is finished
                // or gone the observer unregisters itself so no more callbacks are sent.
                if (isDownloadFinished(id, downloadManager)) {
                    resolver.unregisterContentObserver(this);
                }
            }
        };

        //注册内容监听
        resolver.registerContentObserver(CONTENT_URI, true, observer);

    }

    /**
     * 以POST方式获取url返回的数据
     *
     * @param uri 地址
     */
    static String getXML(String uri) {
        // Posts to the given address with the signing headers and returns the response body as
        // text. It returns null if the request or the read fails, and the client's connections are
        // shut down in either case.
        final HttpClient httpClient = new DefaultHttpClient();
        final HttpPost httpPost = new HttpPost(uri);
        addHeader(httpPost);
        try {
            Header[] headers = httpPost.getAllHeaders();
            String header = "";
            for (Header item : headers) {
                header += "   " + item.getName() + ":" + item.getValue();
            }
            final HttpResponse httpResponse = httpClient.execute(httpPost);
            return EntityUtils.toString(httpResponse.getEntity());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return null;
    }

    /**
     * 解析返回的数据，目前总是返回null
     *
     * @param str 返回的数据
     */
    static UpdateInfo parse(String str) {
        return null;
    }

    /**
     * 下载中的一些返回数据
     */
    private static void queryDownloadStatus(long id, DownloadManager manager, IVersionCheckerCallBack callBack) {
        //通过Query方式查询下载状态
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(id);
        Cursor cursor = manager.query(query);
        // A null cursor or a missing row sends no callback at all.
        if (cursor != null && cursor.moveToFirst()) {
            //获取下载的状态
            int state = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            //获取下载失败的错误信息
            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
            //获取下载文件的标题信息
            int columnIndex1 = cursor.getColumnIndex(DownloadManager.COLUMN_TITLE);
            //下载文件的总大小信息
            int columnIndex2 = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            //已经下载文件的大小信息
            int columnIndex3 = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);

            //获取文件的标题（介绍）信息
            String title = cursor.getString(columnIndex1);
            // DownloadManager reports the total size as -1 until it is known, so onDownloading can
            // receive a negative total early in a download.
            int size = cursor.getInt(columnIndex2);
            int downloaded = cursor.getInt(columnIndex3);
            int reason = cursor.getInt(columnIndex);
            StringBuilder stringBuilder = new StringBuilder().append(title).append("\n")
                    .append("Downloaded ").append(downloaded).append(" / ").append(size);
            // Paused, pending and running all count as in progress. Success calls
            // onDownloadComplete, and a failure sends no callback.
            switch (state) {
                case DownloadManager.STATUS_SUCCESSFUL:
                    callBack.onDownloadComplete();
                    break;
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    callBack.onDownloading(size, downloaded);
                    break;
                case DownloadManager.STATUS_FAILED:

                    break;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Returns true once the download has succeeded or failed, and also when its row no longer
     * exists, so the observer stops. A null cursor counts as not finished.
     */
    private static boolean isDownloadFinished(long id, DownloadManager manager) {
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
        if (cursor == null) {
            return false;
        }
        try {
            if (!cursor.moveToFirst()) {
                return true;
            }
            int state = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            return state == DownloadManager.STATUS_SUCCESSFUL || state == DownloadManager.STATUS_FAILED;
        } finally {
            cursor.close();
        }
    }

    /**
     * Signs a request: Key carries the current time in milliseconds as a decimal string and
     * Summary carries that string's digest from AuthenticateUtil, so each request pairs a fresh
     * timestamp with its own digest.
     */
    static void addHeader(HttpPost httpPost) {
        String timestamp = new Date().getTime() + "";

        String pwdMD5 = AuthenticateUtil.jdkEncrypt(timestamp);
        httpPost.addHeader("Summary", pwdMD5);
        httpPost.addHeader("Key", timestamp);    }
}
