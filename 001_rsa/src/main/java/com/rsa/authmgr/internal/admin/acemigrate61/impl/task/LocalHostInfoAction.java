/*
 * Privileged action that records the local host's name and IP address in the sync task's
 * pre-migration context, taking the name from the first host matching a boolean search filter.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.common.search.Filter;

import java.security.PrivilegedExceptionAction;

class LocalHostInfoAction implements PrivilegedExceptionAction
{
	final AceSyncTask aceSyncTask;
	private static String filterKey = decodeString(toXorChars(""));
	
	LocalHostInfoAction(AceSyncTask aceSyncTask)
	{
		this.aceSyncTask = aceSyncTask;
		
		
	}
	
	@Override
	public Object run() throws Exception
	{
		
		Filter filter = Filter.equal(filterKey, true);
		
		// An empty or null result leaves the host name unchanged.
		Host [] localHost = this.aceSyncTask.getHostAdministration().search(filter, 0);
		
		if((localHost != null) && (localHost.length > 0))
		{
			this.aceSyncTask.getMigrationContext().getPreMigrationContext().setLocalHostName(localHost[0].getName());
		}
		
		// The address is set whether or not a matching host was found.
		this.aceSyncTask.getMigrationContext().getPreMigrationContext().setLocalHostIpAddress(this.aceSyncTask.getTopologyHelper().getLocalServerAddress());
		
		return true;
	}

	private static char[] toXorChars(String s)
    {
	    char[] temp = s.toCharArray();

	    if (temp.length == 1)
	    {
		    temp[0] = (char)(temp[0] ^ 38);
	    }
	    return temp;
    }

	private static String decodeString(char[] s)
	{
		char[] temp = s;
		
		// XOR with a repeating five-character key
		for (int i = 0, len = temp.length; i < len; i++) 
		{
			temp[i] = (char)(temp[i] ^ ((i % 5 == 0) ? 62 : (i % 5 == 1) ? 75 : (i % 5 == 2) ? 64 : (i % 5 == 3) ? 113 : 38));
		}
		return new String(temp).intern();
	}
}
