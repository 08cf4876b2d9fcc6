/*
 * Groups GrapeBean lists by a single capital letter: each of the 26 JSON keys A to Z fills its own
 * list, so a response shaped as an object of letter buckets maps onto one instance through Gson.
 * Getters and setters pass the list references through unchanged. The object crosses Android
 * components as a Parcelable via QuickSetParcelableUtil, whose read is given the GrapeA_EBean
 * class. Callers that walk the buckets in order must call the 26 getters one by one, since no
 * indexed or map access is provided.
 */
package com.evrivex.pandacellar.bean;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.QuickSetParcelableUtil;

import java.util.List;

public class GrapeA_EBean extends BaseBean {

    /**
     * The JSON key is the upper-case letter, while the field name doubles it in lower case.
     * Renaming a field leaves parsing intact, but changing the annotation string breaks the
     * mapping for that letter.
     */
    @SerializedName("A")
    private List<GrapeBean> aa;
    /**
     * A letter missing from the response leaves its field null rather than an empty list, so each
     * bucket needs a null check before iteration.
     */
    @SerializedName("B")
    private List<GrapeBean> bb;
    @SerializedName("C")
    private List<GrapeBean> cc;
    @SerializedName("D")
    private List<GrapeBean> dd;
    @SerializedName("E")
    private List<GrapeBean> ee;
    @SerializedName("F")
    private List<GrapeBean> ff;
    @SerializedName("G")
    private List<GrapeBean> gg;
    @SerializedName("H")
    private List<GrapeBean> hh;
    @SerializedName("I")
    private List<GrapeBean> ii;
    @SerializedName("J")
    private List<GrapeBean> jj;
    @SerializedName("K")
    private List<GrapeBean> kk;
    @SerializedName("L")
    private List<GrapeBean> ll;
    @SerializedName("M")
    private List<GrapeBean> mm;
    @SerializedName("N")
    private List<GrapeBean> nn;
    @SerializedName("O")
    private List<GrapeBean> oo;
    @SerializedName("P")
    private List<GrapeBean> pp;
    @SerializedName("Q")
    private List<GrapeBean> qq;
    @SerializedName("R")
    private List<GrapeBean> rr;
    @SerializedName("S")
    private List<GrapeBean> ss;
    @SerializedName("T")
    private List<GrapeBean> tt;
    @SerializedName("U")
    private List<GrapeBean> uu;
    @SerializedName("V")
    private List<GrapeBean> vv;
    @SerializedName("W")
    private List<GrapeBean> ww;
    @SerializedName("X")
    private List<GrapeBean> xx;
    @SerializedName("Y")
    private List<GrapeBean> yy;
    /**
     * Z is the last bucket; the 26 keys leave no slot for digits or other characters.
     */
    @SerializedName("Z")
    private List<GrapeBean> zz;


    /**
     * Hands the whole object to the utility instead of writing the 26 lists one by one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        QuickSetParcelableUtil.write(dest, this);
    }

    /**
     * Android locates this by the field name CREATOR; newArray supports typed arrays of this bean.
     */
    public static final Creator<GrapeA_EBean> CREATOR = new Creator<GrapeA_EBean>() {
        @Override
        public GrapeA_EBean createFromParcel(Parcel source) {
            return QuickSetParcelableUtil.read(source, GrapeA_EBean.class);
        }

        @Override
        public GrapeA_EBean[] newArray(int size) {
            return new GrapeA_EBean[size];
        }
    };

    /**
     * Returns the single shared CREATOR instance.
     */
    public static Creator<GrapeA_EBean> getCreator() {
        return CREATOR;
    }

    /**
     * Returns a bean whose 26 buckets all start null.
     */
    public static GrapeA_EBean createUserBean() {
        return new GrapeA_EBean();
    }

    /**
     * Returns the stored list itself, not a copy, so edits by the caller change this bean's A
     * bucket.
     */
    public List<GrapeBean> getAa() {
        return aa;
    }

    /**
     * Stores the given reference as is; passing null clears the A bucket.
     */
    public void setAa(List<GrapeBean> aa) {
        this.aa = aa;
    }

    public List<GrapeBean> getBb() {
        return bb;
    }

    public void setBb(List<GrapeBean> bb) {
        this.bb = bb;
    }

    public List<GrapeBean> getCc() {
        return cc;
    }

    public void setCc(List<GrapeBean> cc) {
        this.cc = cc;
    }

    public List<GrapeBean> getDd() {
        return dd;
    }

    public void setDd(List<GrapeBean> dd) {
        this.dd = dd;
    }

    public List<GrapeBean> getEe() {
        return ee;
    }

    public void setEe(List<GrapeBean> ee) {
        this.ee = ee;
    }

    public List<GrapeBean> getFf() {
        return ff;
    }

    public void setFf(List<GrapeBean> ff) {
        this.ff = ff;
    }

    public List<GrapeBean> getGg() {
        return gg;
    }

    public void setGg(List<GrapeBean> gg) {
        this.gg = gg;
    }

    public List<GrapeBean> getHh() {
        return hh;
    }

    public void setHh(List<GrapeBean> hh) {
        this.hh = hh;
    }

    public List<GrapeBean> getIi() {
        return ii;
    }

    public void setIi(List<GrapeBean> ii) {
        this.ii = ii;
    }

    public List<GrapeBean> getJj() {
        return jj;
    }

    public void setJj(List<GrapeBean> jj) {
        this.jj = jj;
    }

    public List<GrapeBean> getKk() {
        return kk;
    }

    public void setKk(List<GrapeBean> kk) {
        this.kk = kk;
    }

    public List<GrapeBean> getLl() {
        return ll;
    }

    public void setLl(List<GrapeBean> ll) {
        this.ll = ll;
    }

    public List<GrapeBean> getMm() {
        return mm;
    }

    public void setMm(List<GrapeBean> mm) {
        this.mm = mm;
    }

    public List<GrapeBean> getNn() {
        return nn;
    }

    public void setNn(List<GrapeBean> nn) {
        this.nn = nn;
    }

    public List<GrapeBean> getOo() {
        return oo;
    }

    public void setOo(List<GrapeBean> oo) {
        this.oo = oo;
    }

    public List<GrapeBean> getPp() {
        return pp;
    }

    public void setPp(List<GrapeBean> pp) {
        this.pp = pp;
    }

    public List<GrapeBean> getQq() {
        return qq;
    }

    public void setQq(List<GrapeBean> qq) {
        this.qq = qq;
    }

    public List<GrapeBean> getRr() {
        return rr;
    }

    public void setRr(List<GrapeBean> rr) {
        this.rr = rr;
    }

    public List<GrapeBean> getSs() {
        return ss;
    }

    public void setSs(List<GrapeBean> ss) {
        this.ss = ss;
    }

    public List<GrapeBean> getTt() {
        return tt;
    }

    public void setTt(List<GrapeBean> tt) {
        this.tt = tt;
    }

    public List<GrapeBean> getUu() {
        return uu;
    }

    public void setUu(List<GrapeBean> uu) {
        this.uu = uu;
    }

    public List<GrapeBean> getVv() {
        return vv;
    }

    public void setVv(List<GrapeBean> vv) {
        this.vv = vv;
    }

    public List<GrapeBean> getWw() {
        return ww;
    }

    public void setWw(List<GrapeBean> ww) {
        this.ww = ww;
    }

    public List<GrapeBean> getXx() {
        return xx;
    }

    public void setXx(List<GrapeBean> xx) {
        this.xx = xx;
    }

    public List<GrapeBean> getYy() {
        return yy;
    }

    public void setYy(List<GrapeBean> yy) {
        this.yy = yy;
    }

    /**
     * Same pattern as the other 25 buckets, for key Z.
     */
    public List<GrapeBean> getZz() {
        return zz;
    }

    public void setZz(List<GrapeBean> zz) {
        this.zz = zz;
    }

    /**
     * Zero: no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
