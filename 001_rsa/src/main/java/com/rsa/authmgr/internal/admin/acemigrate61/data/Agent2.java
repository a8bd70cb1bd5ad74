package com.rsa.authmgr.internal.admin.acemigrate61.data;

import java.util.Date;

/**
 * Agent record read during migration. Unset agentNum, pepper and siteNum read as -1 rather than 0,
 * while clientType starts at 1.
 */
public class Agent2 extends UnsupportedCharacterRecord
{
    private int agentNum = -1;

    private boolean sentNodeSecret = false;

    private boolean restricted = false;

    private int pepper = -1;

    private Date lastUpdatedOn = null;

    private boolean offlineAuthDataRefreshRequired = false;

    /**
     * Null until setHost is called. While it is null, the record key falls back to agentNum.
     */
    private ServerInfo host = null;

    /**
     * nodeSecret and domainSecret are stored and returned as the same array objects. A caller
     * writing into a returned array changes this record.
     */
    private byte[] nodeSecret = null;

    private byte[] domainSecret = null;

    private boolean enabled = false;

    private int siteNum = -1;

    /**
     * Starts at 1, unlike the 0 or -1 defaults of the other ints here.
     */
    private int clientType = 1;
    
    private boolean remoteUserSearchEnabled = false;

    /**
     * @param remoteUserSearchEnabled
     *        the remoteUserSearchEnabled to set
     */
    public void setRemoteUserSearchEnabled(boolean remoteUserSearchEnabled)
    {
        this.remoteUserSearchEnabled = remoteUserSearchEnabled;
    }

    /**
     * @return the remoteUserSearchEnabled
     */
    public boolean isRemoteUserSearchEnabled()
    {
        return remoteUserSearchEnabled;
    }

    /**
     * @param agentNum
     *        the agentNum to set
     */
    public void setAgentNum(int agentNum)
    {
        this.agentNum = agentNum;
    }

    /**
     * @return the agentNum
     */
    public int getAgentNum()
    {
        return agentNum;
    }

    /**
     * @param sentNodeSecret
     *        the sentNodeSecret to set
     */
    public void setSentNodeSecret(boolean sentNodeSecret)
    {
        this.sentNodeSecret = sentNodeSecret;
    }

    /**
     * @return the sentNodeSecret
     */
    public boolean isSentNodeSecret()
    {
        return sentNodeSecret;
    }

    /**
     * @param restricted
     *        the restricted to set
     */
    public void setRestricted(boolean restricted)
    {
        this.restricted = restricted;
    }

    /**
     * @return the restricted
     */
    public boolean isRestricted()
    {
        return restricted;
    }

    /**
     * @param pepper
     *        the pepper to set
     */
    public void setPepper(int pepper)
    {
        this.pepper = pepper;
    }

    /**
     * @return the pepper
     */
    public int getPepper()
    {
        return pepper;
    }

    /**
     * @param lastUpdatedOn
     *        the lastUpdatedOn to set
     */
    public void setLastUpdatedOn(Date lastUpdatedOn)
    {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    /**
     * @return the lastUpdatedOn
     */
    public Date getLastUpdatedOn()
    {
        return lastUpdatedOn;
    }

    /**
     * @param offlineAuthDataRefreshRequired
     *        the offlineAuthDataRefreshRequired to set
     */
    public void setOfflineAuthDataRefreshRequired(boolean offlineAuthDataRefreshRequired)
    {
        this.offlineAuthDataRefreshRequired = offlineAuthDataRefreshRequired;
    }

    /**
     * @return the offlineAuthDataRefreshRequired
     */
    public boolean isOfflineAuthDataRefreshRequired()
    {
        return offlineAuthDataRefreshRequired;
    }

    /**
     * @param host
     *        the host to set
     */
    public void setHost(ServerInfo host)
    {
        this.host = host;
    }

    /**
     * @return the host
     */
    public ServerInfo getHost()
    {
        return host;
    }

    /**
     * @param nodeSecret
     *        the nodeSecret to set
     */
    public void setNodeSecret(byte[] nodeSecret)
    {
        this.nodeSecret = nodeSecret;
    }

    /**
     * @return the nodeSecret
     */
    public byte[] getNodeSecret()
    {
        return nodeSecret;
    }

    /**
     * @param domainSecret the domainSecret to set
     */
    public void setDomainSecret(byte[] domainSecret)
    {
        this.domainSecret = domainSecret;
    }

    /**
     * @return the domainSecret
     */
    public byte[] getDomainSecret()
    {
        return domainSecret;
    }

    /**
     * @param enabled
     *        the enabled to set
     */
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    /**
     * @return the enabled
     */
    public boolean isEnabled()
    {
        return enabled;
    }

    /**
     * @param clientType the clientType to set
     */
    public void setClientType(int clientType)
    {
        this.clientType = clientType;
    }

    /**
     * @return the clientType
     */
    public int getClientType()
    {
        return clientType;
    }

    /**
     * @param siteNum the siteNum to set
     */
    public void setSiteNum(int siteNum)
    {
        this.siteNum = siteNum;
    }

    /**
     * @return the siteNum
     */
    public int getSiteNum()
    {
        return siteNum;
    }

    /**
     * @see com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord#getKeyValueForRecordIdentification()
     */
    @Override
    public String getKeyValueForRecordIdentification()
    {
        // Uses the host name when a host is set, otherwise agentNum as a decimal string. For
        // example, agentNum 42 gives "42", and an agent with neither value set gives "-1".
        return host != null? host.getName(): Integer.valueOf(agentNum).toString();
    }
}
