/*
 * Checked exception with an optional message; neither of its constructors takes a cause.
 */
package com.tallatix.android.common.exception;

public class SimpleException extends BaseException {

  private static final long serialVersionUID = 1L;
  
  public SimpleException() {
    super();
  }
  
  public SimpleException(String detailMessage) {
    super(detailMessage);
  }

}
