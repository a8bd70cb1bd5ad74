// Stands in for the platform's unchecked exception: the data store failed in a way the caller cannot mend.
package com.rsa.common;

public class UnexpectedDataStoreException extends LocalizableSystemException {
    private static final long serialVersionUID = 1L;

    public UnexpectedDataStoreException(String message) {
        super(message);
    }

    public UnexpectedDataStoreException(Throwable cause) {
        super(cause);
    }

    public UnexpectedDataStoreException(String message, Throwable cause) {
        super(message, cause);
    }

    public UnexpectedDataStoreException(String message, String messageKey, Object... parameters) {
        super(message, messageKey, parameters);
    }

    public UnexpectedDataStoreException(String message, String messageKey, Throwable cause, Object... parameters) {
        super(message, messageKey, cause, parameters);
    }
}
