/*
 * Provides the database access for BCO activation records, built on the generic
 * DataObjectAccessSql base typed to BCOActivation. lookupByName2 runs a single-parameter string
 * search and either returns the first match or throws DataNotFoundException. The other search
 * methods hand the filter to base-class search overloads, with or without a scope built from a
 * user GUID. The string table s is built once at class load by the two private static helpers, and
 * lookupByName2 reads its entries.
 */
package com.rsa.authmgr.internal.admin.license.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.license.dal.BCOActivation;
import com.rsa.authmgr.internal.admin.license.dal.BCOActivationAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;

import java.util.Collection;

import org.hibernate.Hibernate;

/**
 * @see BCOActivationAccess
 */

public final class BCOActivationSqlAccess 
   extends DataObjectAccessSql<BCOActivation> 
   implements BCOActivationAccess {
   
    /**
     * Built during class initialization, before any instance exists. Entries 0 and 2 are passed to
     * the search in lookupByName2, and entry 1 is the prefix of its not-found message.
     */
    private static String[] s =
        {
            decodeString(xorToChars("")),
            decodeString(xorToChars("")),
            decodeString(xorToChars("")) };

    public BCOActivationSqlAccess() {
        super(BCOActivation.class);
    }

    /**
     * Looks up the activation stored for the given license.
     */

    public BCOActivation lookupByName2(String name)
        throws DataNotFoundException {

        Collection<BCOActivation> permissions =
            search(s[0], s[2], name, Hibernate.STRING, 0);

        // The method never returns null: an empty result throws DataNotFoundException, which
        // callers such as applyLicense catch to tell "no record yet" apart from a found one. When
        // several rows match, the one returned depends on the collection's iteration order.
        if (permissions.size() > 0)
            return permissions.iterator().next();
        else
            throw new DataNotFoundException(s[1] + name, null);
    }

    public Collection searchFrom(Filter filter, GUID userGuid, String searchScope, int bcoId) {
        // The scope is built from the user GUID and searchScope with an empty filter, so only the
        // caller's filter narrows the result; bcoId is passed through unchanged.
        return search(filter, bcoId, this.buildSearchScope(userGuid, Filter.empty(), searchScope));
    }

    public Collection searchFromPaged(Filter filter, GUID userGuid, String searchScope, int pageNumber, int pageSize) {
        return search(filter, buildSearchScope(userGuid, Filter.empty(), searchScope), pageNumber, pageSize);
    }

    /**
     * A null scope means this search is not restricted by any user scope.
     */
    public Collection<BCOActivation> searchPaged(Filter filter, int pageNumber, int pageSize) {
        return search(filter, null, pageNumber, pageSize);
    }

    // Prepares an obfuscated string constant for decoding.
    private static char[] xorToChars(final String xorString) {
        // Split out the chars
        final char[] xorChars = xorString.toCharArray();

        // A one-character input gets an extra XOR with 0x7A here, and then the index-0 XOR in
        // decodeString. toCharArray yields a fresh array, so the in-place change never touches the
        // String argument.
        if (xorChars.length == 1) {
            xorChars[0] ^= 0x7A;
        }
        return xorChars;
    }

    // Decodes an obfuscated string constant with a five-byte XOR key.
    private static String decodeString(final char[] xorChars) {
        // The XOR value is picked by position modulo 5, so characters 0, 5, 10 and so on share a
        // value. The array is changed in place.
        for (int i = 0, xorCharsLength = xorChars.length; i < xorCharsLength; i++) {
            xorChars[i] ^= (char) ((i % 5) == 0    ? 0x3A 
                                   : (i % 5) == 1  ? 0x71
                                   : (i % 5) == 2  ? 0x76
                                   : (i % 5) == 3  ? 0x19
                                   : 0x7A);
        }
        // intern() returns the canonical instance, so equal constants share one String object.
        return new String(xorChars).intern();
    }
}
