package com.rsa.authmgr.internal.agentreg.parser;

/**
 Exception thrown by <code>ExpressionParser</code>.
 */
public class ExpParserException extends Exception
{
    /** Generated serial version ID. */
    private static final long serialVersionUID = 9079189820869844168L;

    /**
     * Constructs a new ExpParserException with specified message
     * 
     * @param message the message that specifically identifies the exception
     */
    ExpParserException(String message)
    {
        super(message);
    }
}
