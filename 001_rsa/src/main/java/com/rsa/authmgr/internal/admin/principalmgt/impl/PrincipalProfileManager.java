/*
 * Keeps the RADIUS profile links and RADIUS attribute values on an AMPrincipal and its aliases in
 * line with what Authorization allows. Each public handler compares a target object with a source
 * copy, asks Authorization whether the change is permitted, and then either keeps the change and
 * writes an audit event or restores or clears the value. Profile checks run through a chain:
 * isAliasAccessAllowed, then isPrincipalAccessAllowed, then isAccessAllowed, then
 * checkProfileAccess. Four collaborators are injected through setters and start as null, so they
 * must be set before any handler runs. Trace messages, action names and resource types are taken
 * by position from the static string table.
 */
package com.rsa.authmgr.internal.admin.principalmgt.impl;

import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeDefinitionAccess;
import com.rsa.authmgr.internal.admin.attributemgt.dal.PrincipalAttributeValue;
import com.rsa.authmgr.internal.admin.principalmgt.PrincipalSyncHelper;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAlias;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAliasAccess;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusProfilesHBM;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.da.Authorization;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Set;
import java.util.Vector;

/**
 * Stateless apart from the injected collaborators, so one instance can serve repeated calls once
 * its setters have been called.
 */
public class PrincipalProfileManager implements PrincipalSyncHelper
{    private TraceLog traceLog =
         TraceLog.getTraceLogger(PrincipalProfileManager.class);
    /**
     * The per-instance audit log records attribute-value events, while the static classAuditLog
     * below records profile link and unlink events.
     */
    private AuditLog auditLog =
            AuditLogFactory.getLog(PrincipalProfileManager.class);

    private static AuditLog classAuditLog =
            AuditLogFactory.getLog(PrincipalProfileManager.class);
;
    private AMPrincipalAliasAccess principalAliasAccess = null;
    private PrincipalAdministration principalAdmin = null;
    private Authorization authorization = null;
    private AttributeDefinitionAccess attrDefAccess = null;
    
    /**
     * Each entry is built at class initialisation by passing a literal through toXorChars and then
     * decodeString. The code reads indices 0 through 30 by position, so reordering entries changes
     * which message, action or resource type each call site uses.
     */
    private static String[] encodedStrings = {decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
		decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
		decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
		decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
		decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars(""))};

   
    public PrincipalProfileManager()
    {
    }


    /**
     * Reconciles every alias first, then checks whether the principal may still hold its current
     * profile, either keeping the profile or dropping it.
     */
    public void handlePrincipalRemoval(Principal principal, AMPrincipal amPrincipal)
    {
        RadiusProfilesHBM profile = amPrincipal.getProfile();
        logProfileChange(encodedStrings[9], profile);
        reconcileAliases(principal, amPrincipal.getPrincipalAliases());
        // The null check must come first because isAccessAllowed dereferences the profile when it
        // builds the profile resource.
        if (profile == null)
        {
            traceLog.log(Level.VERBOSE, encodedStrings[16]);
        }
        else if (isAccessAllowed(principal, profile))
        {
            traceLog.log(Level.VERBOSE, encodedStrings[14]);
            // The profile is non-null here, so the audit entry is always a link event, never an
            // unlink.
            logProfileLinkEvent(principal, profile);           
        }
        else
        {
            traceLog.log(Level.VERBOSE, encodedStrings[15]);
            // When access is denied the profile link is cleared rather than restored, unlike the
            // rename path.
            amPrincipal.setProfile(null);
        }
    }

    
    /**
     * Decides whether the profile change from sourceAmPrincipal to targetAmPrincipal may stand,
     * after reconciling the target's aliases.
     */
    public void handlePrincipalRename(Principal principal, AMPrincipal targetAmPrincipal, AMPrincipal sourceAmPrincipal)
    {
        RadiusProfilesHBM targetProfile = targetAmPrincipal.getProfile();
        RadiusProfilesHBM sourceProfile = sourceAmPrincipal.getProfile();
        
        logProfileChange(encodedStrings[9], targetProfile);
        logProfileChange(encodedStrings[12], sourceProfile);
        reconcileAliases(principal, targetAmPrincipal.getPrincipalAliases());
        // The comparison is by reference, so two distinct but equal profile objects count as a
        // change. It also rules out both profiles being null, so the profile passed to
        // isAccessAllowed below is never null.
        if (sourceProfile == targetProfile)
        {
            traceLog.log(Level.VERBOSE, encodedStrings[11]);
        }
        else
        {
            // When the target has no profile, the check runs against the profile being removed.
            // For example, source P and target null means the caller needs access to P to unlink
            // it.
            boolean permitLoss = isAccessAllowed(principal, targetProfile == null ? sourceProfile : targetProfile);
            if (permitLoss)
            {
                traceLog.log(Level.VERBOSE, encodedStrings[10]);
                // A null targetProfile makes logProfileLinkEvent record an unlink event, and a
                // non-null one records a link event.
                logProfileLinkEvent(principal, targetProfile);
            }
            else
            {
                traceLog.log(Level.VERBOSE, encodedStrings[8]);
                // A denied change is undone by putting the source profile back on the target.
                targetAmPrincipal.setProfile(sourceProfile);
            }
        }
    }

    
    /**
     * Accepts the target's RADIUS attribute values only if both authorization actions pass on the
     * source principal's security domain. Otherwise it copies the source values back over the
     * target.
     */
    public void updatePrincipal(AMPrincipal targetAmPrincipal, AMPrincipal sourceAmPrincipal, Principal sourcePrincipal)
            throws InvalidArgumentException, DataNotFoundException
    {
        ResourceData resourceData =
            new ResourceData(encodedStrings[6],
                             sourcePrincipal.getSecurityDomain());
        boolean permit =
            authorization.checkAccess(encodedStrings[7], resourceData) &&
            authorization.checkAccess(encodedStrings[5], resourceData);
        if (!permit)
        {
            targetAmPrincipal.setRadiusAttributeValues
                (sourceAmPrincipal.getRadiusAttributeValues());
        }
        else
        {
            // A null list is replaced with an empty vector, and the method returns without
            // validation or auditing.
            if (targetAmPrincipal.getRadiusAttributeValues() == null)
            {
                targetAmPrincipal.setRadiusAttributeValues(
                    new Vector<PrincipalAttributeValue>());
                return;
            }
            if (targetAmPrincipal.getRadiusAttributeValues().isEmpty() &&
                    sourceAmPrincipal.getRadiusAttributeValues().isEmpty())
            {
                return;
            }
            
            // The sets count as unchanged only when the target contains every source value and
            // both have the same size. For example, target [a,b,c] against source [a,b] fails the
            // size test, so it is treated as changed, validated and audited.
            boolean changed = !(targetAmPrincipal.getRadiusAttributeValues().containsAll(
                sourceAmPrincipal.getRadiusAttributeValues()) &&
                targetAmPrincipal.getRadiusAttributeValues().size() == 
                    sourceAmPrincipal.getRadiusAttributeValues().size());
            if (changed)
            {
                // Validation can throw InvalidArgumentException, in which case no audit event is
                // written.
                validateRadiusAttributes(targetAmPrincipal);
                
                String[] attrValsQName = new String[0];

                auditLog.logAdminEvent(AMAdminActionKey.AM_RADIUS_ATTRVAL_MANAGE, Result.SUCCESS, null,
                    sourcePrincipal.getDomainObjectDetails(), null, attrValsQName);
            }

        }
        
    }


    /**
     * Like updatePrincipal but with no source values to compare against. A principal without
     * permission gets an empty attribute list, and a permitted one with a non-null list is always
     * validated and audited.
     */
    public void linkPrincipal(AMPrincipal amPrincipal, Principal sourcePrincipal)
            throws InvalidArgumentException
    {
        ResourceData resourceData =
            new ResourceData(encodedStrings[6],
                             sourcePrincipal.getSecurityDomain());
        boolean permit =
            authorization.checkAccess(encodedStrings[7], resourceData) &&
            authorization.checkAccess(encodedStrings[5], resourceData);
        if (!permit)
        {
            amPrincipal.setRadiusAttributeValues(
                    new Vector<PrincipalAttributeValue>());
        }
        else
        {
            if (amPrincipal.getRadiusAttributeValues() == null)
            {
                amPrincipal.setRadiusAttributeValues(
                        new Vector<PrincipalAttributeValue>());
                return;
            }
            
            // This runs even when the list is empty. In that case the loop does nothing and the
            // audit event is still written.
            validateRadiusAttributes(amPrincipal);
            
            String[] attrValsQName = new String[0];

            auditLog.logAdminEvent(AMAdminActionKey.AM_RADIUS_ATTRVAL_MANAGE, Result.SUCCESS, null,
                sourcePrincipal.getDomainObjectDetails(), null, attrValsQName);

        }
        
    }

    
    /**
     * Each attribute value's category label must match one of two table entries. The first value
     * that matches neither stops the loop with a warning trace and an InvalidArgumentException.
     */
    public void validateRadiusAttributes(AMPrincipal targetAmPrincipal)
            throws InvalidArgumentException
    {
        for (PrincipalAttributeValue pav : targetAmPrincipal.getRadiusAttributeValues())
        {
            String attrCategoryLabel = getAttrCategoryLabel(pav);
            if (!(attrCategoryLabel.equals(encodedStrings[3])
                    || attrCategoryLabel.equals(encodedStrings[2])))
            {
                traceLog.log(Level.WARN, encodedStrings[1] + attrCategoryLabel);
                throw new InvalidArgumentException(encodedStrings[0] +
                                                attrCategoryLabel, encodedStrings[4]);
            }
        }
        
    }
    
    /**
     * Handles an alias that has no stored copy to compare with: it keeps the alias profile if the
     * owning principal may access it and clears it otherwise.
     */
    private void reconcileAliasProfile(Principal principal, AMPrincipalAlias amPrincipalAlias)
    {
        RadiusProfilesHBM profile = amPrincipalAlias.getProfile();
        logProfileChange(encodedStrings[24], profile);
        if (profile == null)
        {
            // A missing profile and an allowed profile both produce the same trace entry and leave
            // the alias unchanged.
            traceLog.log(Level.VERBOSE, encodedStrings[30]);
        }
        else if (isAliasAccessAllowed(amPrincipalAlias, profile))
        {
            traceLog.log(Level.VERBOSE, encodedStrings[30]);
        }
        else
        {
            traceLog.log(Level.VERBOSE, encodedStrings[29]);
            amPrincipalAlias.setProfile(null);
        }
    }
    
    
    /**
     * A null set is a no-op. Each alias that has an id is compared with a copy read in a fresh
     * session, so the stored profile can be told apart from the edited one.
     */
    private void reconcileAliases(Principal principal, Set<AMPrincipalAlias> principalAliases)
    {
        if (principalAliases == null)
        {
            return;
        }
        
        for (AMPrincipalAlias amPrincipalAlias : principalAliases)
        {
            // An alias without an id has no stored row yet, so it is checked on its own.
            if (amPrincipalAlias.getId() == null)
            {
                reconcileAliasProfile(principal, amPrincipalAlias);
                continue;
            }
            AMPrincipalAlias freshAlias;
            try
            {
                freshAlias = principalAliasAccess.lookupInFreshSession(amPrincipalAlias.getId());
            }
            catch (DataNotFoundException ex)
            {
                // If the id no longer resolves, the alias is handled the same way as an alias with
                // no id.
                reconcileAliasProfile(principal, amPrincipalAlias);
                continue;
            }
            reconcileAliasWithSession(principal, amPrincipalAlias, freshAlias);
        }

    }
    
    
    /**
     * Mirrors handlePrincipalRename for one alias: reference equality means no change, and
     * otherwise the check runs against the target profile, or the source profile if the target has
     * none. A denied change restores the source profile.
     */
    private void reconcileAliasWithSession(Principal principal, AMPrincipalAlias targetAmPrincipalAlias, AMPrincipalAlias sourceAmPrincipalAlias)
    {
        RadiusProfilesHBM targetProfile = targetAmPrincipalAlias.getProfile();
        RadiusProfilesHBM sourceProfile = sourceAmPrincipalAlias.getProfile();
        logProfileChange(encodedStrings[24], targetProfile);
        logProfileChange(encodedStrings[28], sourceProfile);
        if (sourceProfile == targetProfile)
        {
            traceLog.log(Level.VERBOSE, encodedStrings[26]);
        }
        else
        {
            boolean permitLoss = isAliasAccessAllowed(targetAmPrincipalAlias, targetProfile == null ? sourceProfile : targetProfile);
            if (permitLoss)
            {
                traceLog.log(Level.VERBOSE, encodedStrings[25]);
                logAliasLinkEvent(principal, targetAmPrincipalAlias, targetProfile);
            }
            else
            {
                traceLog.log(Level.VERBOSE, encodedStrings[27]);
                targetAmPrincipalAlias.setProfile(sourceProfile);
            }
        }
    }
    
    
    /**
     * The alias is judged by the rights on its owning AMPrincipal.
     */
    private boolean isAliasAccessAllowed(AMPrincipalAlias pa, RadiusProfilesHBM targetProfile)
    {
        return isPrincipalAccessAllowed(pa.getAmPrincipal(), targetProfile);
    }
    
    
    /**
     * Resolves the AMPrincipal id to a Principal that carries its security domain and identity
     * source. If the lookup fails the result is false, so the caller treats the change as denied.
     */
    private boolean isPrincipalAccessAllowed(AMPrincipal principal, RadiusProfilesHBM targetProfile)
    {
        Principal securityDomainQualifedPrincipal = null;
        try
        {
            securityDomainQualifedPrincipal = 
                principalAdmin.trustedLookup(principal.getId());
        }
        catch (DataNotFoundException ex)
        {
            traceLog.log(Level.VERBOSE, encodedStrings[21] + ex);
            
            return false;
        }
        
        return isAccessAllowed(securityDomainQualifedPrincipal, targetProfile);
    }
    
    
    /**
     * Builds the principal-side resource from the principal's security domain and identity source.
     * The profile must be non-null, because checkProfileAccess reads its security domain id.
     */
    private boolean isAccessAllowed(Principal sourcePrincipal,
            RadiusProfilesHBM targetProfile)
    {
        ResourceData rdPrincipal = new ResourceData(encodedStrings[20],
                           sourcePrincipal.getSecurityDomain());
        rdPrincipal.setIdentitySource(sourcePrincipal.getIdentitySource());
        return checkProfileAccess(rdPrincipal, targetProfile);
    }

    private boolean checkProfileAccess(ResourceData rdPrincipal, RadiusProfilesHBM targetProfile)
    {
        ResourceData rdProfile = new ResourceData(encodedStrings[19],
                                targetProfile.getSecurityDomainId());
        // Both resources go into one checkAccess call, ordered profile first and principal second.
        ResourceData[] rds = new ResourceData[] { rdProfile, rdPrincipal };
        boolean haveAccess = authorization.checkAccess(encodedStrings[17], rds);
        traceLog.log(Level.VERBOSE, encodedStrings[18] +
                                    Boolean.toString(haveAccess));
        return haveAccess;
    }

    
    /**
     * If the attribute definition cannot be found, the lookup failure is traced and the label
     * stays as the empty string it was initialised to.
     */
    private String getAttrCategoryLabel(PrincipalAttributeValue pav)
    {
        String label = "";
        try
        {
            label =
                attrDefAccess.getByGuid(pav.getAttrDefinition()).
                                                          getAttrCategory().getLabelKey();
        }
        catch (DataNotFoundException ex)
        {
            traceLog.log(Level.VERBOSE, encodedStrings[13] + ex);
        }
        return label;
    }
   
    
    /**
     * Required by validateRadiusAttributes through getAttrCategoryLabel.
     */
    public void setAttrDefAccess(AttributeDefinitionAccess attrDefAccess)
    {
        this.attrDefAccess = attrDefAccess;
    }

    /**
     * Required by updatePrincipal, linkPrincipal and every profile access check.
     */
    public void setAdminAuthorization(Authorization authorization)
    {
        this.authorization = authorization;
    }
    
    
    /**
     * Required by reconcileAliases for aliases that have an id.
     */
    public void setAmPrincipalAliasAccess(AMPrincipalAliasAccess principalAliasAccess)
    {
        this.principalAliasAccess = principalAliasAccess;
    }

    
    /**
     * Required by isPrincipalAccessAllowed for every alias check that reaches the principal
     * lookup.
     */
    public void setPrincipalAdmin(PrincipalAdministration principalAdmin)
    {
        this.principalAdmin = principalAdmin;
    }
    
    /**
     * A null profile records an unlink event with no result argument. Otherwise it records a
     * successful link event with the profile's details. Both events carry the alias user id.
     */
    protected void logAliasLinkEvent(Principal sourcePrincipal, AMPrincipalAlias targetAmPrincipalAlias, RadiusProfilesHBM p)
    {
        if (p == null)
        {
            classAuditLog.logAdminEvent(AMAdminActionKey.AM_RADIUS_UNLINK_PROFILE_PRINCIPAL_ALIAS,
                    sourcePrincipal.getDomainObjectDetails(), 
                    new String[] {targetAmPrincipalAlias.getAliasUserID()});
        }
        else
        {
            classAuditLog.logAdminEvent(AMAdminActionKey.AM_RADIUS_LINK_PROFILE_PRINCIPAL_ALIAS,
                    Result.SUCCESS, null, p.getSimpleDomainObjectDetails(),
                    sourcePrincipal.getDomainObjectDetails(),
                    new String[] {targetAmPrincipalAlias.getAliasUserID()});
        }
    }

    /**
     * This does the same as logAliasLinkEvent for the principal itself, but passes an empty
     * parameter array.
     */
    protected void logProfileLinkEvent(Principal s, RadiusProfilesHBM p)
    {
        if (p == null)
        {
            classAuditLog.logAdminEvent(AMAdminActionKey.AM_RADIUS_UNLINK_PROFILE_PRINCIPAL,
                    s.getDomainObjectDetails(), new String[0] );
        }
        else
        {
            classAuditLog.logAdminEvent(AMAdminActionKey.AM_RADIUS_LINK_PROFILE_PRINCIPAL,
                    Result.SUCCESS, null, p.getSimpleDomainObjectDetails(),
                    s.getDomainObjectDetails(), new String[0]);
        }
    }

    /**
     * The message is built only when verbose tracing is on, so profile names are not read
     * otherwise. A null profile is shown with a table entry in place of its name.
     */
    protected void logProfileChange(String targetOrSource, RadiusProfilesHBM p)
    {
        if (traceLog.isEnabled(Level.VERBOSE))
        {
            String name = p == null ? encodedStrings[23] : p.getName();
            traceLog.log(Level.VERBOSE, targetOrSource + encodedStrings[22] + name);
        }
    }
    /**
     * toCharArray returns a new array, so the literal itself is never changed. Only a
     * one-character input has its char XORed with 0x7f, and inputs of any other length are
     * returned unchanged.
     */
    private static char[] toXorChars(String str)
    {
        char[] a = str.toCharArray();
        if (a.length == 1)
        {
            a[0] ^= 0x7f;
        }
        return a;
    }

    // Decodes a string constant by XOR-ing each char with a repeating five-value key.
    private static String decodeString(char[] b)
    {
        char[] dataChars = b;
        // aindex advances in step with i, so each char is rewritten in place with the mask picked
        // by its position modulo 5.
        for (int i = 0, aindex = 0, msize = dataChars.length; i < msize;
             i++,
                aindex++)
        {
            final int mask;
            switch (i % 5)
            {
                case 0:
                {
                    mask = 0x79;
                    break;
                }
                case 1:
                {
                    mask = 0x4f;
                    break;
                }
                case 2:
                {
                    mask = 0x78;
                    break;
                }
                case 3:
                {
                    mask = 0x0c;
                    break;
                }
                default:
                {
                    mask = 0x7f;
                    break;
                }
            }
            dataChars[aindex] = (char)(dataChars[aindex] ^ mask);
        }
        // Interning makes equal decoded entries share one String instance.
        return new String(dataChars).intern();
    }
}
