/*
 * Checked exception that the other exception types in this package extend; its four constructors
 * pass the message and the cause straight to Exception.
 */
package com.tallatix.android.common.exception;

public class BaseException extends Exception{

  private static final long serialVersionUID = 1L;

  public BaseException() {
    super();
  }

  public BaseException(String detailMessage) {
    super(detailMessage);
  }

  public BaseException(String detailMessage, Throwable cause) {
    super(detailMessage, cause);
  }

  public BaseException(Throwable cause) {
    super(cause);
  }

}
