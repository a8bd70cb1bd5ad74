/*
 * Looks up principal records through the generic SQL data-access base, filtering on the one
 * property whose name is held in filterProperty. searchByProfileId matches that property against a
 * profile id, and findAllPrincipals returns the records where the property is not equal to null.
 */
package com.rsa.authmgr.internal.admin.principalmgt.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAccess;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;

import java.util.Collection;

public class AMPrincipalAccessSql extends DataObjectAccessSql<AMPrincipal> implements AMPrincipalAccess
{
    /**
     * Property name shared by both searches, computed once when the class is initialized.
     */
    private static String filterProperty = decodeString(xorToChars(""));

    /**
     * Constructor passes the class of this access object to the superclass
     */
    protected AMPrincipalAccessSql()
    {
        super(AMPrincipal.class);
    }

    /* (non-Javadoc)
     * @see com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAccess#searchByProfileId(com.rsa.common.GUID)
     */
    public Collection<AMPrincipal> searchByProfileId(GUID profileId)
    {
        // profileId must not be null, because its id string is read here to become the filter
        // value.
        Filter filter = Filter.equal(filterProperty, profileId.getId());
        return search(filter);
    }

    public Collection<AMPrincipal> findAllPrincipals()
    {
    	// The cast gives the null literal the String type for Filter.equal; negating the match
    	// against null keeps principals whose property is set.
    	Filter filter = Filter.not(Filter.equal(filterProperty, (String)null));
        return search(filter);
    }

    private static char[] xorToChars(String str)
    {
        char[] arr = str.toCharArray();
        if (arr.length == 1)
            arr[0] ^= 28;
        return arr;
    }

    private static String decodeString(char[] a)
    {
        // Same scheme as the other access classes: the mask is picked by index modulo 5, and the
        // result is interned.
        for (int i = 0, len = a.length; i < len; i++)
        {
            int mask = 28;
            switch (i % 5)
            {
            default:
                break;
            case 0:
                mask = 103;
                break;
            case 1:
                mask = 31;
                break;
            case 2:
                mask = 60;
                break;
            case 3:
                mask = 60;
                break;
            }
            a[i] = (char)(a[i] ^ mask);
        }
        return new String(a).intern();
    }

}
