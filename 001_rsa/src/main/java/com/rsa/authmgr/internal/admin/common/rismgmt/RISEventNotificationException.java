package com.rsa.authmgr.internal.admin.common.rismgmt;

public class RISEventNotificationException extends RuntimeException {

  private static final long serialVersionUID = 8628098160199148002L;

  /**
   * Default constructor
   */
  public RISEventNotificationException() {
    super();
  }

  /**
   * @param message error message
   */
  public RISEventNotificationException(String message) {
    super(message);
  }

  /**
   * @param cause to wrap
   */
  public RISEventNotificationException(Throwable cause) {
    super(cause);
  }

  /**
   * @param message error message
   * @param cause to wrap
   */
  public RISEventNotificationException(String message, Throwable cause) {
    super(message, cause);
  }

}
