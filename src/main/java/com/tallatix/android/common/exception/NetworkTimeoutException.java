/*
 * Checked exception whose only constructor sets a fixed message equal to its class name.
 */
package com.tallatix.android.common.exception;

public class NetworkTimeoutException extends BaseException {

  private static final long serialVersionUID = 1L;

  public NetworkTimeoutException() {
    super("NetworkTimeoutException");
  }
}
