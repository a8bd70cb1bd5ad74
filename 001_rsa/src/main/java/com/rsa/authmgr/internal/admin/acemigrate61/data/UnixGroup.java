package com.rsa.authmgr.internal.admin.acemigrate61.data;

/**
 * Same shape as UnixUser, but with groupNum in place of agentNum. Numeric fields default to -1 and
 * strings to null.
 */
public class UnixGroup extends UnsupportedCharacterRecord
{
    private int groupNum = -1;

    private int userNum = -1;

    private String login = null;

    private String shell = null;

    /**
     * @param groupNum
     *        the groupNum to set
     */
    public void setGroupNum(int groupNum)
    {
        this.groupNum = groupNum;
    }

    /**
     * @return the groupNum
     */
    public int getGroupNum()
    {
        return groupNum;
    }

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
        // login in different groups share a key.
        return login;
    }
}
