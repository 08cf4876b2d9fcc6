/*
 * Carries the home page summary in one object: six tally beans for country, area, winery,
 * category, year and price, plus a list of cabinets, each filled by Gson from its annotated key.
 * Each nested bean is parsed by its own class. The whole tree is parcelled through
 * QuickSetParcelableUtil, with CREATOR reading back a MainDateBean. Any part missing from the
 * response stays null, so each getter result needs a check before use.
 */
package com.evrivex.pandacellar.bean;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.QuickSetParcelableUtil;

import java.util.List;

/**
 * 主页顶部占比
 */
public class MainDateBean extends BaseBean {

    /**
     * countryCount : {"total":"1","countrycolor":"#99A3A9","totalRate":"6.00","countrydata":[{"country_name":"意大利","countryTranslation":"","totalwine":"1","wineRate":"100.00","country_id":"8813","chinesecolor":"#7BBBAF"}]}
     * areaCount : {"total":"2","totalRate":"12.00","areaColor":"#BC97B4","areaData":[{"usewinearea":"Carruades De Lafite","appareaname":"Carruades De Lafite","totalwine":"1","wineRate":"50.00","areale":"8862","appareacolor":"#DB2587"},{"usewinearea":"Brunello Di Montalcino 011","appareaname":"Brunello Di Montalcino 011","totalwine":"1","wineRate":"50.00","areale":"8859","appareacolor":"#80CCC0"}]}
     * wineryCount : {"total":"1","totalRate":"6.00","pinRateColor":"#C3B089","pinRateData":[{"usewwlineries":"CHATEAU LAFITE-ROTHSCHILD","appwineryname":"CHATEAU LAFITE-ROTHSCHILD","totalwine":"1","appwineryColor":"#DB2587","wineRate":"100.00","winey":"38347"}]}
     * kindCount : {"total":"1","totalRate":"6.00","pinRateColor":"#99A3A9","pinRateData":[{"wine_type":"静止红酒","totalwine":"1","wineRate":"100.00","wineTypeID":"8780","wineTypeColor":"#EF223D"}]}
     * yearCount : {"pinRateData":[{"year":"2010","totalwine":"4","wineRate":"25.00","yearColor":"#BC97B4"},{"year":"2012","totalwine":"3","wineRate":"18.75","yearColor":"#179D9C"},{"year":"2014","totalwine":"2","wineRate":"12.50","yearColor":"#87B678"},{"year":"2001","totalwine":"1","wineRate":"6.25","yearColor":"#099FB1"},{"year":"2002","totalwine":"1","wineRate":"6.25","yearColor":"#099FB1"},{"year":"2003","totalwine":"1","wineRate":"6.25","yearColor":"#009695"},{"year":"2005","totalwine":"1","wineRate":"6.25","yearColor":"#EF223D"},{"year":"2008","totalwine":"1","wineRate":"6.25","yearColor":"#87B678"},{"year":"2009","totalwine":"1","wineRate":"6.25","yearColor":"#AB642A"},{"year":"2011","totalwine":"1","wineRate":"6.25","yearColor":"#DB2587"}]}
     * priceCount : {"priceColor":{"priceColorOne":"#DB2587","priceColorEnd":"#BBDE59","priceColorLastOne":"#3498DD","priceColorTwo":"#BC97B4","priceColorThree":"#80CCC0","priceColorForth":"#179D9C","priceColorSixth":"#45434A","priceColorFifth":"#87B678","priceColorSeventh":"#99A3A9","priceColorFirst":"#EF223D"},"priceRate":[{"rate":"6.25","sumprice":"9","cellar":"1000元以下"},{"rate":"0.00","sumprice":"0","cellar":"1000 - 3000"},{"rate":"18.75","sumprice":"2234","cellar":"3000 - 5000"},{"rate":"0.00","sumprice":"0","cellar":"5000 - 10000"},{"rate":"75.00","sumprice":"8880","cellar":"10000 - 30000"}]}
     * cabinets : [{"capacityshow":"1","capacity":"0","cabinetsshow":"1","cabinets":"1","cabinetsid":"61878","wines":"4","winesshow":"1"},{"capacityshow":"1","capacity":"0","cabinetsshow":"1","cabinets":"2","cabinetsid":"62169","wines":"10","winesshow":"1"}]
     */

    @SerializedName("countryCount")
    private CountryCountBean countryCount;
    /**
     * In the areaCount sample the per-entry rates add to 100: two areas with one wine each give
     * 50.00 apiece.
     */
    @SerializedName("areaCount")
    private AreaCountBean areaCount;
    @SerializedName("wineryCount")
    private WineryCountBean wineryCount;
    @SerializedName("kindCount")
    private KindCountBean kindCount;
    /**
     * In the yearCount sample, each wineRate is the entry's totalwine as a percentage of all
     * totalwine values. For example, 4 of 16 wines gives 25.00 and 3 of 16 gives 18.75, and the
     * ten rates sum to 100.
     */
    @SerializedName("yearCount")
    private YearCountBean yearCount;
    /**
     * In the priceCount sample the price bands are fixed labels, and the five rates 6.25, 0.00,
     * 18.75, 0.00 and 75.00 add to 100. Bands with no wines still appear, with rate 0.00 and
     * sumprice 0.
     */
    @SerializedName("priceCount")
    private PriceCountBean priceCount;
    /**
     * Cabinet entries in the sample keep counts and show flags as strings such as "1" and "0", so
     * callers compare or parse strings.
     */
    @SerializedName("cabinets")
    private List<CellarBean> cabinets;

    /**
     * The nested beans and the list are not written field by field here; the utility receives this
     * object whole.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        QuickSetParcelableUtil.write(dest, this);
    }

    /**
     * Found by Android through the CREATOR field name; read is given MainDateBean.class.
     */
    public static final Creator<MainDateBean> CREATOR = new Creator<MainDateBean>() {
        @Override
        public MainDateBean createFromParcel(Parcel source) {
            return QuickSetParcelableUtil.read(source, MainDateBean.class);
        }

        @Override
        public MainDateBean[] newArray(int size) {
            return new MainDateBean[size];
        }
    };

    public static Creator<MainDateBean> getCreator() {
        return CREATOR;
    }

    /**
     * Returns an empty summary with every field here null.
     */
    public static MainDateBean createUserBean() {
        return new MainDateBean();
    }

    /**
     * Returns the nested bean itself, so changes made to it show through this object.
     */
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

    /**
     * Returns the held list itself, not a copy.
     */
    public List<CellarBean> getCabinets() {
        return cabinets;
    }

    public void setCabinets(List<CellarBean> cabinets) {
        this.cabinets = cabinets;
    }

    /**
     * Zero: no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
