package com.rsa.authmgr.internal.admin.acemigrate61.exception;

import com.rsa.common.LocalizableException;

/**
 * Class representing a migration checked exception. LocalizableException
 * provides methods for accessing resouce key and args.
 */
public class AceMigrationException extends LocalizableException
{
    private static final long serialVersionUID = 5971182894879901580L;

    /**
     * Creates an AceMigrationException object.
     * @param cause The cause
     */
    public AceMigrationException(LocalizableException cause)
    {
        super(cause);
    }

    /**
     * Creates an AceMigrationException object.
     * @param msg Message.
     * @param localizable Resource key.
     * @param args Args.
     */
    public AceMigrationException(String msg, String localizable, Object... args)
    {
        super(msg, localizable, args);
    }

    /**
     * Creates an AceMigrationException object.
     * @param msg Message.
     * @param localizable Resource key.
     * @param cause The cause
     * @param args Args.
     */
    public AceMigrationException(String msg, String localizable, Throwable cause, Object... args)
    {
        super(msg, localizable, args);
        initCause(cause);
    }
}
