/*
 * Burlap broker whose proxy factory logs in with the command-client user name and password read
 * from ServerAccessInfo at construction. Any lookup failure propagates from the constructor.
 */
package com.rsa.authmgr.internal.adjudicator.am;

import com.rsa.authmgr.internal.adjudicator.broker.BurlapAdjudicatorBroker;
import com.rsa.ims.security.keymanager.sys.ServerAccessInfo;

public class AMBurlapAdjudicatorBroker extends BurlapAdjudicatorBroker {

	public AMBurlapAdjudicatorBroker()
	throws Exception {
		ServerAccessInfo info = new ServerAccessInfo();
		String commandClientName = info.getStringValue("com.rsa.cmdclient.user");
		String password = info.getStringValue("com.rsa.cmdclient.user.password");
		
		getBurlapProxyFactory().setUser(commandClientName);
		getBurlapProxyFactory().setPassword(password);
	}

}
