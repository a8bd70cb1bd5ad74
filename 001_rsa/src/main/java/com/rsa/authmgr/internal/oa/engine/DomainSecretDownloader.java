package com.rsa.authmgr.internal.oa.engine;

import com.rsa.authmgr.internal.oa.download.DomainSecretMessage;

/**
 * This class exchanges the domain secret with an agent
 *
 */
public final class DomainSecretDownloader extends OaRequestHandler {

    /**
     * This method reads the agent's domain secret and replies with it
     * together with the update flag
     *
     * @see com.rsa.authmgr.internal.oa.engine.OaRequestHandler#processRequest()
     */
    @Override
    protected boolean processRequest() throws Exception {
        // handshake with the agent first
        AgentHandshake nodeHandshake = new AgentHandshake();
        nodeHandshake.setSocket(socket);
        nodeHandshake.handle();

        // read the domain secret information sent down from the client
        DomainSecretMessage dsIn = new DomainSecretMessage(socket);

        byte[] agentDomainSecret = dsIn.getDomainSecret();

        boolean updateSecret;
        try {
            updateSecret = (Boolean) database.runInTransaction(false,
                    new DomainSecretUpdateTask(this, nodeHandshake, agentDomainSecret));
            // send the domain secret and the update flag back to the client
            DomainSecretMessage dsOut =
                    new DomainSecretMessage(agentDomainSecret, updateSecret);
            dsOut.send(socket);
            return true;
        } finally {
            dsIn.wipe();
        }
    }
}
