/*
 * Hands out one mapper per numeric object type, building it on the first request and caching it so
 * later requests for that type get the same instance. Several type codes share the ExtensionMapper
 * class, but each code still gets its own instance because the cache is keyed by code, not by
 * class. Codes with no case return null and are never cached, so each such request runs the switch
 * again.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl;

import com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper.AccessTimeMapper;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper.AdminMapper;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper.AgentGroupNumMapper;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper.AgentMapper;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper.AgentSettingsMapper;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper.AlternateAddressMapper;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper.AuthPolicyMapper;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper.ExtensionMapper;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper.GroupMemberMapper;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper.JobMapper;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper.ListMapper;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper.ListMapper2;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper.LogMessageMapper;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper.LogRecordMapper;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper.MigrationMapper;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper.ProfileMapper;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper.RealmMapper;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper.ReplicaMapper;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper.ServerDeltaMapper;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper.ServerSettingsMapper;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper.SiteMapper;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper.TaskMapper;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper.TokenMapper;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper.TokenPasswordMapper;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper.TokenRecordMapper;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper.UserLoginMapper;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper.UserMapper;

import java.util.HashMap;
import java.util.Map;

public class MapperFactory
{
	/**
	 * Cache of mappers by type code. It holds only non-null mappers, and it belongs to this
	 * factory, so two factories build separate instances for the same code.
	 */
	private Map<Integer, MigrationMapper> mappersByType;

	public MapperFactory()
	{
		mappersByType = new HashMap<Integer, MigrationMapper>();
	}

	/**
	 * Returns the cached mapper for the code, or a new one for any listed code. Otherwise it
	 * returns null, and callers must check for that. For example, getMapper(4) twice gives the
	 * same ExtensionMapper both times, while a later getMapper(2) builds a second, separate
	 * ExtensionMapper.
	 */
	public MigrationMapper getMapper(int objectType)
	{
		MigrationMapper mapper = null;
		mapper = mappersByType.get(objectType);
		// The switch runs only on a cache miss, which is how each mapper is created once per code.
		if(mapper == null)
		{
			switch(objectType)
			{
				case 1:
					mapper = new AuthPolicyMapper();
					break;
				// These six codes all map to ExtensionMapper, each with its own instance under its
				// own key.
				case 2:
				case 4:
				case 6:
				case 8:
				case 10:
				case 13:
					mapper = new ExtensionMapper();
					break;
				case 3:
					mapper = new UserMapper();
					break;
				case 5:
					mapper = new TokenRecordMapper();
					break;
				case 7:
					mapper = new SiteMapper();
					break;
				case 9:
					mapper = new AccessTimeMapper();
					break;
				case 11:
					mapper = new GroupMemberMapper();
					break;
				case 12:
					mapper = new AgentMapper();
					break;
				case 14:
					mapper = new AlternateAddressMapper();
					break;
				case 15:
					mapper = new AgentGroupNumMapper(); 
					break;
				case 16:
					mapper = new UserLoginMapper();
					break;
				case 17:
					mapper = new AdminMapper();
					break;
				case 18:
					mapper = new LogRecordMapper();
					break;
				case 20:
					mapper = new LogMessageMapper();
					break;
				case 24:
					mapper = new ServerSettingsMapper();
					break;
				case 26:
					mapper = new TokenMapper();
					break;
				case 33:
					mapper = new AgentSettingsMapper();
					break;
				case 43:
					mapper = new TokenPasswordMapper();
					break;
				case 44:
					mapper = new ServerDeltaMapper();
					break;
				case 47:
					mapper = new RealmMapper();
					break;
				case 55:
					mapper = new ProfileMapper();
					break;
				case 65:
					mapper = new ListMapper2();
					break;
				case 67:
					mapper = new ListMapper();
					break;
				case 69:
					mapper = new TaskMapper();
					break;
				case 71:
					mapper = new ReplicaMapper();
					break;
				case 73:
					mapper = new JobMapper();
					break;
				// Unlisted codes, such as 19 or 0, leave the mapper null.
				default:
					break;
			}
			// This null check keeps unknown codes out of the map, so the map never holds a null
			// value.
			if(mapper != null)
			{
				mappersByType.put(objectType, mapper);
			}
		}
		return mapper;
	}
}
