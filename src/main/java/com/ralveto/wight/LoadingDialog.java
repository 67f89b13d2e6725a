/*
 * Modal loading dialog with an animated ClockView, a message and an optional cancel button.
 * Settings from the constructor or setters are stored in fields and applied in onCreate. Each
 * setter also updates its view at once if the view already exists, so the setters work before and
 * after creation. show starts the clock animation and dismiss stops it, and cancel clicks go to
 * the ButtonClickListener.
 */
package com.ralveto.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralveto.utils.MResources;

public class LoadingDialog extends Dialog implements View.OnClickListener {

    private Button cancelButton;
    private TextView messageText;
    private ClockView loadingView;
    private View backgroundLayout;
    
    private String message;
    private boolean showCancel;
    private boolean buttonClickable;
    private int backgroundRes;
    private ButtonClickListener clickListener;
    
    /**
     * Private, so callers must use the full constructor that supplies the theme, message and
     * button settings.
     */
    private LoadingDialog(Context context) {
        super(context);
    }
    
    LoadingDialog(Context context, int theme,String msg,boolean clickable,ButtonClickListener listener, boolean showCancel) {
        super(context, theme);
        this.message = msg;
        this.buttonClickable = clickable;
        this.clickListener = listener;
        this.showCancel = showCancel;
    }
    
    /**
     * A value of 0 keeps the layout's own background, because onCreate skips zero.
     */
    public void setBackgroundRes(int res) {
    	this.backgroundRes = res;
    	if (backgroundLayout != null) {
    		backgroundLayout.setBackgroundResource(res);
    	}
    }
    
    public void setMessage(String msg) {
    	this.message = msg;
    	if(messageText!=null){
    		messageText.setText(msg);
    	}
    }
    
    public void setButtonClickable(boolean clickable) {
    	this.buttonClickable = clickable;
    	if(cancelButton!=null){
    		cancelButton.setClickable(clickable);
    	}
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the clock animation that show started.
        loadingView.stop();
    }

    @Override
    public void onClick(View view) {
        if(clickListener != null) {
            clickListener.onClick(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResources.resourceId(getContext(),"sjdialog_loading","layout")); 
        cancelButton = findViewById(MResources.resourceId(getContext(),"cancel_btn","id"));
        messageText = findViewById(MResources.resourceId(getContext(),"tv_login","id"));
        loadingView = findViewById(MResources.getId(getContext(), "img_loading"));
        backgroundLayout = findViewById(MResources.getId(getContext(), "layout_bg"));

        cancelButton.setOnClickListener(this);
        // Back presses cannot close it; closing is left to code that calls dismiss.
        this.setCancelable(false); // 防止back退出   
        messageText.setText(message);
        // When buttonClickable is false the button stays visible but ignores taps; showCancel
        // false removes it from the layout entirely.
        cancelButton.setClickable(buttonClickable);
        if (!showCancel) {
        	cancelButton.setVisibility(View.GONE);
        }
        if (backgroundRes != 0) {
        	backgroundLayout.setBackgroundResource(backgroundRes);
        }
    }

    @Override
    public void show() {
        super.show();
        // super.show runs onCreate on the first show, so loadingView is bound before start is
        // called.
        loadingView.start();
    }

}
