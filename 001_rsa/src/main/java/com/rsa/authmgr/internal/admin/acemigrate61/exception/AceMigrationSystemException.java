package com.rsa.authmgr.internal.admin.acemigrate61.exception;

import com.rsa.common.LocalizableSystemException;

/**
 * The base class of migration specific subclasses. Serves as
 * the base class for migration exceptions that are runtime exceptions
 * directly or indirectly.
 */
public class AceMigrationSystemException extends LocalizableSystemException
{
    /**
     * For serialization.
     */
    private static final long serialVersionUID = -4806189994523829633L;

    /**
     * Creates a AceMigrationSystemException object. You could pass in a resource key and a list
     * of arguments into LocalizableException. The resource key enables retrieval of the correct message
     * from the correct resource bundle, while the list of arguments allows inserting arguments into where
     * the placeholders({0}, {1}, ....) in the localized message are located.
     * @param msg Message.
     * @param localizable Resource key.
     * @param args Args.
     */
    public AceMigrationSystemException(String msg, String localizable, Object... args)
    {
        super(msg, localizable, args);
    }

    /**
     * Creates a AceMigrationSystemException object. You could pass in a resource key and a list
     * of arguments into LocalizableException. The resource key enables retrieval of the correct message
     * from the correct resource bundle, while the list of arguments allows inserting arguments into where
     * the placeholders({0}, {1}, ....) in the localized message are located.
     * @param msg Message.
     * @param localizable Resource key.
     * @param cause The cause
     * @param args Args.
     */
    public AceMigrationSystemException(String msg, String localizable, Throwable cause, Object... args)
    {
        super(msg, localizable, cause, args);
    }
}
