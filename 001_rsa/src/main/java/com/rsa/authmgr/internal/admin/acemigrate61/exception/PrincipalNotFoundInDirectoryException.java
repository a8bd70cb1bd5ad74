package com.rsa.authmgr.internal.admin.acemigrate61.exception;

/**
 * Exception when principal is not found in directory.
 */
public class PrincipalNotFoundInDirectoryException extends Exception
{
    /**
     * For serialization.
     */
    private static final long serialVersionUID = 5204045212626434668L;
}
