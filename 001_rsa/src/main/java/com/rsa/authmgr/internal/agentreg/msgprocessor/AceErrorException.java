/*
 * Exception that carries a message plus a one-character error code, which callers read back
 * through getErrorCode.
 */
package com.rsa.authmgr.internal.agentreg.msgprocessor;

public class AceErrorException  extends Exception {
	private static final long serialVersionUID = -1543242748991657796L;
    private char aceErrCode;
    
    public AceErrorException(String m, char aceCode) {
        super(m);
        aceErrCode = aceCode;
    }
    
    public char getErrorCode() {
    	return aceErrCode;
    }
}
