package com.rsa.authmgr.internal.common.util.impl;

import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.authmgr.internal.common.util.GUIDResolver;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.Group;
import com.rsa.ims.admin.GroupAdministration;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import javax.security.auth.Subject;

/**
 * 
 * Simple default implementation to provide lookups of IMS GUIDs onto their
 * corresponding security domain and groups names.
 * 
 * GUID name resolution is the following:
 * <ul>
 * <li>Domain Id -> Domain Name</li>
 * <li>Group Id -> Group Name</li>
 * </ul>
 * 
 */
public class GUIDResolverImpl implements GUIDResolver {

	private static Subject systemSubject;
	private static AuditLog auditLog = AuditLogFactory
      .getLog(decodeString(decodeChars("")));
	private static final TraceLog traceLog = TraceLog.getTraceLogger(decodeString(decodeChars("")));

	private static final int DOMAIN_LOOKUP = 1;
	private static final int GROUP_LOOKUP = 2;

	// //////////////////////////////////////////////////////////////////////////////////////
	// properties
	// //////////////////////////////////////////////////////////////////////////////////////

    // package access for the lookup actions
    SecurityDomainAdministration securityDomainAdministration;
    GroupAdministration groupAdministration;

    private static String[] messages = {
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	};
	// //////////////////////////////////////////////////////////////////////////////////////
	// public methods
	// //////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Default no-op constructor.
	 */
	public GUIDResolverImpl() {
		super();
	}

	/**
	 * Retrieves the system subject used for the lookups.
	 */

	public void init() {
		systemSubject = SecurityContext.getSystemSubject();
	}

	/**
	 * Resolve the domainId onto the name of the security domain as known by the
	 * IMS.
	 * 
	 * @param domainId The GUID of a domain into which are located the
	 *            authentication user
	 * 
	 * @return The security name of the domain
	 */
	public String resolveDomainName(GUID domainId) {

		String name = null;

		if (domainId != null) {
			name = lookupName(DOMAIN_LOOKUP, domainId, messages[11]);
		}

		return name;
	}

    public String[] resolveDomainNames(GUID[] domain_ids) {
        if (domain_ids == null) {
            throw new IllegalArgumentException(messages[10]);
        }
        String[] ret = new String[domain_ids.length];
        for (int i=0; i<domain_ids.length; i++) {
            if (domain_ids[i] != null) {
                ret[i] = this.resolveDomainName(domain_ids[i]);
            }
        }
        return ret;
    }
	/**
	 * Resolve the groupId onto the name of the Group as known by the IMS.
	 * 
	 * @param groupId The GUID of a group
	 * 
	 * @return The group name
	 */
	public String resolveGroupName(GUID groupId) {

		String name = null;

		if (groupId != null) {
			name = lookupName(GROUP_LOOKUP, groupId, messages[9]);
		}

		return name;
	}

	/**
	 * Looks up the group with the given id as the system subject.
	 */
	public Group lookupGroup(GUID groupId) {
		final GUID id = groupId;
		Group group = null;
		try {
			group = (Group) SecurityContext.doAs(systemSubject,
					new GroupLookupAction(this, id));
		} catch (InsufficientPrivilegeException ipe) {
			auditLog.logSystemEvent(AMSystemActionKey.READ_GROUP, Result.FAIL,
					AMReasonKey.INSUFFICIENT_PRIVILEGE, ipe, new String[] {});
			throw new SystemException(messages[7], ipe);
		} catch (DataNotFoundException e) {
			auditLog.logSystemEvent(AMSystemActionKey.READ_GROUP, Result.FAIL,
					AMReasonKey.DATA_NOT_FOUND_EXCEPTION, e, new String[] {});
			throw new SystemException(messages[6], e);
		} catch (Exception e) {
			auditLog.logSystemEvent(AMSystemActionKey.READ_GROUP, Result.FAIL,
					AMReasonKey.UNEXPECTED_EXCEPTION, e, new String[] {});
			throw new SystemException(messages[8], e);
		}

		return group;
	}

    public void setSecurityDomainAdministration(SecurityDomainAdministration securityDomainAdministration)
    {
        this.securityDomainAdministration = securityDomainAdministration;
    }

    public void setGroupAdministration(GroupAdministration groupAdministration)
    {
        this.groupAdministration = groupAdministration;
    }

	// //////////////////////////////////////////////////////////////////////////////////////
	// private methods
	// //////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Looks up the security domain or group name and throws exceptions as necessary
	 * 
	 * @param lookupType type of name being looked up
	 * @param id id of object being looked up
	 * @param nameType name of object being looked up
	 * @return the looked up name
	 * @throws SystemException
	 */
	private String lookupName(final int lookupType, final GUID id,
			String nameType) {

		if (traceLog.isEnabled(Level.VERBOSE))
			traceLog.traceEnter(new Object[] { id });
		String name = null;

		try {
			switch (lookupType) {
			case DOMAIN_LOOKUP:
				SecurityDomain securityDomain = (SecurityDomain) SecurityContext
						.doAs(systemSubject, new SecurityDomainLookupAction(this, id));
				name = securityDomain.getName();
                break;
			case GROUP_LOOKUP:
				Group group = (Group) SecurityContext.doAs(systemSubject,
						new DomainGroupLookupAction(this, id));
				name = group.getName();
                break;
			default:
				throw new SystemException(messages[5] + getClass().getName());
			}

		} catch (InsufficientPrivilegeException ipe) {
			auditLog.logSystemEvent(AMSystemActionKey.LOOKUP_OBJECT, Result.FAIL,
					AMReasonKey.INSUFFICIENT_PRIVILEGE, ipe, new String[] {});
			throw new SystemException(nameType + messages[3] + messages[2], ipe);
		} catch (DataNotFoundException e) {
			auditLog.logSystemEvent(AMSystemActionKey.LOOKUP_OBJECT, Result.FAIL,
					AMReasonKey.DATA_NOT_FOUND_EXCEPTION, e, new String[] {});
			throw new SystemException(nameType + messages[1] + nameType
					+ messages[0], e);
		} catch (Exception e) {
			auditLog.logSystemEvent(AMSystemActionKey.LOOKUP_OBJECT, Result.FAIL,
					AMReasonKey.UNEXPECTED_EXCEPTION, e, new String[] {});
			throw new SystemException(nameType + messages[3] + messages[4], e);
		}

		if (traceLog.isEnabled(Level.VERBOSE))
			traceLog.traceExit(name);
		return name;
	}

    private static char[] decodeChars(String encoded)
    {
        char[] c = encoded.toCharArray();

        // strings of a single character carry an extra mask
        if (c.length==1)
        {
            c[0]=(char)(c[0]^0xe);
        }

        return c;

    }


    private static String decodeString(char[] c)
    {
        for (int i=0, n=c.length; i<n; i++)
        {
            int m;
            switch(i%5)
            {
                case 0: m=0x5c; break;
                case 1: m=0x16; break;
                case 2: m=0x5e; break;
                case 3: m=0x2e; break;
                default: m=0xe;
            }

            c[i]=(char)(c[i]^m);
        }
        return new String(c).intern();
    }

}
