package com.rsa.authmgr.internal.admin.acemigrate61.data;

/**
 * Links a login and shell to a user and an agent by number. userNum and agentNum default to -1,
 * and login and shell default to null.
 */
public class UnixUser extends UnsupportedCharacterRecord
{
    private int userNum = -1;
    private int agentNum= -1;
    private String login= null;
    private String shell= null;

    /**
     * @param userNum
     *        the userNum to set
     */
    public void setUserNum(int userNum)
    {
        this.userNum = userNum;
    }

    /**
     * @return the userNum
     */
    public int getUserNum()
    {
        return userNum;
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
     * @param login
     *        the login to set
     */
    public void setLogin(String login)
    {
        this.login = login;
    }

    /**
     * @return the login
     */
    public String getLogin()
    {
        return login;
    }

    /**
     * @param shell
     *        the shell to set
     */
    public void setShell(String shell)
    {
        this.shell = shell;
    }

    /**
     * @return the shell
     */
    public String getShell()
    {
        return shell;
    }

    /**
     * @see com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord#getKeyValueForRecordIdentification()
     */
    @Override
    public String getKeyValueForRecordIdentification()
    {
        // Keyed by login only, so the key is null until setLogin is called. Entries with the same
        // login on different agents share a key.
        return login;
    }
}
