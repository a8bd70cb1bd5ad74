/*
 * Holds the test access results for one user on one agent so they can be handed back to the
 * caller. It carries the user's name and id, the access decision and group, the agent's name,
 * alias, shell and IP addresses, four allow flags, the agent's contact server list, an offline day
 * count, a default shell and access hours. Every member is a plain getter and setter pair with no
 * checks or conversion, and the fields can be set in any order. In the shown code,
 * TestAccessInfoCommand gets an instance from its converter and stores it for its caller.
 */
package com.rsa.authmgr.admin.testaccess;

import com.rsa.authmgr.admin.servermgt.data.AgentProtocolServerListDTO;

import java.io.Serializable;

/**
 * Used by the TestAccessInfoCommand to return information to the calling presentation layer.
 *
 */
public class TestAccessInfoDto
  implements Serializable
{
  /**
   * Fixed serialization id, so serialized instances stay readable as long as the field layout is
   * compatible; changing it makes previously serialized data fail to deserialize.
   */
  static final long serialVersionUID = -7847902916578777461L;

  /**
   * Reference fields start as null, so each getter returns null until its setter has been called;
   * callers must not assume any field was filled.
   */
  private String lastName      = null;
  private String firstName     = null;
  private String userId        = null;
  /**
   * Defaults to false, so an instance whose flag was never set reads as access denied rather than
   * granted.
   */
  private boolean accessGranted = false;
  private String groupName     = null;
  private String agentName    = null;
  private String alias         = null;
  private String shell         = null;
  private String primaryIp     = null;
  /**
   * The setter keeps the caller's array itself, and the getter returns that same array, so changes
   * made through either reference are seen by every holder of this object.
   */
  private String[] alternateIps= null;
  /**
   * These allow flags also default to false, so an unfilled flag reads the same as an explicit
   * refusal.
   */
  private boolean oadAllowed   = false;
  private boolean oeatAllowed  = false;
  private boolean oeapAllowed  = false;
  private boolean winLoginAllowed = false;
  /**
   * Because this class is serialized, the contact list must be serializable as well;
   * AgentProtocolServerListDTO implements Serializable, and its server array is serialized with
   * it.
   */
  private AgentProtocolServerListDTO contactList  = null;
  /**
   * Zero is the default, so a count that was never set cannot be told apart from an explicit zero.
   */
  private int numOfflineDays   = 0;
  private String defShell      = null;
  private String accessHours   = null;

  /**
   * @return boolean
   */
  public boolean isAccessGranted()
  {
    return accessGranted;
  }
  /**
   * @param accessGranted
   */
  public void setAccessGranted( boolean accessGranted )
  {
    this.accessGranted = accessGranted;
  }
  /**
   * @return String
   */
  public String getAgentName()
  {
    return this.agentName;
  }
  /**
   * @param agentName
   */
  public void setAgentName( String agentName )
  {
    this.agentName = agentName;
  }
  /**
   * @return String[]
   */
  public String[] getAlternateIps()
  {
    return alternateIps;
  }
  /**
   * @param alternateIps
   */
  public void setAlternateIps( String[] alternateIps )
  {
    // Stored without copying, unlike the Date setters in AgentProtocolServerListDTO, which store a
    // copy.
    this.alternateIps = alternateIps;
  }
  /**
   * @return AgentProtocolServerListDTO
   */
  public AgentProtocolServerListDTO getContactList()
  {
    return contactList;
  }
  /**
   * @param contactList
   */
  public void setContactList( AgentProtocolServerListDTO contactList )
  {
    this.contactList = contactList;
  }
  /**
   * @return String
   */
  public String getFirstName()
  {
    return firstName;
  }
  /**
   * @param firstName
   */
  public void setFirstName( String firstName )
  {
    this.firstName = firstName;
  }
  /**
   * @return String
   */
  public String getGroupName()
  {
    return groupName;
  }
  /**
   * @param groupName
   */
  public void setGroupName( String groupName )
  {
    this.groupName = groupName;
  }
  /**
   * @return String
   */
  public String getLastName()
  {
    return lastName;
  }
  /**
   * @param lastName
   */
  public void setLastName( String lastName )
  {
    this.lastName = lastName;
  }
  /**
   * @return boolean
   */
  public boolean isOadAllowed()
  {
    return oadAllowed;
  }
  /**
   * @param oadAllowed
   */
  public void setOadAllowed( boolean oadAllowed )
  {
    this.oadAllowed = oadAllowed;
  }
  /**
   * @return boolean
   */
  public boolean isOeapAllowed()
  {
    return oeapAllowed;
  }
  /**
   * @param oeapAllowed
   */
  public void setOeapAllowed( boolean oeapAllowed )
  {
    this.oeapAllowed = oeapAllowed;
  }
  /**
   * @return boolean
   */
  public boolean isOeatAllowed()
  {
    return oeatAllowed;
  }
  /**
   * @param oeatAllowed
   */
  public void setOeatAllowed( boolean oeatAllowed )
  {
    this.oeatAllowed = oeatAllowed;
  }
  /**
   * @return String
   */
  public String getPrimaryIp()
  {
    return primaryIp;
  }
  /**
   * @param primaryIp
   */
  public void setPrimaryIp( String primaryIp )
  {
    this.primaryIp = primaryIp;
  }
  /**
   * @return String
   */
  public String getUserId()
  {
    return userId;
  }
  /**
   * @param userId
   */
  public void setUserId( String userId )
  {
    this.userId = userId;
  }
  /**
   * @return boolean
   */
  public boolean isWinLoginAllowed()
  {
    return winLoginAllowed;
  }
  /**
   * @param winLoginAllowed
   */
  public void setWinLoginAllowed( boolean winLoginAllowed )
  {
    this.winLoginAllowed = winLoginAllowed;
  }
  /**
   * @return String
   */
  public String getAlias()
  {
    return alias;
  }
  /**
   * @param alias
   */
  public void setAlias( String alias )
  {
    this.alias = alias;
  }
  /**
   * @return String
   */
  public String getShell()
  {
    return shell;
  }
  /**
   * @param shell
   */
  public void setShell( String shell )
  {
    this.shell = shell;
  }
  /**
   * @return int
   */
  public int getNumOfflineDays()
  {
    return numOfflineDays;
  }
  /**
   * @param numOfflineDays
   */
  public void setNumOfflineDays( int numOfflineDays )
  {
    this.numOfflineDays = numOfflineDays;
  }
  /**
   * @return String
   */
  public String getDefShell()
  {
    return defShell;
  }
  /**
   * @param defShell
   */
  public void setDefShell( String defShell )
  {
    this.defShell = defShell;
  }
  /**
   * @return String
   */
  public String getAccessHours()
  {
    return accessHours;
  }
  /**
   * @param accessHours
   */
  public void setAccessHours( String accessHours )
  {
    this.accessHours = accessHours;
  }
}
