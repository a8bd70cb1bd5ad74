// Stands in for the session service's SessionImpl: one session kept by a SessionManagerImpl; its
// attributes, notes, principal, creation and last use. An ended session refuses to be used.
package com.rsa.ims.session.impl;

import com.rsa.ims.session.InvalidSessionException;
import com.rsa.ims.session.Session;
import com.rsa.security.RSAPrincipal;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SessionImpl implements Session {

    private final SessionManagerImpl manager;
    private final boolean transientSession;
    private String id;
    private long creationTime = System.currentTimeMillis();
    private volatile long lastAccessedTime = creationTime;
    private RSAPrincipal principal;
    private boolean authenticated;
    private volatile boolean ended;
    private final Map<String, Serializable> attributes = new ConcurrentHashMap<String, Serializable>();
    private final Map<String, Object> notes = new ConcurrentHashMap<String, Object>();

    SessionImpl(SessionManagerImpl manager, String id, boolean transientSession) {
        this.manager = manager;
        this.id = id;
        this.transientSession = transientSession;
    }

    private void check() throws InvalidSessionException {
        if (ended) {
            throw new InvalidSessionException("Session " + id + " has ended");
        }
        lastAccessedTime = System.currentTimeMillis();
    }

    public String getId() {
        return id;
    }

    /** Gives the session another id; the resource class is not used here. */
    public void setId(String id, String resourceClass) {
        manager.rename(this, id);
        this.id = id;
    }

    public boolean isTransient() {
        return transientSession;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public long getLastAccessedTime() {
        return lastAccessedTime;
    }

    /** Records the last use of the session within the resource class. */
    public void setLastAccessedTime(String resourceClass, long time) {
        this.lastAccessedTime = time;
    }

    public Serializable getAttribute(String name) throws InvalidSessionException {
        check();
        return attributes.get(name);
    }

    public void setAttribute(String name, Serializable value) throws InvalidSessionException {
        check();
        attributes.put(name, value);
    }

    public void setNote(String name, Object value) throws InvalidSessionException {
        check();
        notes.put(name, value);
    }

    public Object getNote(String name) throws InvalidSessionException {
        check();
        return notes.get(name);
    }

    public RSAPrincipal getPrincipal() {
        return principal;
    }

    public void setPrincipal(RSAPrincipal principal, boolean authenticated) throws InvalidSessionException {
        check();
        this.principal = principal;
        this.authenticated = authenticated;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public void logout() {
        ended = true;
        manager.remove(id);
    }
}
