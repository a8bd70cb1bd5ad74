package com.rsa.authmgr.internal.protocol.ace.v5;

import java.io.Serializable;

public class TimeV5Context implements Serializable
{
    private static final long serialVersionUID = 2148033121709973762L;
    
    byte minPepperLen = 2; // 2 Bytes
    
    byte maxPepperLen = 8; // 8 Bytes;
    
    byte[] realmUID;
    
    int minIterCount = 1000;
    
    int maxIterCount = 2000;
    
    private String agentIpAddress;
    
    public TimeV5Context()
    {
        realmUID = new byte[25];
    }

    /**
     * @return Returns the serialVersionUID.
     */
    public static long getSerialVersionUID()
    {
        return serialVersionUID;
    }

    /**
     * @return Returns the maxIterCount.
     */
    public int getMaxIterCount()
    {
        return maxIterCount;
    }

    /**
     * @param maxIterCount The maxIterCount to set.
     */
    public void setMaxIterCount(int maxIterCount)
    {
        this.maxIterCount = maxIterCount;
    }

    /**
     * @return Returns the maxPepperLen.
     */
    public byte getMaxPepperLen()
    {
        return maxPepperLen;
    }

    /**
     * @param maxPepperLen The maxPepperLen to set.
     */
    public void setMaxPepperLen(byte maxPepperLen)
    {
        this.maxPepperLen = maxPepperLen;
    }

    /**
     * @return Returns the minIterCount.
     */
    public int getMinIterCount()
    {
        return minIterCount;
    }

    /**
     * @param minIterCount The minIterCount to set.
     */
    public void setMinIterCount(int minIterCount)
    {
        this.minIterCount = minIterCount;
    }

    /**
     * @return Returns the minPepperLen.
     */
    public byte getMinPepperLen()
    {
        return minPepperLen;
    }

    /**
     * @param minPepperLen The minPepperLen to set.
     */
    public void setMinPepperLen(byte minPepperLen)
    {
        this.minPepperLen = minPepperLen;
    }

    /**
     * @return Returns the realmUID.
     */
    public byte[] getRealmUID()
    {
        return realmUID;
    }

    /**
     * @param realmUID The realmUID to set.
     */
    public void setRealmUID(byte[] realmUID)
    {
        this.realmUID = realmUID;
    }

    /**
     * @return the agentIpAddress
     */
    public String getAgentIpAddress()
    {
        return agentIpAddress;
    }

    /**
     * @param agentIpAddress the agentIpAddress to set
     */
    public void setAgentIpAddress(String agentIpAddress)
    {
        this.agentIpAddress = agentIpAddress;
    }


}
