/*
 * Dialog that shows an announcement and, below it, a horizontal row of notice items built from
 * AppConfig.noticeConfigList. The announcement is either loaded as a URL or rendered as inline
 * HTML. Close-button clicks go to the AnnouncementListener passed in, and link taps in the page go
 * to AnnouncementWebViewClient. The title and grid items get their own listener objects that hold
 * this dialog. The constructor taking an IOnAnnouncmentDismiss wraps it in an
 * AnnouncementDismissListener, so callers can supply either kind of callback.
 */
package com.ralveto.wight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralveto.config.AppConfig;
import com.ralveto.remote.bean.NoticeBean;
import com.ralveto.utils.AppUtils;
import com.ralveto.utils.MResources;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementDialog extends BaseDialog implements View.OnClickListener {

    Context  context;
    AnnouncementListener  listener;
    ImageView  closeButton;
    TextView titleView;
    WebView  webView;
    /**
     * url holds the constructor's message argument, which may be a URL or an HTML string; onCreate
     * decides which.
     */
    String  url, title;
    RelativeLayout buttonLayout;


    /**
     * Refilled from AppConfig.noticeConfigList in onCreate; cleared first so a re-created dialog
     * does not repeat entries.
     */
    private  List<NoticeBean> noticeList = new ArrayList<>();
    GridView gridView;

    NoticeAdapter noticeAdapter;

    public AnnouncementDialog(Context context, int style, String message, String title, AnnouncementListener listener) {
        super(context, style);
        this.context = context;
        this.url = message;
        this.title = title;
        this.listener = listener;
    }

    /**
     * Uses the Sj_MyDialog style and a null title, so the title view keeps the text from its
     * layout.
     */
    public AnnouncementDialog(Context context, String message, AnnouncementListener listener) {
        this(context, MResources.resourceId(context, "Sj_MyDialog", "style"), message, null, listener);
    }

    public AnnouncementDialog(Context context, String message, String title, AnnouncementListener listener) {
        this(context, MResources.resourceId(context, "Sj_MyDialog", "style"), message, title, listener);
    }

    public AnnouncementDialog(Context context, String message, String title, IOnAnnouncmentDismiss dismissListener) {
        this(context, message, title, new AnnouncementDismissListener(dismissListener));
    }

    /**
     * 关闭公告的回调
     */
    public interface IOnAnnouncmentDismiss {
        /**
         * Type code handed to onDimiss; 1 is the only value declared here.
         */
        int TYPE_NEXT_TRUE = 1;

        void onDimiss(int type);
    }

    /**
     * Called when a dialog button is clicked
     * @param  view
     */
    public void onClick(View view) {
        // Forwards the click together with this dialog to the listener; when no listener was given
        // the click is ignored.
        if (listener != null) {
            listener.onClick(this, view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResources.getLayoutId(getContext(), "sjdialog_web"));

        // IDs are resolved by name at run time through MResources rather than through generated R
        // fields.
        closeButton = findViewById(MResources.resourceId(context, "close", "id"));
        webView  = findViewById(MResources.resourceId(context, "result_url", "id"));
        titleView = findViewById(MResources.resourceId(context, "tv_Title", "id"));
        gridView = findViewById(MResources.resourceId(context, "grid", "id"));
        buttonLayout = findViewById(MResources.resourceId(context, "btn_ll", "id"));

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setUseWideViewPort(true);
        // With JavaScript enabled, scripts in the announcement page run.
        webView.getSettings().setJavaScriptEnabled(true);
        // WebView background transparent
        webView.setBackgroundColor(Color.TRANSPARENT);

        closeButton.setOnClickListener(this);
        webView.setWebViewClient(new AnnouncementWebViewClient(this));

        // With an empty message nothing is loaded, the title is not set, no title listener is
        // attached and the notice row is left as laid out.
        if (!TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            // A string that AppUtils.isValidUrl accepts is fetched; anything else is treated as
            // the HTML body itself, with no base URL.
            if (AppUtils.isValidUrl(url)) {
                webView.loadUrl(url);
            }else {
                webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
            }

            titleView.setOnClickListener(new TitleClickListener(this));

            noticeList.clear();
            noticeList.addAll(AppConfig.noticeConfigList);

            // An empty notice list hides the whole button row.
            if (noticeList.size() == 0) {
                buttonLayout.setVisibility(View.GONE);
            }else {

                buttonLayout.setVisibility(View.VISIBLE);
                noticeAdapter = new NoticeAdapter(getContext(), noticeList);

                int size = noticeList.size();

                DisplayMetrics dm = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
                float density = dm.density;
                // Width fits size columns of 110dp plus size-1 gaps of 15dp, so every item sits in
                // one row; e.g. 3 items at density 2.0 give 660 + 60 = 720 px.
                int gridviewWidth = (int) (size * 110 * density) + (int) ((size - 1) * 15 * density);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                gridView.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
                gridView.setColumnWidth((int) (110 * density));// 设置列表项宽
                gridView.setHorizontalSpacing((int) (15 * density)); // 设置列表项水平间距
                gridView.setNumColumns(size); // 设置列数量=列表集合数

                gridView.setAdapter(noticeAdapter);

                gridView.setOnItemClickListener(new ItemClickListener(this));

            }
        }

    }
}
