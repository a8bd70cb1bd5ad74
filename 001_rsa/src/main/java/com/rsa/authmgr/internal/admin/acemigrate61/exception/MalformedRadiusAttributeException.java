package com.rsa.authmgr.internal.admin.acemigrate61.exception;

/**
 * Class representing a Malformed Radius attribute checked exception.
 */
public class MalformedRadiusAttributeException extends Exception
{
    /**
     * For serialization.
     */
    private static final long serialVersionUID = -7735696815672512970L;
}
