/*
 * Two-choice dialog with accept, cancel and close-icon controls that makes no decision itself.
 * Clicks go to the PayExitListener: accept calls onAccept, and both cancel and the close icon call
 * onCancel. Each call receives this dialog, so the listener decides whether to dismiss it. With a
 * null listener, clicks do nothing.
 */
package com.ralveto.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveto.utils.MResources;

public class PayExitDialog extends Dialog implements
        View.OnClickListener{

    private Button acceptButton;
    private Button cancelButton;
    private ImageView closeButton;
    private TextView  messageText;
    /**
     * An empty message keeps the text the layout already has, because onCreate overwrites tv_msg
     * only when a message was given.
     */
    private String message = "";  
    private PayExitListener listener;
    
    public PayExitDialog(Context context, PayExitListener listener){
    	// The theme is looked up by name at runtime, the same way as in the other dialogs here.
    	super(context, MResources.resourceId(context, "Sj_MyDialog", "style"));
    	this.listener = listener;
    }
    
    public PayExitDialog(Context context, PayExitListener listener, String message){
        
    	 super(context, MResources.resourceId(context, "Sj_MyDialog", "style"));
    	this.listener = listener;
        this.message = message;
      }

    @Override
    public void onClick(View view) {
        
        int viewId = view.getId();

        // Ids are resolved by name when clicked and compared in turn; the close icon takes the
        // same onCancel path as the cancel button.
        if (viewId ==MResources.resourceId(getContext(),"btn_cancel","id")) {
            if (this.listener != null) {
                this.listener.onCancel(this);
            }
        } else if (viewId == MResources.resourceId(getContext(),"btn_accept","id")) {
            if (this.listener != null) {
                this.listener.onAccept(this);
            }
        } else if (viewId == MResources.resourceId(getContext(),"imgBtn","id")) {
            if (this.listener != null) {
                this.listener.onCancel(this);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(MResources.resourceId(getContext(),"sjdialog_pay_exit","layout"));  
        acceptButton = findViewById(MResources.resourceId(getContext(),"btn_accept","id"));
        cancelButton = findViewById(MResources.resourceId(getContext(),"btn_cancel","id"));
        closeButton = findViewById(MResources.resourceId(getContext(),"imgBtn","id"));
        messageText = findViewById(MResources.resourceId(getContext(),"tv_msg","id"));
        
        if(!"".equals(this.message)){
        	messageText.setText(this.message);
        }
        this.acceptButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        
    }
}
