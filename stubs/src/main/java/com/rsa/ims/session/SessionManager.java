// Stands in for the session service's SessionManager: makes sessions and finds them again, checking
// them against the time limits of a resource class.
package com.rsa.ims.session;

public interface SessionManager {

    Session createSession();

    Session createTransientSession();

    /** The session; throws when it is unknown, ended or expired. */
    Session findSession(String id) throws InvalidSessionException;

    /** The session, checked against the limits of the named resource class. */
    Session findSession(String id, String resourceClass) throws InvalidSessionException;

    String getCommandAPITimeoutRef();

    /** Names an attribute that stays on the server. */
    void addServerOnlyAttribute(String name);
}
