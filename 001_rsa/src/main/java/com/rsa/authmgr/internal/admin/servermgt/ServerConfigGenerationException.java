package com.rsa.authmgr.internal.admin.servermgt;

import com.rsa.common.LocalizableException;

/**
 * Thrown for problems generating the server configuration.
 * 
 */
public class ServerConfigGenerationException extends LocalizableException
{

    private static final long serialVersionUID = 8139188027569952256L;

    /**
     * Constructor.
     * @param rb
     * @param msg
     */
    public ServerConfigGenerationException(String rb, String msg)
    {
        // An empty array, never null, is passed, so every constructor without extra arguments
        // still hands the superclass an argument array.
        super(rb, msg, new Object[] { });
    }

    /**
     * Constructor.
     * @param rb
     * @param msg
     * @param arg0
     */
    public ServerConfigGenerationException(String rb, String msg, Object arg0)
    {
        // The single argument is wrapped as it is; a null arg0 becomes a null element, not a null
        // array.
        super(rb, msg, new Object[] { arg0 });
    }

    /**
     * Constructor.
     * 
     * @param rb
     * @param msg
     * @param arg0
     * @param arg1
     */
    public ServerConfigGenerationException(String rb, String msg, Object arg0, Object arg1)
    {
        super(rb, msg, new Object[] { arg0, arg1 });
    }

    /**
     * Constructor.
     * @param rb
     * @param msg
     * @param arg0
     * @param arg1
     * @param arg2
     */
    public ServerConfigGenerationException(String rb, String msg, Object arg0, Object arg1, Object arg2)
    {
        super(rb, msg, new Object[] { arg0, arg1, arg2 });
    }

    /**
     * Constructor.
     * @param rb
     * @param msg
     * @param args
     */
    public ServerConfigGenerationException(String rb, String msg, Object[] args)
    {
        // The caller's array is passed through unchanged, including when it is null.
        super(rb, msg, args);
    }
    
}
