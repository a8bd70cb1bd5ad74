package com.rsa.authmgr.internal.common.util;

import com.rsa.common.GUID;
import com.rsa.ims.session.Session;

import java.io.Serializable;

public interface SMCUtil
{

  public static final String EMPTY_VALUE=""; //$NON-NLS-1$
  
  public void init(String[] invalidAttributeNames);
  
  /**
   * Stores a serializable attribute under the given key in the session.
   */
  public void setAttribute(Session session, String key, Serializable value) throws SessionOperationException;
  public void setAttribute(String sessionID, String key, Serializable value) throws SessionOperationException;

  /**
   * Stores a note object under the given key in the session.
   */
  public void setNote(String sessionID, String key, Object value) throws SessionOperationException;
  public void setNote(Session session, String key, Object value) throws SessionOperationException;

  /**
   * Returns the serializable attribute stored under the given key in the session.
   */
  public Serializable getAttribute(String sessionID,String key) throws SessionOperationException;
  public Serializable getAttribute(Session session,String key) throws SessionOperationException;

  public Object getNote(String sessionID,String key)throws SessionOperationException;
  public Object getNote(Session session, String key)throws SessionOperationException;

  /**
   * Creates a session for the given session id, client and channel.
   */
  public Session createSession(String sessionID,GUID clientID, GUID channelID);

  public void closeSession(String sessionID);

  public Session locateSession(String sessionID) throws SessionOperationException;
}
