/*
 * Exit confirmation dialog whose buttons and image report to an ExitDialogListener, leaving the
 * caller to decide what exit, cancel and image taps do. An optional image is read from the
 * saveExitDialogUrl preferences. When exitImg holds a URL, the image is shown in place of the
 * title, and tapping it passes the stored exitUrl to the listener. The constructor inflates the
 * layout and opens the preferences, and onCreate wires the views and chooses between image and
 * title.
 */
package com.ralveto.wight;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveto.config.Constants;
import com.ralveto.remote.image.ExecutionOrder;
import com.ralveto.remote.image.ImageLoader;
import com.ralveto.utils.MResources;

public class ExitDialog extends Dialog implements View.OnClickListener {

    Button exitButton, cancelButton;
    ImageView exitImageView;
    TextView titleView;

    private Context context;
    private ExitDialogListener listener;
    private View contentView;

    /**
     * Taken from getInstance with 3 and LIFO, the same arguments DownloadBoxDialog passes.
     */
    public ImageLoader imageLoader;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public ExitDialog(Context context, ExitDialogListener listener) {
        super(context, MResources.resourceId(context, "Sj_MyDialog", "style"));
        this.context = context;
        this.listener = listener;
        LayoutInflater inflater = LayoutInflater.from(context);
        this.contentView = inflater.inflate(
                MResources.resourceId(context, "sjdialog_exit", "layout"), null);

        imageLoader = ImageLoader.getInstance(3, ExecutionOrder.LIFO);
        sharedPreferences = context.getSharedPreferences("saveExitDialogUrl", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public void onClick(View view) {
        if (view.getId() == MResources.resourceId(getContext(), "dialog_exit", "id")) {
            if (listener != null) {
                listener.onExit(this);
            }
        } else if (view.getId() == MResources.resourceId(getContext(), "dialog_cancel", "id")) {
            if (listener != null) {
                listener.onCancel(this);
            }
        } else if (view.getId() == MResources.resourceId(getContext(), "iv_exit", "id")) {
            if (listener != null) {

                // An empty or missing exitUrl makes the image tap do nothing, even with a listener
                // set.
                String exitUrl = sharedPreferences.getString("exitUrl", "");
                if (!TextUtils.isEmpty(exitUrl)) {
                    listener.onImageClick(this, exitUrl);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);

        exitButton = findViewById(MResources.resourceId(context, "dialog_exit", "id"));
        cancelButton = findViewById(MResources.resourceId(context, "dialog_cancel", "id"));

        exitImageView = findViewById(MResources.resourceId(context, "iv_exit", "id"));
        titleView = findViewById(MResources.resourceId(context, "tv_exit_title", "id"));

        exitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        exitImageView.setOnClickListener(this);

        // On the jw2 platform both keys are blanked before being read, so the title is always
        // shown there.
        if ("jw2".equals(Constants.platform)) {

            editor.putString("exitImg", "");
            editor.putString("exitUrl", "");
            // apply updates the in-memory preferences at once, so the getString just below already
            // sees the empty value.
            editor.apply();
        }
        String url = sharedPreferences.getString("exitImg", "");
        // A stored image URL hides the title and shows the loaded image; otherwise the image is
        // hidden and the title shows.
        if (!TextUtils.isEmpty(url)) {
            imageLoader.loadImage(url, exitImageView, true);
            exitImageView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
        }else {
            exitImageView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
        }
    }
}
