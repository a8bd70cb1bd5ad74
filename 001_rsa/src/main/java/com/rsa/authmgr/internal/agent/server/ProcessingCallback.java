/*
 * Runs a RequestProcessor for one request inside whatever transaction executes this callback.
 */
package com.rsa.authmgr.internal.agent.server;

import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;

/**
 * A transaction-enabled callback that processes a request.
 */
class ProcessingCallback extends TransactionCallbackWithoutResult {
    final AuthRequest request;
    final DatagramHandlerImpl handler;
    
    ProcessingCallback(DatagramHandlerImpl handler, AuthRequest request) {
        this.handler = handler;
        this.request = request;
    }

    @Override
    public void doInTransactionWithoutResult(TransactionStatus status) {
        
        try {
            new RequestProcessor(handler, request).run();
        } catch (Exception ex) {
            // Any exception, checked ones included, leaves wrapped in ProcessingExceptionHolder,
            // since this method declares none.
            throw new DatagramHandlerImpl.ProcessingExceptionHolder(ex); 
        }
    }
}
