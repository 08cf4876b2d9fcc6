package com.evrivex.pandacellar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.QuickSetParcelableUtil;

/**
 * One row of YearCountBean's catelist (a vintage such as 2010 or NV with its bottle count and share).
 * count and percentage stay Strings as sent (percentage may end in %).
 */
public class YearRateBean extends BaseBean {
	@SerializedName("year")
	private String year;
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
		QuickSetParcelableUtil.write(dest, this);
	}

	public static final Parcelable.Creator<YearRateBean> CREATOR = new Parcelable.Creator<YearRateBean>() {
		public YearRateBean createFromParcel(Parcel in) {
			return QuickSetParcelableUtil.read(in, YearRateBean.class);
		}

		public YearRateBean[] newArray(int size) {
			return new YearRateBean[size];
		}
	};

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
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
