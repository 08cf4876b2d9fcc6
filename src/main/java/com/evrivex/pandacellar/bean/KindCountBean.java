/*
 * Carries the per-category wine tally: a category total, a wine total and a list of KindRateBean
 * entries, filled by Gson from the annotated keys. Like the country tally, it is Parcelable
 * through QuickSetParcelableUtil, and its fields start null until set or parsed.
 */
package com.evrivex.pandacellar.bean;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.QuickSetParcelableUtil;

import java.util.List;

/**
 * 分类 酒款数量
 */

public class KindCountBean extends BaseBean {

    /**
     * totalKind : 21
     * totalWines : 12
     * catelist : [{"cate_name":"气泡酒","countryid":"8905","appcatename":"气泡酒","typecolor":"#80CCC0"},{"cate_name":"贵腐甜酒","countryid":"8913","appcatename":"贵腐甜酒","typecolor":"#80CCC0"},{"cate_name":"静止甜酒","countryid":"8912","appcatename":"静止甜酒","typecolor":"#80CCC0"},{"cate_name":"静止白酒","countryid":"8779","appcatename":"静止白酒","typecolor":"#80CCC0"},{"cate_name":"静止桃红","countryid":"8795","appcatename":"静止桃红","typecolor":"#80CCC0"},{"cate_name":"静止红酒","countryid":"8780","appcatename":"静止红酒","typecolor":"#80CCC0"},{"cate_name":"胶囊酒","countryid":"8909","appcatename":"胶囊酒","typecolor":"#80CCC0"},{"cate_name":"加强白酒","countryid":"8796","appcatename":"加强白酒","typecolor":"#80CCC0"},{"cate_name":"加强桃红","countryid":"8797","appcatename":"加强桃红","typecolor":"#80CCC0"},{"cate_name":"加强红酒","countryid":"8798","appcatename":"加强红酒","typecolor":"#80CCC0"},{"cate_name":"加强甜酒","countryid":"8916","appcatename":"加强甜酒","typecolor":"#80CCC0"},{"cate_name":"其它","countryid":"8916","appcatename":"其它","typecolor":"#80CCC0"},{"cate_name":"其它气泡酒","countryid":"8911","appcatename":"其它气泡酒","typecolor":"#80CCC0"},{"cate_name":"其它贵腐甜酒","countryid":"38319","appcatename":"其它贵腐甜酒","typecolor":"#80CCC0"},{"cate_name":"其它静酒","countryid":"8799","appcatename":"其它静酒","typecolor":"#80CCC0"},{"cate_name":"其它甜酒","countryid":"8917","appcatename":"其它甜酒","typecolor":"#80CCC0"},{"cate_name":"其它烈酒","countryid":"8810","appcatename":"其它烈酒","typecolor":"#80CCC0"},{"cate_name":"冰酒","countryid":"8914","appcatename":"冰酒","typecolor":"#80CCC0"},{"cate_name":"烈酒","countryid":"8794","appcatename":"烈酒","typecolor":"#80CCC0"},{"cate_name":"起泡桃红","countryid":"8792","appcatename":"起泡桃红","typecolor":"#80CCC0"},{"cate_name":"起泡白酒","countryid":"8789","appcatename":"起泡白酒","typecolor":"#80CCC0"},{"cate_name":"起泡红酒","countryid":"8791","appcatename":"起泡红酒","typecolor":"#80CCC0"}]
     */

    @SerializedName("totalKind")
    private String totalKind;
    /**
     * Both totals are strings, so callers parse them before arithmetic. In the sample, totalKind
     * is 21 while catelist holds 22 entries, so the total is not the list length.
     */
    @SerializedName("totalWines")
    private String totalWines;
    /**
     * Sample entries carry their id under the key countryid, and two of them share 8916, so an id
     * lookup over this list can match more than one entry. Unlike the country tally, no sample
     * entry carries a per-category wine count.
     */
    @SerializedName("catelist")
    private List<KindRateBean> catelist;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        QuickSetParcelableUtil.write(dest, this);
    }

    /**
     * Found by Android through the CREATOR field name; read is given KindCountBean.class.
     */
    public static final Creator<KindCountBean> CREATOR = new Creator<KindCountBean>() {
        @Override
        public KindCountBean createFromParcel(Parcel source) {
            return QuickSetParcelableUtil.read(source, KindCountBean.class);
        }

        @Override
        public KindCountBean[] newArray(int size) {
            return new KindCountBean[size];
        }
    };

    public static Creator<KindCountBean> getCreator() {
        return CREATOR;
    }

    /**
     * Returns an empty bean with all three fields null.
     */
    public static KindCountBean createUserBean() {
        return new KindCountBean();
    }

    public String getTotalKind() {
        return totalKind;
    }

    public void setTotalKind(String totalKind) {
        this.totalKind = totalKind;
    }

    public String getTotalWines() {
        return totalWines;
    }

    public void setTotalWines(String totalWines) {
        this.totalWines = totalWines;
    }

    /**
     * Returns the held list itself; null when the JSON has no catelist key.
     */
    public List<KindRateBean> getCatelist() {
        return catelist;
    }

    /**
     * Stores the caller's list reference without copying.
     */
    public void setCatelist(List<KindRateBean> catelist) {
        this.catelist = catelist;
    }

    /**
     * Zero: no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
