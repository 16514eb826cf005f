/*
 * A status code and its message, embedded as responseInfo in most of the legacy response classes
 * of this package.
 */
package com.tallatix.android.model;

/**
 * Status of a legacy API response: 100 is success, 152 an expired session.
 */
public class ResponseInfo {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
