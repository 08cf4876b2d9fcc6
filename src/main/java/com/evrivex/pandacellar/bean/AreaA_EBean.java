/*
 * Holds area entries grouped by a single uppercase letter, parsed by Gson from JSON whose keys "A"
 * through "Z" each map to one list of AreaBean. Instances pass between Android components as
 * Parcelables. Both writeToParcel and CREATOR.createFromParcel hand the whole object to
 * QuickSetParcelableUtil, so the sending and receiving sides must use this same class. A letter
 * missing from the JSON leaves its list null rather than empty, so callers must null-check each
 * group before iterating.
 */
package com.evrivex.pandacellar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.QuickSetParcelableUtil;

import java.util.List;

public class AreaA_EBean extends BaseBean{

    @SerializedName("A")
    private List<AreaBean> groupA;
    @SerializedName("B")
    private List<AreaBean> groupB;
    @SerializedName("C")
    private List<AreaBean> groupC;
    @SerializedName("D")
    private List<AreaBean> groupD;
    @SerializedName("E")
    private List<AreaBean> groupE;
    @SerializedName("F")
    private List<AreaBean> groupF;
    @SerializedName("G")
    private List<AreaBean> groupG;
    @SerializedName("H")
    private List<AreaBean> groupH;
    @SerializedName("I")
    private List<AreaBean> groupI;
    @SerializedName("J")
    private List<AreaBean> groupJ;
    @SerializedName("K")
    private List<AreaBean> groupK;
    @SerializedName("L")
    private List<AreaBean> groupL;
    @SerializedName("M")
    private List<AreaBean> groupM;
    @SerializedName("N")
    private List<AreaBean> groupN;
    @SerializedName("O")
    private List<AreaBean> groupO;
    @SerializedName("P")
    private List<AreaBean> groupP;
    @SerializedName("Q")
    private List<AreaBean> groupQ;
    @SerializedName("R")
    private List<AreaBean> groupR;
    @SerializedName("S")
    private List<AreaBean> groupS;
    @SerializedName("T")
    private List<AreaBean> groupT;
    @SerializedName("U")
    private List<AreaBean> groupU;
    @SerializedName("V")
    private List<AreaBean> groupV;
    @SerializedName("W")
    private List<AreaBean> groupW;
    @SerializedName("X")
    private List<AreaBean> groupX;
    @SerializedName("Y")
    private List<AreaBean> groupY;
    @SerializedName("Z")
    private List<AreaBean> groupZ;

    /**
     * Android requires a public static field named exactly CREATOR to rebuild this object from a
     * Parcel, so removing or renaming it breaks unparceling.
     */
    public static final Parcelable.Creator<AreaA_EBean> CREATOR = new Parcelable.Creator<AreaA_EBean>() {
        @Override
        public AreaA_EBean createFromParcel(Parcel source) {
            // The class token tells QuickSetParcelableUtil which type to build, and its result is
            // cast here, so the class passed must match the cast target.
            return (AreaA_EBean) QuickSetParcelableUtil.read(source, AreaA_EBean.class);
        }

        @Override
        public AreaA_EBean[] newArray(int size) {
            // Android calls this when unparceling arrays of this type, and every slot starts null.
            return new AreaA_EBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is not passed on, and the whole object goes to the helper in one
        // call.
        QuickSetParcelableUtil.write(dest, this);
    }

    /**
     * Gives callers method access to the same CREATOR instance.
     */
    public static Parcelable.Creator<AreaA_EBean> getCreator() {
        return CREATOR;
    }

    /**
     * Returns a fresh instance with every letter list still null, since nothing is filled in.
     */
    public static AreaA_EBean createUserBean() {
        return new AreaA_EBean();
    }

    /**
     * Accessor names use a doubled letter, Aa for group A and so on through Zz. They have no
     * effect on Gson, which reads and writes the fields directly. The stored list is returned as
     * is, so changes made through it show up in this object.
     */
    public List<AreaBean> getAa() {
        return groupA;
    }

    /**
     * Stores the caller's list reference as given, and null is accepted to mean no entries for
     * that letter.
     */
    public void setAa(List<AreaBean> groupA) {
        this.groupA = groupA;
    }

    public List<AreaBean> getBb() {
        return groupB;
    }

    public void setBb(List<AreaBean> groupB) {
        this.groupB = groupB;
    }

    public List<AreaBean> getCc() {
        return groupC;
    }

    public void setCc(List<AreaBean> groupC) {
        this.groupC = groupC;
    }

    public List<AreaBean> getDd() {
        return groupD;
    }

    public void setDd(List<AreaBean> groupD) {
        this.groupD = groupD;
    }

    public List<AreaBean> getEe() {
        return groupE;
    }

    public void setEe(List<AreaBean> groupE) {
        this.groupE = groupE;
    }

    public List<AreaBean> getFf() {
        return groupF;
    }

    public void setFf(List<AreaBean> groupF) {
        this.groupF = groupF;
    }

    public List<AreaBean> getGg() {
        return groupG;
    }

    public void setGg(List<AreaBean> groupG) {
        this.groupG = groupG;
    }

    public List<AreaBean> getHh() {
        return groupH;
    }

    public void setHh(List<AreaBean> groupH) {
        this.groupH = groupH;
    }

    public List<AreaBean> getIi() {
        return groupI;
    }

    public void setIi(List<AreaBean> groupI) {
        this.groupI = groupI;
    }

    public List<AreaBean> getJj() {
        return groupJ;
    }

    public void setJj(List<AreaBean> groupJ) {
        this.groupJ = groupJ;
    }

    public List<AreaBean> getKk() {
        return groupK;
    }

    public void setKk(List<AreaBean> groupK) {
        this.groupK = groupK;
    }

    public List<AreaBean> getLl() {
        return groupL;
    }

    public void setLl(List<AreaBean> groupL) {
        this.groupL = groupL;
    }

    public List<AreaBean> getMm() {
        return groupM;
    }

    public void setMm(List<AreaBean> groupM) {
        this.groupM = groupM;
    }

    public List<AreaBean> getNn() {
        return groupN;
    }

    public void setNn(List<AreaBean> groupN) {
        this.groupN = groupN;
    }

    public List<AreaBean> getOo() {
        return groupO;
    }

    public void setOo(List<AreaBean> groupO) {
        this.groupO = groupO;
    }

    public List<AreaBean> getPp() {
        return groupP;
    }

    public void setPp(List<AreaBean> groupP) {
        this.groupP = groupP;
    }

    public List<AreaBean> getQq() {
        return groupQ;
    }

    public void setQq(List<AreaBean> groupQ) {
        this.groupQ = groupQ;
    }

    public List<AreaBean> getRr() {
        return groupR;
    }

    public void setRr(List<AreaBean> groupR) {
        this.groupR = groupR;
    }

    public List<AreaBean> getSs() {
        return groupS;
    }

    public void setSs(List<AreaBean> groupS) {
        this.groupS = groupS;
    }

    public List<AreaBean> getTt() {
        return groupT;
    }

    public void setTt(List<AreaBean> groupT) {
        this.groupT = groupT;
    }

    public List<AreaBean> getUu() {
        return groupU;
    }

    public void setUu(List<AreaBean> groupU) {
        this.groupU = groupU;
    }

    public List<AreaBean> getVv() {
        return groupV;
    }

    public void setVv(List<AreaBean> groupV) {
        this.groupV = groupV;
    }

    public List<AreaBean> getWw() {
        return groupW;
    }

    public void setWw(List<AreaBean> groupW) {
        this.groupW = groupW;
    }

    public List<AreaBean> getXx() {
        return groupX;
    }

    public void setXx(List<AreaBean> groupX) {
        this.groupX = groupX;
    }

    public List<AreaBean> getYy() {
        return groupY;
    }

    public void setYy(List<AreaBean> groupY) {
        this.groupY = groupY;
    }

    public List<AreaBean> getZz() {
        return groupZ;
    }

    public void setZz(List<AreaBean> groupZ) {
        this.groupZ = groupZ;
    }
}
