/*
 * Wraps the JSON array under the key winery as a list of WineryA_EBean, each of which groups
 * WineryBean lists under the single-letter keys A to Z. Winery data thus arrives in three levels:
 * this wrapper, the letter groups, then individual wineries. It parcels through
 * QuickSetParcelableUtil on both sides.
 */
package com.evrivex.pandacellar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.QuickSetParcelableUtil;

import java.util.List;

public class WineryA_EsBean extends BaseBean {
	@SerializedName("winery")
	private List<WineryA_EBean> a_eBeans;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		QuickSetParcelableUtil.write(dest, this);
	}

	public static final Parcelable.Creator<WineryA_EsBean> CREATOR = new Parcelable.Creator<WineryA_EsBean>() {
		public WineryA_EsBean createFromParcel(Parcel in) {
			return QuickSetParcelableUtil.read(in, WineryA_EsBean.class);
		}

		public WineryA_EsBean[] newArray(int size) {
			return new WineryA_EsBean[size];
		}

	};

	public static Parcelable.Creator<WineryA_EsBean> getCreator() {
		return CREATOR;
	}

	public static WineryA_EsBean createUserBean() {
		return new WineryA_EsBean();
	}

	/**
	 * @return the a_eBeans
	 */
	public List<WineryA_EBean> getA_eBeans() {
		return a_eBeans;
	}

	/**
	 * @param a_eBeans
	 *            the a_eBeans to set
	 */
	public void setA_eBeans(List<WineryA_EBean> a_eBeans) {
		// Keeps the caller's list reference instead of a copy, so later changes to that list show
		// through here.
		this.a_eBeans = a_eBeans;
	}

}
