/*
 * Two int codes, 1 and 2. Interface fields are implicitly static and final even without the final
 * keyword.
 */
package com.rsa.admin.data;

public interface AuthenticatorDTOConstants
{
    public static int NATIVE = 1;
    public static int PROXY  = 2;
}
