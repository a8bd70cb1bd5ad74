package com.rsa.authmgr.internal.admin.testaccess;

import com.rsa.authmgr.internal.admin.agentmgt.AgentLocator;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.groupmgt.AMGroupAdministration;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.authmgr.internal.admin.policymgt.util.OfflinePolicyResolver;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.principalres.AgentAccessCheckException;
import com.rsa.authmgr.internal.admin.principalres.PrincipalResolution;
import com.rsa.authmgr.internal.admin.principalres.PrincipalResolutionException;
import com.rsa.authmgr.internal.admin.principalres.data.PrincipalResolutionData;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.Group;
import com.rsa.ims.admin.GroupAdministration;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.da.Authorization;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * This class implements the test access tool functionality. All the required
 *  information of a user and agent are fetched and returned.
 * 
 */
public class TestAccessAdm {
    private static final int[] mask = { 0x47, 0x68, 0x72, 0x73, 0x47 };
    
    private static final int maskLen = mask.length;

    private static TraceLog traceLog = null;
    private static AuditLog auditLog = null;
    public static final String DEFAULT_TEXT = xorDecode(toCharBuffer(""));

    
    // Initial capacity of the alternate IP address list.
    private static final int DEFAULT_IP_CAPACITY = 15;
    
    // Working class members.
    
    // Shared resources
    private AgentLocator agentLocator = null;
    // Resolves the principal for each test access call.
    private PrincipalResolution principalResolution = null;
    // Shared group administration interface.
    private GroupAdministration groupAdministration = null;
    // Shared AM group administration interface.
    private AMGroupAdministration amGroupAdministration = null;
    // The OfflinePolicyResolver is used to get the attributes
    //  of the offline auth policy.
    private OfflinePolicyResolver policyFinder = null;
    // Admin authorization used for the access checks.
    private Authorization authorization = null;
    
    // Per call private class members
    private TestAccessInfo testAccessInfo = null;
    
    private PrincipalResolutionData resolvedPrincipalData = null;
    
    private PrincipalAdministration principalAdministration;

    
    /**********************************************************************
     * Methods to set up this class with our shared resources.  
    **********************************************************************/
    
    /**
     * <p>Description: Store agent locator interface</p>
     */
    public void setAgentLocator(AgentLocator agentLocator) {
        this.agentLocator = agentLocator;
    }
    /**
     * <p>Description: Store principal resolution interface</p>
     */
    public void setPrincipalResolution(PrincipalResolution principalResolution) {
        this.principalResolution = principalResolution;
    }
    
    /**
     * <p>Description: Store group management interface</p>
     */
    public void setGroupAdministration(GroupAdministration groupAdministration) {
        this.groupAdministration = groupAdministration;
    }
    
    /**
     * <p>Description: Store policy finder interface</p>
     */
    public void setPolicyFinder(OfflinePolicyResolver policyFinder) {
        this.policyFinder = policyFinder;
    }
    
    /**
     * <p>Description: Store admin authorization interface</p>
     */
    public void setAdminAuthorization(Authorization admAuthz) {
        this.authorization = admAuthz;
    }
    

    
    public void setPrincipalAdmin(PrincipalAdministration principalAdmin) {
        this.principalAdministration = principalAdmin;
    }

    
    /**********************************************************************
     * This is the main method called to get test access information 
     *  for the specified user.
    **********************************************************************/
    /**
     * <p>Description: Get TestAccessInfo object for the specified user.</p>
     * 
     * @param userId Identifier to uniquely identify the end user, 
     * 	must NOT be null or empty.
     * @param agentName Either an Agent host name or an AM agent name.
     *  Must NOT be null or empty.
     * 
     * @return TestAccessInfo
     * 
     * @exception InvalidArgumentException if userId or agentName is null or empty.
     * @exception DataNotFoundException if the agent is not found.
     * @exception InsufficientPrivilegeException if the current admin has
     *  insufficient rights to read this user or agent.
    **********************************************************************/
    public TestAccessInfo getTestAccessInfo(String userId, String agentName)
                throws DataNotFoundException, InsufficientPrivilegeException,
                InvalidArgumentException {
        
        if ((userId == null) || (userId.equals("")))
            throw new InvalidArgumentException(stringTable[1] + userId, stringTable[2]);
        if ((agentName == null) || (agentName.equals("")))
            throw new InvalidArgumentException(stringTable[0] + agentName, stringTable[2]);
            
        if (traceLog.isEnabled(Level.VERBOSE))
            traceLog.traceEnter();
        
        Group agentActivatedGroup = null;
        testAccessInfo = new TestAccessInfo();
        
        resolvedPrincipalData = new PrincipalResolutionData();
        
        // Locate the user's Agent.
        Agent agent = lookupAgent(agentName);
        String AgentName = agent.getName();
        testAccessInfo.setAgentName(AgentName);
        
        setAgentIps(agent);

        AgentProtocolServerList agentProtocolServerList = agent.getAgentProtocolServerList();
        testAccessInfo.setContactList(agentProtocolServerList);
        // Set up testAccessInfo with the user's principal information.
        try {
            setAccessInfo(userId, agent);
        } catch (DataNotFoundException e) {
            
            Principal userPrincipal = resolvedPrincipalData.getPrincipal();

            if(resolvedPrincipalData.getPrincipal() != null)
            {
                testAccessInfo.setFirstName(userPrincipal.getFirstName());
                testAccessInfo.setLastName(userPrincipal.getLastName());
                testAccessInfo.setUserId(userPrincipal.getUserID());
                testAccessInfo.setDefShell(resolvedPrincipalData.getAMPrincipal().getDefaultShell());
            }
            
            if (!(!agent.isRestricted() || userPrincipal == null)) {
                GUID agentActivatedGroupGuid = null;
                agentActivatedGroupGuid = resolvedPrincipalData.getAgentActivatedGroupGuid();
                if (agentActivatedGroupGuid != null) {
                    try {
                        agentActivatedGroup = groupAdministration.lookup(agentActivatedGroupGuid);
                        testAccessInfo.setAccessHours(amGroupAdministration.getCombinedAccessHours(userPrincipal, agent.getId()));
                        testAccessInfo.setGroupName(agentActivatedGroup.getName());
                    }
                    catch (Exception ex) {
                        testAccessInfo.setGroupName(null);
                    }
                }
                else {
                    testAccessInfo.setGroupName(null);
                }
            } else {
                testAccessInfo.setGroupName(null);
            }
            return testAccessInfo;
        }
        
        Principal userPrincipal = resolvedPrincipalData.getPrincipal();

        testAccessInfo.setFirstName(userPrincipal.getFirstName());
        testAccessInfo.setLastName(userPrincipal.getLastName());
        testAccessInfo.setUserId(userPrincipal.getUserID());
        testAccessInfo.setDefShell(resolvedPrincipalData.getAMPrincipal().getDefaultShell());
        
        if (agent.isRestricted()) {
            GUID agentActivatedGroupGuid = resolvedPrincipalData.getAgentActivatedGroupGuid();
            agentActivatedGroup = groupAdministration.lookup(agentActivatedGroupGuid);
            testAccessInfo.setAccessHours(amGroupAdministration.getCombinedAccessHours(userPrincipal, agent.getId()));
            testAccessInfo.setGroupName(agentActivatedGroup.getName());
        } else {
            testAccessInfo.setGroupName(null);
        }
        
        // If userId matches userPrincipal.getUserID(),set the default alias.
        // Else set the user alias.
        if (userId.equals(userPrincipal.getUserID())) {
            testAccessInfo.setAlias(null);
            testAccessInfo.setShell(null);
        } else {
            testAccessInfo.setAlias(userId);
            testAccessInfo.setShell(resolvedPrincipalData.getAMPrincipalAlias().getShellPath());
        }
        
        
        // Call policyFinder to set up offline policy information.
        OfflineAuthnPolicy offlineAuthnPolicy =
            policyFinder.resolveOfflineAuthnPolicy(userPrincipal, agent);
        testAccessInfo.setOadAllowed(offlineAuthnPolicy.isOfflineAuthAllowed());
        testAccessInfo.setOeapAllowed(offlineAuthnPolicy.isEmergencyAccessPasscodeAllowed());
        testAccessInfo.setOeatAllowed(offlineAuthnPolicy.isEmergencyAccessTokenCodeAllowed());
        testAccessInfo.setWinLoginAllowed(offlineAuthnPolicy.isLoginPasswordAllowed());
        testAccessInfo.setNumOfflineDays(offlineAuthnPolicy.getNumberOfOfflineAuthDays());
        
        if (traceLog.isEnabled(Level.VERBOSE))
            traceLog.traceExit();
        
        return testAccessInfo;
    }
    
    /**********************************************************************
     * This calls the appropriate AgentLocator method to locate the
     *  user's agent.  The string passed in can be a hostname or an
     *  AM Agent Name.
    **********************************************************************/
    private Agent lookupAgent(String agentString)
        throws DataNotFoundException, InsufficientPrivilegeException,
        InvalidArgumentException {
        assert agentString != null || !agentString.equals("") :
            stringTable[12] + agentString;
        
        Agent agent = null;
        
        // First try to locate the Agent assuming the string is a host name.
        try {
            agent = (Agent)agentLocator.lookupByHostName(agentString);
            checkAgentAccess((Agent)agent);
        } catch (DataNotFoundException err1) {
            if (traceLog.isEnabled(Level.VERBOSE))
                traceLog.log(Level.INFO, err1.getMessage());
            // Now try to locate the Agent assuming the string is 
            //  an AM agent name.
            try {
                agent = (Agent)agentLocator.lookupByName((String)agentString);
                checkAgentAccess((Agent)agent);
            } catch (DataNotFoundException err2) {
                if (traceLog.isEnabled(Level.VERBOSE))
                    traceLog.log(Level.INFO, err2.getMessage());
                throw new DataNotFoundException(err1.getMessage(),
                                                stringTable[13]);
            }
        }
        
        return agent;
    }
    
    /**********************************************************************
     * This calls the PrincipalResolution API to look up the user and
     *  then verifies the user's access to the agent.
     * 
     * A principal that cannot be resolved or that has no access to the
     *  agent results in a DataNotFoundException.
     * 
     * @throws DataNotFoundException
     * @throws InsufficientPrivilegeException
    **********************************************************************/
    private void setAccessInfo(String userId, Agent agent)
                  throws DataNotFoundException,
                     InsufficientPrivilegeException {
        
        assert userId != null || !userId.equals("") :
            stringTable[1] + userId;
        
        if (traceLog.isEnabled(Level.VERBOSE))
            traceLog.traceEnter();
        
        try {
            // Resolve principal using PrincipalResolution interface.
            resolvedPrincipalData 
                = principalResolution.resolvePrincipal(userId, agent);
            checkPrincipalAccess(resolvedPrincipalData.getAMPrincipal());
        } catch (PrincipalResolutionException err) {
            if (traceLog.isEnabled(Level.VERBOSE))
                traceLog.log(Level.INFO, err.getMessage());
            throw new DataNotFoundException(err.getMessage(), stringTable[11]);
        }
        
        testAccessInfo.setAccessGranted(true);
        testAccessInfo.setUserId(userId);
        
        try {
            // Verify access using PrincipalResolution interface.
            principalResolution.applyAgentGroupAccess(resolvedPrincipalData, agent);
        } catch (AgentAccessCheckException err) {
            if (traceLog.isEnabled(Level.VERBOSE))
                traceLog.log(Level.INFO, err.getMessage());
            testAccessInfo.setAccessGranted(false);
            throw new DataNotFoundException(err.getMessage(), stringTable[11]);
        }
        
        if (traceLog.isEnabled(Level.VERBOSE))
            traceLog.traceExit();
    }

    /**
     * <p>Description: Set up agents primary and alternate IP addresses.</p>
     * 
     * @param agent - this must NOT be null.
     * 
     * Called by getTestAccessInfo
    **********************************************************************/
    private void setAgentIps(Agent agent) {
        if (traceLog.isEnabled(Level.VERBOSE))
            traceLog.traceEnter();
        
        Host h = agent.getHost();
        Iterator alternateIpAddrIterator = null;
        String currentAlternateAddr = null;
        
        // Create a collection to hold all the alternate IP addresses.
        Collection alternateIpsCollection =
            new ArrayList(DEFAULT_IP_CAPACITY);

        // Now set the primary IP address in the testAccessInfo object.
        testAccessInfo.setPrimaryIp(h.getPrimaryIpAddress());
        
        // Get collection of alternate IP addresses, if any.
        Collection alternateIpAddrs = agent.getAlternateIpAddresses();

        alternateIpAddrIterator = alternateIpAddrs.iterator();
        
        // Loop thru the collection until the end is reached, adding
        //  each AM alternate IP addresses to the string collection.
        while (alternateIpAddrIterator.hasNext()) {
            currentAlternateAddr = (String)alternateIpAddrIterator.next();
            alternateIpsCollection.add(currentAlternateAddr);
        }
        
        // Now set the Alternate IPs list in the testAccessInfo object.
        testAccessInfo.setAlternateIps(alternateIpsCollection);
        
        if (traceLog.isEnabled(Level.VERBOSE))
            traceLog.traceExit();
    }
    /**********************************************************************
     * This method performs authorization checks on the <code>Agent</code>
     *   being accessed.  If the current admin does not have read access
     *   on the Agent, an exception is thrown.
    **********************************************************************/
    private void checkAgentAccess(Agent agent) throws InsufficientPrivilegeException {
        
        assert agent != null: stringTable[9] + agent;
        
        ResourceData resourceData = new ResourceData();
        
        resourceData.setAdminResource(stringTable[8]);
        // Set the security domain for the Agent being looked up.
        resourceData.setSecurityDomain(agent.getSecurityDomainId());
        
        // Verify the access.
        if (!authorization.checkAccess(stringTable[4], resourceData)) {
            String adminName = SecurityContext.getCurrentPrincipal().getName();
            auditLog.logAdminEvent(
                    AMAdminActionKey.AUTHMGR_AGENT_READ,
                    Result.FAIL,
                    AMReasonKey.INSUFFICIENT_PRIVILEGE,
                    agent.getSimpleDomainObjectDetails(),
                    null,
                    new String[] {});
            InsufficientPrivilegeException ex =
                new InsufficientPrivilegeException(stringTable[7],
                   stringTable[10],
                   new Object[] { adminName });
            throw ex;
        }
    }
    /**********************************************************************
     * This method performs authorization checks on the principal.  If the 
     *   current admin does not have read access on the principal, an
     *   exception is thrown.
    **********************************************************************/
    private void checkPrincipalAccess(AMPrincipal amPrincipal)
                throws InsufficientPrivilegeException, DataNotFoundException {
        
        assert amPrincipal != null: stringTable[5] + amPrincipal;
        
        Principal principal = principalAdministration.lookup(amPrincipal.getId());
        ResourceData resourceData = new ResourceData();
                
        resourceData.setAdminResource(stringTable[6]);
        resourceData.setSecurityDomain(principal.getSecurityDomain());
        
        // Verify access is allowed.
        if (!authorization.checkAccess(stringTable[4], resourceData)) {
            String adminName = SecurityContext.getCurrentPrincipal().getName();
            auditLog.logAdminEvent(
                    AMAdminActionKey.READ_AM_PRINCIPAL,
                    Result.FAIL,
                    AMReasonKey.INSUFFICIENT_PRIVILEGE,
                    amPrincipal.getSimpleDomainObjectDetails(),
                    null,
                    new String[] {});
            InsufficientPrivilegeException ex =
                new InsufficientPrivilegeException(stringTable[7],
                   stringTable[3],
                   new Object[] { adminName });
            throw ex;
        }
    }
    
    
    //Static initializer to set up the string table and the audit/trace logs.

    static {
        String[] strings = new String[14];
        strings[0] = xorDecode(toCharBuffer(""));
        strings[1] = xorDecode(toCharBuffer(""));
        strings[2] = xorDecode(toCharBuffer(""));
        strings[3] = xorDecode(toCharBuffer(""));
        strings[4] = xorDecode(toCharBuffer(""));
        strings[5] = xorDecode(toCharBuffer(""));
        strings[6] = xorDecode(toCharBuffer(""));
        strings[7] = xorDecode(toCharBuffer(""));
        strings[8] = xorDecode(toCharBuffer(""));
        strings[9] = xorDecode(toCharBuffer(""));
        strings[10] = xorDecode(toCharBuffer(""));
        strings[11] = xorDecode(toCharBuffer(""));
        strings[12] = xorDecode(toCharBuffer(""));
        strings[13] = xorDecode(toCharBuffer(""));
        stringTable = strings;
        traceLog = TraceLog.getTraceLogger(xorDecode(toCharBuffer("")));
        auditLog = AuditLogFactory.getLog(xorDecode(toCharBuffer("")));
    }
    

    private static char[] toCharBuffer(final String s) {
        final char[] cArray = s.toCharArray();
        if (cArray.length == 1) {
            cArray[0] ^= 0x47;
        }
        return cArray;
    }
    
    private static String xorDecode(final char[] cArray) {
        for (int i = 0, iLen = cArray.length; i < iLen; ++i) {
            cArray[i] ^= mask[i % maskLen];
        }
        return new String(cArray).intern();
    }
    
    private static String[] stringTable;

    public void setAmGroupAdministration(AMGroupAdministration amGroupAdministration) {
        this.amGroupAdministration = amGroupAdministration;
    }
}
