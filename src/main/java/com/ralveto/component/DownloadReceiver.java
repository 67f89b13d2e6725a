/*
 * Reacts to DownloadManager broadcasts. When a download completes, it looks the download up by id
 * and works out its local file path. An .apk file is then handed to AppUtils.installApk, followed
 * by canCreateTestFile and setting AppConfig.isHezi.
 */
package com.ralveto.component;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.ralveto.config.AppConfig;
import com.ralveto.utils.AppUtils;

public class DownloadReceiver extends BroadcastReceiver {

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("=====", "下载的IDonReceive: " + intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {

            DownloadManager.Query query = new DownloadManager.Query();
            // The completed download's id selects one row; if the id matches no row, moveToFirst
            // fails and nothing is installed.
            query.setFilterById(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0));
            // The cursor is closed once its row has been read.
            Cursor cursor = downloadManager.query(query);
            if (cursor.moveToFirst()) {
                String downFile;

                String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));

                // Above Android 6.0 the path comes from the local URI column, parsed into a file
                // path, since the local filename column is deprecated from Android 7.0. Older
                // versions read the filename column directly.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (localUri != null) {
                        downFile = Uri.parse(localUri).getPath();
                    } else {
                        downFile = null;
                    }
                } else {
                    downFile = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                }

                // Only files ending in .apk are installed; a null path or any other file is
                // ignored.
                if (downFile != null && downFile.endsWith(".apk")) {
                    Log.d("=====", "下载完成的文件名为：" + downFile);
                    AppUtils.installApk(context, downFile);


                    AppUtils.canCreateTestFile();
                    AppConfig.isHezi = true;
                }
            }
            cursor.close();
        } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
            long[] ids = intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
        }
    }

}
