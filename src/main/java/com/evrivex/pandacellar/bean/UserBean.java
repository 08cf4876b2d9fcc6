/*
 * Holds a user account record decoded by Gson, with every value, including flags and times, kept
 * as a String. It extends BaseBean and handles the Parcel round trip by delegating both
 * writeToParcel and CREATOR.createFromParcel to QuickSetParcelableUtil for this class, so no field
 * is written by hand here. createUserBean gives an empty instance for callers to fill through the
 * setters.
 */
package com.evrivex.pandacellar.bean;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.QuickSetParcelableUtil;

public class UserBean extends BaseBean {

    /**
     * Gson matches each field by the key in its annotation, which here equals the field name, so
     * declaration order has no effect on decoding.
     */
    @SerializedName("email")
    private String email;
    @SerializedName("u_id")
    private String u_id;
    @SerializedName("u_name")
    private String u_name;
    @SerializedName("u_pwd")
    private String u_pwd;
    @SerializedName("u_tel")
    private String u_tel;
    @SerializedName("u_header")
    private String u_header;
    /**
     * qid, wbid and wxid, like qqname, wbname and wxname below, are independent strings. Each one
     * is null when its key is absent from the JSON.
     */
    @SerializedName("qid")
    private String qid;
    @SerializedName("sex")
    private String sex;
    @SerializedName("wbid")
    private String wbid;
    @SerializedName("wxid")
    private String wxid;
    @SerializedName("r_id")
    private String r_id;
    @SerializedName("p_id")
    private String p_id;
    /**
     * token and login_status are plain strings with no checks in this class, so any validation of
     * their content happens in the caller.
     */
    @SerializedName("token")
    private String token;
    @SerializedName("login_status")
    private String login_status;

    @SerializedName("qqname")
    private String qqname;
    @SerializedName("wbname")
    private String wbname;
    @SerializedName("wxname")
    private String wxname;

    /**
     * timeout, is_lock and reg_time are stored as sent. Comparing them as times or flags needs
     * parsing by the caller, and null must be handled.
     */
    @SerializedName("timeout")
    private String timeout;
    @SerializedName("equipment")
    private String equipment;
    @SerializedName("is_lock")
    private String is_lock;
    @SerializedName("reg_time")
    private String reg_time;

    /**
     * Android looks this up by the exact name CREATOR. createFromParcel casts the result of
     * QuickSetParcelableUtil.read back to UserBean, and newArray allocates a typed array.
     */
    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return (UserBean) QuickSetParcelableUtil.read(in, UserBean.class);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };

    /**
     * Ignores flags and passes the whole object to QuickSetParcelableUtil.write. It stays matched
     * with createFromParcel because that side uses the same utility with this class.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        QuickSetParcelableUtil.write(dest, this);
    }

    public static Creator<UserBean> getCreator() {
        return CREATOR;
    }

    /**
     * Returns a new UserBean with every field null.
     */
    public static UserBean createUserBean() {
        return new UserBean();
    }

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getU_name() {
        return u_name;
    }

    public void setU_name(String u_name) {
        this.u_name = u_name;
    }

    public String getU_pwd() {
        return u_pwd;
    }

    public void setU_pwd(String u_pwd) {
        this.u_pwd = u_pwd;
    }

    public String getU_tel() {
        return u_tel;
    }

    public void setU_tel(String u_tel) {
        this.u_tel = u_tel;
    }

    public String getU_header() {
        return u_header;
    }

    public void setU_header(String u_header) {
        this.u_header = u_header;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getWbid() {
        return wbid;
    }

    public void setWbid(String wbid) {
        this.wbid = wbid;
    }

    public String getWxid() {
        return wxid;
    }

    public void setWxid(String wxid) {
        this.wxid = wxid;
    }

    public String getReg_time() {
        return reg_time;
    }

    public void setReg_time(String reg_time) {
        this.reg_time = reg_time;
    }

    public String getLogin_status() {
        return login_status;
    }

    public void setLogin_status(String login_status) {
        this.login_status = login_status;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getQqname() {
        return qqname;
    }

    public void setQqname(String qqname) {
        this.qqname = qqname;
    }

    public String getWbname() {
        return wbname;
    }

    public void setWbname(String wbname) {
        this.wbname = wbname;
    }

    public String getWxname() {
        return wxname;
    }

    public void setWxname(String wxname) {
        this.wxname = wxname;
    }

    public String getTimeout() {
        return timeout;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public String getP_id() {
        return p_id;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public String getEquipment() {
        return equipment;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public String getR_id() {
        return r_id;
    }

    public void setR_id(String r_id) {
        this.r_id = r_id;
    }

    public String getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(String is_lock) {
        this.is_lock = is_lock;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returning 0 declares that there are no special parcel contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
