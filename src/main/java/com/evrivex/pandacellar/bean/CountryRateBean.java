/*
 * Holds one country row of the country statistics: Gson maps the JSON keys countryid, country,
 * translation, count and percentage onto it. It is also a Parcelable for passing between
 * components. Both writing and reading are handed to QuickSetParcelableUtil, which writes this
 * object as a whole and later restores it from the parcel by class.
 */
package com.evrivex.pandacellar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.QuickSetParcelableUtil;

/**
 * One row of CountryCountBean's catelist (a country with its bottle count and share).
 * count and percentage stay Strings as sent (percentage may end in %).
 */
public class CountryRateBean extends BaseBean {
	@SerializedName("countryid")
	private String countryid;
	@SerializedName("country")
	private String country;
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
		// Ignores flags and lets the helper write every field of this object.
		QuickSetParcelableUtil.write(dest, this);
	}

	public static final Parcelable.Creator<CountryRateBean> CREATOR = new Parcelable.Creator<CountryRateBean>() {
		public CountryRateBean createFromParcel(Parcel in) {
			// Reads back by class, so a field added here travels with no change to this method.
			return QuickSetParcelableUtil.read(in, CountryRateBean.class);
		}

		public CountryRateBean[] newArray(int size) {
			// Each slot of the returned array is null until filled.
			return new CountryRateBean[size];
		}
	};

	public String getCountryid() {
		return countryid;
	}

	public void setCountryid(String countryid) {
		this.countryid = countryid;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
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
