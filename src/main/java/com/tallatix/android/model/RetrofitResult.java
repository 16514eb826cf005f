/*
 * Generic envelope in which T is the type of the data payload, so one class serves every
 * endpoint's response shape.
 */
package com.tallatix.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * The JSON envelope of the /ci API: {"code":100,"message":"...","data":{...}}.
 * Code 100 is success, 152 an expired session, 148 a TKP file to load (see RetrofitResultCallback).
 */
public class RetrofitResult<T> {
    private int code;
    /**
     * Gson fills this field from either the "message" or the "msg" key, so both spellings from the
     * server land in the same place.
     */
    @SerializedName(value = "message", alternate = {"msg"})
    private String message;
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
