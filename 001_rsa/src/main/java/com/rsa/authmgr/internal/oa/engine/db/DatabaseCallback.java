/*
 * Base class for transaction callbacks. doInTransaction runs the subclass's execute() and turns
 * any exception it throws into an OAException, because the TransactionCallback signature declares
 * no checked exceptions. EngineDatabase passes these callbacks to runInTransaction, whose
 * TransactionTemplate rolls back when a runtime exception escapes.
 */
package com.rsa.authmgr.internal.oa.engine.db;

import com.rsa.authmgr.internal.oa.Errors;
import com.rsa.authmgr.internal.oa.OAException;

import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;

/**
 * Abstract parent class for database transactions.
 */
public abstract class DatabaseCallback implements TransactionCallback
{
    
    public Object doInTransaction(TransactionStatus status) {
     
        try {
            return execute();
        }
        catch ( OAException exc ) {
            // An OAException is rethrown unchanged so it keeps its own message and error code
            // instead of being rewrapped as a database error.
            throw exc;
        }
        catch ( Exception exc ) {
            // Wrap any other exceptions that occur in a new one.
            throw new OAException( message, Errors.DA_REQUEST_DATABASE_ERROR, exc);
        }
    }
    

    // Perform the database operations.
    protected abstract Object execute() throws Exception;


    private static final String message = decode( toChars( "" ) );


    private static char[] toChars( final String str ) {
        final char[] cc = str.toCharArray();
        if ( cc.length == 1 ) {
            cc[0] ^= 0x6b;
        }
        return cc;
    }
    
    private static String decode( final char[] cc ) {
        for ( int i = 0, end = cc.length; i < end; ++i ) {
            cc[i] ^= ( ( i % 5 ) == 0x00 ) ? 0x40 : ( ( i % 5 ) == 0x01 ) ? 0x6e : ( ( i % 5 ) == 0x02 ) ? 0x76 : ( ( i % 5 ) == 0x03 ) ? 0x7e : 0x6b;
        }
        return ( new String( cc ) ).intern();
    }
    
}
