/*
 * Carries one wine record read from JSON, with each field bound to its JSON key through Gson's
 * @SerializedName and every value kept as a String, including year, price and both counts. It
 * moves between Android components as a Parcelable whose write side and read side both hand the
 * whole object to QuickSetParcelableUtil, so the two stay matched only while both keep going
 * through that helper. The rest is plain getters and setters with no checks, so any field is null
 * until it is set or present in the JSON.
 */
package com.evrivex.pandacellar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.QuickSetParcelableUtil;

public class WineItemBean extends BaseBean {
	/**
	 * The annotation pins the JSON key w_id, so renaming the Java field later would not change
	 * what Gson reads.
	 */
	@SerializedName("w_id")
	private String w_id;
	@SerializedName("recently_time")
	private String recently_time;
	@SerializedName("cabinet")
	private String cabinet;
	@SerializedName("country")
	private String country;
	@SerializedName("color")
	private String color;
	@SerializedName("type")
	private String type;
	@SerializedName("wine")
	private String wine;
	@SerializedName("area")
	private String area;
	@SerializedName("winery")
	private String winery;
	@SerializedName("grape")
	private String grape;
	@SerializedName("year")
	private String year;
	/**
	 * Price and the two counts are text, so callers must parse them and handle null or non-numeric
	 * values themselves.
	 */
	@SerializedName("price")
	private String price;
	@SerializedName("all_count")
	private String all_count;
	@SerializedName("now_count")
	private String now_count;

	/**
	 * Needed explicitly because declaring the one-argument constructor removes Java's implicit
	 * default, and createUserBean relies on new WineItemBean().
	 */
	public WineItemBean() {
	}

	/**
	 * Sets only wine; every other field stays null.
	 */
	public WineItemBean(String wine) {
		this.wine = wine;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		QuickSetParcelableUtil.write(dest, this);
	}

	public static final Parcelable.Creator<WineItemBean> CREATOR = new Parcelable.Creator<WineItemBean>() {
		public WineItemBean createFromParcel(Parcel in) {
			// Reading rebuilds the bean from the class alone, so it depends on writeToParcel
			// having used the same helper.
			return QuickSetParcelableUtil.read(in, WineItemBean.class);
		}

		public WineItemBean[] newArray(int size) {
			return new WineItemBean[size];
		}

	};

	public static Parcelable.Creator<WineItemBean> getCreator() {
		// Returns the single static CREATOR instance.
		return CREATOR;
	}

	public static WineItemBean createUserBean() {
		// Returns a new bean with all fields null.
		return new WineItemBean();
	}

	public String getW_id() {
		return w_id;
	}

	public void setW_id(String w_id) {
		this.w_id = w_id;
	}

	public String getRecently_time() {
		return recently_time;
	}

	public void setRecently_time(String recently_time) {
		this.recently_time = recently_time;
	}

	public String getCabinet() {
		return cabinet;
	}

	public void setCabinet(String cabinet) {
		this.cabinet = cabinet;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getWine() {
		return wine;
	}

	public void setWine(String wine) {
		this.wine = wine;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getWinery() {
		return winery;
	}

	public void setWinery(String winery) {
		this.winery = winery;
	}

	public String getGrape() {
		return grape;
	}

	public void setGrape(String grape) {
		this.grape = grape;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAll_count() {
		return all_count;
	}

	public void setAll_count(String all_count) {
		this.all_count = all_count;
	}

	public String getNow_count() {
		return now_count;
	}

	public void setNow_count(String now_count) {
		this.now_count = now_count;
	}

}
