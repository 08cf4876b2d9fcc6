/*
 * Holds totals under the keys totalYear and totalWines as text, plus a catelist of YearRateBean
 * entries, all read by Gson. It has the same shape as WineryCountBean, with the same catelist and
 * totalWines keys, and differs only in its first total key and the list's element type. It parcels
 * through QuickSetParcelableUtil on both write and read.
 */
package com.evrivex.pandacellar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.QuickSetParcelableUtil;

import java.util.List;

public class YearCountBean extends BaseBean {

	@SerializedName("totalYear")
	private String totalYear;
	@SerializedName("totalWines")
	private String totalWines;
	/**
	 * Null if the JSON has no catelist; the getter returns the stored list itself, so edits made
	 * through it change this bean.
	 */
	@SerializedName("catelist")
	private List<YearRateBean> catelist;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		QuickSetParcelableUtil.write(dest, this);
	}

	public static final Parcelable.Creator<YearCountBean> CREATOR = new Parcelable.Creator<YearCountBean>() {
		public YearCountBean createFromParcel(Parcel in) {
			return QuickSetParcelableUtil.read(in, YearCountBean.class);
		}

		public YearCountBean[] newArray(int size) {
			return new YearCountBean[size];
		}

	};

	public static Parcelable.Creator<YearCountBean> getCreator() {
		return CREATOR;
	}

	public static YearCountBean createUserBean() {
		// Returns an empty bean with both totals and the list null.
		return new YearCountBean();
	}

	/**
	 * @return the totalYear
	 */
	public String getTotalYear() {
		return totalYear;
	}

	/**
	 * @param totalYear
	 *            the totalYear to set
	 */
	public void setTotalYear(String totalYear) {
		this.totalYear = totalYear;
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
	public List<YearRateBean> getCatelist() {
		return catelist;
	}

	/**
	 * @param catelist
	 *            the catelist to set
	 */
	public void setCatelist(List<YearRateBean> catelist) {
		this.catelist = catelist;
	}

}
