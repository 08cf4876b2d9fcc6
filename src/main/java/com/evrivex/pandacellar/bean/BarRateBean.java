/*
 * Holds one bar's label, count and percentage together with two width measurements, and passes
 * between Android components as a Parcelable through QuickSetParcelableUtil. Unlike the area
 * beans, it has no @SerializedName annotations, so if Gson parses it, the JSON keys must equal the
 * field names and renaming a field changes the key.
 */
package com.evrivex.pandacellar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.QuickSetParcelableUtil;

public class BarRateBean extends BaseBean{

    private String name;
    /**
     * count and percentage are Strings, so they must be parsed before any arithmetic, and either
     * may be null.
     */
    private String count;
    private String percentage;
    /**
     * viewWidth and offerSetWidth are primitives, so a new or unset instance holds 0 rather than
     * null.
     */
    private int viewWidth;
    private float offerSetWidth;

    public static final Parcelable.Creator<BarRateBean> CREATOR = new Parcelable.Creator<BarRateBean>() {
        @Override
        public BarRateBean createFromParcel(Parcel source) {
            // The result of read is cast, so the class token must stay BarRateBean.class.
            return (BarRateBean) QuickSetParcelableUtil.read(source, BarRateBean.class);
        }

        @Override
        public BarRateBean[] newArray(int size) {
            return new BarRateBean[size];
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

    public static Parcelable.Creator<BarRateBean> getCreator() {
        return CREATOR;
    }

    /**
     * Returns an instance with null strings and zero widths.
     */
    public static BarRateBean createUserBean() {
        return new BarRateBean();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public float getOfferSetWidth() {
        return offerSetWidth;
    }

    public void setOfferSetWidth(float offerSetWidth) {
        this.offerSetWidth = offerSetWidth;
    }

}
