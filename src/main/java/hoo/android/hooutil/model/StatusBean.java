/*
 * Wraps an API reply in status, message and data. data stays an untyped JsonElement so that each
 * caller parses it for its own endpoint. status is compared as text.
 */
package hoo.android.hooutil.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * 接口返回的外层结构 {"status":"1","message":"","data":...}
 * status: "1" 成功, "9" 需要登录, 其他为失败
 */
public class StatusBean {
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private JsonElement data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public JsonElement getData() {
        return data;
    }
}
