package com.rsa.authmgr.internal.oa.engine;

import com.rsa.authmgr.internal.oa.download.CredentialMessage;

/**
 * Handles an agent request that sends a credential message after the handshake.
 */
public final class ConfigDownloadTask extends OaRequestHandler
{
    @Override
    protected boolean processRequest() throws Exception  {

        // Accept the incoming connection and handle the handshake logic.
        AgentHandshake handshake = new AgentHandshake();
        handshake.setSocket( this.socket );
        handshake.handle();

        
        CredentialMessage creds = new CredentialMessage( socket );
        try {
            
            // Process the credentials in a transaction.

            WindowsPasswordUpdateTask task = new WindowsPasswordUpdateTask( this, handshake, creds );
            database.runInTransaction(false, task );

        
            return true;

        }
        finally {
            // Erase the contents of the credential message.
            if ( creds != null ) {
                creds.wipe();
            }
        }
    }
    
}
