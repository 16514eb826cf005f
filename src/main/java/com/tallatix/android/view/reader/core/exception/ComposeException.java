/*
 * Exception for chapter reading and layout that carries a numeric code and where in the book the
 * failure happened. The code stays -1 when the one-argument constructor is used, and chapter,
 * offset and position stay 0 until setErrorLocation is called; getErrorMessage joins them all into
 * one line.
 */
package com.tallatix.android.view.reader.core.exception;

/**
 * Raised when a chapter cannot be read or laid out. The error code tells the direction:
 * 0 reading backward (the chapter's cached files are then deleted), 2 reading forward.
 */
public class ComposeException extends ReaderException {
	private static final long serialVersionUID = 1L;
	private int errorCode = -1;
	private int chapterNum;
	private int offset;
	private int position;

	public ComposeException(String message) {
		super(message);
	}

	public ComposeException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorLocation(int chapterNum, int offset, int position) {
		this.chapterNum = chapterNum;
		this.offset = offset;
		this.position = position;
	}

	public int getChapterNum() {
		return chapterNum;
	}

	public String getErrorMessage() {
		// For message "bad" with code 2 at chapter 3, offset 10, position 0 this gives "bad code=2
		// chapter=3 offset=10 position=0".
		return getMessage() + " code=" + errorCode + " chapter=" + chapterNum + " offset=" + offset
				+ " position=" + position;
	}
}
