/*
 * Gson wrapper for the JSON key "country", holding a list of CountryA_EBean. Each element can be
 * passed to BeanUtils.getA_E to get its first letter group. As with the other beans, Parcel
 * support goes through QuickSetParcelableUtil.
 */
package com.evrivex.pandacellar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.QuickSetParcelableUtil;

import java.util.List;

public class CountryA_EsBean extends BaseBean {



    /**
     * Null when the JSON has no "country" key.
     */
    @SerializedName("country")
    private List<CountryA_EBean> countryA_eBeans;


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        QuickSetParcelableUtil.write(parcel, this);
    }

    public static final Parcelable.Creator<CountryA_EsBean> CREATOR = new Parcelable.Creator<CountryA_EsBean>() {

        @Override
        public CountryA_EsBean createFromParcel(Parcel source) {
            return (CountryA_EsBean) QuickSetParcelableUtil.read(source, CountryA_EsBean.class);
        }

        @Override
        public CountryA_EsBean[] newArray(int size) {
            return new CountryA_EsBean[size];
        }
    };

    public static Parcelable.Creator<CountryA_EsBean> getCreator() {
        return CREATOR;
    }

    /**
     * Returns an empty wrapper, whose getCountryA_eBeans() is null until set.
     */
    public static CountryA_EsBean createUserBean() {
        return new CountryA_EsBean();
    }

    public List<CountryA_EBean> getCountryA_eBeans() {
        return countryA_eBeans;
    }

    public void setCountryA_eBeans(List<CountryA_EBean> countryA_eBeans) {
        this.countryA_eBeans = countryA_eBeans;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
