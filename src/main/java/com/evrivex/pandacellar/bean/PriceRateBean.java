/*
 * Holds one price-band row of the price statistics, filled by Gson from the keys price, count and
 * percentage. It is a Parcelable whose writing and reading both go through QuickSetParcelableUtil.
 * That helper writes the object whole and reads it back by class.
 */
package com.evrivex.pandacellar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.QuickSetParcelableUtil;

/**
 * One row of PriceCountBean's catelist (a price band label with its bottle count and share).
 * count and percentage stay Strings as sent (percentage may end in %).
 */
public class PriceRateBean extends BaseBean {
	@SerializedName("price")
	private String price;
	@SerializedName("count")
	private String count;
	@SerializedName("percentage")
	private String percentage;

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are parceled.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// flags is not used; the helper writes all of this object.
		QuickSetParcelableUtil.write(dest, this);
	}

	public static final Parcelable.Creator<PriceRateBean> CREATOR = new Parcelable.Creator<PriceRateBean>() {
		public PriceRateBean createFromParcel(Parcel in) {
			// Must match what writeToParcel wrote, since both sides go through the same helper by
			// class.
			return QuickSetParcelableUtil.read(in, PriceRateBean.class);
		}

		public PriceRateBean[] newArray(int size) {
			return new PriceRateBean[size];
		}
	};

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getPercentage() {
		return percentage;
	}

	public void setPercentage(String percentage) {
		this.percentage = percentage;
	}
}
