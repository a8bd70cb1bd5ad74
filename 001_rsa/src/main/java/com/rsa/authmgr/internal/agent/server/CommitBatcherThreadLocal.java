/*
 * Gives each thread its own started CommitBatcher on its first get(); since the batcher is built
 * in that thread, it takes that thread as owner and stops once it dies.
 */
package com.rsa.authmgr.internal.agent.server;

class CommitBatcherThreadLocal extends ThreadLocal<CommitBatcher> {
    
    final DatagramHandlerImpl handler;

    CommitBatcherThreadLocal(DatagramHandlerImpl handler) {
        super();
        this.handler = handler;
    }

    @Override
    protected CommitBatcher initialValue() {
        CommitBatcher cb = new CommitBatcher(handler.transactionTemplate.getTransactionManager(), handler.configuration);
        cb.start();
        return cb;
    }
}
