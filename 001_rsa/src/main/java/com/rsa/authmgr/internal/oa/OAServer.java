/*
 * Handles an operational agent socket connection under the system subject. It reads one operation
 * request at a time, builds the matching engine handler, and hands it the shared BufferedSocket.
 * HELLO, GOODBYE and PING are echoed straight back. The loop repeats only after a HELLO that threw
 * nothing. A timeout is audit-logged, any other exception is trace-logged, and both end the loop.
 * init and terminate start and stop SecureRandomProvider and CryptoHelper for all connections.
 */
package com.rsa.authmgr.internal.oa;

import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.authmgr.internal.common.oa.util.SecureRandomProvider;
import com.rsa.authmgr.internal.common.server.SocketHandler;
import com.rsa.authmgr.internal.crypto.util.CryptoHelper;
import com.rsa.authmgr.internal.oa.download.BufferedSocket;
import com.rsa.authmgr.internal.oa.download.OperationRequest;
import com.rsa.authmgr.internal.oa.engine.AuthTimeVerifier;
import com.rsa.authmgr.internal.oa.engine.ConfigDownloadTask;
import com.rsa.authmgr.internal.oa.engine.DomainSecretDownloader;
import com.rsa.authmgr.internal.oa.engine.LogUploader;
import com.rsa.authmgr.internal.oa.engine.AgentFetchTask;
import com.rsa.authmgr.internal.oa.engine.ServerListRequestTask;
import com.rsa.authmgr.internal.oa.engine.OfflineDataDownloader;
import com.rsa.authmgr.internal.oa.engine.TicketDataDownloader;
import com.rsa.authmgr.internal.oa.engine.OaRequestHandler;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditContext;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.net.Socket;
import java.net.SocketTimeoutException;
import java.security.PrivilegedAction;

/**
 * Serves operational agent connections. Each connection is served as the system subject.
 */
public final class OAServer extends SocketHandler
{
    private static final  TraceLog          LOG         = TraceLog.getTraceLogger( OAServer.class );
    private static final  AuditLog          AUDIT_LOG   = AuditLogFactory.getLog( OAServer.class );
    /**
     * Read once when the instance is created, so a later change to the trace level is not seen by
     * this handler.
     */
    private final boolean                VERBOSE     = LOG.isEnabled( Level.VERBOSE );
     
    /*
     *  Initializes shared resources.
     */
    @Override
	public void init() {
        SecureRandomProvider.init();
        CryptoHelper.init();
    }

    /*
     *  Destroys shared resources.
     */
    @Override
	public void terminate() {
        SecureRandomProvider.terminate();
        CryptoHelper.terminate();
    }
    
    
    
    
	/**
     * Handles an incoming connection as the system subject.
     * @see com.rsa.authmgr.internal.common.server.SocketHandler#handle(java.net.Socket)
     */
    @Override
	public void handle(final Socket socket) {
    	
        // Wraps serveConnection so that every handler runs with the system subject's security
        // context.
        SecurityContext.doAs(
			SecurityContext.getSystemSubject(),
			new PrivilegedAction<Object>() {
				public Object run () {
                    // Take care of actually serving the connection 
                    serveConnection(socket);
					return null;
				}
			}
		);
    }
    
    
    /**
     * Serves requests on the connection; keeps reading only after a HELLO request
     * that was answered without error.
     * 
     * @param socket
     */
    void serveConnection( Socket socket )
    {
        // Starts as GOODBYE so that, if the first request read throws, the loop condition fails
        // and the connection is not read again.
        Operations operation   = Operations.GOODBYE;
        boolean keep        = true;
        // The loop only repeats after HELLO, which sets no handler. So handler is non-null only in
        // the pass that assigned it.
        OaRequestHandler handler = null;
        // One buffered wrapper is kept for the whole connection, so every request and handler
        // reads from the same stream.
        BufferedSocket bSocket = new BufferedSocket( socket );
        
        // Records the peer address in the audit context before any request is read, so that later
        // audit events carry it.
        AuditContext.setValue( AuditContext.Key.CLIENT_ADDRESS, socket.getInetAddress().getHostAddress() );
        
        do
        {
            try
            {
                // Blocks until the next request arrives. A socket timeout surfaces here as
                // SocketTimeoutException.
                operation = new OperationRequest( bSocket ).getType();
                if ( VERBOSE )
                    LOG.log( Level.VERBOSE, MESSAGES[5]  + operation );

                // Counts each request whose type was read, including echoed ones.
                AMInstrumentation.OA_REQUESTS.put();
            
                switch ( operation )
                {
                case SERVERLIST_REQUEST:
                	handler = new ServerListRequestTask();
                    break;
                    
                case DA_REQUEST:
                	handler = new TicketDataDownloader();
                    break;
                    
                case PASSWORD_UPDATE_REQUEST:
                	handler = new ConfigDownloadTask();
                    break;
                    
                case LOG_UPLOAD_REQUEST:
                	handler = new LogUploader();
                    break;

                case DOMAIN_SECRET:
                	handler = new DomainSecretDownloader();
                    break;

                case POLICY_REQUEST:
                	handler = new AgentFetchTask();
                    break;

                case P4R_DATA:
                	handler = new OfflineDataDownloader();
                    break;

                case ACE_VERIFYAUTH:
                	handler = new AuthTimeVerifier();
                    break;

                case HELLO:
                case GOODBYE:
                case PING:
                    // for these messages we simply send them right back...
                    new OperationRequest(operation).send(bSocket);
                    break;

                default:
                    // Unknown operation
                    throw new OAException(MESSAGES[ 1 ] + operation);
                }
            

                if ( handler != null )
                {
                    if ( VERBOSE )
                        LOG.log( Level.VERBOSE, MESSAGES[ 2 ] );
                    
                    // The handler must get the socket before handle() is called, because it reads
                    // and writes the request body through it.
                    handler.setSocket(bSocket);
                    handler.handle();
                }
            
            }
            catch (SocketTimeoutException  e)
            {            
    			// Audits the timeout as a warning with the remote and local address and port
    			// pairs.
    			AUDIT_LOG.logSystemEvent( 
					AMSystemActionKey.CONNECTION_ERROR,
    				Result.WARN,
    				AMReasonKey.TIMEOUT, 
					e, 
					new String[] {	
							socket.getInetAddress().toString(),
							Integer.toString( socket.getPort() ),	
							socket.getLocalAddress().toString(),
							Integer.toString( socket.getLocalPort() )	  
    				}
    			);
    			
            	keep = false;            	
            }
            catch (Exception e)
            {
                // Any other failure, including an unknown operation or a handler error, is logged
                // and ends the connection.
                LOG.log( Level.ERROR, MESSAGES[ 3 ], e );
                keep = false;
            }
            
            if ( VERBOSE )
                LOG.log( Level.VERBOSE, MESSAGES[ 0 ] + operation + MESSAGES[ 4 ] + keep );

        
        } while ( operation == Operations.HELLO && keep );  // end of 'do' loop
        
    }


    /**
     * Static message table used only in log text and exception messages. Each entry is built
     * through the two decode helpers below.
     */
    private static String[] MESSAGES = 
    {
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars(""))
    };

    /*
     * Start of obfuscated strings
     */
    
    private static char[] decodeChars(String encoded)
    {
    	// A single-char input is XORed with '('. Any other length is returned unchanged as a new
    	// array.
    	char[] charBytes = encoded.toCharArray();

    	if (charBytes.length == 1)
    	{
    		charBytes[0] = (char)(charBytes[0] ^ '(');
    	}

    	return charBytes;
    }


    /**
     * XORs the array in place with a five-mask cycle by position; index 6, for example, uses 6 % 5
     * = 1, so the mask is 0x65. The result is interned.
     */
    private static String decodeString(char[] buffer)
    {
    	int isize = buffer.length;
    	char[] chars = buffer;

		for ( int i = 0 ; i < isize ; i++ )
		{
    		int mask = 0;

    		switch(i%5)
    		{
    			case 0:
    				mask = (int)0x18;  // 00011000
    				break;
    			case 1:
    				mask = (int)0x65;  // 01100101
    				break;
    			case 2:
    				mask = (int)0x48;  // 01001000
    				break;
    			case 3:
    				mask = (int)0x51;  // 01010001
    				break;
    			default:
    				mask = (int)0x28;  // 00101000
    				break;
    		}
    		chars[i] = (char)(chars[i] ^ mask);
		}

		return (new String(chars)).intern();
    }


    /*
     * End of obfuscated strings
     */
}
