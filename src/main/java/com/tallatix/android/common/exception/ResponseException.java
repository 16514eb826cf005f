/*
 * Checked exception that carries a ResponseInfo and an optional data object for the code that
 * catches it. Both constructors set no message, so getMessage returns null.
 */
package com.tallatix.android.common.exception;

import com.tallatix.android.model.ResponseInfo;

public class ResponseException extends BaseException {

    private static final long serialVersionUID = 1L;

    private ResponseInfo responseInfo;

    /**
     * This is null when the one-argument constructor is used.
     */
    private Object data;

    public ResponseException(ResponseInfo responseInfo) {
        super();
        this.responseInfo = responseInfo;
    }

    public ResponseException(ResponseInfo responseInfo, Object data) {
        super();
        this.responseInfo = responseInfo;
        this.data = data;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public Object getData() {
        return data;
    }
}
