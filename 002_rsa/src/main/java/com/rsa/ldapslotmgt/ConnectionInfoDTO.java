package com.rsa.ldapslotmgt;

/**
 * Connection settings of one directory connection of an identity source: the LDAP URL, the bind
 * name and its password, whether a password is set, and the server instance the connection belongs to.
 */
public class ConnectionInfoDTO implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;
	private String primaryLdapUrl;
	private String username;
	private String password;
	private boolean passwordSet;
	private String instanceGuid;

	public String getPrimaryLdapUrl()
	{
		return primaryLdapUrl;
	}

	public void setPrimaryLdapUrl(String primaryLdapUrl)
	{
		this.primaryLdapUrl = primaryLdapUrl;
	}

	public String getUsername()
	{
		return username;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public boolean isPasswordSet()
	{
		return passwordSet;
	}

	public void setPasswordSet(boolean passwordSet)
	{
		this.passwordSet = passwordSet;
	}

	public String getInstanceGuid()
	{
		return instanceGuid;
	}

	public void setInstanceGuid(String instanceGuid)
	{
		this.instanceGuid = instanceGuid;
	}
}
