/*
 * Pools PendingRequest objects; when ObjectPool.get finds its queue empty, it calls create(),
 * which builds one tied to this handler.
 */
package com.rsa.authmgr.internal.agent.server;

final class PacketHolderPool extends ObjectPool<PendingRequest> {

    final AgentDatagramHandler handler;
    
    protected PacketHolderPool(AgentDatagramHandler handler,  int capacity) {
        
        super(handler, capacity);
        this.handler = handler;
    }

    @Override
    protected PendingRequest create() {
        return new PendingRequest(handler);
    }    
}
