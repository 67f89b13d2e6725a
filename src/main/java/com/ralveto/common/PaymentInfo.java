/*
 * Payment order data that travels between components as a Parcelable. The create method builds it
 * from a CfPaymentInfo and derives the numeric amount and the orderType. writeToParcel and CREATOR
 * move the values through a Parcel in one shared order. A parcel round trip carries no coupon or
 * productId, so those come back null on the receiving side.
 */
package com.ralveto.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralveto.pay.CfPaymentInfo;
import com.ralveto.remote.bean.Coupon;

public final class PaymentInfo implements Parcelable {
	/**
	 * Reads the values in exactly the order writeToParcel writes them: the int appId, then appKey,
	 * and so on, ending with orderType and the int type. Reordering either side shifts every later
	 * value into the wrong field.
	 */
	public static final Creator<PaymentInfo> CREATOR = new Creator<PaymentInfo>() {
		@Override
		public PaymentInfo createFromParcel(Parcel in) {
			PaymentInfo info = new PaymentInfo();
			info.appId = in.readInt();
			info.appKey = in.readString();
			info.agent = in.readString();
			info.serverId = in.readString();
			info.oritation = in.readString();
			info.billNo = in.readString();
			info.amount = in.readFloat();
			info.extraInfo = in.readString();
			info.subject = in.readString();
			info.uid = in.readString();
			info.isTest = in.readString();

			info.gameMoney = in.readString();
			info.multiple = in.readInt();
			info.rolename = in.readString();
			info.level = in.readString();
			info.gameuid = in.readString();
			info.roleid = in.readString();
			info.productname = in.readString();
			info.orderType = in.readString();
			info.type = in.readInt();
			return info;
		}

		@Override
		public PaymentInfo[] newArray(int size) {
			return new PaymentInfo[size];
		}
	};

	/**
	 * Fields are package-private, so other classes in com.ralveto.common can read and set them
	 * directly, without getters.
	 */
	int appId;
	String appKey;
	String agent;
	String serverId;
	String oritation;
	String billNo;
	float amount;
	String extraInfo;
	String subject;
	String uid;
	String isTest;

	String gameMoney;
	int multiple;
	String rolename;
	String level;
	String gameuid;
	String roleid;
	String productname;
	/**
	 * Defaults to "0" for instances built through the constructor. create overwrites it from the
	 * uid, and a parcel read overwrites it with the stored value.
	 */
	String orderType = "0";

	/**
	 * Copies each CfPaymentInfo field and parses the string amount with Float.parseFloat. For
	 * example, "6.00" becomes 6.0f. A null amount throws NullPointerException, and non-numeric
	 * text throws NumberFormatException; neither is caught here.
	 */
	public static PaymentInfo create(CfPaymentInfo paymentInfo) {
		PaymentInfo info = new PaymentInfo();
		info.appId = paymentInfo.getAppId();
		info.appKey = paymentInfo.getAppKey();
		info.agent = paymentInfo.getAgent();
		info.serverId = paymentInfo.getServerId();
		info.oritation = paymentInfo.getOritation();
		info.billNo = paymentInfo.getBillNo();
		info.amount = Float.parseFloat(paymentInfo.getAmount());
		info.extraInfo = paymentInfo.getExtraInfo();
		info.subject = paymentInfo.getSubject();
		info.uid = paymentInfo.getUid();
		info.isTest = paymentInfo.getIsTest();

		info.gameMoney = paymentInfo.getGameMoney();
		info.multiple = paymentInfo.getMultiple();
		info.rolename = paymentInfo.getRolename();
		info.level = paymentInfo.getLevel();
		info.roleid = paymentInfo.getRoleid();
		info.gameuid = paymentInfo.getGameuid();
		info.productname = paymentInfo.getProductname();
		info.productId = paymentInfo.getProductId();
		// A null or empty uid marks the order as type "1", and any other uid gives "0". For
		// example, uid "" yields orderType "1", while uid "1001" yields "0".
		if(paymentInfo.getUid()==null || "".equals(paymentInfo.getUid())){
			info.orderType = "1";
		}else{
			info.orderType = "0";
		}
		return info;
	}

	/**
	 * No-arg constructor used by CREATOR and create, which fill the fields afterwards.
	 */
	public PaymentInfo()
	{
	}

	public static Creator<PaymentInfo> getCREATOR() {
		return CREATOR;
	}

	/**
	 * The object carries no file descriptors, so the content flags are 0.
	 */
	public int describeContents()
	{
		return 0;
	}

	public String getAgent()
	{
		return this.agent;
	}

	public float getAmount()
	{
		return this.amount;
	}

	public int getAppId() {
		return this.appId;
	}

	public String getAppKey() {
		return this.appKey;
	}

	public String getBillNo()
	{
		return this.billNo;
	}
	public String getExtraInfo()
	{
		return this.extraInfo;
	}

	public String getGameMoney()
	{
		return this.gameMoney; }

	public String getOritation() {
		return this.oritation;
	}
	public int getMultiple() {
		return this.multiple;
	}
	public String getRolename() {
		return this.rolename;
	}
	public String getLevel() {
		return this.level;
	}
	public String getGameuid() {
		return this.gameuid;
	}

	public String getProductname() {
		return this.productname;
	}

	public String getRoleid() {
		return this.roleid;
	}


	public String getServerId()
	{
		return this.serverId;
	}

	public String getSubject() {
		return this.subject;
	}

	public String getUid()
	{
		return this.uid;
	}

	public String getIsTest()
	{
		return this.isTest;
	}

	public void setBillNo(String billNo)
	{
		this.billNo = billNo;
	}
	public void setAgent(String agent)
	{
		this.agent = agent;
	}
	public void setAmount(float amount) {
		this.amount = amount;
	}
	public void setAppId(int appId) {
		this.appId = appId;
	}
	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	/**
	 * Also prints coupon, productId and type. Of these, only type survives a parcel round trip.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("PaymentInfo{appId=").append(this.appId)
				.append(", appKey='").append(this.appKey).append('\'')
				.append(", agent='").append(this.agent).append('\'')
				.append(", serverId='").append(this.serverId).append('\'')
				.append(", oritation='").append(this.oritation).append('\'')
				.append(", billNo='").append(this.billNo).append('\'')
				.append(", amount=").append(this.amount).append(", extraInfo='")
				.append(this.extraInfo).append('\'').append(", subject='")
				.append(this.subject).append('\'').append(", uid='")
				.append(this.uid).append('\'').append(", isTest='")
				.append(this.isTest).append('\'').append(", gameMoney='")
				.append(this.gameMoney).append('\'').append(", multiple=")
				.append(this.multiple).append(", rolename='")
				.append(this.rolename).append('\'').append(", level='")
				.append(this.level).append('\'').append(", gameuid='")
				.append(this.gameuid).append('\'').append(", roleid='")
				.append(this.roleid).append('\'').append(", productname='")
				.append(this.productname).append('\'').append(", orderType='")
				.append(this.orderType).append('\'')
				.append(", coupon=").append(coupon)
				.append(", productId='")
				.append(this.productId).append('\'')
				.append(", type=").append(type)
				.append('}');

		return sb.toString();
	}

	/**
	 * Writes 20 values, ending with orderType and type. Any field added here must be read at the
	 * same position in createFromParcel.
	 */
	public void writeToParcel(Parcel out, int flags) {
		  out.writeInt(this.appId);
		  out.writeString(this.appKey);
		  out.writeString(this.agent);
		  out.writeString(this.serverId);
		  out.writeString(this.oritation);
		  out.writeString(this.billNo);
		  out.writeFloat(this.amount);
		  out.writeString(this.extraInfo);
		  out.writeString(this.subject);
		  out.writeString(this.uid);
		  out.writeString(this.isTest);

		  out.writeString(this.gameMoney);
		  out.writeInt(this.multiple);
		  out.writeString(this.rolename);
		  out.writeString(this.level);
		  out.writeString(this.gameuid);
		  out.writeString(this.roleid);
		  out.writeString(this.productname);
		  out.writeString(this.orderType);
		  out.writeInt(this.type);
	}
	/**
	 * Set only through setCoupon. Neither create nor the Parcel methods touch it.
	 */
	private Coupon coupon;

	public void setCoupon(Coupon coupon) {
		this.coupon = coupon;
	}
	public Coupon getCoupon(){
		return coupon;
	}
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
	public String getOrderType() {
		return orderType;
	}

	public void setGameuid(String gameuid) {
		this.gameuid = gameuid;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * 商品id
	 */
	private String productId;

	public String getProductId() {
		return productId;
	}


	/**
	 * 支付类型，默认1
	 */
	private int type = 1;

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
