package com.evrivex.pandacellar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.QuickSetParcelableUtil;

import java.util.List;

/**
 * Holds one list of wineries for each response key "A" to "Z". The doubled lowercase names exist
 * only on the Java side. The annotation keys must match the response exactly.
 */
public class WineryA_EBean extends BaseBean {
	@SerializedName("A")
	private List<WineryBean> aa;
	@SerializedName("B")
	private List<WineryBean> bb;
	@SerializedName("C")
	private List<WineryBean> cc;
	@SerializedName("D")
	private List<WineryBean> dd;
	@SerializedName("E")
	private List<WineryBean> ee;
	@SerializedName("F")
	private List<WineryBean> ff;
	@SerializedName("G")
	private List<WineryBean> gg;
	@SerializedName("H")
	private List<WineryBean> hh;
	@SerializedName("I")
	private List<WineryBean> ii;
	@SerializedName("J")
	private List<WineryBean> jj;
	@SerializedName("K")
	private List<WineryBean> kk;
	@SerializedName("L")
	private List<WineryBean> ll;
	@SerializedName("M")
	private List<WineryBean> mm;
	@SerializedName("N")
	private List<WineryBean> nn;
	@SerializedName("O")
	private List<WineryBean> oo;
	@SerializedName("P")
	private List<WineryBean> pp;
	@SerializedName("Q")
	private List<WineryBean> qq;
	@SerializedName("R")
	private List<WineryBean> rr;
	@SerializedName("S")
	private List<WineryBean> ss;
	@SerializedName("T")
	private List<WineryBean> tt;
	@SerializedName("U")
	private List<WineryBean> uu;
	@SerializedName("V")
	private List<WineryBean> vv;
	@SerializedName("W")
	private List<WineryBean> ww;
	@SerializedName("X")
	private List<WineryBean> xx;
	@SerializedName("Y")
	private List<WineryBean> yy;
	/**
	 * "Z" is the last key mapped. Gson ignores any other key in the response, so it never reaches
	 * this bean.
	 */
	@SerializedName("Z")
	private List<WineryBean> zz;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Paired with the QuickSetParcelableUtil.read call in CREATOR; both must name this class.
		QuickSetParcelableUtil.write(dest, this);
	}

	/**
	 * Android finds this by the exact name CREATOR, so it must stay public, static and final.
	 */
	public static final Parcelable.Creator<WineryA_EBean> CREATOR = new Parcelable.Creator<WineryA_EBean>() {
		public WineryA_EBean createFromParcel(Parcel in) {
			return QuickSetParcelableUtil.read(in, WineryA_EBean.class);
		}

		public WineryA_EBean[] newArray(int size) {
			return new WineryA_EBean[size];
		}

	};

	public static Parcelable.Creator<WineryA_EBean> getCreator() {
		return CREATOR;
	}

	/**
	 * Returns an empty bean with all 26 lists null.
	 */
	public static WineryA_EBean createUserBean() {
		return new WineryA_EBean();
	}

	/**
	 * @return the aa
	 */
	public List<WineryBean> getAa() {
		// Returns the stored list itself, not a copy, so edits made through it change this bean.
		// Every letter getter below behaves the same way.
		return aa;
	}

	/**
	 * @param aa
	 *            the aa to set
	 */
	public void setAa(List<WineryBean> aa) {
		// Keeps the caller's list by reference, so later changes to that list show up here.
		// Passing null empties the letter. Every letter setter below behaves the same way.
		this.aa = aa;
	}

	/**
	 * @return the bb
	 */
	public List<WineryBean> getBb() {
		return bb;
	}

	/**
	 * @param bb
	 *            the bb to set
	 */
	public void setBb(List<WineryBean> bb) {
		this.bb = bb;
	}

	/**
	 * @return the cc
	 */
	public List<WineryBean> getCc() {
		return cc;
	}

	/**
	 * @param cc
	 *            the cc to set
	 */
	public void setCc(List<WineryBean> cc) {
		this.cc = cc;
	}

	/**
	 * @return the dd
	 */
	public List<WineryBean> getDd() {
		return dd;
	}

	/**
	 * @param dd
	 *            the dd to set
	 */
	public void setDd(List<WineryBean> dd) {
		this.dd = dd;
	}

	/**
	 * @return the ee
	 */
	public List<WineryBean> getEe() {
		return ee;
	}

	/**
	 * @param ee
	 *            the ee to set
	 */
	public void setEe(List<WineryBean> ee) {
		this.ee = ee;
	}

	/**
	 * @return the ff
	 */
	public List<WineryBean> getFf() {
		return ff;
	}

	/**
	 * @param ff
	 *            the ff to set
	 */
	public void setFf(List<WineryBean> ff) {
		this.ff = ff;
	}

	/**
	 * @return the gg
	 */
	public List<WineryBean> getGg() {
		return gg;
	}

	/**
	 * @param gg
	 *            the gg to set
	 */
	public void setGg(List<WineryBean> gg) {
		this.gg = gg;
	}

	/**
	 * @return the hh
	 */
	public List<WineryBean> getHh() {
		return hh;
	}

	/**
	 * @param hh
	 *            the hh to set
	 */
	public void setHh(List<WineryBean> hh) {
		this.hh = hh;
	}

	/**
	 * @return the ii
	 */
	public List<WineryBean> getIi() {
		return ii;
	}

	/**
	 * @param ii
	 *            the ii to set
	 */
	public void setIi(List<WineryBean> ii) {
		this.ii = ii;
	}

	/**
	 * @return the jj
	 */
	public List<WineryBean> getJj() {
		return jj;
	}

	/**
	 * @param jj
	 *            the jj to set
	 */
	public void setJj(List<WineryBean> jj) {
		this.jj = jj;
	}

	/**
	 * @return the kk
	 */
	public List<WineryBean> getKk() {
		return kk;
	}

	/**
	 * @param kk
	 *            the kk to set
	 */
	public void setKk(List<WineryBean> kk) {
		this.kk = kk;
	}

	/**
	 * @return the ll
	 */
	public List<WineryBean> getLl() {
		return ll;
	}

	/**
	 * @param ll
	 *            the ll to set
	 */
	public void setLl(List<WineryBean> ll) {
		this.ll = ll;
	}

	/**
	 * @return the mm
	 */
	public List<WineryBean> getMm() {
		return mm;
	}

	/**
	 * @param mm
	 *            the mm to set
	 */
	public void setMm(List<WineryBean> mm) {
		this.mm = mm;
	}

	/**
	 * @return the nn
	 */
	public List<WineryBean> getNn() {
		return nn;
	}

	/**
	 * @param nn
	 *            the nn to set
	 */
	public void setNn(List<WineryBean> nn) {
		this.nn = nn;
	}

	/**
	 * @return the oo
	 */
	public List<WineryBean> getOo() {
		return oo;
	}

	/**
	 * @param oo
	 *            the oo to set
	 */
	public void setOo(List<WineryBean> oo) {
		this.oo = oo;
	}

	/**
	 * @return the pp
	 */
	public List<WineryBean> getPp() {
		return pp;
	}

	/**
	 * @param pp
	 *            the pp to set
	 */
	public void setPp(List<WineryBean> pp) {
		this.pp = pp;
	}

	/**
	 * @return the qq
	 */
	public List<WineryBean> getQq() {
		return qq;
	}

	/**
	 * @param qq
	 *            the qq to set
	 */
	public void setQq(List<WineryBean> qq) {
		this.qq = qq;
	}

	/**
	 * @return the rr
	 */
	public List<WineryBean> getRr() {
		return rr;
	}

	/**
	 * @param rr
	 *            the rr to set
	 */
	public void setRr(List<WineryBean> rr) {
		this.rr = rr;
	}

	/**
	 * @return the ss
	 */
	public List<WineryBean> getSs() {
		return ss;
	}

	/**
	 * @param ss
	 *            the ss to set
	 */
	public void setSs(List<WineryBean> ss) {
		this.ss = ss;
	}

	/**
	 * @return the tt
	 */
	public List<WineryBean> getTt() {
		return tt;
	}

	/**
	 * @param tt
	 *            the tt to set
	 */
	public void setTt(List<WineryBean> tt) {
		this.tt = tt;
	}

	/**
	 * @return the uu
	 */
	public List<WineryBean> getUu() {
		return uu;
	}

	/**
	 * @param uu
	 *            the uu to set
	 */
	public void setUu(List<WineryBean> uu) {
		this.uu = uu;
	}

	/**
	 * @return the vv
	 */
	public List<WineryBean> getVv() {
		return vv;
	}

	/**
	 * @param vv
	 *            the vv to set
	 */
	public void setVv(List<WineryBean> vv) {
		this.vv = vv;
	}

	/**
	 * @return the ww
	 */
	public List<WineryBean> getWw() {
		return ww;
	}

	/**
	 * @param ww
	 *            the ww to set
	 */
	public void setWw(List<WineryBean> ww) {
		this.ww = ww;
	}

	/**
	 * @return the xx
	 */
	public List<WineryBean> getXx() {
		return xx;
	}

	/**
	 * @param xx
	 *            the xx to set
	 */
	public void setXx(List<WineryBean> xx) {
		this.xx = xx;
	}

	/**
	 * @return the yy
	 */
	public List<WineryBean> getYy() {
		return yy;
	}

	/**
	 * @param yy
	 *            the yy to set
	 */
	public void setYy(List<WineryBean> yy) {
		this.yy = yy;
	}

	/**
	 * @return the zz
	 */
	public List<WineryBean> getZz() {
		return zz;
	}

	/**
	 * @param zz
	 *            the zz to set
	 */
	public void setZz(List<WineryBean> zz) {
		this.zz = zz;
	}

}
