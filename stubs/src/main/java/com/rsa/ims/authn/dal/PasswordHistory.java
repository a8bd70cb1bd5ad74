// Stands in for the authentication broker's PasswordHistory: the earlier (hashed) passwords of a
// principal, oldest first.
package com.rsa.ims.authn.dal;

import com.rsa.common.GUID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PasswordHistory implements Serializable {

    private static final long serialVersionUID = 1L;

    /** One earlier password. */
    public static class Entry implements Serializable {
        private static final long serialVersionUID = 1L;

        private final String value;
        private final Date changedOn;
        private final GUID principal;

        public Entry(String value, Date changedOn, GUID principal) {
            this.value = value;
            this.changedOn = changedOn;
            this.principal = principal;
        }

        public String getValue() {
            return value;
        }

        public Date getChangedOn() {
            return changedOn;
        }

        public GUID getPrincipal() {
            return principal;
        }
    }

    private final List<Entry> entries = new ArrayList<Entry>();
    private final GUID owner;

    /** The history of the owner (a principal or token). */
    public PasswordHistory(GUID owner) {
        this.owner = owner;
    }

    public GUID getOwner() {
        return owner;
    }

    public void appendEntry(String value, Date changedOn, GUID principal) {
        entries.add(new Entry(value, changedOn, principal));
    }

    public List<Entry> getEntries() {
        return entries;
    }
}
