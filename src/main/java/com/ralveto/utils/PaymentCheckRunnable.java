package com.ralveto.utils;

import android.util.Log;

import com.ralveto.analysis.AnalysisImpl;
import com.ralveto.remote.bean.CheckItem;
import com.ralveto.remote.bean.CheckResult;
import com.ralveto.remote.net.response.ApiResponse;

import java.util.List;

class PaymentCheckRunnable implements Runnable {
    final PaymentCheckSubscriber parent;
    final ApiResponse<CheckResult> result;

    PaymentCheckRunnable(PaymentCheckSubscriber parent, ApiResponse<CheckResult> result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void run() {
        if (!result.success || result.data == null) {
            Log.i("sendCheck", "check no need send");
            return;
        }
        if (result.data.type == 1) {
            List<CheckItem> returnInfos = result.data.returnInfos;
            if (returnInfos != null) {
                StringBuffer orderIds = new StringBuffer();
                for (CheckItem item: returnInfos) {
                    if (item != null) {
                        Log.i("sendCheck", "order check result " + item.toString());
                        if (item.needPay) {
                            EventReporter.sendPay(parent.owner, parent.context, item);
                            orderIds.append(item.orderId);
                            orderIds.append(",");
                            Log.i("sendCheck", "order check had send pay");
                            continue;
                        }
                        Log.i("sendCheck", "check no need send pay");
                        continue;
                    }
                    Log.i("sendCheck", "check no need send pay info is null");
                }
                if (orderIds.length() > 0) {
                    orderIds.deleteCharAt(orderIds.length() - 1);
                    parent.owner.postOrderLog(parent.context, parent.uid, orderIds.toString());
                }
            } else {
                Log.i("sendCheck", "check no need send pay returnInfos is null");
            }
        } else if (result.data.type == 2) {
            try {
                if (result.data.needRegister) {
                    AnalysisImpl.register(parent.uid);
                    Log.i("sendCheck", "register check had send register " + parent.uid);
                } else {
                    Log.i("sendCheck", "check no need send register");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("sendCheck", "check fail " + e.getMessage());
            }
        }
    }
}
