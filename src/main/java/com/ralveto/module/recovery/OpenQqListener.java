package com.ralveto.module.recovery;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Opens a QQ chat with the contact page's QQ number.
 */
class OpenQqListener implements DialogInterface.OnClickListener {
    final ContactPage page;

    OpenQqListener(ContactPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no app for the mqqwpa scheme, startActivity throws, and the catch shows a toast
        // asking to check that QQ is installed.
        try {
            page.context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + page.qqNumber)));
        } catch (Exception e) {
            Toast.makeText(page.context, "请检查手机是否安装QQ", Toast.LENGTH_SHORT).show();
        }
    }
}
