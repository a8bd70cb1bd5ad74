package com.rsa.authmgr.internal.radius.sbr.xui;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;

import java.util.Observer;

/**
 * Also an Observer, so it can be registered to hear changes through update(Observable, Object).
 */
public interface XUIConnectionManager extends Observer {

	public static final String	BEAN_NAME	=	"XUIConnectionManager";
	
	/*
	 * Checks whether a XUIConnection for the passed owner has already been established; if there is
	 * it will get it from the connection cache; else creates a new one
	 * 
	 *  @param Guid	RealmGuidId  object identifier
	 */
	public XUIAccess getAccess(GUID RealmGuidId);
	
	public XUIAccess getDirectServerAccess(GUID RealmGuidId) throws InvalidArgumentException, DataNotFoundException;
	
	/**
	 * Takes the realm id as a String, while getAccess takes a GUID.
	 */
	public void removeXUIConnection(final String RealmGuidId);
	
}
