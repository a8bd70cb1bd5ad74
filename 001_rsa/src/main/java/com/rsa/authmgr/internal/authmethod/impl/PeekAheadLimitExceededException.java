package com.rsa.authmgr.internal.authmethod.impl;

/**
 * Signals that the peek-ahead limit has been exceeded.
 * 
 * The size of the peek window is captured on construction so that it can be easily extracted.
 */
public class PeekAheadLimitExceededException extends Exception
{
    /**
     * Serial version UID for checking serialized compatibility.
     */
    private static final long serialVersionUID = 1810232300550941877L;

    int peekWindowSize;

    /**
     * Construct a new instance that captures the specified peek window size.
     * 
     * @param peekWindowSize Size of the peek window
     */
    public PeekAheadLimitExceededException(int peekWindowSize)
    {
        this.peekWindowSize = peekWindowSize;
    }

    /**
     * Get the size of the peek window
     * 
     * @return Size of the peek window
     */
    public int getPeekWindowSize()
    {
        return peekWindowSize;
    }
}
