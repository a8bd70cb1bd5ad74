/*
 * Carries the GUID of a RADIUS client and the GUID of its associated agent, both held as typed
 * GUID strings. The GUID-taking constructor converts each non-null argument with getTypedGuid and
 * leaves the field of a null argument null, so either value may be absent. The setters store
 * strings as given.
 */
package com.rsa.authmgr.admin.radius.data;

import com.rsa.common.GUID;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

public class RadiusClientAgentGUIDsDTO implements Serializable {
    private static final long serialVersionUID = -6461203365266479293L;

    private String radiusClientGuid;

    private String associatedAgentGuid;

    public RadiusClientAgentGUIDsDTO() { }

    /**
     * Example: a client GUID with a null agent GUID gives an object whose toString shows
     * associatedAgentGuid=<null>.
     */
    public RadiusClientAgentGUIDsDTO(GUID radiusCliGUID, GUID assocAgentGUID) {
        if (radiusCliGUID != null) {
            radiusClientGuid = radiusCliGUID.getTypedGuid();
        }
        if (assocAgentGUID != null) {
            associatedAgentGuid = assocAgentGUID.getTypedGuid();
        }
    }

    public String getAssociatedAgentGuid() {
        return associatedAgentGuid;
    }

    public void setAssociatedAgentGuid(String associatedAgentGuid) {
        this.associatedAgentGuid = associatedAgentGuid;
    }

    public String getRadiusClientGuid() {
        return radiusClientGuid;
    }

    public void setRadiusClientGuid(String radiusClientGuid) {
        this.radiusClientGuid = radiusClientGuid;
    }


    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this).append("radiusClientGuid", radiusClientGuid)
            .append("associatedAgentGuid", associatedAgentGuid).toString();
     }
}
