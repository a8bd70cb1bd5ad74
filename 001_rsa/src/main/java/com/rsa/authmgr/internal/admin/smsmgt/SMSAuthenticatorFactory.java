/*
 * Declares how to create a new SMS authenticator for a principal, given the date the principal's
 * phone was updated.
 */
package com.rsa.authmgr.internal.admin.smsmgt;

import com.rsa.ims.admin.Principal;

import java.util.Date;

public interface SMSAuthenticatorFactory {

    public static final String BEAN_NAME = "SMSAuthenticatorFactory";

    public SMSAuthenticator buildNewSMSAuthenticator(Principal principal, Date phoneUpdatedDate);
}
