package com.rsa.authmgr.internal.agentreg.msgprocessor.request;

/**
 * convenience class used to pass several returns from a method call
 *
 */
public class LookupResultFlags
{
    protected LookupResultFlags() {}
    /**
     * if agent lookup was by name,
     * was this agent found by its name
     */
    boolean foundByName = false;

    public boolean isFoundByName()
    {
        return foundByName;
    }

    public void setFoundByName(boolean foundByName)
    {
        this.foundByName = foundByName;
    }


    /**
     * whether an IP address was assigned
     */
    boolean ipAssigned = false;

    public boolean isIpAssigned()
    {
        return ipAssigned;
    }

    public void setIpAssigned(boolean ipAssigned)
    {
        this.ipAssigned = ipAssigned;
    }


    /**
     * whether the compared values are the same
     */
    boolean theSame = false;

    public boolean isTheSame()
    {
        return theSame;
    }

    public void setTheSame(boolean theSame)
    {
        this.theSame = theSame;
    }
}
