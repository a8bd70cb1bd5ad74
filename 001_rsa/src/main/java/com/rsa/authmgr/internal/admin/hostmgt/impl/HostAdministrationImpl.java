/*
 * Manages host records: it validates, stamps, stores, updates, deletes and looks them up, and
 * keeps agent registry entries and the server list in step with each change. Setters inject the
 * collaborators (host access, server list administration, agent registry, agent access), and they
 * must be set before any operation runs. add and update validate, stamp and normalise the host
 * before writing through hostAccess, and update then evicts the host's agent and swaps the host in
 * the server list. delete removes the row and then detaches the host from the server list. Audit
 * events go to one static log, and message texts come from a static table read by position.
 */
package com.rsa.authmgr.internal.admin.hostmgt.impl;

import com.rsa.authmgr.internal.admin.agentmgt.AgentRegistry;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.agentmgt.dal.AgentAccess;
import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.admin.hostmgt.HostAdministration;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.hostmgt.dal.HostAccess;
import com.rsa.authmgr.internal.admin.servermgt.ServerListAdministration;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.DomainObjectType;
import com.rsa.ims.logging.auditsys.Result;

import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;

/**
 * Draws on AdministrationBase for the trace log, the authorization checks, the session principal
 * and the parameter-validation helpers used throughout.
 */
public class HostAdministrationImpl
    extends AdministrationBase
    implements HostAdministration
{
    /**
     * Every host read and write goes through this data-access object, so setHostAccess must be
     * called before any operation.
     */
    private HostAccess hostAccess = null;

    /**
     * Keeps the server list aligned with host changes: update calls replaceHost and delete calls
     * detachHost.
     */
    private ServerListAdministration serverListAdministration = null;

    /**
     * Registry entries are evicted when the host they depend on changes, so agents are not served
     * with stale host data.
     */
    private AgentRegistry agentCache;

    /**
     * Finds the agents tied to a host: update uses a host-id lookup and deleteHost uses a filter
     * search.
     */
    private AgentAccess agentAccess;

    /**
     * A single audit logger is created at class load and shared by all instances.
     */
    private static AuditLog auditLog = AuditLogFactory.getLog(xorDecode(toXorChars("")));

    /**
     * Hands the shared static logger to the base class for its own audit events.
     */
    @Override
    protected AuditLog getAuditLogger()
    {
        return auditLog;
    }

    /**
     * The base class uses this entry as the admin resource name, and checkPrivilege reads the same
     * table entry.
     */
    @Override
    protected String getAdminResource()
    {
        return encryptedStrings[12];
    }

    /**
     * @see com.rsa.authmgr.internal.admin.hostmgt.HostAdministration#add(com.rsa.authmgr.internal.admin.hostmgt.dal.Host)
     */
    public GUID add(Host host) throws InsufficientPrivilegeException,
                                      DuplicateDataException,
                                      InvalidArgumentException,
                                      DataNotFoundException
    {
        if (log.isEnabled(Level.VERBOSE)) {
            log.traceEnter();
        }
        // Validation runs first, before the host is stamped or stored.
        HostValidator.validate(host);
        // A timestamp supplied by the caller is kept and only a missing one is filled in, while
        // the updater is always overwritten with the session principal.
        if (host.getLastUpdatedOn() == null) {
            host.setLastUpdatedOn(Calendar.getInstance().getTime());
        }
        host.setLastUpdatedBy(getPrincipalInSession());
        host.setPrimaryIpAddress(HostValidator.trimIpAddress(host.getPrimaryIpAddress()));
        // The row is stored before the name check, so the search inside checkNameUnique also
        // counts this new host; that is why only a count above one means a clash.
        GUID id = hostAccess.add(host);

        //Do not allow creation of two or more host with the same name that differ in case only.
        checkNameUnique(host.getName()); //throws a duplicate exception

        if (log.isEnabled(Level.VERBOSE)) {
            log.log(Level.VERBOSE, encryptedStrings[13] + host.getName());
        }
        if (log.isEnabled(Level.VERBOSE)) {
            log.traceExit(id);
        }
        return id;
    }

    /**
     * @see com.rsa.authmgr.internal.admin.hostmgt.HostAdministration#delete(com.rsa.common.GUID)
     */
    public void delete(GUID id) throws InsufficientPrivilegeException,
                                       DataNotFoundException,
                                       ObjectInUseException,
                                       InvalidArgumentException
    {
        Host host;
        if (log.isEnabled(Level.VERBOSE)) {
            log.traceEnter();
        }
        // The id must be present before any data access; the same two table entries are passed as
        // in lookup.
        validateRequiredGuidParameter(id, encryptedStrings[11], encryptedStrings[10]);

        // Loading the full Host first gives the object that the delete, the server-list detach and
        // the audit details all need.
        host = hostAccess.getByGuid(id);

        hostAccess.delete(host);

        // remove this one from server_list if there is one
        try {
            // The server list is changed only after the row is deleted; a concurrent update there
            // is audited as a failed system event and reported to the caller as
            // ObjectInUseException.
            serverListAdministration.detachHost(host);
        }
        catch (ConcurrentUpdateException e) {
            auditLog.logSystemEvent(AMSystemActionKey.AUTHMGR_HOST_DELETE,
                                    Result.FAIL, AMReasonKey.UNEXPECTED_EXCEPTION, e, (String[]) null);
            throw new ObjectInUseException(
                                           encryptedStrings[9], encryptedStrings[8]);
        }
        // Success is audited only after both the delete and the detach have finished.
        auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_HOST_DELETE, Result.SUCCESS,
                               null, host.getSimpleDomainObjectDetails(), null, new String[] {});
        if (log.isEnabled(Level.VERBOSE)) {
            log.traceExit();
        }
    }

    /**
     * Only a system or super admin may call this, otherwise SystemException is thrown. A host that
     * no agent references is deleted; a referenced host is kept, its agents are evicted from the
     * registry and its server flag is cleared.
     */
    public void deleteHost(Host host)
                                     throws ConcurrentUpdateException,
                                            SystemException,
                                            ObjectInUseException,
                                            DataNotFoundException
    {
        // check system access
        if (!authorization.isSystemOrSuperAdmin()) {
            throw new SystemException(encryptedStrings[5]);
        }
        // is the host in use by an agent?
        Filter filter = Filter.equal(encryptedStrings[7], host.getId().getId());

        Collection agents = agentAccess.search(filter);
        // Worked cases: zero matching agents deletes the row outright; two matching agents evicts
        // both, and the host survives with a fresh stamp and its server flag false.
        if (agents.size() == 0) {
            hostAccess.delete(host);
        }
        else {
            host.setLastUpdatedOn(Calendar.getInstance().getTime());
            host.setLastUpdatedBy(getPrincipalInSession());
            Iterator itrAgent = agents.iterator();
            Agent agtTmp;
            // Every agent tied to the host is evicted before the host row changes, so none keeps
            // cached host data.
            while (itrAgent.hasNext()) {
                agtTmp = (Agent) itrAgent.next();
                agentCache.evictAgent(agtTmp.getId());
            }
            // reset the is_server flag
            host.setServer(false);
            // The data layer's duplicate and invalid-argument failures are each audited with their
            // own reason key, then rewrapped as SystemException with the original cause kept.
            try {
                hostAccess.update(host);
            }
            catch (DuplicateDataException e) {
                auditLog.logSystemEvent(AMSystemActionKey.AUTHMGR_APS_DELETE, Result.FAIL,
                                        AMReasonKey.DUPLICATE_DATA_EXCEPTION, e, (String[]) null);
                throw new SystemException(
                                          encryptedStrings[6],
                                          e);
            }
            catch (InvalidArgumentException e) {
                auditLog.logSystemEvent(AMSystemActionKey.AUTHMGR_APS_DELETE, Result.FAIL,
                                        AMReasonKey.INVALID_ARGUMENT_EXCEPTION, e, (String[]) null);
                throw new SystemException(
                                          encryptedStrings[6],
                                          e);
            }
        }
    }

    /**
     * @see com.rsa.authmgr.internal.admin.hostmgt.HostAdministration#update(com.rsa.authmgr.internal.admin.hostmgt.dal.Host)
     */
    public void update(Host host) throws InsufficientPrivilegeException,
                                          ConcurrentUpdateException,
                                          DataNotFoundException,
                                          DuplicateDataException,
                                          InvalidArgumentException
    {
        if (log.isEnabled(Level.VERBOSE)) {
            log.traceEnter();
        }
        //Expect, from to have the same id as host
        Host from = hostAccess.lookupInFreshSession(host.getId());

        HostValidator.validate(host);
        //if we are updating a Host that is also an Authentication Server, then make sure that the name and address are not changed
        if (from.isServer()) {
            if (!StringUtils.equals(from.getPrimaryIpAddress(), host.getPrimaryIpAddress())) {
                throw new InvalidArgumentException(
                                                   encryptedStrings[4],

                                                   encryptedStrings[1]);
            }
            if (!from.getName().equals(host.getName())) {
                throw new InvalidArgumentException(
                                                   encryptedStrings[3],

                                                   encryptedStrings[0]);
            }
        }
        // Unlike add, update always replaces the last-updated time.
        host.setLastUpdatedOn(Calendar.getInstance().getTime());
        host.setLastUpdatedBy(getPrincipalInSession());
        host.setPrimaryIpAddress(HostValidator.trimIpAddress(host.getPrimaryIpAddress()));

        // After the row is persisted, the related caches are fixed in order: first the host's
        // agent, then the server list entry.
        hostAccess.update(host);

        // A null result means no agent uses this host, so nothing is evicted.
        Agent tmpAgent = agentAccess.lookupByHostId(host.getId());
        if (tmpAgent != null) {
            agentCache.evictAgent(tmpAgent.getId());
        }
        // Both versions are passed so the server list can put the updated host in place of the old
        // entry.
        serverListAdministration.replaceHost(host, from);
        if (log.isEnabled(Level.VERBOSE)) {
            log.log(Level.VERBOSE, encryptedStrings[2] + host.getName());
        }
        if (log.isEnabled(Level.VERBOSE)) {
            log.traceExit();
        }
    }

    /**
     * @see com.rsa.authmgr.internal.admin.hostmgt.HostAdministration#lookup(com.rsa.common.GUID)
     */
    public Host lookup(GUID id) throws InsufficientPrivilegeException,
                                       DataNotFoundException,
                                       InvalidArgumentException
    {
        Host returnHost;
        if (log.isEnabled(Level.VERBOSE)) {
            log.traceEnter();
        }
        // lookup and lookupProxy share this id check, so both reject a missing id the same way.
        validateRequiredGuidParameter(id, encryptedStrings[11], encryptedStrings[10]);
        returnHost = hostAccess.getByGuid(id);
        if (log.isEnabled(Level.VERBOSE)) {
            log.traceExit(returnHost);
        }
        return returnHost;
    }

    /**
     * @see com.rsa.authmgr.internal.admin.hostmgt.HostAdministration#lookupProxy(com.rsa.common.GUID)
     */
    public Host lookupProxy(GUID id) throws InsufficientPrivilegeException,
                                            DataNotFoundException,
                                            InvalidArgumentException
    {
        // Delegates to lookup unchanged, with the same validation and exceptions.
        return lookup(id);
    }

    /**
     * System and super admins pass without any check. Any other principal must hold the permission
     * on this class's admin resource within the given security domain; if not, the failure is
     * audited against the host and InsufficientPrivilegeException names the permission.
     */
    protected void checkPrivilege(Host host, String permission, GUID scopeId,
                                  String adminResource, GUID guid, String actString,
                                  DomainObjectType domObjType, AdminActionKey action) throws InsufficientPrivilegeException
    {
        // The scope id is always set on the resource, but the admin resource is set only for
        // callers who are not admins.
        ResourceData rd = new ResourceData();
        rd.setSecurityDomain(scopeId);

        if (!authorization.isSystemOrSuperAdmin()) {
            rd.setAdminResource(encryptedStrings[12]);
            if (!authorization.checkAccess(permission, rd)) {
                auditLog.logAdminEvent(action, Result.FAIL,
                                       AMReasonKey.INSUFFICIENT_PRIVILEGE,
                                       host.getSimpleDomainObjectDetails(), null, new String[0]);
                throw new InsufficientPrivilegeException(encryptedStrings[18]
                                                         + permission,
                                                         encryptedStrings[17]);
            }
        }
    }

    public HostAccess getHostAccess()
    {
        return hostAccess;
    }

    public void setHostAccess(HostAccess hostAccess)
    {
        this.hostAccess = hostAccess;
    }

    /**
     * Finds the host whose stored primary address exactly equals the input. No match raises
     * DataNotFoundException carrying the class name and address; several matches log a warning and
     * return the first in iteration order.
     */
    public Host lookupByPrimaryIp(String primaryIp)
                                                   throws InsufficientPrivilegeException,
                                                          DataNotFoundException,
                                                          InvalidArgumentException
    {
        Host host = null;
        Collection hosts;
        log.traceEnter();
        // An empty or missing address is rejected before the search, with the input appended to
        // the message.
        validateRequiredString(primaryIp, encryptedStrings[21], encryptedStrings[23]
                                                    + primaryIp);
        // The input is not trimmed here, although add and update store the trimmed form.
        hosts = hostAccess.search(Filter.equal("primaryIpAddress", primaryIp), 0);
        if (hosts.size() == 0) {
            throw new DataNotFoundException(
                                            encryptedStrings[16]

                                                    + primaryIp + encryptedStrings[20],

                                            encryptedStrings[19],

                                            new Object[] { Host.class.getName(), new String(primaryIp) });
        }
        // Once the empty case has thrown, at least one host remains, so the first element is
        // always there to take.
        if (hosts.size() >= 0) {
            host = (Host) hosts.iterator().next();
            // Example: three hosts share the address; a warning names the first one, and that host
            // is returned.
            if (hosts.size() > 1) {
                /*
                 * This scenario shouldn't ever occur. (should never be able to
                 * 'Add' a new host by this address) If it does: log a warning and
                 * return the first host in the list.
                 */
                log.log(Level.WARN, encryptedStrings[22] + host.getName());
            }
            log.traceExit(host);
            return host;
        }
        return host; //will never get here
    }

    /**
     * @see com.rsa.authmgr.internal.admin.hostmgt.HostAdministration#lookupByName(java.lang.String)
     */
    public Host lookupByName(String name) throws InsufficientPrivilegeException,
                                                 DataNotFoundException,
                                                 InvalidArgumentException
    {
        // Uses the same mixed-case name search as checkNameUnique, with no validation of the name
        // first. An empty result throws with key AM_HOST_NOT_FOUND, and otherwise the first match
        // is returned.
        Collection hosts = hostAccess.searchHostMixedCaseName(name);
        if (hosts.isEmpty()) {
            throw new DataNotFoundException("Host not found: " + name, "AM_HOST_NOT_FOUND",
                                            new Object[] { Host.class.getName(), name });
        }
        return (Host) hosts.iterator().next();
    }

    /**
     * Host names must be unique regardless of case.
     */
    private void checkNameUnique(String hostName) throws InvalidArgumentException,
                                                         DuplicateDataException
    {
        // This runs after the new host is stored, so one match is the host itself. If an existing
        // host differs only in case, the search finds two and the add is refused.
        if (hostAccess.searchHostMixedCaseName(hostName).size() > 1) {
            String errMsg = encryptedStrings[16] + hostName

                            + encryptedStrings[15];

            // The message is written at INFO, but only when verbose logging is on.
            if (log.isEnabled(Level.VERBOSE)) {
                log.log(Level.INFO, errMsg);
            }
            throw new DuplicateDataException(errMsg, encryptedStrings[14]);
        }
    }

    /**
     * @see com.rsa.authmgr.internal.admin.hostmgt.HostAdministration#search(com.rsa.common.search.Filter,
     *      int)
     */
    public Host[] search(Filter filter, int maxResult)
                                                      throws UnexpectedDataStoreException,
                                                             InvalidArgumentException
    {
        // The filter and limit go straight to the data layer, and the results are copied into a
        // typed array, which is empty when nothing matches.
        Collection results = hostAccess.search(filter, maxResult);
        return (Host[]) results.toArray(new Host[] {});
    }

    /**
     * @param serverListAdministration The serverListAdministration to set.
     */
    public void setServerListAdministration(ServerListAdministration serverListAdministration)
    {
        this.serverListAdministration = serverListAdministration;
    }

    /**
     * @param agentCache The agentCache to set.
     */
    public void setAgentCache(AgentRegistry agentCache)
    {
        this.agentCache = agentCache;
    }

    /**
     * @param agentAccess The agentAccess to set.
     */
    public void setAgentAccess(AgentAccess agentAccess)
    {
        this.agentAccess = agentAccess;
    }

    /*
     * Decodes an obfuscated string with a repeating five-character XOR key.
     */
    private static String xorDecode(char[] chars)
    {
        // Each character is XORed with a mask picked by its position modulo 5. Positions 0 to 3
        // get their own masks and position 4 keeps the default 0x11. The array is changed in place
        // and the resulting string is interned.
        for (int i = 0, len = chars.length; i < len; i++) {
            char oldChar = chars[i];
            int mask = 0x11;

            switch (i % 5) {
            case 0:
                mask = 0x3A;
                break;
            case 1:
                mask = 0x26;
                break;
            case 2:
                mask = 0x6E;
                break;
            case 3:
                mask = 0x21;
                break;
            default:
                break;
            }
            chars[i] = (char) (oldChar ^ mask);
        }
        return new String(chars).intern();
    }

    private static char[] toXorChars(String str)
    {
        char[] charArray = str.toCharArray();

        // Only a one-character input is XORed with 0x11 here; longer inputs are returned
        // unchanged.
        if (charArray.length == 1) {
            charArray[0] ^= 0x11;
        }
        return charArray;
    }

    /**
     * The table is built once at class load and methods read it by fixed index, so entries must
     * keep their order and count.
     */
    private static String[] encryptedStrings = new String[] {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
    };

}
