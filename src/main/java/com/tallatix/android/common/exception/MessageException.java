/*
 * Checked exception that carries a message, with or without a cause.
 */
package com.tallatix.android.common.exception;

public class MessageException extends BaseException {

    private static final long serialVersionUID = 1L;

    public MessageException() {
        // The no-argument form uses an empty message, so getMessage returns "" rather than null.
        super("");
    }

    public MessageException(String detailMessage) {
        super(detailMessage);
    }

    public MessageException(Throwable throwable) {
        super(throwable);
    }

    public MessageException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
