/*
 * Decides whether a coupon can be applied to a payment, in three forms: a check that toasts the
 * reason for refusal, a silent check, and a localized status label. All three test the same
 * things: the current epoch second must fall strictly between the coupon's start and end times,
 * the payment amount must reach the coupon's minimum, and the payment's app id must appear in the
 * coupon's comma-separated app id list. Numeric status codes then refine the outcome.
 */
package com.ralveto.module.coupon;

import android.content.Context;
import android.widget.Toast;

import com.ralveto.common.PaymentInfo;
import com.ralveto.remote.bean.Coupon;
import com.ralveto.utils.MResources;

public class CouponUtils {

	/**
	 * 验证代金券在当前支付渠道是否可以使用，如果可以使用则返回true，如果不可以则toast相关提示
	 */
	public static boolean validateCoupon(Context context, Coupon coupon,
			PaymentInfo paymentInfo) {
		boolean canAvail = false;
		// A null payment skips every check and accepts the coupon, while isApplicable rejects in
		// that case.
		if (paymentInfo == null) {
			// 如果paymentInfo 为空 ，则直接返回true 不验证
			canAvail = true;
		} else {
			float amount = paymentInfo.getAmount();
			// Statuses 2, 3 and 4 are each refused with their own toast before the amount, time or
			// app checks run, so only one message is shown.
			if (coupon.getStatus() == 2) {
				Toast.makeText(context, "代金券" + coupon.getName() + "已经使用了", Toast.LENGTH_SHORT).show();
			} else if (coupon.getStatus() == 3) {
				Toast.makeText(context, "代金券" + coupon.getName() + "在使用中", Toast.LENGTH_SHORT).show();
			} else if (coupon.getStatus() == 4) {
				Toast.makeText(context, "代金券" + coupon.getName() + "已失效", Toast.LENGTH_SHORT).show();
			} else if (amount < coupon.getMinAmount()) {
				Toast.makeText(context, "未满" + coupon.getMinAmount() + "元,不可用", Toast.LENGTH_SHORT).show();
			} else {
				boolean availGame = false;
				// Start and end times are parsed as epoch seconds, so the millisecond clock is
				// divided by 1000. Both bounds are exclusive, and a non-numeric time string makes
				// Long.parseLong throw.
				long now = System.currentTimeMillis() / 1000;
				if (now > Long.parseLong(coupon.getStartTime())
						&& now < Long.parseLong(coupon.getEndTime())) {
					if (coupon.getAppIds() != null) {
						String[] arr = coupon.getAppIds().split(",");
						for (String item : arr) {
							// The app id is turned into a string and matched exactly, so app id
							// 105 matches "101,105" but not "101, 105", where the entry carries a
							// leading space.
							if (item.equals(paymentInfo.getAppId() + "")) {
								availGame = true;
								break;
							}
						}
					}
				}
				if (!availGame) {
					Toast.makeText(context, "当前游戏不可用", Toast.LENGTH_SHORT).show();
				}
				// Only status 1 is accepted, so any other status not refused above returns false
				// without a toast.
				canAvail = availGame && coupon.getStatus() == 1;
			}
		}

		return canAvail;
	}

	/**
	 * 代金券在当前支付界面是否可使用，不弹出提示
	 */
	public static boolean isApplicable(Coupon coupon, PaymentInfo paymentInfo) {
		
		boolean canAvail = false;
		if(paymentInfo!=null){
			float amount = paymentInfo.getAmount();
			// Status must be 1 and the amount must not be below the minimum. The time and app id
			// checks then follow validateCoupon, without toasts.
			if (coupon.getStatus() == 1 && !(amount < coupon.getMinAmount())) {
				boolean availGame = false;
				long now = System.currentTimeMillis() / 1000;
				if (now > Long.parseLong(coupon.getStartTime())
						&& now < Long.parseLong(coupon.getEndTime())) {
					if (coupon.getAppIds() != null) {
						String[] arr = coupon.getAppIds().split(",");
						for (String item : arr) {
							if (item.equals(paymentInfo.getAppId() + "")) {
								availGame = true;
								break;
							}
						}
					}
				}
				canAvail=availGame;
			}
				
		}
		return canAvail;
	}
	/**
	 * 返回代金券在当前支付下的状态文字，paymentInfo 为空返回不可用
	 */
	public static String getStatusText(Context context, Coupon coupon,
			PaymentInfo paymentInfo) {
		String text = "";
		if (paymentInfo == null) {
			// 如果paymentInfo 为空 ，则返回不可用
			text = context.getString(MResources.getStringId(context,
					"cf_coupon_no_can_use"));
		}else{
			float amount = paymentInfo.getAmount();
			long now = System.currentTimeMillis() / 1000;
			if (now > Long.parseLong(coupon.getStartTime())
					&& now < Long.parseLong(coupon.getEndTime())) {
				if (amount < coupon.getMinAmount()) {
					text = context.getString(MResources.getStringId(context,
							"cf_coupon_no_can_use"));
				} else {
					if (coupon.getAppIds() != null) {
						String[] arr = coupon.getAppIds().split(",");
						boolean validate = false;
						for (String item : arr) {
							if (item.equals(paymentInfo.getAppId() + "")) {
								validate = true;
								break;
							}
						}
						if (validate) {
							// Once the coupon fits this payment, statuses 3 and 2 get their own
							// labels and every other status shows the usable label.
							if (coupon.getStatus() == 3) {// 在使用中
								text = context.getString(MResources
										.getStringId(context,
												"cf_coupon_useing"));
							} else if (coupon.getStatus() == 2) {
								text = context.getString(MResources
										.getStringId(context,
												"cf_coupon_already_use"));
							} else {
								text = context.getString(MResources
										.getStringId(context,
												"cf_coupon_can_use"));
							}
						} else {
							text = context.getString(MResources.getStringId(
									context, "cf_coupon_no_can_use"));
						}
					} else {
						text = context.getString(MResources.getStringId(
								context, "cf_coupon_no_can_use"));
					}
				}
			} else {
				// Outside the window a coupon not yet started is labelled not usable, and any
				// other case, such as the clock being past the end time, is labelled expired.
				if (now < Long.parseLong(coupon.getStartTime())) {
					text = context.getString(MResources.getStringId(context,
							"cf_coupon_no_can_use"));
				} else {
					text = context.getString(MResources.getStringId(context,
							"cf_coupon_past_date"));
				}
			}
		}

		return text;
	}

}
