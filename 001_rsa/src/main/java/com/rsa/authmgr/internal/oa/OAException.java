/*
 * Unchecked exception that carries an Errors code along with its message or cause.
 */
package com.rsa.authmgr.internal.oa;

public class OAException  extends RuntimeException {
	private static final long serialVersionUID = 170883614312791924L;
	/**
	 * Constructors that take no Errors argument keep this default code.
	 */
	private Errors error = Errors.DA_REQUEST_DATABASE_ERROR;

    public OAException(String msg)
    {
        super(msg);
    }

    public OAException(String msg, Errors error)
    {
        super(msg);
        this.error = error;
    }

    public OAException(Throwable t)
    {
        super(t);
    }

    public OAException(String msg, Throwable t)
    {
        super(msg, t);
    }

    public OAException(String msg, Errors error, Throwable t)
    {
        super(msg, t);
        this.error=error;
    }

    public Errors getError() {
    	return error;
    }    
}
