/*
 * Provides shared access checks, audit logging and argument validation for admin service classes.
 * Subclasses supply the admin resource name and the audit log through getAdminResource and
 * getAuditLogger. requireAccess and requireSystemOrSuperAdmin ask the injected Authorization,
 * write a failed admin event naming the current principal when it refuses, and then throw
 * InsufficientPrivilegeException. The static validators log the given message at INFO and throw
 * InvalidArgumentException. getPrincipalFromContext resolves the caller's Principal by running
 * PrincipalLookupAction under the system subject, and hasDomainAccess uses that principal to
 * compare security domain roots; the setters must be called before these checks run.
 */
package com.rsa.authmgr.internal.admin.common.impl;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectBase;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.da.Authorization;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.DomainObjectType;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.RSAPrincipal;
import com.rsa.security.SecurityContext;

import java.util.Collection;

import javax.security.auth.Subject;

import org.apache.commons.lang.StringUtils;

public abstract class AdministrationBase {
    /**
     * Static and created in the static initializer, so every subclass shares this one trace
     * logger, which the static validators also use.
     */
    protected static TraceLog log;
    protected Authorization authorization;
    public PrincipalAdministration principalAdministration;
    
    /**
     * Captured once per instance at construction; getPrincipalFromContext runs the principal
     * lookup as this subject instead of the caller's.
     */
    private Subject systemSubject = SecurityContext.getSystemSubject();
    /**
     * Static, so a call to setSecurityDomainAdministration on any instance replaces the value seen
     * by every instance of every subclass.
     */
    protected static SecurityDomainAdministration securityDomainAdministration;
    /**
     * Indices 0 and 1 feed the lookup-failure exception in getPrincipalFromContext; indices 2 and
     * 3 feed the InsufficientPrivilegeException thrown by both access checks.
     */
    private static String[] messages;
    
    static {
        // Each entry passes through toXorChars and then xorDecode. The filled array is stored in
        // the static field only after all four slots are set.
        String[] messageValues = new String[4];
        messageValues[0] = xorDecode(toXorChars(""));
        messageValues[1] = xorDecode(toXorChars(""));
        messageValues[2] = xorDecode(toXorChars(""));
        messageValues[3] = xorDecode(toXorChars(""));
        messages = messageValues;
        log = TraceLog.getTraceLogger(AdministrationBase.class);
    }
    
    /**
     * Builds a ResourceData from the subclass's admin resource and the given security domain, and
     * asks Authorization whether accessName is granted on it. domainObject is dereferenced only on
     * the denial path, where its details go into the audit event.
     */
    protected void requireAccess(DataObjectBase domainObject, String accessName, GUID securityDomainId, GUID objectId, String objectName, DomainObjectType objectType, AdminActionKey actionKey) throws InsufficientPrivilegeException {
        ResourceData data = new ResourceData();
        data.setAdminResource(getAdminResource());
        data.setSecurityDomain(securityDomainId);
        if(!authorization.checkAccess(accessName, data)) {
            getAuditLogger().logAdminEvent(actionKey, Result.FAIL, AMReasonKey.INSUFFICIENT_PRIVILEGE, domainObject.getSimpleDomainObjectDetails(), null, new String[] {SecurityContext.getCurrentPrincipal().getName()});

            // The access name is appended to the message, so the exception names the access that
            // was refused.
            throw new InsufficientPrivilegeException(messages[2] + accessName, messages[3]);
        }
    }
    
    /**
     * Makes no resource or domain check. Unlike requireAccess, it builds the audit details itself
     * from the type, name and id it is given, because no domain object is passed in.
     */
    protected void requireSystemOrSuperAdmin(String accessName, GUID objectId, String objectName, DomainObjectType objectType, AdminActionKey actionKey) throws InsufficientPrivilegeException {
        if(!authorization.isSystemOrSuperAdmin()) {
            getAuditLogger().logAdminEvent(actionKey, Result.FAIL, AMReasonKey.INSUFFICIENT_PRIVILEGE, new SimpleDomainObjectDetails(objectType, objectName, objectId, null), null, new String[] {SecurityContext.getCurrentPrincipal().getName()});

            throw new InsufficientPrivilegeException(messages[2] + accessName, messages[3]);
        }
    }
    
    /**
     * Logs the error message and throws an InvalidArgumentException when the
     * GUID or its id is missing.
     */
    public static void validateRequiredGuidParameter(final GUID parameterValue,
            final String methodParameterName,
            final String errorMessage) throws InvalidArgumentException {
        // A GUID object whose id is null is rejected in the same way as a null reference.
        if( (parameterValue == null) || (parameterValue.getId() == null)) {
            if(log.isEnabled(Level.INFO)) {
                log.log(Level.INFO, errorMessage);
            }
            
            final InvalidArgumentException iae =
                new InvalidArgumentException(errorMessage, methodParameterName, null);
    
            throw iae;
        }
    }
    
    /**
     * Logs the error message and throws an InvalidArgumentException when the
     * string is null or empty.
     */
    public static void validateRequiredString(final String parameterValue,
            final String methodParameterName,
            final String errorMessage) throws InvalidArgumentException {
        // StringUtils.isEmpty rejects null and zero-length strings. A string made only of spaces,
        // such as "  ", passes.
        if(StringUtils.isEmpty( parameterValue )) {
            if(log.isEnabled(Level.INFO)) {
                log.log(Level.INFO, errorMessage);
            }
            
            // Unlike the other validators, this one passes the rejected value itself to the
            // exception.
            final InvalidArgumentException iae =
                new InvalidArgumentException(errorMessage, methodParameterName, parameterValue);
    
            throw iae;
        }
    }

    /**
     * Logs the error message and throws an InvalidArgumentException when the
     * object is null.
     */
    public static void validateRequiredObject(final Object parameterValue,
            final String methodParameterName,
            final String errorMessage) throws InvalidArgumentException {
        if( parameterValue == null) {
            if(log.isEnabled(Level.INFO)) {
                log.log(Level.INFO, errorMessage);
            }
            
            final InvalidArgumentException iae =
                new InvalidArgumentException(errorMessage, methodParameterName, null);
    
            throw iae;
        }
    }

    /**
     * Logs the error message and throws an InvalidArgumentException when the
     * collection is null or empty.
     */
    public static void validateRequiredCollection(final Collection<?> parameterValue,
            final String methodParameterName,
            final String errorMessage) throws InvalidArgumentException {
        // Rejects both null and a collection with no elements.
        if(null == parameterValue || parameterValue.isEmpty()) {
            if(log.isEnabled(Level.INFO)) {
                log.log(Level.INFO, errorMessage);
            }
            
            final InvalidArgumentException iae =
                new InvalidArgumentException(errorMessage, methodParameterName, null);
    
            throw iae;
        }
    }
    
    /**
     * Logs the error message and throws an InvalidArgumentException when the
     * collection holds more than maxSize elements.
     */
    public static void validateCollectionMaxSize(final Collection<?> parameterValue,int maxSize,
            final String methodParameterName,
            final String errorMessage) throws InvalidArgumentException {
        // A null collection passes this check, so callers that need a value must also call
        // validateRequiredCollection. Example: maxSize 10 with 11 elements throws, with "11" as
        // the reported value; exactly 10 elements passes.
        if( null != parameterValue  && parameterValue.size() > maxSize) {
            if(log.isEnabled(Level.INFO)) {
                log.log(Level.INFO, errorMessage);
            }

            final InvalidArgumentException iae =
                new InvalidArgumentException(errorMessage, methodParameterName, String.valueOf(parameterValue.size()));

            throw iae;
        }
    }
        
    /**
     * Returns only the name of the principal in SecurityContext, with no lookup; contrast
     * getPrincipalFromContext.
     */
    protected String getPrincipalInSession() {
        return SecurityContext.getCurrentPrincipal().getName();
    }

    /**
     * Subclass hooks: the resource string used in requireAccess, and the audit log that both
     * access checks write to.
     */
    protected abstract String getAdminResource();
    protected abstract AuditLog getAuditLogger();
    
    public void setAuthorization(Authorization authorization) {
        this.authorization = authorization;
    }

    public void setPrincipalAdministration(
            PrincipalAdministration principalAdministration) {
        this.principalAdministration = principalAdministration;
    }

    public void setSecurityDomainAdministration(SecurityDomainAdministration securityDomainAdministration) {
        AdministrationBase.securityDomainAdministration = securityDomainAdministration;
    }

    /**
     * Casts the current principal to RSAPrincipal, so the caller must be an RSAPrincipal. It
     * returns null when that principal has no GUID.
     */
    protected Principal getPrincipalFromContext() throws InvalidArgumentException {
        RSAPrincipal rsaPrincipal = (RSAPrincipal) SecurityContext.getCurrentPrincipal();
        GUID principalGuid = rsaPrincipal.getGuid();
        Principal p = null;
        if (principalGuid != null) {
            try {
                // doAs runs PrincipalLookupAction, which reads this instance's
                // principalAdministration. Any exception from the lookup is replaced by an
                // InvalidArgumentException that carries the GUID.
                p = (Principal) SecurityContext.doAs(systemSubject, new PrincipalLookupAction(this, principalGuid));
            } catch (Exception ignore) {
                // Lookup of the current principal failed - raise an invalid arg
                throw new InvalidArgumentException(messages[0], messages[1], new Object[] {principalGuid});
            }
        }
        return p;
    }

    /**
     * System and super admins pass for any root. A plain admin passes only when the root of their
     * own security domain equals securityDomainRootId. Every other caller fails.
     */
    protected boolean hasDomainAccess(GUID securityDomainRootId) throws InvalidArgumentException, UnexpectedDataStoreException, DataNotFoundException {
        if (authorization.isSystemOrSuperAdmin()) {
            return true;
        }
        if (authorization.isAdmin()) {
            Principal principal = getPrincipalFromContext();
            // Maps the principal's security domain to its root before comparing, so the argument
            // must already be a root id for a match.
            return securityDomainAdministration.getSecurityDomainRootId(principal.getSecurityDomain()).equals(securityDomainRootId);
        }
        return false;
    }
    
    /**
     * Only a one-character input is XORed here, and then again by xorDecode at index 0. Longer
     * input comes back as plain chars.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
          chars[0] = (char) (chars[0] ^ 67);
        }
        return chars;
    }
    
    /**
     * XORs the given array in place with a pad that cycles on i % 5; for example, index 7 gives 7
     * % 5 = 2 and pad 98. The starting pad is overwritten before first use, and the result is
     * interned. A zero-length array yields a zero-length string.
     */
    private static String xorDecode( char[] chars ) {
        char[] xorChars = chars;
        int xorPad = 67;
        for (int i = 0, size = xorChars.length; i < size; i++) {
          switch(i % 5) {
          case 0:
            xorPad = 26;
            break;
          case 1:
            xorPad = 68;
            break;
          case 2:
            xorPad = 98;
            break;
          case 3:
            xorPad = 23;
            break;
          default:
            xorPad = 67;
            break;
          }
          xorChars[i] = (char) (xorChars[i] ^ xorPad);
        }
        return new String( xorChars ).intern();
    }
}
