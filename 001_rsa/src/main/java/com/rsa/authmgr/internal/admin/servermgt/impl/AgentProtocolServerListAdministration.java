/*
 * Administers agent protocol server lists: it creates, updates, deletes, looks up and searches
 * them. Each write first checks the name, requires non-null servers (at most 11) and needs system
 * or super-admin rights before the data-access object is called. Successful writes stamp the
 * update time and principal, flush the list's cache entry and record an audit event. Lookups read
 * the server-list cache, which is keyed by list id and grouped by instance id, and fall back to
 * data access when the cache asks for a refresh. Host changes find the lists that reference a host
 * and flush them, bumping their timestamps when the host is detached or its primary IP changes.
 */
package com.rsa.authmgr.internal.admin.servermgt.impl;

import com.rsa.authmgr.internal.admin.agentmgt.AgentServerListHelper;
import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.servermgt.ServerListAdministration;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerListAccess;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.cache.IMSCacheEntryNeedsRefreshException;
import com.rsa.ims.cache.IMSCacheManager;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class AgentProtocolServerListAdministration extends AdministrationBase
  implements ServerListAdministration {
  /**
   * Shared by every instance and assigned once in the static block; getAuditLogger hands the same
   * logger to the base class.
   */
  private static AuditLog auditLog;

  private AgentProtocolServerListAccess agentProtocolServerListAccess;

  private IMSCacheManager serverListCache;

  private AgentServerListHelper agentServerListHelper;

  /**
   * Built during class initialisation; methods pick texts by fixed index, so reordering entries
   * changes which text each validation or permission failure reports.
   */
  private static String[] messages = { xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")) };

  static {
    auditLog = AuditLogFactory.getLog(xorDecode(toXorChars("")));
  }

  /**
   * Name and server validation run before the permission check, so a malformed list fails with
   * InvalidArgumentException even for a caller without rights.
   */
  public GUID add(AgentProtocolServerList list)
    throws InsufficientPrivilegeException, DuplicateDataException, InvalidArgumentException
  {
    this.log.traceEnter(new Object[] { list });

    validateRequiredString(list.getName(), messages[12], messages[10]);

    validateServers(list);

    requireSystemOrSuperAdmin(messages[18], null, list.getNaturalKey(), AMDomainObjectType.AM_AGENT_PROTOCOL_SERVER_LIST, AMAdminActionKey.AUTHMGR_APS_LIST_CREATE);

    // One Date feeds both lastUpdatedOn and timeStamp, so the two fields are always equal after
    // this call.
    Date date = Calendar.getInstance().getTime();
    list.setLastUpdatedOn(date);
    list.setLastUpdatedBy(getPrincipalInSession());
    list.setTimeStamp(date);

    // No cache entry is flushed here, unlike update and delete.
    GUID guid = this.agentProtocolServerListAccess.add(list);
    auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_APS_LIST_CREATE, Result.SUCCESS, null, list.getSimpleDomainObjectDetails(), null, new String[0]);

    this.log.traceExit(guid);
    return guid;
  }

  /**
   * With force false, a list bound to an instance is refused; unbound lists are deleted either
   * way.
   */
  public void delete(GUID guid, boolean force)
    throws InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException, InvalidArgumentException
  {
    this.log.traceEnter(new Object[] { guid });

    validateRequiredGuidParameter(guid, messages[2], messages[16]);

    // Loaded before the permission check because that check needs the list's natural key.
    AgentProtocolServerList serverList = this.agentProtocolServerListAccess.getByGuid(guid);

    requireSystemOrSuperAdmin(messages[15], guid, serverList.getNaturalKey(), AMDomainObjectType.AM_AGENT_PROTOCOL_SERVER_LIST, AMAdminActionKey.AUTHMGR_APS_LIST_DELETE);

    if ((!force) && (serverList.getInstanceId() != null))
    {
      throw new InvalidArgumentException(messages[14], messages[13]);
    }
    try
    {
      // Runs before the row is removed; ConcurrentUpdateException is wrapped in SystemException
      // because delete does not declare it.
      this.agentServerListHelper.clearServerList(guid);
    }
    catch (ConcurrentUpdateException e)
    {
      throw new SystemException(e);
    }

    this.agentProtocolServerListAccess.delete(serverList);

    // Flushed after the delete so later cache lookups go back to data access instead of returning
    // the removed list.
    flushEntry(serverList.getId());
    auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_APS_LIST_DELETE, Result.SUCCESS, null, serverList.getSimpleDomainObjectDetails(), null, new String[0]);

    this.log.traceExit();
  }

  public void update(AgentProtocolServerList serverList)
    throws InsufficientPrivilegeException, ConcurrentUpdateException, DataNotFoundException, DuplicateDataException, InvalidArgumentException
  {
    this.log.traceEnter(new Object[] { serverList });

    // Reads the stored copy so the incoming instance id can be compared with what is persisted.
    AgentProtocolServerList currentServerList = this.agentProtocolServerListAccess.lookupInFreshSession(serverList.getId());

    // Null-safe comparison: null to null passes, but null to X, X to null or X to Y fails and is
    // audited before any other validation or permission check runs.
    if ((currentServerList.getInstanceId() == null) ? serverList.getInstanceId() != null : !currentServerList.getInstanceId().equals(serverList.getInstanceId()))
    {
      auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_APS_UPDATE, Result.FAIL, AMReasonKey.AM_APSLIST_CANNOT_CHANGE_INSTANCE, serverList.getSimpleDomainObjectDetails(), null, new String[0]);

      throw new InvalidArgumentException(messages[11], messages[9]);
    }

    validateRequiredString(serverList.getName(), messages[12], messages[10]);

    validateServers(serverList);

    requireSystemOrSuperAdmin(messages[8], null, serverList.getNaturalKey(), AMDomainObjectType.AM_AGENT_PROTOCOL_SERVER_LIST, AMAdminActionKey.AUTHMGR_APS_LIST_UPDATE);

    Date date = Calendar.getInstance().getTime();
    serverList.setLastUpdatedOn(date);
    serverList.setLastUpdatedBy(getPrincipalInSession());
    serverList.setTimeStamp(date);

    this.agentProtocolServerListAccess.update(serverList);

    flushEntry(serverList.getId());
    auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_APS_LIST_UPDATE, Result.SUCCESS, null, serverList.getSimpleDomainObjectDetails(), null, new String[0]);

    this.log.traceExit();
  }

  /**
   * evictAll is false, so timestamps are bumped only when the primary IP differs; otherwise
   * entries are just flushed.
   */
  public void replaceHost(Host oldHost, Host newHost)
    throws ConcurrentUpdateException, DataNotFoundException, InvalidArgumentException
  {
    checkHostAndUpdate(oldHost, newHost, false);
  }

  public void detachHost(Host host)
    throws ConcurrentUpdateException, DataNotFoundException, InvalidArgumentException
  {
    // newHost is null, and evictAll true short-circuits the OR so hostIpChanged is never called
    // with it.
    checkHostAndUpdate(host, null, true);
  }

  private void checkHostAndUpdate(Host oldHost, Host newHost, boolean evictAll)
    throws ConcurrentUpdateException, DataNotFoundException, InvalidArgumentException
  {
    Collection serverLists = this.agentProtocolServerListAccess.findByHost(oldHost);
    updateAll(serverLists, evictAll || hostIpChanged(oldHost, newHost));
  }

  /**
   * A null collection is a no-op; otherwise every list's cache entry is flushed, and only when
   * bumpTimeStamp is set does each get the same timestamp and a persisted update.
   */
  public void updateAll(Collection<AgentProtocolServerList> lists, boolean bumpTimeStamp)
    throws ConcurrentUpdateException, DataNotFoundException, InvalidArgumentException
  {
    if (lists != null) {
      Date now = Calendar.getInstance().getTime();
      for (AgentProtocolServerList apsl : lists) {
        if (bumpTimeStamp) {
          apsl.setTimeStamp(now);
          try {
            this.agentProtocolServerListAccess.update(apsl);
          }
          catch (DuplicateDataException ex) {
            // A duplicate error during a timestamp-only update is logged as a system event and
            // rethrown unchecked, stopping the loop at that list.
            auditLog.logSystemEvent(AMSystemActionKey.AUTHMGR_APS_LIST_UPDATE, Result.FAIL, AMReasonKey.UNEXPECTED_EXCEPTION, ex, (String[])null);

            throw new SystemException(messages[4], ex);
          }
        }

        flushEntry(apsl.getId());
      }
    }
  }

  protected boolean hostIpChanged(Host oldHost, Host newHost)
  {
    // StringUtils.equals is null-safe: two null addresses count as unchanged, while null against a
    // value counts as changed.
    return !StringUtils.equals(oldHost.getPrimaryIpAddress(), newHost.getPrimaryIpAddress());
  }

  public AgentProtocolServerList lookupById(GUID id)
    throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException
  {
    return lookup(id);
  }

  public AgentProtocolServerList lookup(GUID id) throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException
  {
    this.log.traceEnter(new Object[] { id });

    validateRequiredGuidParameter(id, messages[2], messages[0]);

    // Served from the cache, or loaded and cached on a refresh miss, before the permission check
    // runs.
    AgentProtocolServerList serverList = loadFromCache(id);

    requireSystemOrSuperAdmin(messages[1], null, serverList.getName(), AMDomainObjectType.AM_AGENT_PROTOCOL_SERVER_LIST, AMAdminActionKey.AUTHMGR_APS_LIST_LOOKUP);

    this.log.traceExit(serverList);
    return serverList;
  }

  public AgentProtocolServerList lookupByInstanceId(GUID instanceId) throws InsufficientPrivilegeException, DataNotFoundException
  {
    this.log.traceEnter(new Object[] { instanceId });

    // A null instance id raises the unchecked IllegalArgumentException, unlike lookup, which
    // validates through validateRequiredGuidParameter.
    if (instanceId == null) {
      throw new IllegalArgumentException(messages[23]);
    }

    AgentProtocolServerList serverList = loadByInstanceId(instanceId);

    requireSystemOrSuperAdmin(messages[1], null, serverList.getName(), AMDomainObjectType.AM_AGENT_PROTOCOL_SERVER_LIST, AMAdminActionKey.AUTHMGR_APS_LIST_LOOKUP);

    this.log.traceExit(serverList);
    return serverList;
  }

  private void validateServers(AgentProtocolServerList serverList)
    throws InvalidArgumentException
  {
    // Every element must be non-null; the size check runs afterwards, so a set of 12 servers
    // passes the loop and then fails with "12" as the argument.
    Set servers = serverList.getAgentProtocolServers();

    for (AgentProtocolServer aps : (Set<AgentProtocolServer>) servers)
    {
      validateRequiredObject(aps, messages[21], messages[19]);
    }

    if (servers.size() > 11)
    {
      throw new InvalidArgumentException(messages[20], messages[22], String.valueOf(servers.size()));
    }
  }

  public AgentProtocolServerList[] search(Filter filter, int maxResults)
    throws InsufficientPrivilegeException
  {
    this.log.traceEnter(new Object[] { filter, Integer.valueOf(maxResults) });

    // Negative or zero limits are normalised to 0 before reaching the data-access search.
    int resultLimit = maxResults <= 0 ? 0 : maxResults;
    Filter filterToUse = filter == null ? Filter.empty() : filter;

    Collection results = this.agentProtocolServerListAccess.search(filterToUse, resultLimit);

    // Non-admins are refused here; admins without system or super rights get reduced copies below.
    if (!this.authorization.isAdmin()) {
      throw new InsufficientPrivilegeException(messages[17]);
    }

    if (!this.authorization.isSystemOrSuperAdmin()) {
      // Copies keep only id, name and instance id, with an empty server set, so the server entries
      // are not exposed to lesser admins.
      results = copyWithoutServers(results);
    }

    AgentProtocolServerList[] resultArray = (AgentProtocolServerList[])results.toArray(new AgentProtocolServerList[results.size()]);

    this.log.traceExit(resultArray);
    return resultArray;
  }

  private Collection<AgentProtocolServerList> copyWithoutServers(Collection<AgentProtocolServerList> col)
  {
    // Collected into a HashSet, so the order of the search results is not kept.
    Collection newCol = new HashSet();
    for (AgentProtocolServerList original : col) {
      AgentProtocolServerList apsl = new AgentProtocolServerList();
      apsl.setId(original.getId());
      apsl.setName(original.getName());
      apsl.setInstanceId(original.getInstanceId());
      apsl.setAgentProtocolServers(new HashSet());

      newCol.add(apsl);
    }

    return newCol;
  }

  private AgentProtocolServerList loadByInstanceId(GUID instanceId) throws DataNotFoundException
  {
    this.log.traceEnter(new Object[] { instanceId });

    AgentProtocolServerList apsList = null;
    try {
      // The cache group is named by the instance id string, and the first member of that group is
      // returned; a refresh signal falls back to a search, whose result is then cached under that
      // group.
      apsList = (AgentProtocolServerList)this.serverListCache.getGroup(instanceId.toString()).iterator().next();
    }
    catch (IMSCacheEntryNeedsRefreshException e)
    {
      apsList = findByInstanceId(instanceId);
      cacheList(apsList);
    }

    this.log.traceExit(apsList);
    return apsList;
  }

  private AgentProtocolServerList loadFromCache(GUID id) throws DataNotFoundException
  {
    this.log.traceEnter(new Object[] { id });

    AgentProtocolServerList apsl = null;
    try {
      apsl = (AgentProtocolServerList)this.serverListCache.get(id.getId());
    } catch (IMSCacheEntryNeedsRefreshException e) {
      // Stays true if getByGuid throws, so the finally block cancels the pending cache update for
      // this key instead of leaving it open.
      boolean cancelUpdate = true;
      try {
        apsl = this.agentProtocolServerListAccess.getByGuid(id);

        cacheList(apsl);
        cancelUpdate = false;
      }
      finally
      {
        if (cancelUpdate) {
          this.serverListCache.cancelUpdate(id.getId());
        }
      }

    }

    this.log.traceExit(apsl);
    return apsl;
  }

  private void cacheList(AgentProtocolServerList apsl) {
    // Lists with an instance id are also placed in a group named by that id, which is how
    // loadByInstanceId finds them; unbound lists are stored under their own id only.
    if (apsl.getInstanceId() != null) {
      String[] groupIds = new String[1];
      groupIds[0] = apsl.getInstanceId().getId();

      this.serverListCache.put(apsl.getId().getId(), apsl, groupIds);
    }
    else {
      this.serverListCache.put(apsl.getId().getId(), apsl);
    }
  }

  private AgentProtocolServerList findByInstanceId(GUID instanceId)
    throws DataNotFoundException
  {
    // Equality filter on the attribute named by the message entry; the limit 0 is passed straight
    // to search.
    Filter filter = Filter.equal(messages[6], instanceId.getId());

    Collection apsLists = this.agentProtocolServerListAccess.search(filter, 0);
    AgentProtocolServerList apsList = null;

    // Several matches log a warning and the first one from iteration is used; no match raises
    // DataNotFoundException with the instance id appended to the message.
    if (apsLists.size() > 1)
    {
      auditLog.logSystemEvent(AMSystemActionKey.READ_SERVER_LIST, Result.WARN, AMReasonKey.AM_APSLIST_MULT_PER_INSTANCE, new String[0]);

      apsList = (AgentProtocolServerList)apsLists.iterator().next();
    }
    else if (apsLists.size() == 0) {
      throw new DataNotFoundException(messages[7] + instanceId, messages[5]);
    }

    apsList = (AgentProtocolServerList)apsLists.iterator().next();

    return apsList;
  }

  public void flushEntry(GUID id)
  {
    this.serverListCache.flushEntry(id.getId());
  }

  @Override
  protected AuditLog getAuditLogger()
  {
    return auditLog;
  }

  @Override
  protected String getAdminResource()
  {
    // The base-class hook is unsupported here and always throws.
    throw new UnsupportedOperationException(messages[3]);
  }

  public void setServerListCache(IMSCacheManager serverListCache) {
    this.serverListCache = serverListCache;
  }

  public void setAgentProtocolServerListAccess(AgentProtocolServerListAccess agentProtocolServerListAccess)
  {
    this.agentProtocolServerListAccess = agentProtocolServerListAccess;
  }

  public void setAgentServerListHelper(AgentServerListHelper agentServerListHelper)
  {
    this.agentServerListHelper = agentServerListHelper;
  }

	// Decodes an obfuscated string constant with a repeating five-value XOR key.
	private static String xorDecode(char[] chars) {
		int length = chars.length;

		// Each char is XORed in place with a key picked by position modulo 5, so the key cycles
		// every five characters; the input array is overwritten and the result interned.
		for(int i = 0; length > i; ++i) {
			char c = chars[i];
			int key;
			switch(i % 5) {
			case 0:
				key = 51;
				break;
			case 1:
				key = 101;
				break;
			case 2:
				key = 42;
				break;
			case 3:
				key = 77;
				break;
			default:
				key = 22;
			}

			chars[i] = (char)(c ^ key);
		}

		return (new String(chars)).intern();
	}

	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		// Only a one-character array gets this extra XOR with 22; longer arrays are returned
		// unchanged.
		if(chars.length == 1) {
			chars[0] ^= 22;
		}

		return chars;
	}
}
