// Stand-in for the Chuanglan (Shanyan) one-key login SDK listener of the same name (vendor AAR, not
// on Maven Central): click on a view added with ShanYanUIConfig.Builder.addCustomView.
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
