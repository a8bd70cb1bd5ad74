/*
 * Records one rejected principal with its guid, user ID, identity source name and the
 * CommandException tied to it. The only constructor takes all four values, so there is no
 * no-argument constructor. Every field can still be replaced through its setter afterwards.
 */
package com.rsa.authmgr.admin.ondemandmgt.data;

import com.rsa.command.CommandException;

import java.io.Serializable;

/**
 * Data transfer object for holding details of a rejected principal
 */
public class RejectedPrincipalDTO implements Serializable
{

	private static final long serialVersionUID = -4192888989773880814L;
	private String guid;
	private String userID;
	private String identitySourceName;
	/**
	 * Serialized along with the DTO, so its runtime type must itself be serializable, or writing
	 * the DTO fails with NotSerializableException.
	 */
	private CommandException exception;
	
	public RejectedPrincipalDTO(String guid, String userID,
			String identitySourceName, CommandException exception) {
		super();
		this.guid = guid;
		this.userID = userID;
		this.identitySourceName = identitySourceName;
		this.exception = exception;
	}
	public String getGuid() {
		return guid;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getIdentitySourceName() {
		return identitySourceName;
	}
	public void setIdentitySourceName(String identitySourceName) {
		this.identitySourceName = identitySourceName;
	}
	public CommandException getException() {
		return exception;
	}
	public void setException(CommandException exception) {
		this.exception = exception;
	}
}
