package com.evrivex.pandacellar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.QuickSetParcelableUtil;

/**
 * One row of KindCountBean's catelist (a wine kind label such as 静止红 with its bottle count and share).
 * count and percentage stay Strings as sent (percentage may end in %).
 */
public class KindRateBean extends BaseBean {
	@SerializedName("type")
	private String type;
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

	public static final Parcelable.Creator<KindRateBean> CREATOR = new Parcelable.Creator<KindRateBean>() {
		public KindRateBean createFromParcel(Parcel in) {
			return QuickSetParcelableUtil.read(in, KindRateBean.class);
		}

		public KindRateBean[] newArray(int size) {
			return new KindRateBean[size];
		}
	};

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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
