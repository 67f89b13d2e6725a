/*
 * Writes an ad-tracking report call for each startup, registration and purchase to the verbose log
 * under tag "gdt", and calls no SDK. Reporting is gated by isOpenGDT, which startApp turns on only
 * if isGetPermission was already true. register and both purchase methods do nothing before that.
 * initGDT and setUid ignore the gate.
 */
package com.ralveto.analysis.utils;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.ralveto.common.PaymentInfo;

/**
 * 广点通上报类
 */
public class GDTHelper {
	
	/**
	 * Set true only by startApp, and only when isGetPermission is already true; never reset here.
	 */
	public static boolean isOpenGDT = false;
	/**
	 * Must be set true by a caller before startApp, or reporting stays off.
	 */
	public static boolean isGetPermission = false;
	
	public static void initGDT(Application application){
		log("gdt default !! initGDT");
	}
	
	public static void register(String uid) {
		if (!isOpenGDT) return;
		log("gdt default !! register uid=" + uid);
	}
	
	public static void setUid(String uid) {
	}
	
	/**
	 * 订单上报
	 * @param orderId
	 * @param totalAmount
	 * @param productId
	 */
	@Deprecated
	public static void purchase(String productId, String totalAmount, String orderId){

		try {
			if (!isOpenGDT) return;
			// The random result only changes the log text ("random80 true" or "random80 false");
			// both branches log the same order fields.
			if (random80Push()) {
				log("gdt default !! purchase uid=" + orderId + " name=" + productId + " value=" + totalAmount + " random80 true");
			} else {
				log("gdt default !! purchase uid=" + orderId + " name=" + productId + " value=" + totalAmount + " random80 false");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void purchaseV2(PaymentInfo paymentInfo){

		try {
			if (!isOpenGDT) return;
			// The amount is sent in hundredths and truncated by the int cast, so 12.5 becomes
			// 1250. An empty product name or id falls back to a fixed default.
			log("gdt default !! purchaseV2 amountSize=" + (int)(paymentInfo.getAmount()*100f) +
					" name=" + ((!TextUtils.isEmpty(paymentInfo.getProductname())) ? paymentInfo.getProductname() : "元宝") +
					" pid=" +( (!TextUtils.isEmpty(paymentInfo.getProductId())) ? paymentInfo.getProductId() : "1") );
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 启动时调用的广点通函数
	 */
	public static void startApp(){
		Log.v("gdt", "onResume isGetPermission "+isGetPermission);
		if(isGetPermission){
			isOpenGDT = true;
			log("gdt default !! startApp");
		}
	}
	
	
	/**
	 * 随机80数字<=80 为true
	 */
	private static boolean random80Push() {
		// Truncating Math.random()*100 gives 0..99, so the values 0..80 (81 of 100) return true.
		int number = (int) (Math.random()*100);
		if(number<=80){
			return true;
		}else{
			return false;
		}
	}
	
	public static void log(String msg) {
		Log.v("gdt", msg);
	}
}
