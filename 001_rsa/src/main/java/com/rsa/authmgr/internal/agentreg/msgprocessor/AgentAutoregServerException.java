package com.rsa.authmgr.internal.agentreg.msgprocessor;

/**
 * An unchecked exception for the internals of the Agent auto-registration
 * framework.
 */
public class AgentAutoregServerException extends RuntimeException {

	private static final long serialVersionUID = -3200414503991097368L;

/**
   * Creates a new Agent auto-registration framework exception.
   */
  public AgentAutoregServerException() {
  }

  /**
   * Creates a new Agent auto-registration framework exception with the
   * specified message String.
   * 
   * @param message
   *          The exception message.
   */
  public AgentAutoregServerException(String message) {
      super(message);
  }

  /**
   * Creates a new Agent auto-registration framework exception with an
   * underlying cause.
   * 
   * @param message
   *          The exception message.
   * 
   * @param cause
   *          The exception which caused this exception.
   */
  public AgentAutoregServerException(String message, Exception cause) {
    super(message, cause);
  }

}
