/*
 * Checked exception built only from a cause, which it passes on unchanged.
 */
package com.tallatix.android.common.exception;

public class CauseException extends BaseException {

    private static final long serialVersionUID = 1L;

    public CauseException(Throwable cause) {
	super(cause);
    }

}
