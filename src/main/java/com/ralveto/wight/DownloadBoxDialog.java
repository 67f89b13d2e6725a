/*
 * Dialog promoting a companion app described by AppConfig.downloadbox, with a background image, a
 * close control and a check button. The check button launches the app when its package is
 * installed, otherwise starts a download of it, and tells the DownloadCallback when it is done.
 * show() also schedules a ScrollToEndTask on the scroll view 400 ms later.
 */
package com.ralveto.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.ralveto.config.AppConfig;
import com.ralveto.remote.image.ExecutionOrder;
import com.ralveto.remote.image.ImageLoader;
import com.ralveto.utils.AppUtils;
import com.ralveto.utils.LogUtils;
import com.ralveto.utils.MResources;

public class DownloadBoxDialog extends Dialog implements View.OnClickListener {

    private ImageView bgImageView, closeImageView;
    private Button checkButton;

    /**
     * Optional; onFinish runs after a successful launch and after every download branch, but not
     * after a failed launch or when the feature is not configured.
     */
    private DownloadCallback callback;

    ScrollView  scrollView;

    public DownloadBoxDialog(Context context) {
        super(context,  MResources.resourceId(context, "Sj_MyDialog", "style"));

    }

    public void  setCallback (DownloadCallback callback) {
        this.callback = callback;
    }

    public void onClick(View view) {

        int id = view.getId();

        if (id == MResources.getId(getContext(), "iv_close") ) {
            dismiss();
        }else if (id == MResources.getId(getContext(), "btn_check") ) {

            // Without a downloadbox config or a package name, the button only shows a
            // not-available toast.
            if (AppConfig.downloadbox == null || TextUtils.isEmpty(AppConfig.downloadbox.packageName)) {
                Toast.makeText(getContext(), "功能暂未开放", Toast.LENGTH_LONG).show();
            }else {
                boolean installed = AppUtils.isAppInstalled(getContext(), AppConfig.downloadbox.packageName);
                if (installed) {
                    // launchApp reports whether the launch happened; only a true result ends the
                    // flow through the callback.
                    boolean launched = AppUtils.launchApp(getContext(), AppConfig.downloadbox.packageName);
                    if (launched) {
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }else {
                        Toast.makeText(getContext(), AppConfig.downloadbox.packageName + " 启动失败", Toast.LENGTH_LONG).show();
                    }
                }else {
                    // With no download URL only a toast is shown, but the callback below still
                    // runs.
                    if (!TextUtils.isEmpty(AppConfig.downloadbox.downloadUrl)) {
                        try {
                            // Exceptions from the download are caught and shown as a toast naming
                            // the URL.
                            AppUtils.downloadApp(getContext(), AppConfig.downloadbox.downloadUrl);
                        } catch (Exception e) {
                            Toast.makeText(getContext(), AppConfig.downloadbox.downloadUrl + " 下载失败", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                    else{
                        Toast.makeText(getContext(), "暂未开放下载", Toast.LENGTH_LONG).show();
                    }
                    // Runs whether the download started, failed or was unavailable.
                    if (callback != null) {
                        callback.onFinish();
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        View contentView = View.inflate(getContext(), MResources.getLayoutId(getContext(), "sjdialog_downloadbox"), null);
        setContentView(contentView);

        scrollView = contentView.findViewById(MResources.getId(getContext(), "sv_bar"));
        bgImageView = contentView.findViewById(MResources.getId(getContext(), "iv_bg"));
        closeImageView = contentView.findViewById(MResources.getId(getContext(), "iv_close"));
        checkButton = contentView.findViewById(MResources.getId(getContext(), "btn_check"));

        // Views are looked up by name and may be missing from the layout, so each is null-checked
        // before use.
        if (closeImageView != null) {
            closeImageView.setOnClickListener(this);
        }
        if (checkButton != null) {
            checkButton.setOnClickListener(this);
        }

        if (bgImageView != null && AppConfig.downloadbox != null && !TextUtils.isEmpty(AppConfig.downloadbox.imageUrl)) {

            LogUtils.logInfo("DownLoadBoxDialog 加载图片");
            // Gets the loader from getInstance with 3 and LIFO, the same arguments ExitDialog
            // passes.
            ImageLoader imageLoader = ImageLoader.getInstance(3, ExecutionOrder.LIFO);
            imageLoader.loadImage(AppConfig.downloadbox.imageUrl, bgImageView, true);
        }
    }

    /**
     * Shows the dialog and posts a delayed scroll task
     */
    public void show() {
        // On the first show this triggers onCreate, so scrollView is already looked up when
        // checked below.
        super.show();
        if (scrollView != null) {
            // Each call to show posts a new task, so showing the dialog again repeats the scroll.
            scrollView.postDelayed(new ScrollToEndTask(this), 400L);
        }
    }
}
