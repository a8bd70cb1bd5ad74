package com.rsa.authmgr.internal.admin.acemigrate61.exception;

import com.rsa.common.LocalizableException;

/**
 * Exception when the ace files are not certain content.
 */
public class FileValidationException extends AceMigrationException
{
    /**
     * For serialization.
     */
    private static final long serialVersionUID = -4004831171569013367L;

    /**
     * Creates a FileValidationException object.
     * @param cause The cause
     */
    public FileValidationException(LocalizableException cause)
    {
        super(cause);
    }

    /**
     * Creates a FileValidationException object.
     * @param msg Message.
     * @param localizable Resource key.
     * @param args Args.
     */
    protected FileValidationException(String msg, String localizable, Object[] args)
    {
        super(msg, localizable, args);
    }

    /**
     * Construct a FileValidationException with given message msg and a given resource string key localizable.
     * @param msg Message.
     * @param localizable The localized string that maps resource string key.
     */
    public FileValidationException(String msg, String localizable)
    {
        this(msg, localizable, new Object[]
        { null });
    }

}
