package com.ralveto.module.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.ralveto.common.PaymentInfo;
import com.ralveto.remote.bean.Coupon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Which coupon a payment may use: status, least amount, time window and game. */
@RunWith(RobolectricTestRunner.class)
public class CouponRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Seconds, the unit of startTime and endTime below; the 60-second margins leave room for a
     * slow run.
     */
    private final long now = System.currentTimeMillis() / 1000;

    private Coupon coupon(int status, float minAmount, long start, long end, String appIds) {
        // Built through Gson from JSON, so the times arrive as quoted strings; a null appIds
        // leaves the key out entirely.
        return new Gson().fromJson("{\"name\":\"券\",\"price\":8,\"minAmount\":" + minAmount + ",\"startTime\":\"" + start
                + "\",\"endTime\":\"" + end + "\",\"status\":" + status
                + (appIds == null ? "" : ",\"appIds\":\"" + appIds + "\"") + "}", Coupon.class);
    }

    private static PaymentInfo pay(int appId, float amount) {
        PaymentInfo info = new PaymentInfo();
        info.setAppId(appId);
        info.setAmount(amount);
        return info;
    }

    @Test
    public void aUsableCouponNeedsStatusAmountTimeAndGame() {
        PaymentInfo info = pay(7, 50);
        assertTrue(CouponUtils.isApplicable(coupon(1, 50, now - 60, now + 60, "3,7"), info));
        assertTrue(CouponUtils.validateCoupon(context, coupon(1, 50, now - 60, now + 60, "3,7"), info));
        assertEquals("可使用", CouponUtils.getStatusText(context, coupon(1, 50, now - 60, now + 60, "7"), info));

        assertFalse(CouponUtils.isApplicable(coupon(2, 50, now - 60, now + 60, "7"), info));
        // Against a payment of 50 an equal least amount passes and 50.5 fails, so the check is
        // "amount at least minAmount".
        assertFalse(CouponUtils.isApplicable(coupon(1, 50.5f, now - 60, now + 60, "7"), info));
        assertFalse(CouponUtils.isApplicable(coupon(1, 50, now + 60, now + 120, "7"), info));
        assertFalse(CouponUtils.isApplicable(coupon(1, 50, now - 120, now - 60, "7"), info));
        // "17,70" holds the digit 7 but not the id 7: the list is matched by whole entries.
        assertFalse(CouponUtils.isApplicable(coupon(1, 50, now - 60, now + 60, "17,70"), info));
        // A coupon with no appIds is refused rather than taken as good for any game.
        assertFalse(CouponUtils.isApplicable(coupon(1, 50, now - 60, now + 60, null), info));
    }

    @Test
    public void aRefusedChoiceSaysWhy() {
        PaymentInfo info = pay(7, 20);
        // Each refusal shows a toast naming the failing rule; ShadowToast reads only the latest
        // one, so each check follows its call.
        assertFalse(CouponUtils.validateCoupon(context, coupon(2, 10, now - 60, now + 60, "7"), info));
        assertEquals("代金券券已经使用了", ShadowToast.getTextOfLatestToast());
        assertFalse(CouponUtils.validateCoupon(context, coupon(1, 50, now - 60, now + 60, "7"), info));
        assertEquals("未满50.0元,不可用", ShadowToast.getTextOfLatestToast());
        assertFalse(CouponUtils.validateCoupon(context, coupon(1, 10, now - 60, now + 60, "8"), info));
        assertEquals("当前游戏不可用", ShadowToast.getTextOfLatestToast());
        assertEquals("已过期", CouponUtils.getStatusText(context, coupon(1, 10, now - 120, now - 60, "7"), info));
    }
}
