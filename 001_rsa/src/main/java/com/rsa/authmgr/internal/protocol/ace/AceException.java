package com.rsa.authmgr.internal.protocol.ace;

/**
 * Protocol-specific exception for all ACE classes. 
 *
 */
public class AceException extends Exception {

    /** 
     * The serialization ID generated for this class.
     */
    private static final long serialVersionUID = 6510341938548103672L;
    
    /**
     * Constructor.
     *
     * @param msg Message containing information about the error
     */
    public AceException(String msg) {
        super(msg);
    }
    
    /**
     * Constructor.
     *
     * @param msg Message containing information about the error
     * @param e Exception that was caught when this error was thrown
     */
    public AceException(String msg, Throwable e) {
        super(msg, e);
    }
}
