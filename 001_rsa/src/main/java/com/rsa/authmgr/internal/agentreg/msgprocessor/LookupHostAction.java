/*
 * Wraps finding a Host by name as a PrivilegedExceptionAction; the constructor stores the director
 * and the name, and run() returns director.hostAdministration.lookupByName for that name.
 */
package com.rsa.authmgr.internal.agentreg.msgprocessor;

import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

import java.security.PrivilegedExceptionAction;

class LookupHostAction
implements PrivilegedExceptionAction<Host> {
    final String name;
    final AutoRegAdminDirectorImpl director;

    LookupHostAction(AutoRegAdminDirectorImpl director, String name)
    throws InvalidArgumentException, DataNotFoundException, InsufficientPrivilegeException {
        this.director = director;
        this.name = name;
    }

    @Override
    public Host run()
    throws Exception {
        // The name is passed through as given, and exceptions from the lookup leave run()
        // unchanged.
        return this.director.hostAdministration.lookupByName(this.name);
    }
}
