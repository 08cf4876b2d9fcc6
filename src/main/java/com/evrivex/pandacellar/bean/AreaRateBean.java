/*
 * Holds one area row of the area statistics: Gson fills it from the JSON keys areaid, area,
 * translation, count and percentage. It also passes between Android components as a Parcelable.
 * Writing and reading both go through QuickSetParcelableUtil, which writes this whole object and
 * reads it back by class.
 */
package com.evrivex.pandacellar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.QuickSetParcelableUtil;

/**
 * One row of AreaCountBean's catelist (an area with its bottle count and share).
 * count and percentage stay Strings as sent (percentage may end in %).
 */
public class AreaRateBean extends BaseBean {
	@SerializedName("areaid")
	private String areaid;
	@SerializedName("area")
	private String area;
	@SerializedName("translation")
	private String translation;
	@SerializedName("count")
	private String count;
	@SerializedName("percentage")
	private String percentage;

	@Override
	public int describeContents() {
		// Returns 0 because none of the parceled content is flagged as a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// flags is not passed on, because the helper takes only the parcel and this object.
		QuickSetParcelableUtil.write(dest, this);
	}

	public static final Parcelable.Creator<AreaRateBean> CREATOR = new Parcelable.Creator<AreaRateBean>() {
		public AreaRateBean createFromParcel(Parcel in) {
			// Rebuilds the object by class from what writeToParcel wrote, so both sides depend on
			// the same field set.
			return QuickSetParcelableUtil.read(in, AreaRateBean.class);
		}

		public AreaRateBean[] newArray(int size) {
			// Part of the Creator contract for typed arrays, and each slot starts as null.
			return new AreaRateBean[size];
		}
	};

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getTranslation() {
		return translation;
	}

	public void setTranslation(String translation) {
		this.translation = translation;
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
