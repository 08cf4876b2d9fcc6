/*
 * Wraps the JSON array under the key "area" as a list of AreaA_EBean, each of which groups areas
 * by letter. Parceling goes through QuickSetParcelableUtil in the same way as for the nested
 * beans.
 */
package com.evrivex.pandacellar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.QuickSetParcelableUtil;

import java.util.List;

public class AreaA_EsBean extends BaseBean{

    /**
     * This stays null when the response has no "area" key, so callers must check it before
     * iterating.
     */
    @SerializedName("area")
    private List<AreaA_EBean> areaA_eBeans;

    public static final Parcelable.Creator<AreaA_EsBean> CREATOR = new Parcelable.Creator<AreaA_EsBean>() {
        @Override
        public AreaA_EsBean createFromParcel(Parcel source) {
            // The result of read is cast, so the class token must stay AreaA_EsBean.class.
            return (AreaA_EsBean) QuickSetParcelableUtil.read(source, AreaA_EsBean.class);
        }

        @Override
        public AreaA_EsBean[] newArray(int size) {
            return new AreaA_EsBean[size];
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

    public static Parcelable.Creator<AreaA_EsBean> getCreator() {
        return CREATOR;
    }

    /**
     * Returns an instance whose list is null until it is set or filled by Gson.
     */
    public static AreaA_EsBean createUserBean() {
        return new AreaA_EsBean();
    }

    public List<AreaA_EBean> getAreaA_eBeans() {
        return areaA_eBeans;
    }

    public void setAreaA_eBeans(List<AreaA_EBean> areaA_eBeans) {
        this.areaA_eBeans = areaA_eBeans;
    }
}
