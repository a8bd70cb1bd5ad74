/*
 * Handles a registration message from an agent the server may already know, choosing one of five
 * actions from the name and IP lookup flags returned by lookupAgents. Depending on the case it
 * clears the node secret, registers a new agent through the inherited isUnprotectedIpEnforced,
 * frees the address from another agent, or moves the address to the agent found by name. All
 * branches work on the shared agentByName and agentByIp fields, and the creation step replaces
 * agentByName with the newly stored agent.
 */
package com.rsa.authmgr.internal.agentreg.msgprocessor.request;

import com.rsa.authmgr.internal.agentreg.msgprocessor.AceErrorException;
import com.rsa.authmgr.internal.agentreg.msgprocessor.AgentAutoregServerException;
import com.rsa.authmgr.internal.agentreg.parser.ParsedFields;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.logging.Level;

/**
 *         Handles a registration request from an already registered agent.
 */
public class AgentAutoregExistingAgentRequest
    extends AgentAutoregNewAgentRequest
{
    /**
     * Message fragments built once at class load, each passed through xorChars and then
     * decodeString.
     */
    private static String[] messages7 = new String[] { decodeString(xorChars("")), decodeString(xorChars("")), };

    AgentAutoregExistingAgentRequest(ParsedFields parsedFields) throws AgentAutoregServerException
    {
        super(parsedFields);
    }

    @Override
    protected void process2() throws InsufficientPrivilegeException, AgentAutoregServerException, AceErrorException,
            Exception
    {
        LookupResultFlags flags = lookupAgents();

        // agent matched by both name and IP
        if (flags.isTheSame())
            syncNodeSecret();

        // neither name nor IP known: register a new agent
        else if (!flags.isFoundByName() && !flags.isIpAssigned())
            isUnprotectedIpEnforced();

        else if (flags.isFoundByName() && !flags.isIpAssigned())
        {
            // The secret is handled before the reload, so the agent fetched again by id is the
            // record as it stands after any clearNodeSecret call.
            syncNodeSecret();
            agentByName = fetchAgent(agentByName.getId()); // reload
                                                           // existing
            updateAgentIp(agentByName, agentIp);
        }

        else if (!flags.isFoundByName() && flags.isIpAssigned() )
        {
            // The address is released from the agent that holds it before a new agent is created
            // for this name, and isUnprotectedIpEnforced then replaces agentByName with the
            // created record.
            unassignIp(agentByIp, agentName);
            isUnprotectedIpEnforced();
        }

        else if (flags.isFoundByName() && flags.isIpAssigned() )
        {
            unassignIp(agentByIp, agentName);
            syncNodeSecret(); // clears node secret if one was sent
            agentByName = fetchAgent( agentByName.getId() );    // fetch again
            updateAgentIp(agentByName, agentIp);
        }
        else
        {
            // programmer error
            String error = messages7[0] + flags.isFoundByName() + messages7[1] + flags.isIpAssigned();
            // Each of the four combinations of the found-by-name and IP-assigned flags has its own
            // branch above, and this branch logs both values before throwing.
            logger.log(Level.INFO, error);
            throw new AgentAutoregServerException(error);
        }
    }

    /**
     * Clears the node secret only when the agent found by name is marked as having been sent one,
     * and otherwise does nothing.
     */
    private void syncNodeSecret() throws Exception
    {
        // if agentByName.isSentNodeSecret() is false, skip this check
        if (agentByName.isSentNodeSecret())
            clearNodeSecret();
    }
    /**
     * XORs a single-character input with this class's key and returns inputs of any other length
     * as their plain char array.
     */
    private static char[] xorChars(String str) {

		char[] arr = str.toCharArray();
		if(arr.length == 1)
			arr[0] = (char) ((int)arr[0]^0x5f);
		return arr;
	}

	private static String decodeString(char[] arrS) {

		// Each char is XORed in place with one of five keys chosen by index mod 5, so index 7
		// gives 7 % 5 = 2 and uses the third key.
		for( int i = 0, n = arrS.length, modVal; i < n; i++ ) {
			char c = arrS[i];
			modVal = i % 5;
			if(modVal == 0) c = (char) (c^0x000c);
			else if(modVal == 1) c = (char) (c^0x0058);
			else if(modVal == 2) c = (char) (c^0x0063);
			else if(modVal == 3) c = (char) (c^0x005f);
			else c = (char) (c^0x005f);
			arrS[i] = c;
		}

		// Interning makes equal results share one String instance.
		return new String(arrS).intern();
	}
}
