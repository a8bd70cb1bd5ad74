/*
 * Contract for a runnable cross-realm task with start, abort and finish steps, a settable success
 * flag, a status code, and its trust and authentication context.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm;

import com.rsa.ims.admin.Trust;
import com.rsa.ims.authn.AuthenticationContext;

public interface CrossRealmTask extends Runnable
{
	void start();
	
	
	void abort();
	
	
	void finish();
	
	
	int getFailoverInformation() throws Exception;

	
	boolean isSuccess();
	
	
	void setSuccess(boolean isSuccess);
	
	
	Trust getTrust();

	
	AuthenticationContext getCtx();
	
	
	int getStatus();
	
}
