/*
 * Carries the per-country wine tally: a country total, a wine total and a list of CountryRateBean
 * entries, all filled by Gson from the keys named in the annotations. It is Parcelable through
 * QuickSetParcelableUtil, with CREATOR reading back a CountryCountBean.
 */
package com.evrivex.pandacellar.bean;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.QuickSetParcelableUtil;

import java.util.List;

/**
 * 国家 酒款数量
 */

public class CountryCountBean extends BaseBean {

    /**
     * totalCountry : 8
     * totalWines : 11
     * catelist : [{"country_name":"中国","winecount":"1","countryid":"38329","appcountryname":"中国","countrycolor":"#99A3A9"},{"country_name":"法国","winecount":"6","countryid":"8828","appcountryname":"法国","countrycolor":"#7BBBAF"},{"country_name":"南非","winecount":"1","countryid":"8735","appcountryname":"南非","countrycolor":"#7BBBAF"},{"country_name":"葡萄牙","winecount":"1","countryid":"8817","appcountryname":"葡萄牙","countrycolor":"#7BBBAF"},{"country_name":"意大利","winecount":"1","countryid":"8813","appcountryname":"意大利","countrycolor":"#7BBBAF"},{"country_name":"智利","winecount":"1","countryid":"8778","appcountryname":"智利","countrycolor":"#7BBBAF"},{"country_name":"新西兰","winecount":"0","countryid":"8915","appcountryname":"新西兰","countrycolor":"#7BBBAF"},{"country_name":"西班牙","winecount":"0","countryid":"8936","appcountryname":"西班牙","countrycolor":"#7BBBAF"}]
     */

    @SerializedName("totalCountry")
    private String totalCountry;
    /**
     * Kept as a string like totalCountry, so callers parse it before any arithmetic. In the
     * sample, the entries' winecount values 1+6+1+1+1+1+0+0 add to 11, matching this total, and
     * totalCountry 8 equals the eight catelist entries.
     */
    @SerializedName("totalWines")
    private String totalWines;
    /**
     * Countries with a winecount of 0 still appear in the sample list, so an entry does not imply
     * stock. The list is null when the key is absent.
     */
    @SerializedName("catelist")
    private List<CountryRateBean> catelist;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        QuickSetParcelableUtil.write(dest, this);
    }

    /**
     * Found by Android through the CREATOR field name; read returns a CountryCountBean built from
     * the parcel.
     */
    public static final Creator<CountryCountBean> CREATOR = new Creator<CountryCountBean>() {
        @Override
        public CountryCountBean createFromParcel(Parcel source) {
            return QuickSetParcelableUtil.read(source, CountryCountBean.class);
        }

        @Override
        public CountryCountBean[] newArray(int size) {
            return new CountryCountBean[size];
        }
    };

    public static Creator<CountryCountBean> getCreator() {
        return CREATOR;
    }

    public static CountryCountBean createUserBean() {
        return new CountryCountBean();
    }

    public String getTotalCountry() {
        return totalCountry;
    }

    public void setTotalCountry(String totalCountry) {
        this.totalCountry = totalCountry;
    }

    public String getTotalWines() {
        return totalWines;
    }

    public void setTotalWines(String totalWines) {
        this.totalWines = totalWines;
    }

    /**
     * Returns the held list itself, so changes made to it show in this bean.
     */
    public List<CountryRateBean> getCatelist() {
        return catelist;
    }

    public void setCatelist(List<CountryRateBean> catelist) {
        this.catelist = catelist;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
