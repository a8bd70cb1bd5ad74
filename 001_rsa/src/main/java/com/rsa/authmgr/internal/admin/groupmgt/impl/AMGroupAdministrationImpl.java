/*
 * Manages per-group restricted access schedules. It checks an admin's rights, then creates,
 * updates, deletes or reads the group's AMGroup row through the injected data access object, and
 * writes audit events. It also answers run-time questions without a privilege check: whether a
 * group is restricted right now, and what the merged schedule is for a principal's groups that are
 * assigned to an agent. All collaborators are set through setters and must be present before any
 * public method runs.
 */
package com.rsa.authmgr.internal.admin.groupmgt.impl;

import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.authmgr.internal.admin.common.impl.AccessHoursUtils;
import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.admin.groupmgt.AMGroupAdministration;
import com.rsa.authmgr.internal.admin.groupmgt.dal.AMGroup;
import com.rsa.authmgr.internal.admin.groupmgt.dal.GroupDataAccess;
import com.rsa.authmgr.internal.admin.groupmgt.dal.TimeRestrictedAccessHours;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.admin.Group;
import com.rsa.ims.admin.GroupAdministration;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.da.Authorization;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class AMGroupAdministrationImpl
        extends AdministrationBase
        implements AMGroupAdministration
{

    /**
     * Used only by checkAccess; the run-time queries never consult it.
     */
    private Authorization         authorization;

    private GroupDataAccess       amGroupAccess;

    /**
     * Resolves groups and memberships, and registers groups whose GUID is not an IMSGUID.
     */
    private GroupAdministration   groupAdministration;

    /**
     * Used only to list the groups assigned to an agent when schedules are combined.
     */
    private AgentAdministration   agentAdministration;

    // Trace logging
    private static TraceLog traceLogger = TraceLog.getTraceLogger(xorDecode(toXorChars("")));

    /**
     * This is the only character that is merged: a space in any group's schedule forces a space at
     * that position in the combined result.
     */
    private static final char SPACE_CHAR = ' ';


    /**
     * Access is granted when the authorization service allows the operation on the fixed admin
     * resource within the group's security domain. Otherwise the method maps the operation name to
     * a create, update or read audit key (any other name leaves the key null), logs a failed event
     * with an insufficient-privilege reason, and throws with the session principal's name as the
     * message argument.
     */
    public void checkAccess(String operation, Group group) throws InsufficientPrivilegeException, DataNotFoundException,
                                         GUID.UnknownGUIDTypeException {

        ResourceData resourceData = new ResourceData();
        resourceData.setAdminResource(encodedStrings[4]);
        resourceData.setSecurityDomain(group.getSecurityDomain());

        if (authorization.checkAccess(operation, resourceData)) {
            return;
        }

        AdminActionKey key = null;
        if (operation.equals(encodedStrings[5])) {
            key = AMAdminActionKey.AUTHMGR_CREATE_GROUP_RESTRICTED_ACCESS_HOURS;
        } else if (operation.equals(encodedStrings[1])) {
            key = AMAdminActionKey.AUTHMGR_UPDATE_GROUP_RESTRICTED_ACCESS_HOURS;
        } else if (operation.equals(encodedStrings[0])) {
            key = AMAdminActionKey.AUTHMGR_READ_GROUP_RESTRICTED_ACCESS_HOURS;
        }

        String userName = getPrincipalInSession();
        auditLogger
                .logAdminEvent(key, Result.FAIL, AMReasonKey.INSUFFICIENT_PRIVILEGE, group.getDomainObjectDetails(), null);
        throw new InsufficientPrivilegeException(encodedStrings[3],
                                                 encodedStrings[2], new Object[] {
                                                         userName
                                                 });
    }

    // Audit logging
    private static AuditLog auditLogger = AuditLogFactory.getLog(xorDecode(toXorChars("")));


    @Override
    protected AuditLog getAuditLogger() {
        return auditLogger;
    }

    public AMGroupAdministrationImpl() {
    }

    public void setAdminAuthorization(Authorization authorization) {
        this.authorization = authorization;
    }

    public void setAmGroupAccess(GroupDataAccess amGroupAccess) {
        this.amGroupAccess = amGroupAccess;
    }

    public void setGroupAdministration(GroupAdministration groupAdministration) {
        this.groupAdministration = groupAdministration;
    }

    @Override
    public void setPrincipalAdministration(PrincipalAdministration principalAdministration) {
        this.principalAdministration = principalAdministration;
    }

    public void setAgentAdministration(AgentAdministration agentAdministration) {
        this.agentAdministration = agentAdministration;
    }

    /**
     * checkAccess builds its resource from encodedStrings[4] and does not use this value.
     */
    @Override
    protected String getAdminResource() {
        return null;
    }

    /**
     * The outcome depends on whether a row exists and whether the schedule is empty. A row with a
     * non-empty schedule is updated, a row with an empty schedule is deleted, no row with a
     * non-empty schedule creates one, and no row with an empty schedule changes nothing. Only the
     * schedule string is stored; the time zone and trusted group id are not written. Update and
     * delete write audit events; creation writes none here.
     */
    public void updateTimeRestrictedAccessHours(TimeRestrictedAccessHours restrictedAccessHours)
            throws InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException,
            ConcurrentUpdateException, DuplicateDataException, ObjectInUseException, GUID.UnknownGUIDTypeException {

        Group group = groupAdministration.lookup(restrictedAccessHours.getGroupId());
        checkAccess(encodedStrings[1], group);

        boolean isScheduleEmpty = AccessHoursUtils.isScheduleEmpty(restrictedAccessHours);
        // Groups without an IMS GUID are registered first; a schedule is stored under the new id
        boolean wasCreated = false;
        // Registration replaces the group id inside the caller's object, so every later step, and
        // the caller, sees the new id; with an empty schedule no row is created here and the
        // lookup below decides.
        if (!(group.getGuid() instanceof IMSGUID)) {
            restrictedAccessHours.setGroupId(groupAdministration.register(group.getSecurityDomain(),
                                                                     group.getIdentitySourceGuid(), group.getGuid()));
            if (!isScheduleEmpty) {
                createRestrictedAccessGroup(restrictedAccessHours);
                wasCreated = true;
            }
        }

        // Stays null only when a row was just created, and in that case the schedule is non-empty,
        // so the delete branch always gets a row that was found.
        AMGroup amGroup = null;
        if (!wasCreated) {
            try {
                amGroup = amGroupAccess.getByGuid(restrictedAccessHours.getGroupId());
            } catch (DataNotFoundException e) {
                // A missing row with an empty schedule leaves nothing to delete, so the method
                // returns without an audit event.
                if (isScheduleEmpty) {
                    return;
                } else {
                    createRestrictedAccessGroup(restrictedAccessHours);
                    wasCreated = true;
                }
            }
        }

        if (isScheduleEmpty) {
            amGroupAccess.delete(amGroup);
            auditLogger.logAdminEvent(AMAdminActionKey.AM_TIME_RESTRICTED_ACCESS_DELETE, Result.SUCCESS, null,
                                      group.getDomainObjectDetails(), null);
        } else {
            if (!wasCreated) {
                amGroup.setRestrictedAccessHours(restrictedAccessHours.getRestrictedAccessHours());
                // The row carries the version read above, which lets the @Version mapping detect a
                // change made since that read.
                amGroupAccess.update(amGroup);
                auditLogger.logAdminEvent(AMAdminActionKey.AM_TIME_RESTRICTED_ACCESS_UPDATE, Result.SUCCESS, null,
                                          group.getDomainObjectDetails(), null);
            }
        }
    }

    /**
     * Builds a new row keyed by the group id that holds only the schedule string; any exception
     * from add, such as DuplicateDataException, passes to the caller.
     */
    private void createRestrictedAccessGroup(TimeRestrictedAccessHours restrictedAccessHours)
            throws DuplicateDataException, InvalidArgumentException {
        AMGroup amGroup;
        amGroup = new AMGroup();
        amGroup.setId(restrictedAccessHours.getGroupId());
        amGroup.setRestrictedAccessHours(restrictedAccessHours.getRestrictedAccessHours());
        amGroupAccess.add(amGroup);
    }

    /**
     * Reads the row after the read privilege check, looking it up by the resolved group's GUID. A
     * group with no row is not an error: the result then carries the GUID passed in and a null
     * schedule. The time zone is never filled in.
     */
    public TimeRestrictedAccessHours getTimeRestrictedAccess(GUID guid) throws InsufficientPrivilegeException,
            DataNotFoundException, GUID.UnknownGUIDTypeException {

        if (traceLogger.isEnabled(Level.VERBOSE)) {
            traceLogger.traceEnter();
        }

        Group group = groupAdministration.lookup(guid);
        checkAccess(encodedStrings[0], group);

        TimeRestrictedAccessHours result = new TimeRestrictedAccessHours();
        AMGroup amGroup = null;

        try {
            amGroup = amGroupAccess.getByGuid(group.getGuid());
        } catch (DataNotFoundException e) {

            result.setGroupId(guid);
            result.setRestrictedAccessHours(null);
            return result;
        }

        result.setGroupId(amGroup.getId());
        result.setRestrictedAccessHours(amGroup.getRestrictedAccessHours());
        if (traceLogger.isEnabled(Level.VERBOSE)) {
            traceLogger.traceExit();
        }
        return result;
    }

    /**
     * Performs no privilege check and no group lookup. A group without a row is never restricted;
     * otherwise AccessHoursUtils decides from the stored schedule and the current time, with no
     * time zone set. A restricted result is also traced at ERROR level together with the group's
     * typed GUID.
     */
    public boolean hasRestrictedAccess(GUID groupID) {
        if (traceLogger.isEnabled(Level.VERBOSE)) {
            traceLogger.traceEnter();
        }

        boolean isRestricted = false;
        AMGroup amGroup = null;

        try {
            amGroup = amGroupAccess.getByGuid(groupID);
        } catch (DataNotFoundException e) {

            return false;
        }
        TimeRestrictedAccessHours restrictedAccessHoursObject = new TimeRestrictedAccessHours();
        restrictedAccessHoursObject.setGroupId(groupID);
        restrictedAccessHoursObject.setRestrictedAccessHours(amGroup.getRestrictedAccessHours());

        if (restrictedAccessHoursObject != null) {
            isRestricted = AccessHoursUtils.isRestrictedNow(restrictedAccessHoursObject);
        }

        if (isRestricted && traceLogger.isEnabled(Level.ERROR)) {
            traceLogger.log(Level.ERROR, encodedStrings[6] + groupID.getTypedGuid());
        }
        if (traceLogger.isEnabled(Level.VERBOSE)) {
            traceLogger.traceExit();
        }
        return isRestricted;
    }

    /**
     * Returns null when the principal is null, when its memberships are null, when no membership
     * is assigned to the agent, or when any assigned group has no row or a null schedule.
     * Otherwise it merges the schedules of the assigned groups.
     */
    public String getCombinedAccessHours(Principal principal, GUID agentID) throws InsufficientPrivilegeException,
            DataNotFoundException, UnexpectedDataStoreException, InvalidArgumentException {

        if (traceLogger.isEnabled(Level.VERBOSE)) {
            traceLogger.traceEnter();
        }

        if (principal == null) {
            return null;
        }

        Group[] trustedGroups = null;
        Set<GUID> matchingGroupList = new HashSet<GUID>();
        Set<GUID> combinedGroups = null;
        StringBuilder combinedAccessHours = null;

        combinedGroups = groupAdministration.getAllGroupsPrincipalBelongsTo(principal.getIdentitySource(),
                                                                            principal.getGuid());

        if (combinedGroups == null) {
            return null;
        }
        Iterator<GUID> iterator = combinedGroups.iterator();

        // Keep only the principal's groups that are assigned to the agent
        while (iterator.hasNext()) {
            GUID g = iterator.next();
            // Groups match when their typed GUID strings compare equal, and the set drops any
            // duplicates.
            trustedGroups = agentAdministration.searchGroupsByAgentId(agentID);
            for (int i = 0; i < trustedGroups.length; i++) {
                if (trustedGroups[i].getGuid().getTypedGuid().compareTo(g.getTypedGuid()) == 0) {
                    matchingGroupList.add(g);
                }
            }
        }

        GUID[] matchingGroups = matchingGroupList.toArray(new GUID[matchingGroupList.size()]);
        if (matchingGroups == null || matchingGroups.length == 0) {
            if (traceLogger.isEnabled(Level.VERBOSE)) {
                traceLogger.traceExit();
            }
            return null;
        }

        for (int i = 0; i < matchingGroups.length; i++) {
            AMGroup amGroup = null;
            try {
                amGroup = amGroupAccess.getByGuid(matchingGroups[i]);
            } catch (DataNotFoundException e) {

                // A single assigned group without a stored schedule makes the whole result null;
                // that group is not skipped.
                return null;
            }
            String timeString;
            timeString = amGroup.getRestrictedAccessHours();

            if (timeString == null) {
                if (traceLogger.isEnabled(Level.VERBOSE)) {
                    traceLogger.traceExit();
                }
                return null;
            } else {
                // Set iteration order is unspecified, so the characters other than spaces come
                // from whichever group the HashSet yields first.
                if (combinedAccessHours == null) {
                    combinedAccessHours = new StringBuilder(amGroup.getRestrictedAccessHours());
                } else {
                    // Each later schedule must be at least as long as the combined one, or charAt
                    // throws StringIndexOutOfBoundsException. Example: a base of "ab c" and a next
                    // schedule of "a bc" give "a  c", because position 1 is a space in the second
                    // string and position 2 already was one in the first.
                    for (int i1 = 0; i1 < combinedAccessHours.length(); i1++) {
                        if (amGroup.getRestrictedAccessHours().charAt(i1) == SPACE_CHAR) {
                            combinedAccessHours.setCharAt(i1, SPACE_CHAR);
                        }
                    }
                }
            }
        }

        String result = combinedAccessHours.toString();
        if (traceLogger.isEnabled(Level.VERBOSE)) {
            traceLogger.traceExit();
        }
        return result;
    }

    /**
     * Only a one-character string has its character flipped before xorDecode; longer or empty
     * strings pass through unchanged.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x3a;}
        return chars;}
    /**
     * The indexes are shared across methods. 0 and 1 are the read and update operations, 2 and 3
     * are the InsufficientPrivilegeException arguments, 4 is the admin resource, 5 is the create
     * operation and 6 is the trace prefix for a restricted group.
     */
    private static String[] encodedStrings = {xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))};
    
    /**
     * XORs each character in place with one of five masks picked by its index modulo 5, so the
     * caller's array is changed; the result is interned so equal strings share one instance.
     */
    private static String xorDecode(char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++) {
            switch (i % 5) {
            case 0:
                chars[i] ^= 0x1c;
                break;
            case 1:
                chars[i] ^= 0x64;
                break;
            case 2:
                chars[i] ^= 0x17;
                break;
            case 3:
                chars[i] ^= 0x65;
                break;
            default:
                chars[i] ^= 0x3a;
                break;
            }
        }

        return new String(chars).intern();
    }
}
