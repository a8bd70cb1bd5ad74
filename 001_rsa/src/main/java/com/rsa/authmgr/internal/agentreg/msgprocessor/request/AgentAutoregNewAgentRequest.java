/*
 * Decides whether a new agent may be registered and, if so, registers it. process2 looks the agent
 * up by name, and a known name is audited as a duplicate agent and refused with an
 * AceErrorException. For an unknown name it looks up the IP, and an address held under a different
 * name is audited and refused the same way. Otherwise isUnprotectedIpEnforced builds a disabled,
 * unrestricted, non-IP-protected agent in the default auto-registration realm, reuses a host with
 * the agent's name or creates one, stores the agent, reads it back and audits the success.
 */
package com.rsa.authmgr.internal.agentreg.msgprocessor.request;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.agentreg.msgprocessor.AceErrorException;
import com.rsa.authmgr.internal.agentreg.msgprocessor.AgentAutoregHelper;
import com.rsa.authmgr.internal.agentreg.msgprocessor.AgentAutoregServerException;
import com.rsa.authmgr.internal.agentreg.parser.ParsedFields;
import com.rsa.authmgr.internal.common.AMAuthnActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.simple.SimpleAgentDetails;

import java.util.Calendar;

public class AgentAutoregNewAgentRequest
    extends AgentAutoregRequest
{

    /**
     * Audit log for the duplicate-agent, duplicate-IP and new-agent events written in this class.
     */
    protected static final AuditLog auditLog3 = AuditLogFactory.getLog(AgentAutoregNewAgentRequest.class);
    private static final char fieldCount = '\006';
    /**
     * Code passed with both AceErrorException rejections in process2.
     */
    protected static final char errorCode = 0x5217;

    /**
     * Log and error fragments decoded once at class load; the code picks them by index, not in
     * array order.
     */
    private static String[] messages6 = new String[] { decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), };
    /**
     * Host built by setUpHost and read straight after by isUnprotectedIpEnforced; it stays null
     * until a name turns out to have no existing host.
     */
    private Host newHost = null;

    AgentAutoregNewAgentRequest(ParsedFields parsedFields) throws AgentAutoregServerException
    {
        super(parsedFields);
    }

    @Override
    protected void process2() throws InsufficientPrivilegeException, AgentAutoregServerException, AceErrorException,
            Exception
    {
        logger.log(Level.INFO, messages6[4] + agentName);
        agentByName = getAdminDirector().getAgentByName( agentName );

        // A name already on record is never registered again here, and only an unknown name goes
        // on to the IP check.
        if (agentByName == null)
        {
            logger.log(Level.INFO, messages6[3] + agentName + messages6[2]);
            logger.log(Level.INFO, messages6[0] + agentIp);
            agentByIp = getAdminDirector().getAgentByHost(agentIp);

            String hostByIpName = null;
            // hostByIpName stays null when no agent holds the IP, and the condition below tests
            // agentByIp first, so equals runs only when a name was read; the stored name passes
            // through stripQuotes before the compare.
            if ( agentByIp != null )
                hostByIpName = AgentAutoregHelper.stripQuotes( agentByIp.getName() );
            // An IP held by an agent of the same name does not block registration, but one held
            // under another name does: with the IP held by "a", a request for "b" is refused.
            if ( agentByIp != null && !hostByIpName.equals(agentName))
            {
                // The audit details carry no id or realm, the requested IP and name and client
                // type 0, while the name holding the address goes in the trailing argument array.
                auditLog3.logAuthnEvent(AMAuthnActionKey.AUTO_REG_DUPLICATE_IP, Result.FAIL, AMReasonKey.DUPLICATE_IP_FOUND, null,
                        new SimpleAgentDetails(null, null, agentIp, agentName, 0), null, new String[] { hostByIpName });
                throw new AceErrorException(messages6[1], errorCode);
            }

            // Reached when no agent has the IP or the agent that has it bears the requested name.
            isUnprotectedIpEnforced();
        }
        else
        {
            // These audit details come from the stored agent and its host, not from the request.
            auditLog3.logAuthnEvent(AMAuthnActionKey.AUTO_REG_DUPLICATE_AGENT, Result.FAIL, AMReasonKey.DUPLICATE_AGENT_FOUND, null,
                    new SimpleAgentDetails(agentByName.getId().getId(), agentByName.getSecurityDomainId(),
                            agentByName.getHost().getPrimaryIpAddress(), agentByName.getHost().getName(),
                            agentByName.getClientType()), null, new String[] {});
            throw new AceErrorException(messages6[1], errorCode);
        }
    }

    private void setUpHost(GUID securityDomain) throws AgentAutoregServerException
    {
        // initialize the necessary Host information
        newHost = new Host();
        logger.log(Level.INFO, messages6[9] + agentName);
        // The new host takes the requested name and IP; the caller attaches it to the agent.
        newHost.setName(agentName);
        newHost.setPrimaryIpAddress(agentIp);
    }

    private GUID registerAgentClient() throws AgentAutoregServerException
    {
        // register the new agent with the AdminDirector
        agentByName.setClientType( 1 );

        // The id returned here is the one fetchAgent uses to read the stored record back.
        GUID agentID = getAdminDirector().createAgent(agentByName);

        return agentID;
    }

    private GUID getSecurityDomain() throws InsufficientPrivilegeException, AgentAutoregServerException
    {
        return AgentAutoregHelper.getDefaultNominatedAgentAutoRegRealm();
    }

    /**
     * Creates and stores a new agent for the request and leaves agentByName pointing at the stored
     * copy. Any exception inside the try, including a failure to get the realm, is logged and
     * rethrown as an AgentAutoregServerException naming the agent and IP, and the success audit
     * runs only when every step completed.
     */
    protected void isUnprotectedIpEnforced() throws AgentAutoregServerException, Exception
    {
        try
        {
            Object org = null;

            GUID realm = getSecurityDomain();

            // A fresh Agent replaces whatever agentByName held, so a caller's earlier lookup
            // result is gone after this call.
            agentByName = new Agent();
            agentByName.setRestricted(false);
            agentByName.setEnabled(false);
            agentByName.setIpProtected( false );
            agentByName.setLastUpdatedAutoReg( Calendar.getInstance().getTime() );

            // An existing host with the agent's name is reused as it is, without writing the
            // requested IP into it, and a new Host is made only when none exists.
            Host host = getAdminDirector().getHost(agentName);
            if (host == null)
            {
                logger.log(Level.INFO, messages6[8] + agentName + messages6[2]);
                setUpHost(realm);

                agentByName.setHost(newHost);
            }
            else
                agentByName.setHost(host);

            agentByName.setSecurityDomainId(realm);

            GUID agentId = registerAgentClient();
            // The audit below reads its id, realm and host from this refetched record.
            agentByName = fetchAgent(agentId);
        }
        catch (Exception e)
        {
            String message = messages6[7] + agentName + messages6[6] + agentIp + messages6[5];

            logger.log(Level.INFO, message, e);
            throw new AgentAutoregServerException(message, e);
        }

        auditLog3.logAuthnEvent(AMAuthnActionKey.AUTO_REG_NEW_AGENT, Result.SUCCESS, null, null,
                new SimpleAgentDetails(agentByName.getId().getId(), agentByName.getSecurityDomainId(),
                        agentByName.getHost().getPrimaryIpAddress(), agentByName.getHost().getName(),
                        agentByName.getClientType()), null, new String[] {});
    }

    @Override
    protected int getExpectedNumberOfFields()
    {
        // A new-agent request is expected to carry six fields.
        return 6;
    }

	/**
	 * XORs a single-character input with this class's key and returns other lengths unchanged.
	 */
	private static char[] xorChars(String str) {

		char[] arr = str.toCharArray();
		if(arr.length == 1)
			arr[0] = (char) ((int)arr[0]^0x56);
		return arr;
	}

	private static String decodeString(char[] arrS) {

		for( int i = 0, n = arrS.length, modVal; i < n; i++ ) {
			char c = arrS[i];
			modVal = i % 5;
			// The key cycles by index mod 5, so index 5 uses the first key again.
			if(modVal == 0) c = (char) (c^0x0060);
			else if(modVal == 1) c = (char) (c^0x0068);
			else if(modVal == 2) c = (char) (c^0x0004);
			else if(modVal == 3) c = (char) (c^0x0060);
			else c = (char) (c^0x0056);
			arrS[i] = c;
		}

		// Equal results share one interned String.
		return new String(arrS).intern();
	}
}
