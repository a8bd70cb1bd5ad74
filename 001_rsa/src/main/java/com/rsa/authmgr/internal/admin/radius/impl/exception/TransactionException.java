package com.rsa.authmgr.internal.admin.radius.impl.exception;

/**
 * Unchecked carrier for a checked exception raised inside a transaction callback: it makes the
 * transaction roll back, and the caller unwraps the cause after the template returns.
 */
public class TransactionException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public TransactionException(Throwable cause) {
        super(cause);
    }
}
