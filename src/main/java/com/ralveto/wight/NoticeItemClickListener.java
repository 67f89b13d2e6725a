/*
 * Opens a notice's URL when its row button is clicked. If a user is signed in with a uid and
 * ApiManager recognises the URL as its own, the uid and token are appended as query parameters.
 * Type "1" opens the URL through ACTION_VIEW, type "2" in CommonWebActivity with the notice title,
 * and any other type does nothing.
 */
package com.ralveto.wight;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralveto.component.CommonWebActivity;
import com.ralveto.config.AppConfig;
import com.ralveto.remote.ApiManager;
import com.ralveto.user.UserInfo;
import com.ralveto.user.UserManager;
import com.ralveto.utils.LogUtils;

class NoticeItemClickListener implements View.OnClickListener {
	final int position;
	final NoticeAdapter adapter;
	
	NoticeItemClickListener(NoticeAdapter adapter,int position){
		this.adapter=adapter;
		this.position=position;
	}
	@Override
	public void onClick(View v) {
		String url = this.adapter.items.get(position).getUrl();
		
		UserInfo info = UserManager.getInstance().getCurrentUser();
		if(info!=null){
			if (info.uid != null && ApiManager.getInstance().isOwnUrl(url)) {
				// The separator depends on whether a query already exists: a.html gets
				// ?uid=…&token=…, while a.html?x=1 gets &uid=…&token=….
				if (url.contains("?")) {
					url += "&uid=" + info.uid + "&token=" + AppConfig.EncryptToken;
				} else {
					url += "?uid=" + info.uid + "&token=" + AppConfig.EncryptToken;
				}
			} 
		}
		
		
		// the token is kept out of the log
		LogUtils.logInfo(" url + " + this.adapter.items.get(position).getUrl());

		if ("1".equals(this.adapter.items.get(position).getType())) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			adapter.context.startActivity(intent);
		} else if ("2".equals(this.adapter.items.get(position).getType())) {
			Intent intent = new Intent(this.adapter.context,
					CommonWebActivity.class);
			intent.putExtra("linkUrl", url);
			intent.putExtra("title", this.adapter.items.get(position).getTitle());
			adapter.context.startActivity(intent);
		}
	}

}
