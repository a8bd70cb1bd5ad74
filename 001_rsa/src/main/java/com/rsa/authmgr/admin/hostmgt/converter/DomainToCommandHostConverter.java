/*
 * Fills a caller-supplied HostDTO from a Host and returns that same DTO; after the BeanConverter
 * pass, guid is set from the Host id as a string and usedByServer from isServer.
 */
package com.rsa.authmgr.admin.hostmgt.converter;

import com.rsa.authmgr.admin.common.data.BeanConverter;
import com.rsa.authmgr.admin.common.data.GUIDStringConverter;
import com.rsa.authmgr.admin.hostmgt.data.HostDTO;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;

public final class DomainToCommandHostConverter {

	public HostDTO convert( HostDTO host, Host dalObject ) {
		BeanConverter.convert( host, dalObject );
		host.setGuid( (String) (new GUIDStringConverter()).convert( String.class, dalObject.getId() ) );
		host.setUsedByServer( dalObject.isServer() );
		return host;
	}
}
