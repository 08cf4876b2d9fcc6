/*
 * Describes one wine in a notes listing. Its place and producer fields each come with a separate
 * Translation variant, alongside running totals and a list of WineSimpleBean rows. Gson fills the
 * keyed fields, while isOpen has no key and is changed through setOpen and read back through
 * isOpen. Parcel transfer goes through QuickSetParcelableUtil in both directions, via CREATOR and
 * writeToParcel.
 */
package com.evrivex.pandacellar.bean;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.QuickSetParcelableUtil;

import java.util.List;

public class NotesWineBean extends BaseBean {

    @SerializedName("wine")
    private String wine;
    @SerializedName("alias")
    private String alias;
    /**
     * Each place or producer field is followed by its Translation counterpart. The two are stored
     * independently, so a missing translation leaves that field null rather than falling back to
     * the original text.
     */
    @SerializedName("country")
    private String country;
    @SerializedName("countryTranslation")
    private String countryTranslation;
    @SerializedName("area")
    private String area;
    @SerializedName("areaTranslation")
    private String areaTranslation;
    @SerializedName("winery")
    private String winery;
    @SerializedName("wineryTranslation")
    private String wineryTranslation;
    /**
     * totalcount and totalprice are strings as received. Any summing or formatting must parse them
     * first, and the caller has to handle a null or non-numeric value.
     */
    @SerializedName("totalcount")
    private String totalcount;
    @SerializedName("totalprice")
    private String totalprice;
    @SerializedName("list")
    private List<WineSimpleBean> list;
    private boolean isOpen;

    /**
     * createFromParcel relies on QuickSetParcelableUtil.read for this class and casts the result,
     * while newArray only allocates a typed array of the requested size.
     */
    public static final Creator<NotesWineBean> CREATOR = new Creator<NotesWineBean>() {
        @Override
        public NotesWineBean createFromParcel(Parcel in) {
            return (NotesWineBean) QuickSetParcelableUtil.read(in, NotesWineBean.class);
        }

        @Override
        public NotesWineBean[] newArray(int size) {
            return new NotesWineBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        QuickSetParcelableUtil.write(dest, this);
    }

    public static Creator<NotesWineBean> getCreator() {
        return CREATOR;
    }

    public String getWine() {
        return wine;
    }

    public void setWine(String wine) {
        this.wine = wine;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it are seen
     * by this bean.
     */
    public List<WineSimpleBean> getList() {
        return list;
    }

    public void setList(List<WineSimpleBean> list) {
        this.list = list;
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

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaTranslation() {
        return areaTranslation;
    }

    public void setAreaTranslation(String areaTranslation) {
        this.areaTranslation = areaTranslation;
    }

    public String getWinery() {
        return winery;
    }

    public void setWinery(String winery) {
        this.winery = winery;
    }

    public String getWineryTranslation() {
        return wineryTranslation;
    }

    public void setWineryTranslation(String wineryTranslation) {
        this.wineryTranslation = wineryTranslation;
    }

    public String getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(String totalcount) {
        this.totalcount = totalcount;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
