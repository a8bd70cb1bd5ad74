package com.rsa.authmgr.internal.admin.policymgt.dal.sql;

import com.rsa.common.GUID;

import java.sql.SQLException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;

/**
 * Hibernate callback that runs an update query bound to a single GUID.
 */
class TokenPolicyPinHistoryDeleteCallback implements HibernateCallback {

    final GUID policyGuid;
    final OfflineAuthnPolicySecurityDomainLinkSql owner;
    private static String deleteQuery = xorDecode(xorToChars(""));


    TokenPolicyPinHistoryDeleteCallback(OfflineAuthnPolicySecurityDomainLinkSql owner, GUID policyGuid) {
        this.owner = owner;
        this.policyGuid = policyGuid;
    }

    /**
     * This is the {@link org.springframework.orm.hibernate3.HibernateCallback}
     * 'doInHibernate()' method. It runs the query with the policy GUID bound
     * as its first parameter.
     * @param session the Hibernate Session object to be used for this 
     *                operation
     * @return the number of affected entities
     * @throws org.hibernate.HibernateException when a general error occurs 
     *                                 running the query against Hibernate
     * @throws SQLException when the query encounters an error with the 
     *                      connection to the SQL data source
     * @see org.springframework.orm.hibernate3.HibernateCallback#doInHibernate
     * (org.hibernate.Session)
     */
    public Object doInHibernate(Session session) 
            throws HibernateException, SQLException {
        return session.createQuery(deleteQuery).setParameter(0,
                this.policyGuid).executeUpdate();
    }


    private static char[] xorToChars(String s) {
        char chars[] = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 123);
        }
        return chars;
    }

    private static String xorDecode(char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++) {
            chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 66 : (i % 5 == 1 ? 119
                    : (i % 5 == 2 ? 13 : (i % 5 == 3 ? 93 : 123)))));
        }
        return new String(chars).intern();
    }
}
