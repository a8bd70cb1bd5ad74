package com.rsa.authmgr.internal.agentreg.msgprocessor.request;

import com.rsa.authmgr.internal.agentreg.msgprocessor.AceErrorException;
import com.rsa.authmgr.internal.agentreg.msgprocessor.AgentAutoregHelper;
import com.rsa.authmgr.internal.agentreg.msgprocessor.AgentAutoregServerException;
import com.rsa.authmgr.internal.agentreg.msgprocessor.AutoregNodeSecretVerifier;
import com.rsa.authmgr.internal.agentreg.parser.ParsedFields;
import com.rsa.authmgr.internal.common.AMAuthnActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.simple.SimpleAgentDetails;

public class AgentAutoregUpdateRequest extends AgentAutoregRequest {

    private static final char resultMarker;

    protected static final char errorCode;

    private static String[] messages4 = {
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars(""))};

    protected static final AuditLog auditLog2;

    static {
        auditLog2 = AuditLogFactory.getLog(com.rsa.authmgr.internal.agentreg.msgprocessor.request.AgentAutoregUpdateRequest.class);
        resultMarker = '\u0006';
        errorCode = '\u521c';
    }

    AgentAutoregUpdateRequest(ParsedFields parsedFields) throws AgentAutoregServerException {
        super(parsedFields);
    }

    @Override
    protected void process2() throws
            InsufficientPrivilegeException,
            AgentAutoregServerException,
            AceErrorException,
            Exception {
        logger.log(Level.INFO, AgentAutoregUpdateRequest.messages4[4] + this.getAgentName());
        this.agentByName = this.getAdminDirector().getAgentByName(this.getAgentName());
        if (this.agentByName == null) {
            logger.log(
                    Level.INFO,
                    (AgentAutoregUpdateRequest.messages4[3] + this.getAgentName() + AgentAutoregUpdateRequest.messages4[2]) +
                    AgentAutoregUpdateRequest.messages4[1]);
            auditLog2.logAuthnEvent(
                    AMAuthnActionKey.AUTOREG_AGENT_NOT_FOUND,
                    Result.FAIL,
                    AMReasonKey.AGENT_NOT_FOUND,
                    null,
                    new SimpleAgentDetails(
                            null,
                            null,
                            this.agentIp,
                            this.getAgentName(),
                            0),
                    null,
                    new String[0]);
            throw new AceErrorException(
                    AgentAutoregUpdateRequest.messages4[0],
                    errorCode);
        }
        AutoregNodeSecretVerifier nodeSecretVerifier = new AutoregNodeSecretVerifier(
                this.parsedMessage,
                this.agentByName);
        nodeSecretVerifier.verifyNodeSecret();
        Object flags = null;
        this.checkIpAssignment();
    }

    private void checkIpAssignment() throws AgentAutoregServerException, Exception {
        try {
            this.agentByIp = this.getAdminDirector().getAgentByHost(this.getAgentIp());
            if (
                (this.agentByIp != null) &&
                    (this.isSameIpDifferentName(this.agentByIp, this.getAgentName(), this.getAgentIp()))) {
                        this.unassignIp(
                                this.agentByIp,
                                this.getAgentName());
            } else if ((this.agentByIp != null) && (this.isDifferentIpAndName(this.agentByIp, this.getAgentName(), this.getAgentIp()))) {
                String strippedName = AgentAutoregHelper.stripQuotes(this.agentByIp.getName());
                auditLog2.logAuthnEvent(
                        AMAuthnActionKey.AUTOREG_DHCP_ERROR,
                        Result.FAIL,
                        AMReasonKey.DHCP_ERROR,
                        null,
                        new SimpleAgentDetails(
                                null,
                                null,
                                this.agentIp,
                                this.agentName,
                                0),
                        null,
                        new String[]{strippedName});
                throw new AgentAutoregServerException(AgentAutoregUpdateRequest.messages4[6] + this.agentName + AgentAutoregUpdateRequest.messages4[5] + strippedName + AgentAutoregUpdateRequest.messages4[9] + this.agentIp + AgentAutoregUpdateRequest.messages4[8]);
            }

            this.updateAgentIp(this.agentByName, this.agentIp);
        } catch (Exception ex) {
            String errorMsg = AgentAutoregUpdateRequest.messages4[7];
            logger.log(
                    Level.INFO,
                    errorMsg,
                    ex);
            throw new AgentAutoregServerException(errorMsg, ex);
        }
    }

    @Override
    protected int getExpectedNumberOfFields() {
        return 6;
    }

    private static char[] xorChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            int index = 0;
            chars[index] = (char)(chars[index] ^ 52);
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        int length = chars.length;
        for (int i = 0; i < length; ++i) {
            int index = i;
            chars[index] = (char)(chars[index] ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 52 : 73) : 4) : 68) : 4));
        }
        return new String(chars).intern();
    }
}
