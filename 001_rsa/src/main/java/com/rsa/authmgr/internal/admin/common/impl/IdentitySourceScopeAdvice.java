/*
 * Runs after an advised method returns and, when the call carried a new identity source scope,
 * appends that scope to matching admin roles in the given security domain. It takes the domain
 * from args[0] and the new scope from args[2], gets AdminRoleAdministration by bean name, and
 * searches every role in the domain. Each role whose name matches one of seven configured names
 * gets a longer scope array. That role is then saved through UpdateAdminRoleAction, run as the
 * system subject.
 */
package com.rsa.authmgr.internal.admin.common.impl;

import com.rsa.common.GUID;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.AdminRole;
import com.rsa.ims.admin.AdminRoleAdministration;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.security.SecurityContext;

import java.lang.reflect.Method;

import org.springframework.aop.AfterReturningAdvice;

public class IdentitySourceScopeAdvice implements AfterReturningAdvice  {
    private static String[] strings = {decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars(""))};

    /**
     * The argument layout is a precondition: args[0] must be a SecurityDomain and args[1] and
     * args[2] GUID arrays, or the casts throw ClassCastException, and fewer than three arguments
     * throws ArrayIndexOutOfBoundsException.
     */
    public void afterReturning(Object returnValue, Method method,
            Object[] args, Object target) throws Throwable {
        // update only when something is being added
        SecurityDomain domain = (SecurityDomain) args[0];
        GUID[] origidSourceScope = (GUID[]) args[1];
        GUID[] idSourceScope = (GUID[]) args[2];
        @SuppressWarnings("unused")
        Object idSourceKey = null;
        // A null new scope means nothing is being added, so the advice returns before any lookup
        // or search; an empty array passes this check, and each matching role is then saved with
        // its scope unchanged.
        if (null == idSourceScope)
            return;
        
        // update AdminRoles
        AdminRoleAdministration adminRoleAdmin =
            (AdminRoleAdministration) ComponentUtils.getBean(strings[4]);
        Filter emptyFilter = Filter.empty(); // filter to get all AdminRoles

        // An empty filter with Integer.MAX_VALUE as the limit asks for every role in the domain in
        // one search.
        AdminRole[] adminRoles = adminRoleAdmin.search(domain.getKey(), emptyFilter, 
            Integer.MAX_VALUE);
        AdminRole adminRole = null;
        for (int i = 0; i < adminRoles.length; i++) {
            // Names are compared ignoring case; matching roles are handled one at a time, so
            // several roles may be updated in a single call.
            if (adminRoles[i].getName().equalsIgnoreCase(strings[2])
                    || adminRoles[i].getName().equalsIgnoreCase(strings[6])
                    || adminRoles[i].getName().equalsIgnoreCase(strings[3])
                    || adminRoles[i].getName().equalsIgnoreCase(strings[1])
                    || adminRoles[i].getName().equalsIgnoreCase(strings[0])
                    || adminRoles[i].getName().equalsIgnoreCase(strings[7])
                    || adminRoles[i].getName().equalsIgnoreCase(strings[5]) ) {

                adminRole = adminRoles[i];

                GUID[] existingISScope = adminRole.getIdentitySourceScope();

                // append the new scope
                GUID[] newISScope =
                    new GUID[existingISScope.length + idSourceScope.length];
                for (int j = 0; j < existingISScope.length; j++)
                    newISScope[j] = existingISScope[j];
                int n = existingISScope.length;
                for (int m = 0; m < idSourceScope.length; m++) {
                    newISScope[n] = idSourceScope[m];
                    n++;
                }

                adminRole.setIdentitySourceScope(newISScope);
                final UpdateAdminRoleAction updateRole = 
                    new UpdateAdminRoleAction(this, adminRoleAdmin, adminRole);
                // The update runs as the system subject, not the current caller; nothing here
                // catches an exception from it, so one leaves afterReturning and roles later in
                // the array are not updated.
                SecurityContext.doAs(SecurityContext.getSystemSubject(), updateRole);
            }
        }
    }

    /**
     * Returns the characters as is unless the text has exactly one character, which is then
     * XOR-flipped with a fixed key.
     */
    private static char[] decodeChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 89;
        }

        return chars;
    }

    /**
     * Each character is XORed with a key picked by its index modulo five, and the interned result
     * is stored in the strings array at class load.
     */
    private static String decodeString(char[] chars) {
        StringBuilder builder = new StringBuilder(chars.length);

        for (int i = 0; i < chars.length; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 75;
                    break;
                default:
                    key = 89;
            }

            builder.append((char) (chars[i] ^ key));
        }

        return builder.toString().intern();
    }

}
