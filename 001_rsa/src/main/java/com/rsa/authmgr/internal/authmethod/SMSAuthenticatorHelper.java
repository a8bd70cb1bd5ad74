/*
 * Declares the SMS operations the authentication runtime relies on: resolving a principal from its
 * guid within a realm, finding that principal's SMS authenticator and SMS configuration, sending a
 * tokencode SMS under a runtime token policy, and resetting an authenticator. Lookups and sending
 * report failure through SystemException, and sending can also fail with
 * InvalidDestinationAddressException.
 */
package com.rsa.authmgr.internal.authmethod;

import com.rsa.authmgr.internal.admin.policymgt.RuntimeTokenPolicy;
import com.rsa.authmgr.internal.admin.smsmgt.InvalidDestinationAddressException;
import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticator;
import com.rsa.authmgr.internal.admin.smsmgt.config.SMSConfiguration;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.Principal;

public interface SMSAuthenticatorHelper {

	 SMSAuthenticator findSmsAuthenticator( Principal theSmsPrincipal ) throws SystemException;
	
	 Principal resolvePrincipal( GUID     aSmsPrincipalGuid,
                                 GUID     aRealmGuid         ) throws SystemException;

	 void sendTokenCodeSms( SMSAuthenticator            theSmsProvider,
             RuntimeTokenPolicy theRuntimeTokenPolicy,
             String             theSmsId             ) throws SystemException, InvalidDestinationAddressException ;
	 
     public void resetSmsAuthenticator(SMSAuthenticator oldSms);

     SMSConfiguration getSmsConfiguration( Principal principal ) throws SystemException;
}
