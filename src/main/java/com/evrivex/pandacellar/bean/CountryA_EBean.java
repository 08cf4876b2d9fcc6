/*
 * Gson target for a JSON object whose keys are single capital letters "A" to "Z", each mapped to a
 * list of CountryBean. Gson leaves a field null when its key is missing, and BeanUtils.getA_E
 * relies on that null to find the first letter present. The getters and setters use doubled-letter
 * names (getAa for listA through getZz for listZ), and those are the names BeanUtils calls. Parcel
 * support goes through QuickSetParcelableUtil and the CREATOR field.
 */
package com.evrivex.pandacellar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.QuickSetParcelableUtil;

import java.util.List;

/**
 * Has twenty-six list fields, one per letter. Any number of them can be non-null, but
 * BeanUtils.getA_E returns only the first in A to Z order.
 */
public class CountryA_EBean extends BaseBean {

    /**
     * Filled from the JSON key "A" and stays null when that key is absent. An empty JSON array
     * gives an empty list, which getA_E still treats as present.
     */
    @SerializedName("A")
    private List<CountryBean> listA;

    /**
     * Filled from key "B", which becomes index 1 in the Nima from BeanUtils.getA_E.
     */
    @SerializedName("B")
    private List<CountryBean> listB;

    @SerializedName("C")
    private List<CountryBean> listC;

    @SerializedName("D")
    private List<CountryBean> listD;

    @SerializedName("E")
    private List<CountryBean> listE;

    @SerializedName("F")
    private List<CountryBean> listF;

    @SerializedName("G")
    private List<CountryBean> listG;

    @SerializedName("H")
    private List<CountryBean> listH;

    @SerializedName("I")
    private List<CountryBean> listI;

    @SerializedName("J")
    private List<CountryBean> listJ;

    @SerializedName("K")
    private List<CountryBean> listK;

    @SerializedName("L")
    private List<CountryBean> listL;

    @SerializedName("M")
    private List<CountryBean> listM;

    @SerializedName("N")
    private List<CountryBean> listN;

    @SerializedName("O")
    private List<CountryBean> listO;

    @SerializedName("P")
    private List<CountryBean> listP;

    @SerializedName("Q")
    private List<CountryBean> listQ;

    @SerializedName("R")
    private List<CountryBean> listR;

    @SerializedName("S")
    private List<CountryBean> listS;

    @SerializedName("T")
    private List<CountryBean> listT;

    @SerializedName("U")
    private List<CountryBean> listU;

    @SerializedName("V")
    private List<CountryBean> listV;

    @SerializedName("W")
    private List<CountryBean> listW;

    @SerializedName("X")
    private List<CountryBean> listX;

    @SerializedName("Y")
    private List<CountryBean> listY;

    /**
     * Filled from key "Z", the last one getA_E checks. It is returned only when listA to listY are
     * all null.
     */
    @SerializedName("Z")
    private List<CountryBean> listZ;


    /**
     * Hands the whole bean to QuickSetParcelableUtil. The matching read is in CREATOR, so both
     * sides must stay in step with this class.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        QuickSetParcelableUtil.write(parcel, this);
    }

    /**
     * Android needs this static field named CREATOR for Parcelable. It rebuilds the bean from a
     * Parcel through QuickSetParcelableUtil.read and casts the result back.
     */
    public static final Parcelable.Creator<CountryA_EBean> CREATOR = new Parcelable.Creator<CountryA_EBean>() {

        @Override
        public CountryA_EBean createFromParcel(Parcel source) {
            return (CountryA_EBean) QuickSetParcelableUtil.read(source, CountryA_EBean.class);
        }

        @Override
        public CountryA_EBean[] newArray(int size) {
            return new CountryA_EBean[size];
        }
    };

    public static Parcelable.Creator<CountryA_EBean> getCreator() {
        return CREATOR;
    }

    /**
     * Returns an empty bean with all 26 lists null. Passed to getA_E unchanged, it yields null.
     */
    public static CountryA_EBean createUserBean() {
        return new CountryA_EBean();
    }

    /**
     * Getter for listA, the first one BeanUtils.getA_E checks.
     */
    public List<CountryBean> getAa() {
        return listA;
    }

    /**
     * Setting listA to a non-null list makes getA_E return letter A whatever the other lists hold.
     */
    public void setAa(List<CountryBean> listA) {
        this.listA = listA;
    }

    public List<CountryBean> getBb() {
        return listB;
    }

    public void setBb(List<CountryBean> listB) {
        this.listB = listB;
    }

    public List<CountryBean> getCc() {
        return listC;
    }

    public void setCc(List<CountryBean> listC) {
        this.listC = listC;
    }

    public List<CountryBean> getDd() {
        return listD;
    }

    public void setDd(List<CountryBean> listD) {
        this.listD = listD;
    }

    public List<CountryBean> getEe() {
        return listE;
    }

    public void setEe(List<CountryBean> listE) {
        this.listE = listE;
    }

    public List<CountryBean> getFf() {
        return listF;
    }

    public void setFf(List<CountryBean> listF) {
        this.listF = listF;
    }

    public List<CountryBean> getGg() {
        return listG;
    }

    public void setGg(List<CountryBean> listG) {
        this.listG = listG;
    }

    public List<CountryBean> getHh() {
        return listH;
    }

    public void setHh(List<CountryBean> listH) {
        this.listH = listH;
    }

    public List<CountryBean> getIi() {
        return listI;
    }

    public void setIi(List<CountryBean> listI) {
        this.listI = listI;
    }

    public List<CountryBean> getJj() {
        return listJ;
    }

    public void setJj(List<CountryBean> listJ) {
        this.listJ = listJ;
    }

    public List<CountryBean> getKk() {
        return listK;
    }

    public void setKk(List<CountryBean> listK) {
        this.listK = listK;
    }

    public List<CountryBean> getLl() {
        return listL;
    }

    public void setLl(List<CountryBean> listL) {
        this.listL = listL;
    }

    public List<CountryBean> getMm() {
        return listM;
    }

    public void setMm(List<CountryBean> listM) {
        this.listM = listM;
    }

    public List<CountryBean> getNn() {
        return listN;
    }

    public void setNn(List<CountryBean> listN) {
        this.listN = listN;
    }

    public List<CountryBean> getOo() {
        return listO;
    }

    public void setOo(List<CountryBean> listO) {
        this.listO = listO;
    }

    public List<CountryBean> getPp() {
        return listP;
    }

    public void setPp(List<CountryBean> listP) {
        this.listP = listP;
    }

    public List<CountryBean> getQq() {
        return listQ;
    }

    public void setQq(List<CountryBean> listQ) {
        this.listQ = listQ;
    }

    public List<CountryBean> getRr() {
        return listR;
    }

    public void setRr(List<CountryBean> listR) {
        this.listR = listR;
    }

    public List<CountryBean> getSs() {
        return listS;
    }

    public void setSs(List<CountryBean> listS) {
        this.listS = listS;
    }

    public List<CountryBean> getTt() {
        return listT;
    }

    public void setTt(List<CountryBean> listT) {
        this.listT = listT;
    }

    public List<CountryBean> getUu() {
        return listU;
    }

    public void setUu(List<CountryBean> listU) {
        this.listU = listU;
    }

    public List<CountryBean> getVv() {
        return listV;
    }

    public void setVv(List<CountryBean> listV) {
        this.listV = listV;
    }

    public List<CountryBean> getWw() {
        return listW;
    }

    public void setWw(List<CountryBean> listW) {
        this.listW = listW;
    }

    public List<CountryBean> getXx() {
        return listX;
    }

    public void setXx(List<CountryBean> listX) {
        this.listX = listX;
    }

    public List<CountryBean> getYy() {
        return listY;
    }

    public void setYy(List<CountryBean> listY) {
        this.listY = listY;
    }

    /**
     * Returns listZ, the last getter BeanUtils.getA_E tries.
     */
    public List<CountryBean> getZz() {
        return listZ;
    }

    public void setZz(List<CountryBean> listZ) {
        this.listZ = listZ;
    }

    /**
     * Returns 0 because no file descriptors are among the contents, the usual value for plain
     * data.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
