/*
 * Gson-mapped record for one cabinet: its id and name, a page of WineSimpleBean entries, a total
 * page count and a status, all kept as strings or lists. Three more fields, isCheck, isOpen and
 * selectNum, have no @SerializedName and are changed here only through their setters. Parcel
 * writing and reading both go through QuickSetParcelableUtil with this class.
 */
package com.evrivex.pandacellar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.utils.QuickSetParcelableUtil;

import java.util.List;

public class CellarBean extends BaseBean {

    @SerializedName("cabinetid")
    private String cabinetid;
    @SerializedName("cabinet")
    private String cabinet;
    @SerializedName("list")
    private List<WineSimpleBean> list;
    @SerializedName("total_page")
    private String total_page;
    private boolean isCheck;
    @SerializedName("status")
    private String status;
    private boolean isOpen;

    private int selectNum;

    public CellarBean(){}
    /**
     * Builds a cabinet with only id and name set. The list, total_page and status stay null, the
     * flags stay false and selectNum stays 0.
     */
    public CellarBean(String cabinetid,String cabinet){
        this.cabinetid = cabinetid;
        this.cabinet = cabinet;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        QuickSetParcelableUtil.write(parcel, this);
    }

    /**
     * Android looks up this static field named CREATOR to rebuild instances. createFromParcel
     * casts what QuickSetParcelableUtil.read returns for CellarBean.class.
     */
    public static final Parcelable.Creator<CellarBean> CREATOR = new Parcelable.Creator<CellarBean>() {

        @Override
        public CellarBean createFromParcel(Parcel source) {
            return (CellarBean) QuickSetParcelableUtil.read(source, CellarBean.class);
        }

        @Override
        public CellarBean[] newArray(int size) {
            return new CellarBean[size];
        }
    };

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static Parcelable.Creator<CellarBean> getCreator() {
        return CREATOR;
    }

    /**
     * Returns a new empty bean with nothing filled in.
     */
    public static CellarBean createUserBean() {
        return new CellarBean();
    }

    public String getCabinetid() {
        return cabinetid;
    }

    public void setCabinetid(String cabinetid) {
        this.cabinetid = cabinetid;
    }

    public String getCabinet() {
        return cabinet;
    }

    public void setCabinet(String cabinet) {
        this.cabinet = cabinet;
    }


    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public List<WineSimpleBean> getList() {
        return list;
    }

    public void setList(List<WineSimpleBean> list) {
        this.list = list;
    }

    public String getTotal_page() {
        return total_page;
    }

    public void setTotal_page(String total_page) {
        this.total_page = total_page;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public int getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }

    /**
     * Only cabinetid and cabinet appear in the text; list, status, total_page and the flags are
     * left out.
     */
    @Override
    public String toString() {
        return "{" +
                BaseStringUtil.spilt2KeyValue("cabinetid", getCabinetid()) + "," +
                BaseStringUtil.spilt2KeyValue("cabinet", getCabinet()) + "}";
    }
}
