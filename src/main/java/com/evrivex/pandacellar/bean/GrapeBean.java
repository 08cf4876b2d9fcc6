/*
 * Holds one grape variety as three strings mapped by Gson from grapetypeid, grape and translation,
 * and is parcelled through QuickSetParcelableUtil. It is the element type of every letter bucket
 * in GrapeA_EBean.
 */
package com.evrivex.pandacellar.bean;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.QuickSetParcelableUtil;

public class GrapeBean extends BaseBean {

    /**
     * The id stays a string, so sorting by it compares text rather than numbers: "100" comes
     * before "99".
     */
    @SerializedName("grapetypeid")
    private String grapetypeid;
    @SerializedName("grape")
    private String grape;
    @SerializedName("translation")
    private String translation;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        QuickSetParcelableUtil.write(dest, this);
    }

    public static final Creator<GrapeBean> CREATOR = new Creator<GrapeBean>() {
        @Override
        public GrapeBean createFromParcel(Parcel source) {
            return QuickSetParcelableUtil.read(source, GrapeBean.class);
        }

        @Override
        public GrapeBean[] newArray(int size) {
            return new GrapeBean[size];
        }
    };

    /**
     * Returns the shared CREATOR. This class has no createUserBean factory, so callers construct
     * it directly.
     */
    public static Creator<GrapeBean> getCreator() {
        return CREATOR;
    }

    public String getGrapetypeid() {
        return grapetypeid;
    }

    public void setGrapetypeid(String grapetypeid) {
        this.grapetypeid = grapetypeid;
    }

    public String getGrape() {
        return grape;
    }

    public void setGrape(String grape) {
        this.grape = grape;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    /**
     * Zero: no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
