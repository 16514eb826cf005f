/*
 * Checked exception that wraps another throwable as its cause.
 */
package com.tallatix.android.common.exception;

public class WrappedException extends BaseException {

  private static final long serialVersionUID = 1L;
  
  public WrappedException(Throwable e) {
    super(e);
  }

}
