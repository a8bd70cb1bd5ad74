package com.rsa.authmgr.internal.admin.policymgt.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.policymgt.dal.PolicyLinkManager;
import com.rsa.authmgr.internal.admin.policymgt.dal.TokenPolicySecurityDomainLink;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.ArrayList;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * This class extends {@link com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql} and implements
 * the {@link com.rsa.authmgr.internal.admin.policymgt.dal.PolicyLinkManager} interface methods.
 */
public final class TokenPolicySecurityDomainLinkSqlAccess extends DataObjectAccessSql<TokenPolicySecurityDomainLink>
        implements PolicyLinkManager<TokenPolicySecurityDomainLink> {


    private static TraceLog log = TraceLog
            .getTraceLogger(decodeString(xorToChars("")));
    private static String[] obfuscatedStrings = {
        decodeString(xorToChars("")),
        decodeString(xorToChars("")),
        decodeString(xorToChars("")),
        decodeString(xorToChars("")),
        decodeString(xorToChars("")),
        decodeString(xorToChars("")),
    };

    /**
     * Constructor
     */
    public TokenPolicySecurityDomainLinkSqlAccess() {
        super(TokenPolicySecurityDomainLink.class);
    }

    /**
     * <P>
     * Adds a linkage between policyId and domainId. This is an add or modify
     * operation If a linkage exists for the specified domainId it will be
     * relinked to the specified policyId.
     * </P>
     * @param domainId The ID of the security domain to be linked to the policy
     * @param policyId The ID of the policy to be linked
     * @throws InvalidArgumentException If saving the link violates a data
     * integrity constraint.
     */
    public void setLink(GUID domainId, GUID policyId) throws InvalidArgumentException {
        TokenPolicySecurityDomainLink found = getById(domainId);
        try {
            if (found == null) {
                TokenPolicySecurityDomainLink link = new TokenPolicySecurityDomainLink();
                link.setSecurityDomainId(domainId);
                link.setTokenPolicyId(policyId);
                getHibernateTemplate().save(link);
            } else {
                found.setTokenPolicyId(policyId);
                getHibernateTemplate().update(found);
            }
        } catch (DataIntegrityViolationException dive) {
            throw new InvalidArgumentException(obfuscatedStrings[5], obfuscatedStrings[4]);
        } catch (DataAccessException dae) {
            if (log.isEnabled(Level.ERROR)) {
                log.log(Level.ERROR, obfuscatedStrings[3], dae);
            }
            throw new UnexpectedDataStoreException(dae);
        }
    }

    /**
     * Deletes the link stored under the given ID, if one exists.
     */
    public void deleteLinksForPolicy(GUID policyId) {
        TokenPolicySecurityDomainLink obj = getById(policyId);
        if (obj != null) {
            try {
                getHibernateTemplate().delete(obj);
                getHibernateTemplate().flush();
            } catch (DataAccessException dae) {
                if (log.isEnabled(Level.ERROR)) {
                    log.log(Level.ERROR, obfuscatedStrings[3], dae);
                }
                throw new UnexpectedDataStoreException(dae);
            }
        }
    }

    /**
     * Locates the GUID of the token policy linked to the supplied Domain
     * @param domainId The GUID of the Security Domain
     * @return The GUID of the linked token policy, or null if there is no link.
     */
    public GUID getLinkedPolicy(GUID domainId) {
        GUID ret = null;
        TokenPolicySecurityDomainLink tpsdl = getById(domainId);
        if (tpsdl != null) {
            ret = tpsdl.getTokenPolicyId();
        }
        return ret;
    }

    /**
     *  {@inheritDoc}
     */
    public List<GUID> listLinkedDomains(GUID policyId) {
        if (policyId == null) {
            return null;
        }
        String queryString = obfuscatedStrings[2];
        List<?> linkedDomains = getHibernateTemplate().find(queryString, policyId);
        if (linkedDomains == null) {
            return null;
        } else {
            List<GUID> ret = new ArrayList<GUID>();
            for (TokenPolicySecurityDomainLink tpsdl : (List<TokenPolicySecurityDomainLink>) linkedDomains) {
                ret.add(tpsdl.getSecurityDomainId());
            }
            return ret;
        }
    }

    /**
     * Deletes the domain links matching the given GUID via a Hibernate callback.
     * @param domainId The GUID the links are matched against.
     */
    public void findByGuid(GUID domainId) {
        HibernateTemplate template = getHibernateTemplate();
        String query = obfuscatedStrings[1];
        try {
            template.execute(new TokenPolicySecurityDomainLinkDeleteCallback(this, domainId));
            template.flush();
        } catch (Exception e) {
            if (log.isEnabled(Level.ERROR)) {
                log.log(Level.ERROR, obfuscatedStrings[0], e);
            }
            throw new UnexpectedDataStoreException(e);
        }
    }

    private static char[] xorToChars(String s) {
        char chars[] = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 81);
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++) {
            chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 99 : (i % 5 == 1 ? 27
                    : (i % 5 == 2 ? 126 : (i % 5 == 3 ? 118 : 81)))));
        }
        return new String(chars).intern();
    }
}
