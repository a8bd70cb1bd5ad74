package com.rsa.authmgr.internal.radius.sbr.xui.impl;

/**
 * An <tt>Error</tt> thrown when initializing certificate loading. In keeping with
 * {@link ExceptionInInitializerError}, this exception is distinct from the sub-class
 * hierarchy of <tt>RuntimeException</tt>. Therefore, an exception of this class will
 * <b>only</b> be caught by an <tt>Exception</tt> handler when <tt>Throwable</tt>
 * is explicitly caught.
 * 
 */
public class CertLoaderInitializationError extends Error {

	/**
	 * Fixed serial id. Keep it unchanged as long as the serialized form stays compatible.
	 */
	private static final long serialVersionUID = -8906945559029543916L;

	/**
	 * Constructs an instance of <code>CertLoaderInitializationError</code> with no
	 * detail message.
	 */
	public CertLoaderInitializationError() {
		super();
	}

	/**
	 * Constructs an instance of <code>CertLoaderInitializationError</code> with the
	 * specified detail message.
	 * 
	 * @param txt
	 *            the detail message.
	 */
	public CertLoaderInitializationError(final String txt) {
		super(txt);
	}

	/**
	 * Creates a new <code>CertLoaderInitializationError</code> from the underlying
	 * <code>Throwable</code> which was the cause of this error.
	 * 
	 * @param cause the cause of this error.
	 */
	public CertLoaderInitializationError(final Throwable cause) {
		// Wrapping keeps the checked keystore or TLS exception as the cause, so its stack trace
		// survives being rethrown as an Error.
		super(cause);
	}

	/**
	 * Creates a new <code>CertLoaderInitializationError</code> with the specified
	 * detail message and underlying <code>Throwable</code> which was the cause
	 * of this error.
	 * 
	 * @param txt the detail message.
	 * @param cause the cause of this error.
	 */
	public CertLoaderInitializationError(final String txt, final Throwable cause) {
		super(txt, cause);
	}

}
