/*
 * Groups several statistic breakdowns from one response: counts by country, area, winery, kind,
 * year and price, together with a list of CellarBean cabinets. Gson builds each nested bean from
 * its keyed object independently, so any of them can be null when its key is missing. The whole
 * tree is parcelled through QuickSetParcelableUtil from this class's CREATOR and writeToParcel.
 */
package com.evrivex.pandacellar.bean;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.QuickSetParcelableUtil;

import java.util.List;

public class SingleDateBean extends BaseBean {

    /**
     * Each count field holds its own bean type, and the getters return the field unchanged.
     * Callers should check a count bean for null before reading its contents.
     */
    @SerializedName("countryCount")
    private CountryCountBean countryCount;
    @SerializedName("areaCount")
    private AreaCountBean areaCount;
    @SerializedName("wineryCount")
    private WineryCountBean wineryCount;
    @SerializedName("kindCount")
    private KindCountBean kindCount;
    @SerializedName("yearCount")
    private YearCountBean yearCount;
    @SerializedName("priceCount")
    private PriceCountBean priceCount;
    /**
     * getCabinets returns the stored list itself, so edits through it change this bean.
     */
    @SerializedName("cabinets")
    private List<CellarBean> cabinets;

    /**
     * createFromParcel casts the object from QuickSetParcelableUtil.read back to SingleDateBean,
     * and newArray allocates a typed array.
     */
    public static final Creator<SingleDateBean> CREATOR = new Creator<SingleDateBean>() {
        @Override
        public SingleDateBean createFromParcel(Parcel in) {
            return (SingleDateBean) QuickSetParcelableUtil.read(in, SingleDateBean.class);
        }

        @Override
        public SingleDateBean[] newArray(int size) {
            return new SingleDateBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        QuickSetParcelableUtil.write(dest, this);
    }

    public static Creator<SingleDateBean> getCreator() {
        return CREATOR;
    }

    /**
     * Returns an empty instance with every field null, to be filled through the setters.
     */
    public static SingleDateBean createUserBean() {
        return new SingleDateBean();
    }

    public CountryCountBean getCountryCount() {
        return countryCount;
    }

    public void setCountryCount(CountryCountBean countryCount) {
        this.countryCount = countryCount;
    }

    public AreaCountBean getAreaCount() {
        return areaCount;
    }

    public void setAreaCount(AreaCountBean areaCount) {
        this.areaCount = areaCount;
    }

    public WineryCountBean getWineryCount() {
        return wineryCount;
    }

    public void setWineryCount(WineryCountBean wineryCount) {
        this.wineryCount = wineryCount;
    }

    public KindCountBean getKindCount() {
        return kindCount;
    }

    public void setKindCount(KindCountBean kindCount) {
        this.kindCount = kindCount;
    }

    public YearCountBean getYearCount() {
        return yearCount;
    }

    public void setYearCount(YearCountBean yearCount) {
        this.yearCount = yearCount;
    }

    public PriceCountBean getPriceCount() {
        return priceCount;
    }

    public void setPriceCount(PriceCountBean priceCount) {
        this.priceCount = priceCount;
    }

    public List<CellarBean> getCabinets() {
        return cabinets;
    }

    public void setCabinets(List<CellarBean> cabinets) {
        this.cabinets = cabinets;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
