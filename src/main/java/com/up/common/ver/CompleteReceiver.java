/*
 * Listens for the system download-complete broadcast and installs the update. If the finished
 * download has the id that VersionChecker.downloadApk saved under "id" in the "update"
 * preferences, it looks up the downloaded file and starts the package installer on it. Any other
 * download is ignored after the toast. On Android N and later the file is passed through a
 * FileProvider content URI with a read grant; on older versions the local file URI is passed
 * directly.
 */
package com.up.common.ver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.up.common.utils.logger.Logger;

import java.io.File;

public class CompleteReceiver extends BroadcastReceiver {
    private static final String TAG = "CompleteReceiver";

    /**
     * Looked up again on each matching broadcast and only used inside onReceive.
     */
    private DownloadManager downloadManager;//下载的管理者

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {//下载完成的广播接收
            Toast.makeText(context, "下载完成", Toast.LENGTH_LONG).show();
            //获取到当前下载好的文件的唯一标识
            long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);

            //通过SP方式，获取之前存储的下载信息，判断是否需要启动安装
            SharedPreferences sp = context.getSharedPreferences("update", Context.MODE_PRIVATE);
            long id = sp.getLong("id", 0);
            // The id must match the one saved when the download was enqueued, so downloads started
            // by other code never open the installer.
            if (id != downId) {//如果下载的ID不一致，那么直接返回
                return;
            }

            //通过Query方式查询下载文件的本地存储地址
            DownloadManager.Query query = new DownloadManager.Query();
            //设置需要查询的id（唯一标识）
            query.setFilterById(downId);
            //获取下载管理者
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            //查找下载文件的本地存储地址
            Cursor cursor = downloadManager.query(query);
            if (cursor.moveToFirst()) {
                //获取到下载的状态【在完成的状态中】
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

                // Only a successful download is installed; a failed or missing entry just falls
                // through to closing the cursor.
                if (DownloadManager.STATUS_SUCCESSFUL == status) {//下载成功
                    //下载文件的本地存储地址
                    String uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    Logger.d(TAG, "uriString = " + uriString);
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    // NEW_TASK is needed because the activity is started from a receiver's context
                    // rather than from an activity.
                    install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                        // Cuts the first seven characters off the local URI to get a plain path,
                        // because FileProvider needs a File rather than a URI.
                        String path = uriString.substring(7);
                        File shareFile=new File(path);
                        Uri contentUri = FileProvider.getUriForFile(context, "com.up.uparking.fileProvider", shareFile);
                        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        install.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    }else {
                        install.setDataAndType(Uri.parse(uriString), "application/vnd.android.package-archive");
                    }
                    context.startActivity(install);
                }
            }
            // The cursor is closed whether or not a matching row was found.
            cursor.close();
        }
    }
}
