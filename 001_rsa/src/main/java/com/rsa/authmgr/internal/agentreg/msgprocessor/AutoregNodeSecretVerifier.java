package com.rsa.authmgr.internal.agentreg.msgprocessor;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.agentreg.parser.ParsedFields;
import com.rsa.authmgr.internal.common.AMAuthnActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.util.ByteArrayFormatter;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.simple.SimpleAgentDetails;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.jsafe.JSAFE_InvalidParameterException;
import com.rsa.jsafe.JSAFE_InvalidUseException;
import com.rsa.jsafe.JSAFE_MessageDigest;
import com.rsa.jsafe.JSAFE_UnimplementedException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;

/**
 * Responsible for verifying NodeSecret. A digest of the NodeSecret is computed and compared with the
 * authenticator sent by the agent.
 *
 */
public class AutoregNodeSecretVerifier {

    private static final AuditLog auditLog = AuditLogFactory.getLog(AutoregNodeSecretVerifier.class);

    private static TraceLog traceLog = TraceLog.getTraceLogger(AutoregNodeSecretVerifier.class);
    private static final char VERSION_HEX_OFFSET = '\u0005';
    private ParsedFields autoRegMsg = null;
    private Agent agent = null;
    private String agentName = null;
    private String version = null;
    private JSAFE_MessageDigest digest;
    private byte[] nodeSecretDigest = null;
    private String agentAuthenticator = null;

    /**
     * Constructor initializes class members by saving for later use.
     *
     * @param autoRegMsg
     *            parsed message from the agent
     * @param agent
     *            Agent from database
     */
    public AutoregNodeSecretVerifier(ParsedFields autoRegMsg, Agent agent) {
        this.autoRegMsg = autoRegMsg;
        this.agent = agent;
        init();
    }

    /**
     * @param autoRegMsg the autoRegMsg to set
     */
    public void setAutoRegMsg(ParsedFields autoRegMsg) {
        this.autoRegMsg = autoRegMsg;
    }

    /**
     * @return the autoRegMsg
     */
    public ParsedFields getAutoRegMsg() {
        return autoRegMsg;
    }

    /**
     * @param nodeSecretDigest the nodeSecretDigest to set
     */
    public void setNodeSecretDigest(byte[] nodeSecretDigest) {
        this.nodeSecretDigest = nodeSecretDigest;
    }

    /**
     * @return the nodeSecretDigest
     */
    public byte[] getNodeSecretDigest() {
        return nodeSecretDigest;
    }

    /**
     * @param agentAuthenticator the agentAuthenticator to set
     */
    public void setAgentAuthenticator(String agentAuthenticator) {
        this.agentAuthenticator = agentAuthenticator;
    }

    /**
     * @return the agentAuthenticator
     */
    public String getAgentAuthenticator() {
        return agentAuthenticator;
    }

    /**
     * Initialize the class members by extracting them from the message fields.
     */
    private void init() {
        HashMap fields = autoRegMsg.getFields();
        version = (String) fields.get(strings[15]);
        agentAuthenticator = (String) fields.get(strings[16]);
        agentName = (String) fields.get(strings[14]);
    }

    /**
     * Compute the digest of the agent version and node secret and compare it with the authenticator sent by
     * the agent.
     *
     * @throws AgentAutoregServerException
     *             trouble verifying nodesecret
     */
    public void verifyNodeSecret() throws AgentAutoregServerException {
        final String TOOL_CONCAT_TAG = strings[8];

        // Step 1:
        //
        if (!agent.isSentNodeSecret()) {
            String msg = TOOL_CONCAT_TAG + agentName + strings[12];
            traceLog.log(Level.INFO, msg);
            throw new AgentAutoregServerException(msg);
        }

        // Take the hex form of the version from offset 5, append 'd' and put it in front of the node secret.
        int agent_version_i32 = Integer.parseInt(version);
        traceLog.log(Level.INFO, strings[10] + agent_version_i32);
        String agent_version_hex = Integer.toHexString(agent_version_i32);
        agent_version_hex = agent_version_hex.substring(5);
        agent_version_hex = agent_version_hex + 'd';
        traceLog.log(Level.INFO, strings[13] + agent_version_hex);
        // Step 2:
        int stagingbufferlen = agent_version_hex.getBytes().length;

        byte[] effectiveNodeSecret = agent.getNodeSecret();
        int effectiveNodeSecretLen = effectiveNodeSecret.length;

        byte[] blob_buffer = new byte[stagingbufferlen + effectiveNodeSecretLen];
        System.arraycopy((agent_version_hex.getBytes()), 0, blob_buffer, 0, stagingbufferlen);
        System.arraycopy(effectiveNodeSecret, 0, blob_buffer, stagingbufferlen, effectiveNodeSecretLen);

        String msg;

        // Step 3:
        // Compute digest.
        nodeSecretDigest = computeDigest(blob_buffer, stagingbufferlen + effectiveNodeSecretLen);

        // Step 4;
        // Format the digest and compare it with the authenticator sent by the agent.
        String digestString = ByteArrayFormatter.toHexString(nodeSecretDigest);
        String pmc_digest_string = '|' + digestString;
        //
        if (agentAuthenticator == null
                || !MessageDigest.isEqual(pmc_digest_string.getBytes(StandardCharsets.UTF_8),
                        agentAuthenticator.getBytes(StandardCharsets.UTF_8))) {
        	auditLog.logAuthnEvent(AMAuthnActionKey.AUTOREG_VERIFY_NODESECRET, Result.FAIL,
                AMReasonKey.AUTOREG_AUTHENTICATOR_MISMATCH, null,
                new SimpleAgentDetails(agent.getId().getId(),
                    agent.getSecurityDomainId(), agent.getHost()
                        .getPrimaryIpAddress(), agent.getHost()
                        .getName(), agent.getClientType()), null, new String[0]);
            msg = strings[11] + agentAuthenticator;
            throw new AgentAutoregServerException(msg);
        }
    } // end of verifyNodeSecret

	/**
	 * Compute digest on specified bloc of bytes
	 * @param blob_buffer raw data
	 * @param stagingbufferlen byte count beyond which we shall ignore
	 * @return byte array containing resulting digest
	 */
	private byte[] computeDigest(final byte[] blob_buffer, final int stagingbufferlen) throws AgentAutoregServerException {
		assert blob_buffer != null : strings[5];
		assert stagingbufferlen != 0 : strings[0];
		//
		String msg = null;
		byte[] digest_s = null;
		try {
			digest = JSAFE_MessageDigest.getInstance(strings[7], strings[4]);
			digest.digestInit();
			digest.digestUpdate(blob_buffer, 0, stagingbufferlen);
			digest_s = digest.digestFinal();
		} catch (JSAFE_UnimplementedException e) {
			msg = strings[3];
			traceLog.log(Level.INFO, msg);
			throw new AgentAutoregServerException(msg);
		} catch (JSAFE_InvalidParameterException e) {
			msg = strings[1];
			traceLog.log(Level.INFO, msg);
			throw new AgentAutoregServerException(msg);
		} catch (JSAFE_InvalidUseException e) {
			msg = strings[6];
			traceLog.log(Level.INFO, msg);
			throw new AgentAutoregServerException(msg);
		} catch (Exception e) {
			msg = strings[2];
			traceLog.log(Level.INFO, msg);
			throw new AgentAutoregServerException(msg);
		}
		return digest_s;
	} // end of computeDigest

	static{{
		final String[] ss = new String[17];
		ss[0] = decodeString(stringToChars(""));/* 0 */
		ss[1] = decodeString(stringToChars(""));/* 1 */
		ss[2] = decodeString(stringToChars(""));/* 2 */
		ss[3] = decodeString(stringToChars(""));/* 3 */
		ss[4] = decodeString(stringToChars(""));/* 4 */
		ss[5] = decodeString(stringToChars(""));/* 5 */
		ss[6] = decodeString(stringToChars(""));/* 6 */
		ss[7] = decodeString(stringToChars(""));/* 7 */
		ss[8] = decodeString(stringToChars(""));/* 8 */
		ss[9] = decodeString(stringToChars(""));/* 9 */
		ss[10] = decodeString(stringToChars(""));/* 10 */
		ss[11] = decodeString(stringToChars(""));/* 11 */
		ss[12] = decodeString(stringToChars(""));/* 12 */
		ss[13] = decodeString(stringToChars(""));/* 13 */
		ss[14] = decodeString(stringToChars(""));/* 14 */
		ss[15] = decodeString(stringToChars(""));/* 15 */
		ss[16] = decodeString(stringToChars(""));/* 16 */
		strings = ss;
	}}
	private static String[] strings;
	/**
	 * Convert a string to a char array, XOR-ing the first char of strings shorter than two chars.
	 *
	 * @param gelecek_olacak
	 * 		string that need to be convert to char array.
	 * @return char array converted from string.
	 */
	private static char[] stringToChars(final String gelecek_olacak) {
		final char[] chars = gelecek_olacak.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x2f;
		}
		return chars;
	}

	/**
	 * Decode a char array with a repeating five-key XOR and intern the result.
	 *
	 * @param ahirne
	 * 		char array that need to be converted to string.
	 * @return string converted from char array.
	 */
	private static String decodeString(char[] ahirne) {
		for (int i = 0, b = ahirne.length; i < b; i++) {
			ahirne[i] ^= (char) (i % 5 != 0 ?
					i % 5 != 1 ?
							i % 5 != 2 ?
									i % 5 != 3 ?
											0x2f :
											0x62 :
									0x27 :
							0x0f :
					0x20);
		}
		return new String(ahirne).intern();
	}
}
