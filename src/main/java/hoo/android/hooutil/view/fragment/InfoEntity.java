/*
 * Parcelable holder for a title and a show number, which a Parcel can write and rebuild through
 * CREATOR.
 */
package hoo.android.hooutil.view.fragment;

import android.os.Parcel;
import android.os.Parcelable;

public class InfoEntity implements Parcelable {
    private String title;
    private int showNumber;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getShowNumber() {
        return showNumber;
    }

    public void setShowNumber(int showNumber) {
        this.showNumber = showNumber;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes title then showNumber; the Parcel constructor must read them back in this same
        // order.
        dest.writeString(this.title);
        dest.writeInt(this.showNumber);
    }

    public InfoEntity() {
    }

    /**
     * monthShotPg is stored as showNumber.
     */
    public InfoEntity(String title, int monthShotPg) {
        this.title = title;
        this.showNumber = monthShotPg;
    }

    protected InfoEntity(Parcel in) {
        this.title = in.readString();
        this.showNumber = in.readInt();
    }

    /**
     * Parcelable requires this static CREATOR field to rebuild instances; createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<InfoEntity> CREATOR = new Parcelable.Creator<InfoEntity>() {
        @Override
        public InfoEntity createFromParcel(Parcel source) {
            return new InfoEntity(source);
        }

        @Override
        public InfoEntity[] newArray(int size) {
            return new InfoEntity[size];
        }
    };
}
