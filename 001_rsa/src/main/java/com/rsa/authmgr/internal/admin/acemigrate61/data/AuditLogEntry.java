package com.rsa.authmgr.internal.admin.acemigrate61.data;

import java.util.Date;

/**
 * Holds one audit log row read during migration. Setters store values as given. Unset strings and
 * dates stay null, and pid and minor stay 0.
 */
public class AuditLogEntry extends TypedRecord
{
    /**
     * The explicit 0 matches the Java default for int, so an entry that was never given an id
     * reports 0. That cannot be told apart from a real id of 0.
     */
    private int    logId = 0;

    /**
     * Same default as logId. LogMessage has a field of the same name, but nothing in this class
     * checks that a matching LogMessage exists.
     */
    private int    logMsgId = 0;

    /**
     * gmtDate and localDate are set independently and neither is derived from the other, so a
     * caller must supply both to keep them consistent. Both are stored as the same mutable Date
     * objects the caller passed in.
     */
    private Date   gmtDate;

    private Date   localDate;

    private int    pid;

    private int    minor;

    private String userName;

    private String login;

    private String affectedUser;

    private String siteName;

    private String groupName;

    private String agentHost;

    private String serveName;

    private String serialNumber;

    /**
     * @return the logId
     */
    public int getLogId()
    {
        return logId;
    }

    /**
     * @param logId
     *        the logId to set
     */
    public void setLogId(int logId)
    {
        this.logId = logId;
    }

    /**
     * @return the affectedUser
     */
    public String getAffectedUser()
    {
        return affectedUser;
    }

    /**
     * @param affectedUser
     *        the affectedUser to set
     */
    public void setAffectedUser(String affectedUser)
    {
        this.affectedUser = affectedUser;
    }

    /**
     * @return the agentHost
     */
    public String getAgentHost()
    {
        return agentHost;
    }

    /**
     * @param agentHost
     *        the agentHost to set
     */
    public void setAgentHost(String agentHost)
    {
        this.agentHost = agentHost;
    }

    /**
     * @return the gmtDate
     */
    public Date getGmtDate()
    {
        return gmtDate;
    }

    /**
     * @param gmtDate
     *        the gmtDate to set
     */
    public void setGmtDate(Date gmtDate)
    {
        this.gmtDate = gmtDate;
    }

    /**
     * @return the groupName
     */
    public String getGroupName()
    {
        return groupName;
    }

    /**
     * @param groupName
     *        the groupName to set
     */
    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    /**
     * @return the localDate
     */
    public Date getLocalDate()
    {
        return localDate;
    }

    /**
     * @param localDate
     *        the localDate to set
     */
    public void setLocalDate(Date localDate)
    {
        this.localDate = localDate;
    }

    /**
     * @return the minor
     */
    public int getMinor()
    {
        return minor;
    }

    /**
     * @param minor
     *        the minor to set
     */
    public void setMinor(int minor)
    {
        this.minor = minor;
    }
    
    /**
     * @return the pid
     */
    public int getPid()
    {
        return pid;
    }

    /**
     * @param pid
     *        the pid to set
     */
    public void setPid(int pid)
    {
        this.pid = pid;
    }

    /**
     * @return the serveName
     */
    public String getServeName()
    {
        return serveName;
    }

    /**
     * @param serveName
     *        the serveName to set
     */
    public void setServeName(String serveName)
    {
        this.serveName = serveName;
    }

    /**
     * @return the siteName
     */
    public String getSiteName()
    {
        return siteName;
    }

    /**
     * @param siteName
     *        the siteName to set
     */
    public void setSiteName(String siteName)
    {
        this.siteName = siteName;
    }

    /**
     * @return the userName
     */
    public String getUserName()
    {
        return userName;
    }

    /**
     * @param userName
     *        the userName to set
     */
    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    /**
     * @return the logMsgId
     */
    public int getLogMsgId()
    {
        return logMsgId;
    }

    /**
     * @param logMsgId the logMsgId to set
     */
    public void setLogMsgId(int logMsgId)
    {
        this.logMsgId = logMsgId;
    }

    /**
     * @return the login
     */
    public String getLogin()
    {
        return login;
    }

    /**
     * @param login the login to set
     */
    public void setLogin(String login)
    {
        this.login = login;
    }

    /**
     * @return the serialNumber
     */
    public String getSerialNumber()
    {
        return serialNumber;
    }

    /**
     * @param serialNumber the serialNumber to set
     */
    public void setSerialNumber(String serialNumber)
    {
        this.serialNumber = serialNumber;
    }
}
