/*
 * Wraps two untyped values, object and object1, with plain accessors and the Parcelable hooks. The
 * fields carry no @SerializedName and are package-private, so other code in this package can also
 * reach them directly.
 */
package com.evrivex.pandacellar.bean;

import android.os.Parcel;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.QuickSetParcelableUtil;

public class ObjectBean extends BaseBean {

    Object object;
    Object object1;

    /**
     * Reading goes through QuickSetParcelableUtil.read for this class, and the result is cast back
     * to ObjectBean.
     */
    public static final Creator<ObjectBean> CREATOR = new Creator<ObjectBean>() {
        @Override
        public ObjectBean createFromParcel(Parcel in) {
            return (ObjectBean) QuickSetParcelableUtil.read(in, ObjectBean.class);
        }

        @Override
        public ObjectBean[] newArray(int size) {
            return new ObjectBean[size];
        }
    };

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject1() {
        return object1;
    }

    public void setObject1(Object object1) {
        this.object1 = object1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
