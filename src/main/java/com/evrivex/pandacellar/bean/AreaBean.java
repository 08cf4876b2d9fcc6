/*
 * Describes one area record as received in JSON. Every attribute, including the identifiers and
 * the is_custom flag, is held as a String exactly as sent, so no number or boolean parsing happens
 * here. It is the element type of the letter lists in AreaA_EBean, and it crosses Android
 * component boundaries as a Parcelable through QuickSetParcelableUtil.
 */
package com.evrivex.pandacellar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.QuickSetParcelableUtil;

public class AreaBean extends BaseBean{

    /**
     * Here the JSON keys equal the field names, and the annotations pin them, so renaming a field
     * keeps the wire key.
     */
    @SerializedName("areaid")
    private String areaid;
    @SerializedName("area")
    private String area;
    @SerializedName("areaTranslation")
    private String areaTranslation;
    @SerializedName("translation")
    private String translation;
    /**
     * This is kept as a String, so callers testing it must compare text rather than a boolean.
     */
    @SerializedName("is_custom")
    private String is_custom;
    @SerializedName("uid")
    private String uid;
    /**
     * Like areaid, this is text, so any comparison between ids is a string comparison.
     */
    @SerializedName("parentid")
    private String parentid;

    public static final Parcelable.Creator<AreaBean> CREATOR = new Parcelable.Creator<AreaBean>() {
        @Override
        public AreaBean createFromParcel(Parcel source) {
            // The result of read is cast, so the class token must stay AreaBean.class.
            return (AreaBean) QuickSetParcelableUtil.read(source, AreaBean.class);
        }

        @Override
        public AreaBean[] newArray(int size) {
            return new AreaBean[size];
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

    public static Parcelable.Creator<AreaBean> getCreator() {
        return CREATOR;
    }

    /**
     * Returns an instance with all seven fields null.
     */
    public static AreaBean createUserBean() {
        return new AreaBean();
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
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

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getIs_custom() {
        return is_custom;
    }

    public void setIs_custom(String is_custom) {
        this.is_custom = is_custom;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }
}
