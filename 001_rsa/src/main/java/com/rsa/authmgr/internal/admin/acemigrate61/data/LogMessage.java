package com.rsa.authmgr.internal.admin.acemigrate61.data;

/**
 * Holds one log message definition read during migration. All fields default to 0, null or false
 * and are stored as given, with no checks.
 */
public class LogMessage extends TypedRecord
{
    /**
     * The explicit 0 equals the int default, so an unset message reports id 0.
     */
    private int    logMsgId = 0;

    /**
     * shortmsg and longmsg are separate values. Neither is filled from the other when one is null.
     */
    private String shortmsg;

    private String longmsg;

    private int    severity;

    private int    search;

    private int    match;

    /**
     * The four event fields are independent, and setting one never touches another.
     */
    private int    event1;

    private int    event2;

    private int    event3;

    private int    event4;

    /**
     * Defaults to false until setLogEvent(true) is called.
     */
    private boolean  logEvent;

    /**
     * @return the event1
     */
    public int getEvent1()
    {
        return event1;
    }

    /**
     * @param event1
     *        the event1 to set
     */
    public void setEvent1(int event1)
    {
        this.event1 = event1;
    }

    /**
     * @return the event2
     */
    public int getEvent2()
    {
        return event2;
    }

    /**
     * @param event2
     *        the event2 to set
     */
    public void setEvent2(int event2)
    {
        this.event2 = event2;
    }

    /**
     * @return the event3
     */
    public int getEvent3()
    {
        return event3;
    }

    /**
     * @param event3
     *        the event3 to set
     */
    public void setEvent3(int event3)
    {
        this.event3 = event3;
    }

    /**
     * @return the event4
     */
    public int getEvent4()
    {
        return event4;
    }

    /**
     * @param event4
     *        the event4 to set
     */
    public void setEvent4(int event4)
    {
        this.event4 = event4;
    }

    /**
     * @return the logEvent
     */
    public boolean isLogEvent()
    {
        return logEvent;
    }

    /**
     * @param logEvent
     *        the logEvent to set
     */
    public void setLogEvent(boolean logEvent)
    {
        this.logEvent = logEvent;
    }

    /**
     * @return the longmsg
     */
    public String getLongmsg()
    {
        return longmsg;
    }

    /**
     * @param longmsg
     *        the longmsg to set
     */
    public void setLongmsg(String longmsg)
    {
        this.longmsg = longmsg;
    }

    /**
     * @return the match
     */
    public int getMatch()
    {
        return match;
    }

    /**
     * @param match
     *        the match to set
     */
    public void setMatch(int match)
    {
        this.match = match;
    }

    /**
     * @return the search
     */
    public int getSearch()
    {
        return search;
    }

    /**
     * @param search
     *        the search to set
     */
    public void setSearch(int search)
    {
        this.search = search;
    }

    /**
     * @return the severity
     */
    public int getSeverity()
    {
        return severity;
    }

    /**
     * @param severity
     *        the severity to set
     */
    public void setSeverity(int severity)
    {
        this.severity = severity;
    }

    /**
     * @return the shortmsg
     */
    public String getShortmsg()
    {
        return shortmsg;
    }

    /**
     * @param shortmsg
     *        the shortmsg to set
     */
    public void setShortmsg(String shortmsg)
    {
        this.shortmsg = shortmsg;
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

    
}
