package com.rsa.authmgr.internal.admin.policymgt.dal.sql;

import com.rsa.common.GUID;

import java.sql.SQLException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;

/**
 * Hibernate callback that runs an update query bound to a single GUID.
 */
class TokenPolicySecurityDomainLinkDeleteCallback implements HibernateCallback {

    final GUID policyGuid;
    final TokenPolicySecurityDomainLinkSqlAccess owner;
    private static String deleteQuery = xorDecode(xorToChars(""));


    TokenPolicySecurityDomainLinkDeleteCallback(TokenPolicySecurityDomainLinkSqlAccess owner, GUID domainGuid) {
        this.owner = owner;
        this.policyGuid = domainGuid;
    }

    /**
     * This is the {@link org.springframework.orm.hibernate3.HibernateCallback}
     * 'doInHibernate()' method. It runs the query with the GUID bound as its
     * first parameter.
     * @param session the Hibernate Session object to be used for this 
     *                operation
     * @return the number of affected entities
     * @throws HibernateException when a general error occurs 
     *                                 running the query against Hibernate
     * @throws SQLException when the query encounters an error with the 
     *                      connection to the SQL data source
     * @see org.springframework.orm.hibernate3.HibernateCallback#doInHibernate
     * (org.hibernate.Session)
     */
    public Object doInHibernate(Session session) 
            throws HibernateException, SQLException {
        return session.createQuery(deleteQuery).setParameter(0, this.policyGuid).executeUpdate();
    }


    private static char[] xorToChars(String s) {
        char chars[] = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 48);
        }
        return chars;
    }

    private static String xorDecode(char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++) {
            chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 85 : (i % 5 == 1 ? 101
                    : (i % 5 == 2 ? 116 : (i % 5 == 3 ? 2 : 48)))));
        }
        return new String(chars).intern();
    }
}
