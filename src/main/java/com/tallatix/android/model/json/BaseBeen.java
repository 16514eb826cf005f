/*
 * Supplies the shared status fields of the JSON beans plus a request path that stays on the
 * client.
 */
package com.tallatix.android.model.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Base of the request/response beans of the JSON API. A subclass sets its path with setUrl and
 * its own getters become the request parameters (HttpTools.getNameValuePair); the server's
 * answer is parsed back into the same class, so code and message carry the response status.
 */
public class BaseBeen implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private int code;
    /**
     * Gson reads the message from either the "message" or the "msg" key.
     */
    @SerializedName(value = "message", alternate = {"msg"})
    private String message;
    /**
     * Marked transient, so Java serialization skips it and Gson neither writes it nor reads it;
     * the path is only ever set on the client.
     */
    private transient String url;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
