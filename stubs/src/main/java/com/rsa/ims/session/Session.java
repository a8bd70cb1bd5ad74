// Stands in for the session service's Session: a login session with its attributes (kept) and
// notes (this server only), and the principal it belongs to.
package com.rsa.ims.session;

import com.rsa.security.RSAPrincipal;

import java.io.Serializable;

public interface Session {

    String getId();

    Serializable getAttribute(String name) throws InvalidSessionException;

    void setAttribute(String name, Serializable value) throws InvalidSessionException;

    void setNote(String name, Object value) throws InvalidSessionException;

    Object getNote(String name) throws InvalidSessionException;

    RSAPrincipal getPrincipal();

    void setPrincipal(RSAPrincipal principal, boolean authenticated) throws InvalidSessionException;

    void logout();
}
