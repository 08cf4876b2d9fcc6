/*
 * Holds one page of notes for a single wine as decoded by Gson. Each field is filled from the JSON
 * key named in its @SerializedName, and pagedata carries the NotesBean entries. Instances cross
 * Android Parcel boundaries through the CREATOR and writeToParcel pair. Both of these hand the
 * work to QuickSetParcelableUtil with this class, so reading and writing stay matched.
 */
package com.evrivex.pandacellar.bean;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.QuickSetParcelableUtil;

import java.util.List;

public class NotesSingleBean extends BaseBean {

    @SerializedName("wine")
    private String wine;
    @SerializedName("wineid")
    private String wineid;
    /**
     * ncount and acount are kept as strings exactly as the JSON sends them, so callers must parse
     * them before any arithmetic and must allow for null.
     */
    @SerializedName("ncount")
    private String ncount;
    @SerializedName("acount")
    private String acount;
    @SerializedName("pagedata")
    private List<NotesBean> pagedata;

    /**
     * Android finds this by the exact name CREATOR. createFromParcel casts the object returned by
     * QuickSetParcelableUtil.read back to this class.
     */
    public static final Creator<NotesSingleBean> CREATOR = new Creator<NotesSingleBean>() {
        @Override
        public NotesSingleBean createFromParcel(Parcel in) {
            return (NotesSingleBean) QuickSetParcelableUtil.read(in, NotesSingleBean.class);
        }

        @Override
        public NotesSingleBean[] newArray(int size) {
            return new NotesSingleBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        QuickSetParcelableUtil.write(dest, this);
    }

    public static Creator<NotesSingleBean> getCreator() {
        return CREATOR;
    }

    public String getWine() {
        return wine;
    }

    public void setWine(String wine) {
        this.wine = wine;
    }

    public String getWineid() {
        return wineid;
    }

    public void setWineid(String wineid) {
        this.wineid = wineid;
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

    public List<NotesBean> getPagedata() {
        return pagedata;
    }

    public void setPagedata(List<NotesBean> pagedata) {
        this.pagedata = pagedata;
    }

    /**
     * Returning 0 declares that the parcel holds no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
