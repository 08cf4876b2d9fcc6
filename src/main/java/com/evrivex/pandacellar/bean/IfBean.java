/*
 * Collects a set of wine selection criteria: cellar, country, area, winery, type, colour, grape,
 * year, time, rating, stock and capacity choices, kept as strings, ints and arrays with no JSON
 * annotations. Single ids and their joined list strings sit in separate fields that no setter
 * keeps in step. The isHas flag records a change only when a caller sets it. The whole object
 * moves between Android components as a Parcelable via QuickSetParcelableUtil.
 */
package com.evrivex.pandacellar.bean;

import android.os.Parcel;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.QuickSetParcelableUtil;

public class IfBean extends BaseBean {

    /**
     * The cellar, coutry, area and winery fields are independent of cellarId, countryId, areaId
     * and wineryId further down; setting one of a pair leaves the other unchanged.
     */
    private String cellar;// 酒窖 id
    private String coutry;//国家 id
    private String area;// 地区 id
    private String winery;//酒庄 id
    private String wineType;//酒类型 id
    /**
     * Writing wineType does not update this joined string, and the reverse holds too; callers fill
     * both when both are read.
     */
    private String wineTypeStr;//酒类型 id拼接以逗号 相隔
    private String colorType;//颜色类型 id
    /**
     * 颜色列表字符串
     */
    private String colorTypeStr;
    private String grapeId;//grapeid为YES时候，葡萄品种的id
    /**
     * Null until set. No code here splits or joins it, so callers must use the same separator on
     * both ends.
     */
    private String grapeStr;//葡萄id拼接以逗号 相隔
    private String year;// 年份
    private String cellarId;
    private String countryId;
    private String areaId;
    private String wineryId;

    /**
     * Starts false and changes only through setHas. None of the other setters touch it, so code
     * that edits the criteria must set it itself.
     */
    private boolean isHas = false;//是否有修改 true 有 反之亦然
    /**
     * 指定 type =1 指定时间
     */
    private int timeType1;
    //描述指定时间的字符串 如 description 年份之前   year 年指定年份
    private String timeTypeStr1;
    //用于json的字符串
    private String timeTypeStrJosn;

    //评分数组
    private int[] noteType;
    /**
     * Both rating arrays are null until set and are stored and returned by reference, so a caller
     * that edits an array after passing it changes this bean too.
     */
    private String[] noteTypeStr;

    /**
     * 是否在窖
     */
    private String wineNum;
    /**
     * kindNum pairs with kindNumJson as wineNum pairs with wineNumJson; each value and its joined
     * string are set separately.
     */
    private String kindNum;
    /**
     * 酒款列表 拼接字符串
     */
    private String wineNumJson;
    /**
     * 分类列表 拼接字符串
     */
    private String kindNumJson;

    private String capacity;//容量
    /**
     * Stored apart from capacity; both stay null until set.
     */
    private String capacityvalue;//容量 id

    /**
     * No field is written by hand here; the object is passed whole to the utility.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        QuickSetParcelableUtil.write(dest, this);
    }

    /**
     * Android finds this by the CREATOR name; read is given IfBean.class to build the result.
     */
    public static final Creator<IfBean> CREATOR = new Creator<IfBean>() {
        @Override
        public IfBean createFromParcel(Parcel source) {
            return QuickSetParcelableUtil.read(source, IfBean.class);
        }

        @Override
        public IfBean[] newArray(int size) {
            return new IfBean[size];
        }
    };

    public static Creator<IfBean> getCreator() {
        return CREATOR;
    }

    /**
     * Returns a bean with every field at its default: strings and arrays null, timeType1 0 and
     * isHas false.
     */
    public static IfBean createUserBean() {
        return new IfBean();
    }

    public String getCellar() {
        return cellar;
    }

    public void setCellar(String cellar) {
        this.cellar = cellar;
    }

    public String getCoutry() {
        return coutry;
    }

    public void setCoutry(String coutry) {
        this.coutry = coutry;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getWinery() {
        return winery;
    }

    public void setWinery(String winery) {
        this.winery = winery;
    }

    public String getWineType() {
        return wineType;
    }

    public void setWineType(String wineType) {
        this.wineType = wineType;
    }

    public String getWineTypeStr() {
        return wineTypeStr;
    }

    public void setWineTypeStr(String wineTypeStr) {
        this.wineTypeStr = wineTypeStr;
    }

    public String getColorType() {
        return colorType;
    }

    public void setColorType(String colorType) {
        this.colorType = colorType;
    }

    public String getColorTypeStr() {
        return colorTypeStr;
    }

    public void setColorTypeStr(String colorTypeStr) {
        this.colorTypeStr = colorTypeStr;
    }

    public String getGrapeId() {
        return grapeId;
    }

    public void setGrapeId(String grapeId) {
        this.grapeId = grapeId;
    }

    public String getGrapeStr() {
        return grapeStr;
    }

    public void setGrapeStr(String grapeStr) {
        this.grapeStr = grapeStr;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getCellarId() {
        return cellarId;
    }

    public void setCellarId(String cellarId) {
        this.cellarId = cellarId;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getWineryId() {
        return wineryId;
    }

    public void setWineryId(String wineryId) {
        this.wineryId = wineryId;
    }

    public boolean isHas() {
        return isHas;
    }

    /**
     * Writes the isHas flag, whose getter is isHas() rather than getHas().
     */
    public void setHas(boolean has) {
        isHas = has;
    }

    /**
     * Zero until set, since no initializer gives it another value.
     */
    public int getTimeType1() {
        return timeType1;
    }

    public void setTimeType1(int timeType1) {
        this.timeType1 = timeType1;
    }

    public String getTimeTypeStr1() {
        return timeTypeStr1;
    }

    public void setTimeTypeStr1(String timeTypeStr1) {
        this.timeTypeStr1 = timeTypeStr1;
    }

    public String getTimeTypeStrJosn() {
        return timeTypeStrJosn;
    }

    public void setTimeTypeStrJosn(String timeTypeStrJosn) {
        this.timeTypeStrJosn = timeTypeStrJosn;
    }


    /**
     * Returns the stored array, not a copy.
     */
    public int[] getNoteType() {
        return noteType;
    }

    public void setNoteType(int[] noteType) {
        this.noteType = noteType;
    }

    public String[] getNoteTypeStr() {
        return noteTypeStr;
    }

    public void setNoteTypeStr(String[] noteTypeStr) {
        this.noteTypeStr = noteTypeStr;
    }

    public String getWineNum() {
        return wineNum;
    }

    public void setWineNum(String wineNum) {
        this.wineNum = wineNum;
    }

    public String getKindNum() {
        return kindNum;
    }

    public void setKindNum(String kindNum) {
        this.kindNum = kindNum;
    }

    public String getWineNumJson() {
        return wineNumJson;
    }

    public void setWineNumJson(String wineNumJson) {
        this.wineNumJson = wineNumJson;
    }

    public String getKindNumJson() {
        return kindNumJson;
    }

    public void setKindNumJson(String kindNumJson) {
        this.kindNumJson = kindNumJson;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getCapacityvalue() {
        return capacityvalue;
    }

    public void setCapacityvalue(String capacityvalue) {
        this.capacityvalue = capacityvalue;
    }

    /**
     * Zero: no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
