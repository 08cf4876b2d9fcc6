/*
 * Carries summary totals for areas and wines together with a list of AreaRateBean entries under
 * the JSON key "catelist". Gson parses it, and it passes between Android components as a
 * Parcelable via QuickSetParcelableUtil. The totals arrive as Strings, so any arithmetic needs
 * parsing by the caller, and each total is null if its key is absent.
 */
package com.evrivex.pandacellar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.QuickSetParcelableUtil;

import java.util.List;

public class AreaCountBean extends BaseBean{

    /**
     * This is text, not a number, so a missing or non-numeric value only shows up where a caller
     * parses it.
     */
    @SerializedName("totalArea")
    private String totalArea;
    @SerializedName("totalWines")
    private String totalWines;
    /**
     * This is null rather than an empty list when "catelist" is absent from the JSON.
     */
    @SerializedName("catelist")
    private List<AreaRateBean> catelist;

    public static final Parcelable.Creator<AreaCountBean> CREATOR = new Parcelable.Creator<AreaCountBean>() {
        @Override
        public AreaCountBean createFromParcel(Parcel source) {
            return (AreaCountBean) QuickSetParcelableUtil.read(source, AreaCountBean.class);
        }

        @Override
        public AreaCountBean[] newArray(int size) {
            return new AreaCountBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        QuickSetParcelableUtil.write(dest, this);
    }

    public static Parcelable.Creator<AreaCountBean> getCreator() {
        return CREATOR;
    }

    /**
     * Returns an instance with all three fields null.
     */
    public static AreaCountBean createUserBean() {
        return new AreaCountBean();
    }

    public String getTotalArea() {
        return totalArea;
    }

    public void setTotalArea(String totalArea) {
        this.totalArea = totalArea;
    }

    public String getTotalWines() {
        return totalWines;
    }

    public void setTotalWines(String totalWines) {
        this.totalWines = totalWines;
    }

    public List<AreaRateBean> getCatelist() {
        return catelist;
    }

    public void setCatelist(List<AreaRateBean> catelist) {
        this.catelist = catelist;
    }
}
