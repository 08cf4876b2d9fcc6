/*
 * Holds one country record read from JSON, using the keys in Gson's @SerializedName annotations,
 * with plain getters and setters. It moves between Android components as a Parcelable by handing
 * both directions to QuickSetParcelableUtil. The CREATOR reads with the CountryBean class literal,
 * so the parcel's shape comes from that utility rather than from field code here.
 */
package com.evrivex.pandacellar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.QuickSetParcelableUtil;

/**
 * 国家
 */

public class CountryBean extends BaseBean {

    /**
     * countryid : 8778
     * country : Chile
     * countryTranslation : 智利
     * is_custom : no
     */

    @SerializedName("countryid")
    private String countryid;

    @SerializedName("country")
    private String country;

    @SerializedName("countryTranslation")
    private String countryTranslation;

    @SerializedName("is_custom")
    private String is_custom;

    /**
     * Not part of the sample record above; when the JSON has no uid key, Gson leaves this field
     * null.
     */
    @SerializedName("uid")
    private String uid;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        QuickSetParcelableUtil.write(dest, this);
    }

    /**
     * Android finds this through the public static final field named CREATOR; the class literal
     * passed to read sets the returned type.
     */
    public static final Parcelable.Creator<CountryBean> CREATOR = new Parcelable.Creator<CountryBean>() {
        @Override
        public CountryBean createFromParcel(Parcel source) {
            return QuickSetParcelableUtil.read(source, CountryBean.class);
        }

        @Override
        public CountryBean[] newArray(int size) {
            return new CountryBean[size];
        }
    };

    public static Parcelable.Creator<CountryBean> getCreator() {
        return CREATOR;
    }

    /**
     * Returns an empty instance whose fields here all start null.
     */
    public static CountryBean createUserBean() {
        return new CountryBean();
    }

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

    public String getCountryTranslation() {
        return countryTranslation;
    }

    public void setCountryTranslation(String countryTranslation) {
        this.countryTranslation = countryTranslation;
    }

    public String getIs_custom() {
        return is_custom;
    }

    public void setIs_custom(String is_custom) {
        this.is_custom = is_custom;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
