/*
 * Reads and deletes principal alias records through the generic SQL data-access base.
 * removeAliases deletes aliases whose property, named by the type argument, holds the user's GUID.
 * findAliases runs a parameterized lookup with the type and the user GUID as values.
 * searchAliasesByProfileId filters by profile id. Property and parameter names come from the
 * static strings table, filled when the class is initialized.
 */
package com.rsa.authmgr.internal.admin.principalmgt.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAlias;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAliasAccess;
import com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType;
import com.rsa.common.GUID;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;

import java.util.Collection;

import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.type.Type;

/**
 * <p>This is an template class that always extends the
 * com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql
 * class and always implements the object access interface.</p> 
 */
public final class AMPrincipalAliasAccessSql extends DataObjectAccessSql<AMPrincipalAlias> implements
        AMPrincipalAliasAccess {

    /**
     * Five entries: strings[0] is the profile filter property, strings[1] and strings[3] are
     * parameter names, strings[2] is an error message, and strings[4] is the first argument to
     * findByParameters.
     */
    private static String[] strings = { decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars("")) };

    /**
     * Constructor passes the class of this access object to the superclass
     */
    public AMPrincipalAliasAccessSql()
    {
        super(AMPrincipalAlias.class);
    }

    /* (non-Javadoc)
     * @see com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAliasAccess#removeAliases(java.lang.String, com.rsa.common.GUID)
     */
    public void removeAliases(final String type, final GUID userGUID) throws UnexpectedDataStoreException
    {
        // Here type is used as a property name rather than as a value, unlike in findAliases; the
        // GUID is bound with the inherited guidType.
        String[] properties = new String[] { type };
        Object[] values = new Object[] { userGUID };
        Type[] types = new Type[] { guidType };
        deleteMatching(properties, values, types);
    }

    /* (non-Javadoc)
     * @see com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAliasAccess#findAliases(java.lang.String, com.rsa.common.GUID)
     */
    public Collection findAliases(String type, GUID userGUID)
    {
        try
        {
            // Binds type as a STRING and the GUID with the custom IMSGUIDType, in the same order
            // as the parameter names strings[3] and strings[1].
            return findByParameters(strings[4], new String[] { strings[3], strings[1] }, new Object[] {type, userGUID }, new Type[] { Hibernate.STRING, Hibernate.custom(IMSGUIDType.class) }, 0 );
        }
        catch (HibernateException ex)
        {
            // HibernateException is rethrown as an Error, which is unchecked and is not caught by
            // handlers for Exception.
            throw new Error(strings[2], ex);
        }
    }

    /* (non-Javadoc)
     * @see com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAliasAccess#searchAliasesByProfileId(com.rsa.common.GUID)
     */
    public Collection<AMPrincipalAlias> searchAliasesByProfileId(GUID profileId)
    {
        // profileId must not be null, since its id string is the filter value.
        Filter testFilter = Filter.equal(strings[0], profileId.getId());
        return search(testFilter);
    }

    private static char[] xorToChars(String str)
    {
        char[] arr = str.toCharArray();
        if (arr.length == 1)
            arr[0] ^= 86;
        return arr;
    }

    /**
     * The mask is picked by index modulo 5, with 86 for index 4, and each result is interned.
     */
    private static String decodeString(char[] a)
    {
        for (int i = 0, len = a.length; i < len; i++)
        {
            int mask = 86;
            switch (i % 5)
            {
            default:
                break;
            case 0:
                mask = 76;
                break;
            case 1:
                mask = 48;
                break;
            case 2:
                mask = 23;
                break;
            case 3:
                mask = 5;
                break;
            }
            a[i] = (char)(a[i] ^ mask);
        }
        return new String(a).intern();
    }
}
