// Stands in for the platform's unchecked exception for failures of the system itself (data store,
// configuration, programming errors) that a caller cannot mend.
package com.rsa.common;

public class SystemException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public SystemException() {
    }

    public SystemException(String message) {
        super(message);
    }

    public SystemException(Throwable cause) {
        super(cause);
    }

    public SystemException(String message, Throwable cause) {
        super(message, cause);
    }
}
