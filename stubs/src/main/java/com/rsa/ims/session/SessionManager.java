// Stands in for the session service's SessionManager: makes sessions and finds them again, checking
// them against the time limits of a resource class.
package com.rsa.ims.session;

public interface SessionManager {

    Session createSession() throws InvalidSessionException;

    Session createTransientSession();

    /** The session, or null when it is unknown or has ended. */
    Session findSession(String id);

    /** The session, checked against the limits of the named resource class (null when expired). */
    Session findSession(String id, String resourceClass);

    String getCommandAPITimeoutRef();

    /** Names an attribute that stays on the server. */
    void addServerOnlyAttribute(String name);
}
