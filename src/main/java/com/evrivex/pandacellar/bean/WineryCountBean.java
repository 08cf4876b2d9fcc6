/*
 * Holds two totals and a catelist of WineryRateBean entries, each carrying a winery id, name,
 * translation, count and percentage as text. Gson fills it from the keys totalWinery, totalWines
 * and catelist, and it parcels through QuickSetParcelableUtil on both write and read. The totals
 * are stored as received and are neither computed from nor checked against the list.
 */
package com.evrivex.pandacellar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.QuickSetParcelableUtil;

import java.util.List;

public class WineryCountBean extends BaseBean {
	/**
	 * Text, so any arithmetic on the totals needs the caller to parse them first.
	 */
	@SerializedName("totalWinery")
	private String totalWinery;

	@SerializedName("totalWines")
	private String totalWines;
	/**
	 * Null when the key is missing from the JSON, so callers check before iterating; the setter
	 * keeps the given list reference itself.
	 */
	@SerializedName("catelist")
	private List<WineryRateBean> catelist;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		QuickSetParcelableUtil.write(dest, this);
	}

	public static final Parcelable.Creator<WineryCountBean> CREATOR = new Parcelable.Creator<WineryCountBean>() {
		public WineryCountBean createFromParcel(Parcel in) {
			return QuickSetParcelableUtil.read(in, WineryCountBean.class);
		}

		public WineryCountBean[] newArray(int size) {
			return new WineryCountBean[size];
		}

	};

	public static Parcelable.Creator<WineryCountBean> getCreator() {
		return CREATOR;
	}

	public static WineryCountBean createUserBean() {
		return new WineryCountBean();
	}

	/**
	 * @return the totalWinery
	 */
	public String getTotalWinery() {
		return totalWinery;
	}

	/**
	 * @param totalWinery
	 *            the totalWinery to set
	 */
	public void setTotalWinery(String totalWinery) {
		this.totalWinery = totalWinery;
	}

	/**
	 * @return the totalWines
	 */
	public String getTotalWines() {
		return totalWines;
	}

	/**
	 * @param totalWines
	 *            the totalWines to set
	 */
	public void setTotalWines(String totalWines) {
		this.totalWines = totalWines;
	}

	/**
	 * @return the catelist
	 */
	public List<WineryRateBean> getCatelist() {
		return catelist;
	}

	/**
	 * @param catelist
	 *            the catelist to set
	 */
	public void setCatelist(List<WineryRateBean> catelist) {
		this.catelist = catelist;
	}

}
