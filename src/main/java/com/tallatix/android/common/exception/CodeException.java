/*
 * Checked exception that can carry an integer error code along with its message.
 */
package com.tallatix.android.common.exception;

public class CodeException extends BaseException {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;

    /**
     * Only the (message, code) constructor sets this; the other three constructors leave it at 0.
     */
    private int errorCode;
    private static final long serialVersionUID2 = 1L;

    public int getErrorCode() {
        return errorCode;
    }

    public CodeException() {
	super();
    }

    public CodeException(String detailMessage) {
	super(detailMessage);
    }

    public CodeException(String detailMessage, Throwable cause) {
	super(detailMessage, cause);
    }

    public CodeException(String detailMessage, int ErrorCode) {
	super(detailMessage);
        this.errorCode = ErrorCode;
    }
}
