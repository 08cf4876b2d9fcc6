/*
 * Describes one winery as an id, a name and a translated name, all text read by Gson from the keys
 * wineryid, winery and wineryTranslation. It is the element type of the letter-keyed lists in
 * WineryA_EBean and parcels through QuickSetParcelableUtil on both sides. Unlike its sibling beans
 * it has no createUserBean factory, so new instances come from Gson, the CREATOR or the implicit
 * default constructor.
 */
package com.evrivex.pandacellar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.QuickSetParcelableUtil;

public class WineryBean extends BaseBean {
	@SerializedName("wineryid")
	private String wineryid;
	@SerializedName("winery")
	private String winery;
	/**
	 * The key is camel-cased wineryTranslation, while WineryRateBean reads its similar value from
	 * translation, so the two beans do not share this key.
	 */
	@SerializedName("wineryTranslation")
	private String wineryTranslation;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		QuickSetParcelableUtil.write(dest, this);
	}

	public static final Parcelable.Creator<WineryBean> CREATOR = new Parcelable.Creator<WineryBean>() {
		public WineryBean createFromParcel(Parcel in) {
			return QuickSetParcelableUtil.read(in, WineryBean.class);
		}

		public WineryBean[] newArray(int size) {
			return new WineryBean[size];
		}

	};

	public static Parcelable.Creator<WineryBean> getCreator() {
		return CREATOR;
	}

	/**
	 * @return the wineryid
	 */
	public String getWineryid() {
		return wineryid;
	}

	/**
	 * @param wineryid
	 *            the wineryid to set
	 */
	public void setWineryid(String wineryid) {
		this.wineryid = wineryid;
	}

	/**
	 * @return the winery
	 */
	public String getWinery() {
		return winery;
	}

	/**
	 * @param winery
	 *            the winery to set
	 */
	public void setWinery(String winery) {
		this.winery = winery;
	}

	/**
	 * @return the wineryTranslation
	 */
	public String getWineryTranslation() {
		return wineryTranslation;
	}

	/**
	 * @param wineryTranslation
	 *            the wineryTranslation to set
	 */
	public void setWineryTranslation(String wineryTranslation) {
		this.wineryTranslation = wineryTranslation;
	}

}
