/*
 * Builds a new Host from a HostDTO: a BeanConverter pass runs first, then the id and server flag
 * are set last, so those two come from the DTO's guid and usedByServer.
 */
package com.rsa.authmgr.admin.hostmgt.converter;

import com.rsa.authmgr.admin.common.data.BeanConverter;
import com.rsa.authmgr.admin.common.data.GUIDConverter;
import com.rsa.authmgr.admin.hostmgt.data.HostDTO;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;

public final class CommandToDomainHostConverter {

	public Host convertHost( final HostDTO dto ) throws InvalidArgumentException 
	{
		Host host = new Host();
		BeanConverter.convert( host, dto );
		host.setId( (GUID) (new GUIDConverter()).convert( GUID.class, dto.getGuid() ) );
		host.setServer( dto.isUsedByServer() );
		return host;
	}
}
