/*
 * Describes one wine as decoded by Gson: nested country, area, winery and grape beans, cabinets, a
 * year list, counts and totals. It also has fields with no key of their own (isCheck, selectNum,
 * isOpen) that callers change through setters. getStrColor and getStrType turn the colorid and
 * typeid codes into Chinese labels, and getStrGrape copies the grape name from grapeInfo. Each of
 * these stores its result in a str field before returning it, so the last computed label stays in
 * that field. Parcel transfer goes through QuickSetParcelableUtil in both directions.
 */
package com.evrivex.pandacellar.bean;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.QuickSetParcelableUtil;

import java.util.List;

public class WineBean extends BaseBean {

    private boolean isCheck;

    @SerializedName("wine")
    private String wine;
    @SerializedName("alias")
    private String alias;
    @SerializedName("colorid")
    private String colorid;//1 红 2 白 3 粉红
    @SerializedName("translation")
    private String translation;
    @SerializedName("typeid")
    private String typeid;//1 静止酒 2 气泡酒 3 加强酒
    @SerializedName("wineid")
    private String wineid;
    /**
     * The nested info beans are null when their keys are missing from the JSON. The getters return
     * them unchanged, so callers must test for null.
     */
    @SerializedName("countryInfo")
    private CountryBean countryInfo;
    @SerializedName("areaInfo")
    private AreaBean areaInfo;
    @SerializedName("wineryInfo")
    private WineryBean wineryInfo;
    @SerializedName("grapeInfo")
    private GrapeBean grapeInfo;
    @SerializedName("cabinets")
    private List<CellarBean> cabinets;
    @SerializedName("ncount")
    private String ncount;
    @SerializedName("acount")
    private String acount;
    @SerializedName("yearInfo")
    private List<String> yearInfo;
    @SerializedName("keyword")
    private String keyword;
    @SerializedName("color")
    private String color;
    @SerializedName("type")
    private String type;
    @SerializedName("id")
    private String id;


    @SerializedName("baseid")
    private String baseid;
    @SerializedName("is_custom")
    private String is_custom;
    /**
     * percenge is a string as received, not a number, and has to be parsed before any calculation.
     */
    @SerializedName("percenge")//%的值
    private String percenge;


    @SerializedName("time")
    private String time;
    @SerializedName("total_price")
    private String total_price;
    @SerializedName("total_year")
    private String total_year;
    @SerializedName("total_cabinet")
    private String total_cabinet;
    @SerializedName("total_count")
    private String total_count;
    /**
     * Starts at 0 on a new instance and is changed through setSelectNum.
     */
    private int selectNum;
    private boolean isOpen;
    /**
     * strColor, strType and strGrape have no setters and are written only by their own getters.
     */
    private String strColor;
    private String strType;
    private String strGrape;

    /**
     * equals is called on the literal, so a null colorid just skips every branch. When colorid is
     * none of "1", "2" or "3", strColor is not reassigned, and the method returns whatever an
     * earlier call stored, or null if none did. For example, colorid "2" returns 白, and after
     * setColorid("5") the next call still returns 白.
     */
    public String getStrColor() {
        if("1".equals(colorid)){
            strColor="红";
        }else if("2".equals(colorid)){
            strColor="白";
        }else if("3".equals(colorid)){
            strColor="粉红";
        }
        return strColor;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    /**
     * Follows the same pattern as getStrColor: typeid "3" returns 加强酒. A null or unlisted typeid
     * returns the label from an earlier call, or null if there was none.
     */
    public String getStrType() {
        if("1".equals(typeid)){
            strType="静止酒";
        }else if("2".equals(typeid)){
            strType="气泡酒";
        }else if("3".equals(typeid)){
            strType="加强酒";
        }
        return strType;
    }

    /**
     * grapeInfo must be non-null here, because getGrape is called on it without a check, and a
     * null grapeInfo throws NullPointerException. Each call overwrites strGrape with the fresh
     * value.
     */
    public String getStrGrape() {
        strGrape = grapeInfo.getGrape();
        return strGrape;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    /**
     * createFromParcel casts the object from QuickSetParcelableUtil.read back to WineBean, and
     * newArray allocates a typed array.
     */
    public static final Creator<WineBean> CREATOR = new Creator<WineBean>() {
        @Override
        public WineBean createFromParcel(Parcel in) {
            return (WineBean) QuickSetParcelableUtil.read(in, WineBean.class);
        }

        @Override
        public WineBean[] newArray(int size) {
            return new WineBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        QuickSetParcelableUtil.write(dest, this);
    }

    public static Creator<WineBean> getCreator() {
        return CREATOR;
    }

    /**
     * Returns a new WineBean whose reference fields are null, with isCheck and isOpen false and
     * selectNum 0.
     */
    public static WineBean createUserBean() {
        return new WineBean();
    }

    public CountryBean getCountryInfo() {
        return countryInfo;
    }

    public void setCountryInfo(CountryBean countryInfo) {
        this.countryInfo = countryInfo;
    }

    public AreaBean getAreaInfo() {
        return areaInfo;
    }

    public void setAreaInfo(AreaBean areaInfo) {
        this.areaInfo = areaInfo;
    }

    public WineryBean getWineryInfo() {
        return wineryInfo;
    }

    public void setWineryInfo(WineryBean wineryInfo) {
        this.wineryInfo = wineryInfo;
    }

    public GrapeBean getGrapeInfo() {
        return grapeInfo;
    }

    public void setGrapeInfo(GrapeBean grapeInfo) {
        this.grapeInfo = grapeInfo;
    }

    /**
     * getCabinets, like getYearInfo, returns the stored list itself, so edits by a caller change
     * this bean.
     */
    public List<CellarBean> getCabinets() {
        return cabinets;
    }

    public void setCabinets(List<CellarBean> cabinets) {
        this.cabinets = cabinets;
    }



    public String getWineid() {
        return wineid;
    }

    public void setWineid(String wineid) {
        this.wineid = wineid;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getWine() {
        return wine;
    }

    public void setWine(String wine) {
        this.wine = wine;
    }

    public String getColorid() {
        return colorid;
    }

    public void setColorid(String colorid) {
        this.colorid = colorid;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public List<String> getYearInfo() {
        return yearInfo;
    }

    public void setYearInfo(List<String> yearInfo) {
        this.yearInfo = yearInfo;
    }

    public String getNcount() {
        return ncount;
    }

    public void setNcount(String ncount) {
        this.ncount = ncount;
    }

    public String getAcount() {
        return acount;
    }

    public void setAcount(String acount) {
        this.acount = acount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getTotal_year() {
        return total_year;
    }

    public void setTotal_year(String total_year) {
        this.total_year = total_year;
    }

    public String getTotal_cabinet() {
        return total_cabinet;
    }

    public void setTotal_cabinet(String total_cabinet) {
        this.total_cabinet = total_cabinet;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public int getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }

    public String getBaseid() {
        return baseid;
    }

    public void setBaseid(String baseid) {
        this.baseid = baseid;
    }

    public String getIs_custom() {
        return is_custom;
    }

    public void setIs_custom(String is_custom) {
        this.is_custom = is_custom;
    }

    public String getPercenge() {
        return percenge;
    }

    public void setPercenge(String percenge) {
        this.percenge = percenge;
    }

    /**
     * Returning 0 declares that there are no special parcel contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
