/*
 * Answers agent lookups by id, IP address or host name from a shared cache, and falls back to the
 * database when the cache raises IMSCacheEntryNeedsRefreshException. Only the agent core is
 * cached: it is stored under the agent id and grouped under each of the agent's IP addresses and
 * its host name. Each cache hit wraps the core in a new Agent through buildAgent, and each
 * database fetch is written back through cacheAgent. The three setters must supply the cache, the
 * data access and the server-list helper before any lookup or eviction.
 */
package com.rsa.authmgr.internal.admin.agentmgt.dal;

import com.rsa.authmgr.internal.admin.agentmgt.AgentRegistry;
import com.rsa.authmgr.internal.admin.agentmgt.AgentServerListHelper;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.ims.cache.IMSCacheEntryNeedsRefreshException;
import com.rsa.ims.cache.IMSCacheManager;

import java.util.ArrayList;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class AgentCacheLookup implements AgentRegistry {
    /**
     * Holds Agent.AgentCore objects keyed by agent id, with group names taken from buildCacheKeys.
     */
    private IMSCacheManager cacheManager;
    /**
     * Database fallback, used only on the refresh path of the lookups.
     */
    private AgentAccess agentAccess = null;
    /**
     * Turns the server list GUID stored in a cached core back into an AgentProtocolServerList.
     */
    private AgentServerListHelper serverListHelper;
    /**
     * Exception texts built once at class load by passing each literal through toXorChars and then
     * decodeString; evictAgent uses index 4, findAgentByName uses 2 and 3, and findAgentByHostName
     * uses 0 and 1.
     */
    private static String[] messages = {
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars(""))
    };
    
    public void setAgentCache(IMSCacheManager agentCache) {
        this.cacheManager = agentCache;
    }
    
    public void setAgentAccess(AgentAccess agentAccess) {
        this.agentAccess = agentAccess;
    }

    public void setAgentServerListHelper(AgentServerListHelper serverListHelper) {
        this.serverListHelper = serverListHelper;
    }
    
    private void cacheAgent(Agent agent) {
        // getHost() must return a non-null host, because the keys read its name and primary IP.
        String[] keys = buildCacheKeys(agent);
        
        // Cache the core under the agent id, grouped by its addresses and host name
        String key = agent.getId().getId();
        // Only the core is stored and the server list object is not, so buildAgent resolves it
        // again on every hit.
        cacheManager.put(key, agent.getCore(), keys);
    }
    
    @SuppressWarnings("deprecation")
    private Agent buildAgent(Agent.AgentCore agentCore) {
        Agent a = new Agent();
        a.setCore(agentCore);

        /* associate with our AgentProtocolServerList object */
        GUID serverListId = agentCore.getServerListGuid();
        // A core without a server list GUID yields an Agent whose server list is left unset.
        if (serverListId != null) {
            AgentProtocolServerList serverList = serverListHelper.getServerList(serverListId);
            a.setAgentProtocolServerList(serverList);
        }

        return a;
    }

    /**
     * Builds the cache group keys of the agent: its IP addresses and its host name.
     */
    private String[] buildCacheKeys(Agent agent) {
        ArrayList<String> keys = new ArrayList<String>();
        Host agentHost = agent.getHost();

        // We'll cache by both IP and hostname
        addIpAddresses(keys,agent);

        keys.add(agentHost.getName());

        return keys.toArray(new String[keys.size()]);
    }

    /**
     * Adds the primary IP address and all non-empty alternate IP addresses of the agent.
     */
    private void addIpAddresses(ArrayList<String> keys, Agent agent) {
        Host agentHost = agent.getHost();
        String primaryIp = agentHost.getPrimaryIpAddress();
        // The primary IP is added without the emptiness check that the alternates get below.
        keys.add (primaryIp);

        Set<String> alternateIps = agent.getAlternateIpAddresses();
        for (String alternate : alternateIps) {
            if (!StringUtils.isEmpty(alternate)) {
                keys.add(alternate);
            }
        }
    }
    
    /**
     * @see com.rsa.authmgr.internal.admin.agentmgt.AgentRegistry#evictAgent(com.rsa.common.GUID)
     */
    public void evictAgent(GUID agentId) {
        if (agentId == null) {
            throw new IllegalArgumentException(messages[4]);
        }
        String id = agentId.getId();
        
        // Flushes by agent id, the same key that cacheAgent used for the put.
        cacheManager.flushEntry(id);
    }

    /**
     * @see com.rsa.authmgr.internal.admin.agentmgt.AgentRegistry#findAgentById(com.rsa.common.GUID)
     */
    public Agent findAgentById(GUID agentId) throws DataNotFoundException {
        // Only read in the finally block of the refresh path. It stays true if getByGuid or
        // cacheAgent throws, so cancelUpdate(id) runs before the exception propagates.
        boolean needCancel = true;
        Agent agent = null;
        String id = agentId.getId();
        
        try {
            Agent.AgentCore core = null;
            core = (Agent.AgentCore)cacheManager.get(id);
            agent = buildAgent(core);
            
            needCancel = false;
        }
        catch (IMSCacheEntryNeedsRefreshException e) {
            // Fetch from DB
            try {
                agent = agentAccess.getByGuid(agentId);
                cacheAgent(agent);
                needCancel = false;
            } finally {
                if (needCancel) {
                    cacheManager.cancelUpdate(id);
                }
            }
        }
        
        return agent;
    }

    /**
     *  Lookup by IP address.
     */
    @SuppressWarnings("deprecation")
    public Agent findAgentByName(String name) throws DataNotFoundException {
        Agent agent = null;
        
        try {
            @SuppressWarnings("unchecked")
            Set<Agent.AgentCore> agentSet = cacheManager.getGroup(name);
            // Takes whichever element the set yields first, so if several agents share this key,
            // the set's iteration order decides which one is returned.
            Agent.AgentCore core = agentSet.iterator().next();
            agent = buildAgent(core);
        } catch (IMSCacheEntryNeedsRefreshException e) {
            // Fetch from DB
            agent = agentAccess.lookupByIPAddress(name);
            cacheAgent(agent);
        }
        
        if (agent == null) {
            // Raised with messages[3] and messages[2] when no agent came from either the cache or
            // the database.
            throw new DataNotFoundException(messages[3], messages[2]);
        }
        
        return agent;
    }

    /**
     *  Lookup by host name.
     */
    @SuppressWarnings("deprecation")
    public Agent findAgentByHostName(String hostName) throws DataNotFoundException {
        Agent agent = null;
        
        try {
            @SuppressWarnings("unchecked")
            Set<Agent.AgentCore> group = cacheManager.getGroup(hostName);
            Agent.AgentCore next = group.iterator().next();
            agent = buildAgent(next);

        } catch (IMSCacheEntryNeedsRefreshException e) {
            // Falls back to lookupByName2 with the host name, then caches the result under all of
            // its keys.
            agent = agentAccess.lookupByName2(hostName);
            cacheAgent(agent);
        }

        if (agent == null) {
            // No agent found for this host name
            throw new DataNotFoundException(messages[0] + hostName, messages[1]);
        }
        return agent;
        
    }
    
    /*
     * Converts the given <code>String</code> to characters, XOR-masking a single-character string.
     */
    private static char[] toXorChars(String string)
    {
        // Only a one-character string is masked here, with 84; longer strings reach decodeString
        // unchanged.
        char[] x = string.toCharArray();
        if(x.length == 1)
            x[0] = (char)(x[0] ^ 84);
        return x;
    }

    /*
     * Converts the given characters into an XOR-decoded string.
     */
    private static String decodeString(char[] x) {
        // XORs each character with a mask chosen by its index modulo 5: 74, 32, 127 and 32 for
        // remainders 0 to 3, and the default 84 for remainder 4.
        for (int i = 0, len = x.length; i < len; i++) {
            int m = 84;
            switch (i % 5) {
                case 0:
                    m=74;
                    break;
                case 1:
                    m=32;
                    break;
                case 2:
                    m=127;
                    break;
                case 3:
                    m=32;
                    break;
                
            }
            x[i] = (char)(x[i] ^ m);
        }
        return new String(x).intern();    
    }

}
