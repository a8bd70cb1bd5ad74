/*
 * Item for CommitBatcher: prepare() runs in the batch transaction, afterCommit() afterwards.
 */
package com.rsa.authmgr.internal.agent.server;

public interface Committable {
    
    public void prepare();
    public void afterCommit();
}
