// Stands in for the session service's SessionManagerImpl: keeps the sessions of this server in
// memory. A session found through a resource class (looked up by name or id through the
// "configAdministration" property) expires after that class's inactivity or time-to-live limit.
package com.rsa.ims.session.impl;

import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.session.ConfigAdministration;
import com.rsa.ims.session.ResourceClassConfig;
import com.rsa.ims.session.Session;
import com.rsa.ims.session.SessionManager;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SessionManagerImpl implements SessionManager {

    private final Map<String, SessionImpl> sessions = new ConcurrentHashMap<String, SessionImpl>();
    private final Set<String> serverOnlyAttributes = java.util.Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private ConfigAdministration configAdministration;
    private String commandAPITimeoutRef;

    public void setConfigAdministration(ConfigAdministration configAdministration) {
        this.configAdministration = configAdministration;
    }

    public void setCommandAPITimeoutRef(String commandAPITimeoutRef) {
        this.commandAPITimeoutRef = commandAPITimeoutRef;
    }

    public String getCommandAPITimeoutRef() {
        return commandAPITimeoutRef;
    }

    public void addServerOnlyAttribute(String name) {
        serverOnlyAttributes.add(name);
    }

    public boolean isServerOnlyAttribute(String name) {
        return serverOnlyAttributes.contains(name);
    }

    public Session createSession() {
        return createSession(new IMSGUID().getId(), false, true, null);
    }

    public Session createTransientSession() {
        return createSession(new IMSGUID().getId(), true, true, null);
    }

    /** Makes a session with the given id (replacing one of the same id). */
    public Session createSession(String id, boolean transientSession, boolean replicate, String resourceClass) {
        SessionImpl session = new SessionImpl(this, id, transientSession);
        sessions.put(id, session);
        return session;
    }

    public Session findSession(String id) {
        return id == null ? null : sessions.get(id);
    }

    public Session findSession(String id, String resourceClass) {
        SessionImpl session = (SessionImpl) findSession(id);
        if (session == null) {
            return null;
        }
        ResourceClassConfig limits = configAdministration == null || resourceClass == null ? null : find(resourceClass);
        long now = System.currentTimeMillis();
        if (limits != null && (limits.getMaxSessionInactivity() > 0 && now - session.getLastAccessedTime() > limits.getMaxSessionInactivity() * 1000L
                || limits.getMaxSessionTimeToLive() > 0 && now - session.getCreationTime() > limits.getMaxSessionTimeToLive() * 1000L)) {
            session.logout();
            return null;
        }
        session.setLastAccessedTime(resourceClass, now);
        return session;
    }

    private ResourceClassConfig find(String resourceClass) {
        return configAdministration.find(resourceClass);
    }

    void rename(SessionImpl session, String newId) {
        sessions.remove(session.getId());
        sessions.put(newId, session);
    }

    void remove(String id) {
        sessions.remove(id);
    }
}
