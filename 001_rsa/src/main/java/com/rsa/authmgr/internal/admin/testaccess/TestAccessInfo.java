/*
 * Carries the answer to a test access request as a mutable bean: fields describing the user, the
 * agent and its allowed login modes, the contact server list, offline days, default shell and
 * access hours. Every method only stores or returns one field, so nothing is validated or derived
 * here and callers may set fields in any order. Unset reference fields read back as null, the
 * boolean flags as false and the offline day count as 0.
 */
package com.rsa.authmgr.internal.admin.testaccess;

import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;

import java.util.Collection;

/**
 * An object that encapsulates three pieces of information required to answer a test access request
 * 1. Access Status, 2. Agent Information & 3. Contact List
 */

public class TestAccessInfo {

	//user information
	private String lastName;
	private String firstName;
	private String userId;
	/**
	 * Starts false, so a caller that never calls setAccessGranted reports access as denied.
	 */
	private boolean accessGranted = false;
	private String groupName;

	//agent information
	private String agentName;
	private String alias = null;
	private String shell = null;
	private String primaryIp;
	/**
	 * Raw Collection: the element type is not checked here, and the setter keeps the exact
	 * reference passed in, so later changes to that collection show through the getter.
	 */
	private Collection alternateIps;
	/**
	 * All four login mode flags start false until their setters are called.
	 */
	private boolean oadAllowed = false;
	private boolean oeatAllowed = false;
	private boolean oeapAllowed = false;
	private boolean winLoginAllowed = false;	
	
	//contact list
	private AgentProtocolServerList contactList;
    
    //authentication status
    private int numOfflineDays = 0;
    private String defShell = null;
    
    //access hours
    private String accessHours = null;


	public boolean isAccessGranted() {
		return accessGranted;
	}
	public void setAccessGranted(boolean b) {
		accessGranted = b;
	}
	public String getAgentName() {
		return agentName;
	}
	public void setAgentName(String string) {
		agentName = string;
	}
	public Collection getAlternateIps() {
		return alternateIps;
	}
	public void setAlternateIps(Collection collection) {
		alternateIps = collection;
	}
	public AgentProtocolServerList getContactList() {
		return contactList;
	}
	public void setContactList(AgentProtocolServerList list) {
		contactList = list;
	}
	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String string) {
		firstName = string;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String string) {
		groupName = string;
	}
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String string) {
		lastName = string;
	}
	public boolean isOadAllowed() {
		return oadAllowed;
	}
	public void setOadAllowed(boolean b) {
		oadAllowed = b;
	}
	public boolean isOeapAllowed() {
		return oeapAllowed;
	}
	public void setOeapAllowed(boolean b) {
		oeapAllowed = b;
	}
	public boolean isOeatAllowed() {
		return oeatAllowed;
	}
	public void setOeatAllowed(boolean b) {
		oeatAllowed = b;
	}
	
	public String getPrimaryIp() {
		return primaryIp;
	}
	public void setPrimaryIp(String string) {
		primaryIp = string;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String string) {
		userId = string;
	}
	public boolean isWinLoginAllowed() {
		return winLoginAllowed;
	}
	public void setWinLoginAllowed(boolean b) {
		winLoginAllowed = b;
	}
	public String getAlias() {
		return alias;
	}
	public void setAlias(String string) {
		alias = string;
	}
	public String getShell() {
		return shell;
	}
	public void setShell(String string) {
		shell = string;
	}
	/**
	 * Any int is accepted; no range check is made on the day count.
	 */
	public int getNumOfflineDays() {
		return numOfflineDays;
	}
	public void setNumOfflineDays(int i) {
		numOfflineDays = i;
	}
	public String getDefShell() {
		return defShell;
	}
	public void setDefShell(String string) {
		defShell = string;
	}
    /**
     * Access hours are kept as an unparsed string; null until set.
     */
    public String getAccessHours() {
		return accessHours;
	}
	public void setAccessHours(String string) {
		accessHours = string;
	}
}
