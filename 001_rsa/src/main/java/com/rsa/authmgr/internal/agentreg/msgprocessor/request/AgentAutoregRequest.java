package com.rsa.authmgr.internal.agentreg.msgprocessor.request;

import com.rsa.authmgr.admin.common.data.IpAddressTrimmer;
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
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.simple.SimpleAgentDetails;

import java.util.Calendar;
import java.util.HashMap;

/**
 * This class extends AgentRequest class by adding autoregistration specific
 * functionality which can be reused by AutoReg requests.
 *
 * It is an abstract class and fro the actual autoregistration request handling,
 * newly added methods: process2() and getExpectedNumberOfFields() have to be
 * implemented
 */
public abstract class AgentAutoregRequest extends AgentRequest {

    private static String[] messages = {
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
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

    private static final boolean assertionsDisabled;

    private static final AuditLog auditLog;

    protected GUID agentRealm;

    protected String agentName = null;

    protected String agentIp = null;

    protected Agent agentByName = null;

    protected Agent agentByIp = null;

    protected char resultCode = (char )0;

    static {
        assertionsDisabled = !AgentAutoregRequest.class.desiredAssertionStatus();
        auditLog = AuditLogFactory.getLog(AgentAutoregRequest.class);
    }

    /**
     * Constructs a new instance of an agent autoregistration request.
     *
     * @param parsedFields Name-value pairs contained in the request.
     *
     * @throws com.rsa.authmgr.internal.agentreg.msgprocessor.AgentAutoregServerException
     */
    AgentAutoregRequest(ParsedFields parsedFields) throws AgentAutoregServerException {
        super(parsedFields);
        this.init();
    }

    private void init() {
        HashMap fields;
        String name;
        String ip;

        fields = this.parsedMessage.getFields();
        name   = (String )fields.get(AgentAutoregRequest.messages[18]);
        ip     = (String )fields.get(AgentAutoregRequest.messages[17]);
        this.agentName = AgentAutoregHelper.stripQuotes(name);
        this.agentIp = IpAddressTrimmer.trimAddress(AgentAutoregHelper.stripQuotes(ip));
    }

    /**
     * Updates agent in db using the Administration domain objects.
     *
     * @param agent Agent to update.
     *
     * @throws com.rsa.authmgr.internal.agentreg.msgprocessor.AgentAutoregServerException
     */
    protected void updateAgent(Agent agent) throws AgentAutoregServerException {
        if (!(AgentAutoregRequest.assertionsDisabled || agent != null)) {
            throw new AssertionError(AgentAutoregRequest.messages[15]);
        }
        agent.setLastUpdatedAutoReg(Calendar.getInstance().getTime());
        this.getAdminDirector().updateAgent(agent);
    }

    /**
     * Verifies the request and checks that the agent name and ip address are present.
     */
    @Override
    public void process() throws AgentAutoregServerException {
        this.checkFieldCount();
        if ((this.agentName == null) ||
            (this.agentName.equals(""))) {
                logger.log(Level.INFO, AgentAutoregRequest.messages[11] + this.agentName);
                throw new AgentAutoregServerException(AgentAutoregRequest.messages[11] + this.agentName);
        }
        if ((this.agentIp == null) ||
            (this.agentIp.equals(""))) {
                logger.log(Level.INFO, AgentAutoregRequest.messages[12] + this.agentName);
                throw new AgentAutoregServerException(AgentAutoregRequest.messages[12] + this.agentName);
        }
    }

    /**
     * Fetches Agent from Administration domain
     *
     * @param agentName GUID of the agent to return
     *
     * @throws com.rsa.authmgr.internal.agentreg.msgprocessor.AgentAutoregServerException
     */
    protected Agent fetchAgent(GUID agentName) throws AgentAutoregServerException {
        Agent agent = this.getAdminDirector().getAgent(agentName);
        agent.setClientType(1);
        return agent;
    }

    /**
     * Process request and return proper response StringBuffer based on result of
     * request.
     *
     * @return response
     */
    @Override
    public final StringBuffer getResponse() throws AgentAutoregServerException {
        String statusCode = null;
        try {
            this.process2();
        } catch (AceErrorException ex) {
            return AgentAutoregHelper.describeChar(ex.getErrorCode());
        } catch (InsufficientPrivilegeException ipex) {
            logger.log(Level.INFO, AgentAutoregRequest.messages[2], ipex);
            throw new AgentAutoregServerException(AgentAutoregRequest.messages[2], ipex);
        } catch (Exception ex) {
            logger.log(Level.INFO, AgentAutoregRequest.messages[1], ex);
            throw new AgentAutoregServerException(AgentAutoregRequest.messages[1], ex);
        }
        return AgentAutoregHelper.describeChar(this.resultCode);
    }

    /**
     * Method to be implemented by derived class and it is the actual implementation
     * of the request processing.
     */
    protected abstract void process2() throws
            InsufficientPrivilegeException,
            AgentAutoregServerException,
            AceErrorException,
            Exception;

    /**
     * Assigns an ip address to the agent.
     *
     * @param agent agent object (modified by this method)
     * @param ip value to assign to the ip
     */
    protected void assignIpAddress(Agent agent, String ip) {
        Host host;

        if (!(AgentAutoregRequest.assertionsDisabled || agent != null)) {
            throw new AssertionError(AgentAutoregRequest.messages[0]);
        }
        host = agent.getHost();
        host.setPrimaryIpAddress(ip);
        agent.setHost(host);
    }

    /**
     * This method unassigns the ip address from the Agent that currently holds it.
     *
     * @param agentWithTheIp Agent model object which holds the ip address (found
     *  by searching the db by ip address).
     * @param agentName Name of the agent requesting the ip address.
     *
     * @throws com.rsa.authmgr.internal.agentreg.msgprocessor.AgentAutoregServerException
     */
    protected void unassignIp(Agent agentWithTheIp, String agentName) {
        boolean enforceIpProtect = false;

        if (!(AgentAutoregRequest.assertionsDisabled || agentWithTheIp != null)) {
            throw new AssertionError(AgentAutoregRequest.messages[0]);
        }
        if (!(AgentAutoregRequest.assertionsDisabled || agentName != null)) {
            throw new AssertionError(AgentAutoregRequest.messages[25]);
        }
        if (!(AgentAutoregRequest.assertionsDisabled || !agentName.equals(""))) {
            throw new AssertionError(AgentAutoregRequest.messages[24]);
        }
        enforceIpProtect = this.isUnprotectedIpEnforced();
        // when the flag is enforced the ip protection check is skipped
        if (enforceIpProtect) {
            String enforcedMsg = AgentAutoregRequest.messages[29];
            logger.log(
                    Level.INFO,
                    enforcedMsg);
        } else if (agentWithTheIp.isIpProtected()) {
            String errMsg1 = AgentAutoregRequest.messages[28] + agentWithTheIp.getHost().getPrimaryIpAddress() + AgentAutoregRequest.messages[26] +
                    agentWithTheIp.getName() + AgentAutoregRequest.messages[23];
            logger.log(
                    Level.INFO,
                    errMsg1);
            auditLog.logAuthnEvent(
                    AMAuthnActionKey.AUTOREG_UNASSIGN_IP,
                    Result.FAIL,
                    AMReasonKey.PROTECTED_IP,
                    null,
                    new SimpleAgentDetails(
                            null,
                            null,
                            agentWithTheIp.getHost().getPrimaryIpAddress(),
                            agentName,
                            0),
                    null,
                    new String[]{
                        agentWithTheIp.getName()});

            throw new AgentAutoregServerException(errMsg1);
        }
        if (agentWithTheIp.getHost().isServer()) {
            String errMsg = AgentAutoregRequest.messages[22] + agentWithTheIp.getHost().getPrimaryIpAddress() + AgentAutoregRequest.messages[20] +
                    agentWithTheIp.getName() + AgentAutoregRequest.messages[27];
            logger.log(
                    Level.INFO,
                    errMsg);
            auditLog.logAuthnEvent(
                    AMAuthnActionKey.AUTOREG_UNASSIGN_IP,
                    Result.FAIL,
                    AMReasonKey.SERVER_IP,
                    null,
                    new SimpleAgentDetails(
                            null,
                            null,
                            agentWithTheIp.getHost().getPrimaryIpAddress(),
                            agentWithTheIp.getName(),
                            0),
                    null,
                    new String[]{agentWithTheIp.getName()});
            throw new AgentAutoregServerException(errMsg);
        }
        checkSameRealm(agentWithTheIp);
        String emptyAddress = null;
        auditLog.logAuthnEvent(
                AMAuthnActionKey.AUTOREG_UNASSIGN_IP,
                Result.SUCCESS,
                AMReasonKey.UNASSIGN_STALE_IP,
                null,
                new SimpleAgentDetails(
                        null,
                        null,
                        agentWithTheIp.getHost().getPrimaryIpAddress(),
                        agentName,
                        0),
                null,
                new String[]{agentWithTheIp.getName()});
        this.updateAgentIp(
                agentWithTheIp,
                emptyAddress);
    }

    private void checkSameRealm(Agent agentWithTheIp) {
        SecurityDomain realmAgent = this.getAdminDirector().getSecurityDomain(agentWithTheIp.getSecurityDomainId());
        SecurityDomain topRealm = this.getAdminDirector().getSecurityDomain(realmAgent.getTopLevelId());
        if (!this.agentRealm.equals(topRealm.getKey())) {
            String errMsg = AgentAutoregRequest.messages[22] + agentWithTheIp.getHost().getPrimaryIpAddress() + AgentAutoregRequest.messages[20] +
                    agentWithTheIp.getName() + AgentAutoregRequest.messages[21] + AgentAutoregRequest.messages[19];
            logger.log(
                    Level.INFO,
                    errMsg);
            auditLog.logAuthnEvent(
                    AMAuthnActionKey.AUTOREG_UNASSIGN_IP,
                    Result.FAIL,
                    AMReasonKey.UNASSIGN_IP_FROM_DIFFERENT_REALM,
                    null,
                    new SimpleAgentDetails(
                            null,
                            null,
                            agentWithTheIp.getHost().getPrimaryIpAddress(),
                            agentWithTheIp.getName(),
                            0),
                    null,
                    new String[]{agentWithTheIp.getName()});
            throw new AgentAutoregServerException(errMsg);
        }
    }

    /**
     * Assigns an ip address to the agent specified by model object and updates
     * agent information in database.
     *
     * @param agent Agent model object (modified by this method)
     * @param ip New ip address value to assign to that agent.
     *
     * @throws com.rsa.authmgr.internal.agentreg.msgprocessor.AgentAutoregServerException
     */
    protected void updateAgentIp(Agent agent, String ip) throws AgentAutoregServerException {
        if (!(AgentAutoregRequest.assertionsDisabled || agent != null)) {
            throw new AssertionError(AgentAutoregRequest.messages[0]);
        }
        this.assignIpAddress(
                agent,
                ip);
        this.updateAgent(agent);
        auditLog.logAuthnEvent(
                AMAuthnActionKey.AUTOREG_UPDATE_AGENT,
                Result.SUCCESS,
                null,
                null,
                new SimpleAgentDetails(
                        agent.getId().getId(),
                        agent.getSecurityDomainId(),
                        ip,
                        agent.getHost().getName(),
                        agent.getClientType()),
                null,
                new String[0]);
    }

    /**
     * Checks whether the agent found by ip holds the given ip address under a
     * different name.
     *
     * @param agentByIp
     * @param agentName
     * @param agentIp
     *
     * @return True if the agent has the given ip address and its name differs
     *  from the given name (ignoring case).
     */
    protected boolean isSameIpDifferentName(Agent agentByIp, String agentName, String agentIp) {
        if (!(AgentAutoregRequest.assertionsDisabled || agentByIp != null)) {
            throw new AssertionError(AgentAutoregRequest.messages[16]);
        }
        boolean iPConflict = false;
        String agentByIPName = AgentAutoregHelper.stripQuotes(agentByIp.getName());
        iPConflict = agentByIp.getHost().getPrimaryIpAddress().equals(agentIp);
        return iPConflict && !agentByIPName.equalsIgnoreCase(agentName);
    }

    /**
     * Checks whether the agent found by ip has neither the given ip address nor
     * the given name.
     *
     * @param agentByIp
     * @param agentName
     * @param agentIp
     *
     * @return True if both the ip address and the name (ignoring case) of the
     *  agent differ from the given ones.
     */
    protected boolean isDifferentIpAndName(Agent agentByIp, String agentName, String agentIp) {
        if (!(AgentAutoregRequest.assertionsDisabled || agentByIp != null)) {
            throw new AssertionError(AgentAutoregRequest.messages[16]);
        }
        boolean iPConflict = false;
        String agentByIPName = AgentAutoregHelper.stripQuotes(agentByIp.getName());
        iPConflict = agentByIp.getHost().getPrimaryIpAddress().equals(agentIp);
        return !iPConflict && !agentByIPName.equalsIgnoreCase(agentName);
    }

    /**
     * Checks whether the agent has the given name.
     *
     * @param agentByName
     * @param agentName
     *
     * @return True if the agent's name equals the given name (ignoring case).
     */
    protected boolean isSameName(Agent agentByName, String agentName) {
        if (!(AgentAutoregRequest.assertionsDisabled || agentByName != null)) {
            throw new AssertionError(AgentAutoregRequest.messages[16]);
        }
        boolean nameConflict = false;
        String agentByIPName = AgentAutoregHelper.stripQuotes(agentByName.getName());
        nameConflict = agentByIPName.equalsIgnoreCase(agentName);
        return nameConflict;
    }

    /**
     * Clears "node secret" information from Administration domain objects for
     * agentByName object.
     *
     * @throws com.rsa.authmgr.internal.agentreg.msgprocessor.AgentAutoregServerException
     */
    protected void clearNodeSecret() throws Exception {
        this.getAdminDirector().clearNodeSecret(this.agentByName.getId());
        auditLog.logAuthnEvent(
                AMAuthnActionKey.AUTOREG_CLEAR_NODESECRET,
                Result.SUCCESS,
                null,
                null,
                new SimpleAgentDetails(
                        this.agentByName.getId().getId(),
                        this.agentByName.getSecurityDomainId(),
                        null,
                        this.agentByName.getHost().getName(),
                        this.agentByName.getClientType()),
                null,
                new String[0]);
        logger.log(Level.INFO, AgentAutoregRequest.messages[14] + this.agentByName.getName() + AgentAutoregRequest.messages[13]);
    }

    private boolean isUnprotectedIpEnforced() throws AgentAutoregServerException {
        return this.getAdminDirector().getServerConfiguration().getEnforceIpUnprotectedFlag();
    }

    /**
     * Does AgentNode name and ip address based lookup and returns flags object stating the
     * results.
     *
     * @throws InsufficientPrivilegeException
     * @throws AgentAutoregServerException
     */
    protected final LookupResultFlags lookupAgents() throws InsufficientPrivilegeException, AgentAutoregServerException {
        LookupResultFlags resultFlags = new LookupResultFlags();
        logger.log(Level.INFO, AgentAutoregRequest.messages[4] + this.agentName);
        this.agentByName = this.getAdminDirector().getAgentByName(this.agentName);
        if (this.agentByName != null) {
            resultFlags.setFoundByName(true);
        }
        logger.log(Level.INFO, AgentAutoregRequest.messages[6] + this.agentIp);
        this.agentByIp = this.getAdminDirector().getAgentByHost(this.agentIp);
        if ((this.agentByIp != null) &&
            (this.isSameIpDifferentName(this.agentByIp, this.agentName, this.agentIp))) {
                resultFlags.setIpAssigned(true);
        } else if ((this.agentByIp != null) && (this.isDifferentIpAndName(this.agentByIp, this.agentName, this.agentIp))) {
            String strippedName = AgentAutoregHelper.stripQuotes(this.agentByIp.getName());
            auditLog.logAuthnEvent(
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
            throw new AgentAutoregServerException(AgentAutoregRequest.messages[5] + this.agentName + AgentAutoregRequest.messages[3] + strippedName + AgentAutoregRequest.messages[9] + this.agentIp + AgentAutoregRequest.messages[7]);
        }
        if ((this.agentByIp != null) &&
            (this.isSameName(this.agentByIp, this.agentName))) {
                resultFlags.setTheSame(true);
        }

        logger.log(Level.INFO, AgentAutoregRequest.messages[8] + resultFlags.isFoundByName() + AgentAutoregRequest.messages[10] + resultFlags.isIpAssigned());
        return resultFlags;
    }

    @Override
    public GUID getAgentRealmForAddOrUpdate() {
        return this.agentRealm;
    }

    @Override
    public void setAgentRealmForAddOrUpdate(GUID agentRealm) {
        this.agentRealm = agentRealm;
    }

    @Override
    public String getAgentIp() {
        return this.agentIp;
    }

    public void setAgentIp(String agentIp) {
        this.agentIp = agentIp;
    }

    @Override
    public String getAgentName() {
        return this.agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    private static char[] xorChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            int index = 0;
            chars[index] = (char)(chars[index] ^ 27);
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        int length = chars.length;
        for (int i = 0; i < length; ++i) {
            int index = i;
            chars[index] = (char)(chars[index] ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 27 : 46) : 2) : 59) : 73));
        }
        return new String(chars).intern();
    }
}
