// Stands in for the platform messaging service's FormatException: an event whose content is not
// in the expected form.
package com.rsa.ims.messaging;

public class FormatException extends Exception {

    private static final long serialVersionUID = 1L;

    public FormatException(String message) {
        super(message);
    }
}
