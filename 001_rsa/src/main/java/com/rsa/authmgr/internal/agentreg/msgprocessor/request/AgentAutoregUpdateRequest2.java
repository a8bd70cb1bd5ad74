/*
 * Handles an update from a registered agent, where the outcome depends on both the name and IP
 * lookup and the node secret check. getNodeSecretState sets one of three flags (verified, error or
 * missing), and the handlers branch on them. A verified secret is left alone, a failed one is
 * cleared and resultCode becomes marker, and a missing one only sets marker. Depending on the
 * lookup flags the handlers also write the IP to the agent found by name, first unassigning it
 * from another agent when one holds it, while an unknown name only sets a separate result code.
 */
package com.rsa.authmgr.internal.agentreg.msgprocessor.request;

import com.rsa.authmgr.internal.agentreg.msgprocessor.AceErrorException;
import com.rsa.authmgr.internal.agentreg.msgprocessor.AgentAutoregServerException;
import com.rsa.authmgr.internal.agentreg.msgprocessor.AutoregNodeSecretVerifier;
import com.rsa.authmgr.internal.agentreg.parser.ParsedFields;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.logging.Level;

public class AgentAutoregUpdateRequest2
    extends AgentAutoregUpdateRequest
{
    /**
     * Result code set whenever the node secret failed verification or was never sent.
     */
    private static final char marker = 0x5261;

    /**
     * getNodeSecretState sets at most one of these three flags, and all three stay false when no
     * agent was found by name, which sends every handler to its throwing branch.
     */
    private boolean nodeSecretVerified = false;
    private boolean nodeSecretError = false;
    private boolean nodeSecretMissing = false;

    private static String[] messages5 = new String[] { decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), };

    AgentAutoregUpdateRequest2(ParsedFields parsedFields) throws AgentAutoregServerException
    {
        super(parsedFields);
    }

    @Override
	protected void process2() throws InsufficientPrivilegeException, AgentAutoregServerException, AceErrorException,
            Exception
    {
        LookupResultFlags flags = lookupAgents();
        // Runs after lookupAgents and before the handlers, which only read the flags it sets.
        getNodeSecretState();

        if (flags.isTheSame())
        {
            handleNodeSecretOnly();
        }
        else if (flags.isFoundByName() && !flags.isIpAssigned() )
        {
            syncNodeSecret();
        }
        else if ( flags.isFoundByName() && flags.isIpAssigned() )
        {
            handleExistingAgent();
        }
        else if ( flags.isFoundByName() )
        {
            String error = messages5[4] + flags.isFoundByName() + messages5[3] + flags.isIpAssigned();
            logger.log(Level.INFO, error);
            throw new AgentAutoregServerException(error);
        }
        else
        {
            // agent not found by name
            resultCode = '\u521c';
        }
    }

    /**
     * Handles a name that was found while no other agent holds the IP, so in every valid secret
     * state the IP is written to agentByName, after an invalid secret is cleared.
     */
    private void syncNodeSecret() throws Exception
    {
        if (nodeSecretVerified)
        {
            updateAgentIp(agentByName, agentIp);
        }
        else if (nodeSecretError)
        {
            // The secret is cleared before the IP update, so the address is still written after a
            // failed verification.
            clearNodeSecret();

            resultCode = marker;

            updateAgentIp(agentByName, agentIp);
        }
        else if ( nodeSecretMissing )
        {
            resultCode = marker;

            updateAgentIp(agentByName, agentIp);
        }
        else
        {
            // programmer error
            String error = messages5[2] + nodeSecretVerified + messages5[1] + nodeSecretError + messages5[0]
                    + nodeSecretMissing;
            logger.log(Level.INFO, error);
            throw new AgentAutoregServerException(error);
        }
    }

    /**
     * Handles a name that was found while the IP is assigned to an agent. In every valid secret
     * state the IP is first unassigned from agentByIp and then written to agentByName.
     */
    private void handleExistingAgent() throws Exception
    {
        if (nodeSecretVerified)
        {
            unassignIp(agentByIp, agentName);
            updateAgentIp(agentByName, agentIp);
        }
        else if (nodeSecretError)
        {
            unassignIp(agentByIp, agentName);
            clearNodeSecret();
            resultCode = marker;

            // reload the agent before updating its address
            agentByName = fetchAgent(agentByName.getId());
            updateAgentIp(agentByName, agentIp);
        }
        else if ( nodeSecretMissing )
        {
            unassignIp(agentByIp, agentName);
            resultCode = marker;
            updateAgentIp(agentByName, agentIp);
        }
        else
        {
            // programmer error
            String error = messages5[2] + nodeSecretVerified + messages5[1] + nodeSecretError + messages5[0]
                    + nodeSecretMissing;
            logger.log(Level.INFO, error);
            throw new AgentAutoregServerException(error);
        }
    }

    /**
     * An agent marked as sent a secret is checked by AutoregNodeSecretVerifier against the parsed
     * message. Success sets verified and an AgentAutoregServerException sets error, while an agent
     * never sent a secret sets missing.
     */
    private void getNodeSecretState()
    {
        if ( agentByName == null )
            return;

        if (agentByName.isSentNodeSecret())
        {
            try
            {
                AutoregNodeSecretVerifier verifier = new AutoregNodeSecretVerifier(parsedMessage, agentByName);
                verifier.verifyNodeSecret();

                // Set only when verifyNodeSecret returns without throwing.
                nodeSecretVerified = true;
            }
            catch (AgentAutoregServerException e)
            {
                nodeSecretError = true;
            }
        }
        else
            nodeSecretMissing = true;
    }

    /**
     * Handles name and IP pointing at the same agent, so no IP is moved; only the secret state and
     * result code are handled.
     */
    private void handleNodeSecretOnly() throws Exception
    {
        if (nodeSecretVerified)
        {
            // node secret matches, nothing to do
        }
        else if (nodeSecretError)
        {
            clearNodeSecret();
            resultCode = marker;
        }
        else if ( nodeSecretMissing )
        {
            resultCode = marker;
        }
        else
        {
            // programmer error
            String error = messages5[2] + nodeSecretVerified + messages5[1] + nodeSecretError + messages5[0]
                    + nodeSecretMissing;
            logger.log(Level.INFO, error);
            throw new AgentAutoregServerException(error);
        }
    }
	/**
	 * XORs a single-character input with this class's key and returns other lengths unchanged.
	 */
	private static char[] xorChars(String str) {

		char[] arr = str.toCharArray();
		if(arr.length == 1)
			arr[0] = (char) ((int)arr[0]^0x35);
		return arr;
	}

	private static String decodeString(char[] arrS) {

		for( int i = 0, n = arrS.length, modVal; i < n; i++ ) {
			char c = arrS[i];
			modVal = i % 5;
			// Keys cycle by index mod 5, so for example index 9 gives 9 % 5 = 4 and uses the last
			// key.
			if(modVal == 0) c = (char) (c^0x0005);
			else if(modVal == 1) c = (char) (c^0x004f);
			else if(modVal == 2) c = (char) (c^0x0004);
			else if(modVal == 3) c = (char) (c^0x0061);
			else c = (char) (c^0x0035);
			arrS[i] = c;
		}

		return new String(arrS).intern();
	}
}
