/*
 * Checked exception whose only constructor sets its own class name as the message and attaches no
 * cause.
 */
package com.tallatix.android.common.exception;

public class NetworkNotAvailableException extends BaseException {

    private static final long serialVersionUID = 1L;

    public NetworkNotAvailableException() {
	super("NetworkNotAvailableException");
    }
}
