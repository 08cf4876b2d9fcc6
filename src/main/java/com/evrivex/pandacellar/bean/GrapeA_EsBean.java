/*
 * Wraps the list of letter-bucket GrapeA_EBean objects found under the JSON key grape, and parcels
 * it through QuickSetParcelableUtil like the other beans.
 */
package com.evrivex.pandacellar.bean;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.QuickSetParcelableUtil;

import java.util.List;

public class GrapeA_EsBean extends BaseBean{

    /**
     * Null when the response has no grape key; the getter returns this same list reference.
     */
    @SerializedName("grape")
    private List<GrapeA_EBean> a_eBeans;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        QuickSetParcelableUtil.write(dest, this);
    }

    /**
     * The read call gets the GrapeA_EsBean class, so the created object matches this Creator's
     * type.
     */
    public static final Creator<GrapeA_EsBean> CREATOR = new Creator<GrapeA_EsBean>() {
        @Override
        public GrapeA_EsBean createFromParcel(Parcel source) {
            return QuickSetParcelableUtil.read(source, GrapeA_EsBean.class);
        }

        @Override
        public GrapeA_EsBean[] newArray(int size) {
            return new GrapeA_EsBean[size];
        }
    };

    public static Creator<GrapeA_EsBean> getCreator() {
        return CREATOR;
    }

    public static GrapeA_EsBean createUserBean() {
        return new GrapeA_EsBean();
    }

    public List<GrapeA_EBean> getA_eBeans() {
        return a_eBeans;
    }

    public void setA_eBeans(List<GrapeA_EBean> a_eBeans) {
        this.a_eBeans = a_eBeans;
    }

    /**
     * Zero: no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
