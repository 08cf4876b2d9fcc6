package com.evrivex.pandacellar.bean;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.QuickSetParcelableUtil;

import java.util.List;

/**
 * One in/out record (add, drink, give, transfer, other) with the wines it moved under winesList.
 * showDate is not sent: the list sets it on the first record of each day.
 */
public class NotesBean extends BaseBean {

    @SerializedName("recordid")
    private String recordid;
    /**
     * "1".."5": 入库, 饮用, 赠予, 转让, 其他
     */
    @SerializedName("type")
    private String type;
    /**
     * label of type
     */
    @SerializedName("strType")
    private String strType;
    /**
     * "yyyy-MM-dd HH:mm"
     */
    @SerializedName("time")
    private String time;
    /**
     * "yyyy-MM-dd", the day that groups the list
     */
    @SerializedName("comparetime")
    private String comparetime;
    @SerializedName("title")
    private String title;
    @SerializedName("place")
    private String place;
    /**
     * number of people
     */
    @SerializedName("num")
    private String num;
    /**
     * recipient of a gift or transfer
     */
    @SerializedName("givename")
    private String givename;
    @SerializedName("remarks")
    private String remarks;
    /**
     * bottles in the record
     */
    @SerializedName("consumecount")
    private String consumecount;
    /**
     * whether the record may be deleted
     */
    @SerializedName("status")
    private String status;
    @SerializedName("winesList")
    private List<NotesWineBean> winesList;
    private boolean showDate;

    public static final Creator<NotesBean> CREATOR = new Creator<NotesBean>() {
        @Override
        public NotesBean createFromParcel(Parcel in) {
            return QuickSetParcelableUtil.read(in, NotesBean.class);
        }

        @Override
        public NotesBean[] newArray(int size) {
            return new NotesBean[size];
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

    public String getRecordid() {
        return recordid;
    }

    public String getType() {
        return type;
    }

    public String getStrType() {
        return strType;
    }

    public String getTime() {
        return time;
    }

    public String getComparetime() {
        return comparetime;
    }

    public String getTitle() {
        return title;
    }

    public String getPlace() {
        return place;
    }

    public String getNum() {
        return num;
    }

    public String getGivename() {
        return givename;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getConsumecount() {
        return consumecount;
    }

    public String getStatus() {
        return status;
    }

    public List<NotesWineBean> getWinesList() {
        return winesList;
    }

    public boolean isShowDate() {
        return showDate;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }
}
