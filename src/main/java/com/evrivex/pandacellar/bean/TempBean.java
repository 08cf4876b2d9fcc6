/*
 * Declares user account keys that Gson maps onto private fields through @SerializedName. The class
 * has no accessors, constructor or Parcelable support, so values Gson sets here can only be read
 * back through reflection.
 */
package com.evrivex.pandacellar.bean;

import com.google.gson.annotations.SerializedName;

public class TempBean {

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
    @SerializedName("qid")
    private String qid;
    @SerializedName("wbid")
    private String wbid;
    @SerializedName("wxid")
    private String wxid;
    @SerializedName("reg_time")
    private String reg_time;
    @SerializedName("login_status")
    private String login_status;
    @SerializedName("token")
    private String token;
}
