/*
 * Carries price figures decoded by Gson: a total price, a total wine count, a price kind and a
 * catelist of PriceRateBean rows, each taken from the key named in its annotation. SingleDateBean
 * nests one of these under its priceCount key. Parcel reading and writing are both delegated to
 * QuickSetParcelableUtil for this class.
 */
package com.evrivex.pandacellar.bean;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.QuickSetParcelableUtil;

import java.util.List;

public class PriceCountBean extends BaseBean {

    /**
     * totalPrice and totalWines are strings as received, so any arithmetic on them needs parsing
     * and a null check by the caller.
     */
    @SerializedName("totalPrice")
    private String totalPrice;
    @SerializedName("totalWines")
    private String totalWines;
    @SerializedName("priceKind")
    private String priceKind;
    /**
     * catelist stays null when the key is absent from the JSON, and getCatelist returns that null
     * or the stored list itself, without copying.
     */
    @SerializedName("catelist")
    private List<PriceRateBean> catelist;

    public static final Creator<PriceCountBean> CREATOR = new Creator<PriceCountBean>() {
        @Override
        public PriceCountBean createFromParcel(Parcel in) {
            return (PriceCountBean) QuickSetParcelableUtil.read(in, PriceCountBean.class);
        }

        @Override
        public PriceCountBean[] newArray(int size) {
            return new PriceCountBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        QuickSetParcelableUtil.write(dest, this);
    }

    public static Creator<PriceCountBean> getCreator() {
        return CREATOR;
    }

    /**
     * Returns a fresh instance with every field null, ready for callers to fill through the
     * setters.
     */
    public static PriceCountBean createUserBean() {
        return new PriceCountBean();
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getTotalWines() {
        return totalWines;
    }

    public void setTotalWines(String totalWines) {
        this.totalWines = totalWines;
    }

    public String getPriceKind() {
        return priceKind;
    }

    public void setPriceKind(String priceKind) {
        this.priceKind = priceKind;
    }

    public List<PriceRateBean> getCatelist() {
        return catelist;
    }

    public void setCatelist(List<PriceRateBean> catelist) {
        this.catelist = catelist;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
