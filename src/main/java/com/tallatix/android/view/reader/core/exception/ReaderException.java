/*
 * Reader exception built on BaseException, made with or without a message; getDetail returns the
 * message field, which starts as an empty string.
 */
package com.tallatix.android.view.reader.core.exception;

import com.tallatix.android.common.exception.BaseException;

public class ReaderException extends BaseException {
	private static final long serialVersionUID = 1L;
	private String message = "";

	public ReaderException() {
		super();
	}
	
	public ReaderException(String message) {
		super(message);
	}
	
	public String getDetail() {
		return message;
	}
}
