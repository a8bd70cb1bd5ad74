// Stands in for the platform's globally unique identifier. A GUID is an id string of a kind; its
// typed form, "<kind>:<id>", carries the kind with it and is what GUID.parse reads back.
package com.rsa.common;

import com.rsa.ims.common.DNGUID;
import com.rsa.ims.common.IMSGUID;

import java.io.Serializable;

public abstract class GUID implements Serializable, Comparable<GUID> {
    private static final long serialVersionUID = 1L;

    /** Raised when a typed GUID string names no known kind. */
    public static class UnknownGUIDTypeException extends Exception {
        private static final long serialVersionUID = 1L;

        public UnknownGUIDTypeException(String message) {
            super(message);
        }
    }

    private final String id;

    protected GUID(String id) {
        if (id == null) {
            throw new IllegalArgumentException("GUID id is null");
        }
        this.id = id;
    }

    /** The kind of this GUID, as written in the typed form. */
    protected abstract String getType();

    public String getId() {
        return id;
    }

    public String getTypedGuid() {
        return getType() + ':' + id;
    }

    public static GUID parse(String typedGuid) throws UnknownGUIDTypeException {
        if (typedGuid == null) {
            return null;
        }
        int colon = typedGuid.indexOf(':');
        if (colon < 0) {
            throw new UnknownGUIDTypeException("Not a typed GUID: " + typedGuid);
        }
        String type = typedGuid.substring(0, colon);
        String id = typedGuid.substring(colon + 1);
        if (IMSGUID.TYPE.equals(type)) {
            return new IMSGUID(id);
        }
        if (DNGUID.TYPE.equals(type)) {
            return new DNGUID(id);
        }
        throw new UnknownGUIDTypeException("Unknown GUID type: " + typedGuid);
    }

    /** The same as parse. */
    public static GUID parse2(String typedGuid) throws UnknownGUIDTypeException {
        return parse(typedGuid);
    }

    public static GUID[] toGuidArray(String[] typedGuids) throws UnknownGUIDTypeException {
        GUID[] guids = new GUID[typedGuids.length];
        for (int i = 0; i < typedGuids.length; i++) {
            guids[i] = parse(typedGuids[i]);
        }
        return guids;
    }

    public boolean equals(Object o) {
        return o instanceof GUID && ((GUID) o).getType().equals(getType()) && ((GUID) o).id.equals(id);
    }

    public int hashCode() {
        return id.hashCode();
    }

    public int compareTo(GUID o) {
        return getTypedGuid().compareTo(o.getTypedGuid());
    }

    public String toString() {
        return id;
    }
}
