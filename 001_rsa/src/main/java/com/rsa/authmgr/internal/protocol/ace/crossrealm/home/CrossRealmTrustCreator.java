/*
 * Turns a realm information datagram into a stored trust and a keep-alive reply, and only on the
 * primary instance. handle parses the datagram with a new DefaultRequestFactory and authenticates
 * it. It accepts only protocol 2, builds the RealmKeepAlive response datagram, builds a Trust from
 * the request and adds it through TrustAddAction under SecurityContext.doAsSystem. Only then does
 * it stamp the response and write the admin audit event. Every failure path returns null, so the
 * caller gets no reply. setTrustAdmin and setTopologyHelper must be called before handle, because
 * both are read through their getters.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm.home;

import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.authmgr.internal.common.topology.TopologyHelper;
import com.rsa.authmgr.internal.coreapi.cipher.AgentCipherException;
import com.rsa.authmgr.internal.protocol.ace.DefaultRequestFactory;
import com.rsa.authmgr.internal.protocol.ace.PacketException;
import com.rsa.authmgr.internal.protocol.ace.crossrealm.CrossRealmUtils;
import com.rsa.authmgr.internal.protocol.udp.Datagram;
import com.rsa.authmgr.internal.protocol.udp.DatagramException;
import com.rsa.authmgr.internal.protocol.udp.DatagramHandler;
import com.rsa.ims.admin.Trust;
import com.rsa.ims.admin.TrustAdministration;
import com.rsa.ims.admin.dal.TrustInstance;
import com.rsa.ims.admin.impl.TrustSecurityBlock;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.SystemActionKey;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.util.Vector;

public class CrossRealmTrustCreator implements DatagramHandler {
   
    private TrustAdministration trustAdmin = null;
    
    private TokenAdministration tokenAdmin = null;
    
    private TopologyHelper topologyHelper = null;
        
    /**
     * Trace message used when parsing or authenticating the request fails; it is set once in the
     * static block.
     */
    private static String messages;
    
    /**
     * Receives the system failure events and the successful CREATE_TRUST admin events, each tagged
     * with the current principal's name.
     */
    protected static AuditLog auditLog =
    		AuditLogFactory.getLog(CrossRealmTrustCreator.class);
    private static final TraceLog traceLog = TraceLog.getTraceLogger(CrossRealmTrustCreator.class);
    
    static {
    	// decodeString and decodeChars both change the char array in place, so the array from the
    	// first call is what the second call transforms.
    	char[] msgTmp = decodeString("");
        messages = CrossRealmTrustCreator.decodeChars(msgTmp);
    }
    
    /**
     * Performs the following operations if this is the AM primary instance:
     * <br>- adds a trust (as the system)
     * <br>- generate and return the RealmKeepAlive object.
     */
    public Datagram handle(Datagram dg)
            throws DatagramException {
        
        // A new factory is made on each call, so nothing is shared between datagrams.
        DefaultRequestFactory rf = new DefaultRequestFactory();
        Datagram returnDg = null;
    	
        // Secondary instances drop the datagram before parsing, so none of its bytes are read or
        // audited.
        if (!this.getTopologyHelper().isPrimaryInstance()) {
            return (null);
        }
        
        RealmInfoRequest rir;
    	try {
            // The cast assumes the factory returns a RealmInfoRequest for this datagram;
            // authenticate runs before any field of the request is used.
            rir = (RealmInfoRequest) rf.createPacket(dg);
            rir.authenticate();
        } catch (PacketException pe) {
            traceLog.log(Level.VERBOSE, messages, pe);
            AMInstrumentation.APS_PACKET_PROCESSING_ABORTED_EXCEPTION.put();            
        	return (null);
        }
        
        // Requests whose protocol is not 2 are dropped silently, with no trace or audit entry.
        if (rir.getProtocol() != 2) {
            return (null);
        }
        
        // Create the response packet
        Object respObj = null;
        try {
        	// The response is built before the trust is stored, so if building the response
        	// throws, no trust is added.
        	respObj = new RealmKeepAlive(rir).getResponseDatagram();
        } catch (PacketException pe) {
        	// Both failure branches record the same CREATE_TRUST failure with
        	// UNEXPECTED_EXCEPTION, differing only in the exception passed.
        	auditLog.logSystemEvent(SystemActionKey.CREATE_TRUST, Result.FAIL,
                    ReasonKey.UNEXPECTED_EXCEPTION, pe, 
                    new String[] { SecurityContext.getCurrentPrincipal().getName() });
        	return (null);
        } catch (AgentCipherException ace) {
        	auditLog.logSystemEvent(SystemActionKey.CREATE_TRUST, Result.FAIL,
                    ReasonKey.UNEXPECTED_EXCEPTION, ace, 
                    new String[] { SecurityContext.getCurrentPrincipal().getName() });
        	return (null);
        }
        
        // A failed add returns null without an audit entry, because addTrust hides the exception.
        Trust trust = this.buildTrust( rir );
        
        // store the trust
        if (!this.addTrust(trust)) {
        	return (null);
        }
        
        // The response is stamped only after the trust has been stored.
        this.populateResponse( rir, (Datagram) respObj );
        
        returnDg = (Datagram) respObj;
        // The admin audit event is written only when both the response and the stored trust exist.
        auditLog.logAdminEvent(AdminActionKey.CREATE_TRUST, 
        		trust.getDomainObjectDetails(), 
                new String[] { SecurityContext.getCurrentPrincipal().getName() });
        
        // return the RealmKeepAlive object
        return( returnDg );
    }
    
    /*
     * Fill out the response object
     */
    private void populateResponse ( RealmInfoRequest rir, Datagram dg ) {
    	
        // Copies the token serial number from the request and marks the reply as single-step.
        dg.setSerialNo(rir.getTokenSN());
        dg.setMultiStep(false);
    	
    }
    
    /*
     * Builds the trust from the realm information request.
     */
    private Trust buildTrust ( RealmInfoRequest rir ) {
        
        // The master name fills the trust name, the external realm name and the primary name. The
        // request's security domain fills both the remote principal domain and the local security
        // domain.
        Trust trust = new Trust();
        
        trust.setAllowOutboundCD(true);
        trust.setEnabled(true);
        trust.setExternalRealmName(rir.getMasterName());
        trust.setName(rir.getMasterName());
        trust.setPrimaryName(rir.getMasterName());
        trust.setRemotePrincipalSDGuid(rir.getSecurityDomain());
        trust.setSecurityDomain(rir.getSecurityDomain());
		
        // add security block
        TrustSecurityBlock secBlock = new TrustSecurityBlock();
        // The realm secret travels inside a TrustSecurityBlock rather than on the trust itself.
        secBlock.setRealmSecret(rir.getRealmSecret());
        trust.setSecBlock(secBlock);
        // Each instance role below passes its own fixed code, and trim is called on each address,
        // so every address field of the request must be non-null.
        trust.setType(2);
        
        trust.setDeploymentCert(null);

        // add the trust instances
        Vector<TrustInstance> trustInstances = new Vector<TrustInstance>();
        // Primary
        CrossRealmUtils.addTrustInstance(rir.getPrimaryName(), 
                rir.getPrimaryNetAddr().trim(), 
                1, trustInstances);        
        // Master
        CrossRealmUtils.addTrustInstance(rir.getMasterName(), 
                rir.getMasterNetAddr().trim(), 
                3, trustInstances);        
        // Slave
        CrossRealmUtils.addTrustInstance(rir.getSlaveName(), 
                rir.getSlaveNetAddr().trim(), 
                4, trustInstances);
        // From Master
        CrossRealmUtils.addTrustInstance(rir.getFromMasterName(), 
                rir.getFromMasterAddr().trim(), 
                5, trustInstances);
        // From Slave
        CrossRealmUtils.addTrustInstance(rir.getFromSlaveName(), 
                rir.getFromSlaveAddr().trim(), 
                6, trustInstances);
        // The Vector keeps the order of the addTrustInstance calls: primary, master, slave, from
        // master, from slave.
        trust.setTrustInstances((TrustInstance[]) trustInstances.toArray(new TrustInstance[0]));
        
        return( trust );
    }
    
    /*
     * Adds the trust while running as the system.  Returns false if adding
     * the trust failed.
     */
    private boolean addTrust ( final Trust trust ) {
        // Any exception thrown by the privileged add, including one for a duplicate trust, is
        // caught and reported only as false.
        try {
            SecurityContext.doAsSystem( new TrustAddAction( this, trust ) );
        } catch ( Exception e ) {
            return( false );
        }
        return( true );
    }

    /**
     * TrustAddAction reads this getter inside its privileged run.
     */
    public TrustAdministration getTrustAdmin() {
        return trustAdmin;
    }

    public void setTrustAdmin(TrustAdministration trustAdmin) {
        this.trustAdmin = trustAdmin;
    }

	public TokenAdministration getTokenAdmin() {
		return tokenAdmin;
	}

	public void setTokenAdmin(TokenAdministration tokenAdmin) {
		this.tokenAdmin = tokenAdmin;
	}

	public TopologyHelper getTopologyHelper() {
		return topologyHelper;
	}

	public void setTopologyHelper(TopologyHelper topologyHelper) {
		this.topologyHelper = topologyHelper;
	}
	/**
	 * Changes the char only when the input has exactly one char; longer or empty input comes back
	 * unchanged.
	 */
	private static char[] decodeString(String in){
        char[] temp = in.toCharArray();
        int l = temp.length;
        if(l==1)
            temp[0]=(char)(0x08^temp[0]);
        return temp;
    }
   
   /**
    * XORs each char with one of five fixed values chosen by index modulo 5, so index 5 uses the
    * same value as index 0. The input array is overwritten and the string is interned.
    */
   private static String decodeChars(char[] in){
        int c=0;
        int l=in.length;
        while(l>c){
            switch(c%5){
	    case 0:
		    in[c] = (char)((int)in[c]^21);
		    break;
	    case 1:
		    in[c] = (char)((int)in[c]^96);
		    break;
	    case 2:
		    in[c] = (char)((int)in[c]^116);
		    break;
	    case 3:
		    in[c] = (char)((int)in[c]^72);
		    break;
	    default:
		    in[c] = (char)((int)in[c]^8);
            }
            c++;
        }
        String temp = new String(in);
        return temp.intern();
    }
}
