package com.evrivex.pandacellar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.QuickSetParcelableUtil;

/**
 * One row of WineryCountBean's catelist. count and percentage stay Strings as sent, with no
 * parsing or range check here. A caller computing with them must handle null or malformed text.
 */
public class WineryRateBean extends BaseBean {
	@SerializedName("wineryid")
	private String wineryid;
	@SerializedName("winery")
	private String winery;
	/**
	 * This key differs from the "wineryTranslation" key that WineryBean reads.
	 */
	@SerializedName("translation")
	private String translation;
	@SerializedName("count")
	private String count;
	@SerializedName("percentage")
	private String percentage;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Paired with the QuickSetParcelableUtil.read call in CREATOR; both must name this class.
		QuickSetParcelableUtil.write(dest, this);
	}

	public static final Parcelable.Creator<WineryRateBean> CREATOR = new Parcelable.Creator<WineryRateBean>() {
		public WineryRateBean createFromParcel(Parcel in) {
			return QuickSetParcelableUtil.read(in, WineryRateBean.class);
		}

		public WineryRateBean[] newArray(int size) {
			return new WineryRateBean[size];
		}

	};

	public static Parcelable.Creator<WineryRateBean> getCreator() {
		return CREATOR;
	}

	/**
	 * Returns an empty bean with all fields null.
	 */
	public static WineryRateBean createUserBean() {
		return new WineryRateBean();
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
	 * @return the translation
	 */
	public String getTranslation() {
		return translation;
	}

	/**
	 * @param translation
	 *            the translation to set
	 */
	public void setTranslation(String translation) {
		this.translation = translation;
	}

	/**
	 * @return the count
	 */
	public String getCount() {
		return count;
	}

	/**
	 * @param count
	 *            the count to set
	 */
	public void setCount(String count) {
		this.count = count;
	}

	/**
	 * @return the percentage
	 */
	public String getPercentage() {
		return percentage;
	}

	/**
	 * @param percentage
	 *            the percentage to set
	 */
	public void setPercentage(String percentage) {
		this.percentage = percentage;
	}

}
