package com.ralveto.utils;

import android.content.Context;

import com.ralveto.remote.bean.OrderItem;
import com.ralveto.remote.net.ResultSubscriber;
import com.ralveto.remote.net.response.ApiResponse;

import java.util.List;

class OrderSyncSubscriber extends ResultSubscriber<List<OrderItem>> {
    final EventReporter owner;
    final Context context;
    OrderSyncSubscriber(EventReporter owner, String appKey, String token, Context context) {
        super(appKey, token);
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.logError(e.getMessage());
    }

    @Override
    public void onNext(ApiResponse<List<OrderItem>> result) {
        if (!result.isSuccessful()) return;
        if (result.data == null) return;
        for (OrderItem item : result.data) {
            if (item.status == 0 || item.status == 3) {
                EventReporter.sendOrder(owner, context, item);
                item.syncFlag = 1;

            }
        }
        OrderDao.saveOrders(context, result.data);
    }
}
