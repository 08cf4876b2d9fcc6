/*
 * Holds one wine entry in compact form, mixing fields bound to JSON keys through Gson with two
 * fields, capacity and selectNum, that carry no annotation. It parcels itself through
 * QuickSetParcelableUtil on both the write and the read side. Its toString builds a brace-wrapped
 * string of key/value pairs from only the id, an optional turnprice and selectNum, so the other
 * fields never appear in that text.
 */
package com.evrivex.pandacellar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.utils.QuickSetParcelableUtil;

public class WineSimpleBean extends BaseBean {
	@SerializedName("wid")
	private String wid;
	@SerializedName("year")
	private String year;
	@SerializedName("price")
	private String price;
	/**
	 * nowcount and count arrive under separate keys as text; nothing here relates one to the
	 * other.
	 */
	@SerializedName("nowcount")
	private String nowcount;
	@SerializedName("count")
	private String count;
	@SerializedName("turnprice")
	private String turnprice;
	@SerializedName("cabinetid")
	private String cabinetid;
	@SerializedName("cabinet")
	private String cabinet;
	private String capacity;
	/**
	 * A primitive int, so it starts at 0 rather than null, and toString always emits a num entry
	 * for it.
	 */
	private int selectNum;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		QuickSetParcelableUtil.write(dest, this);
	}

	public static final Parcelable.Creator<WineSimpleBean> CREATOR = new Parcelable.Creator<WineSimpleBean>() {
		public WineSimpleBean createFromParcel(Parcel in) {
			return QuickSetParcelableUtil.read(in, WineSimpleBean.class);
		}

		public WineSimpleBean[] newArray(int size) {
			return new WineSimpleBean[size];
		}

	};

	public static Parcelable.Creator<WineSimpleBean> getCreator() {
		return CREATOR;
	}

	public static WineSimpleBean createUserBean() {
		return new WineSimpleBean();
	}

	/**
	 * @return the wid
	 */
	public String getWid() {
		return wid;
	}

	/**
	 * @param wid
	 *            the wid to set
	 */
	public void setWid(String wid) {
		this.wid = wid;
	}

	/**
	 * @return the year
	 */
	public String getYear() {
		return year;
	}

	/**
	 * @param year
	 *            the year to set
	 */
	public void setYear(String year) {
		this.year = year;
	}

	/**
	 * @return the price
	 */
	public String getPrice() {
		return price;
	}

	/**
	 * @param price
	 *            the price to set
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * @return the nowcount
	 */
	public String getNowcount() {
		return nowcount;
	}

	/**
	 * @param nowcount
	 *            the nowcount to set
	 */
	public void setNowcount(String nowcount) {
		this.nowcount = nowcount;
	}

	/**
	 * @return the selectNum
	 */
	public int getSelectNum() {
		return selectNum;
	}

	/**
	 * @param selectNum
	 *            the selectNum to set
	 */
	public void setSelectNum(int selectNum) {
		this.selectNum = selectNum;
	}

	public String getTurnprice() {
		return turnprice;
	}

	public void setTurnprice(String turnprice) {
		this.turnprice = turnprice;
	}

	public String getCabinetid() {
		return cabinetid;
	}

	public void setCabinetid(String cabinetid) {
		this.cabinetid = cabinetid;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	/**
	 * Each pair comes from BaseStringUtil.spilt2KeyValue, and a comma is placed only before
	 * turnprice and before num, so no trailing comma is left. When getTurnprice() fails
	 * BaseStringUtil.isNotEmpty the result holds two pairs, wid then num; otherwise three, in the
	 * order wid, turnprice, num. selectNum is written under the key num rather than its field name
	 * and turned into text by appending an empty string, so a selectNum of 3 yields num with the
	 * value 3.
	 */
	@Override
	public String toString() {
		return "{"
				// 酒ID
				+ BaseStringUtil.spilt2KeyValue("wid", getWid())
				// 实际购入价
				+ (BaseStringUtil.isNotEmpty(getTurnprice()) ? ","
						+ BaseStringUtil.spilt2KeyValue("turnprice",
								getTurnprice()) : "")
				// 购买数量
				+ ","
				+ BaseStringUtil.spilt2KeyValue("num", getSelectNum() + "")
				+ "}";
	}

	public String getCabinet() {
		return cabinet;
	}

	public void setCabinet(String cabinet) {
		this.cabinet = cabinet;
	}

	public String getCapacity() {
		return capacity;
	}

	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}

}
