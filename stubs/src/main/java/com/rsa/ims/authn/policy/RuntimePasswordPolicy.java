// Stands in for the authentication broker's RuntimePasswordPolicy: a named password policy of a
// realm (composition rules and maximum lifetime), maybe the realm's default, as
// PasswordPolicyAdministration stores it.
package com.rsa.ims.authn.policy;

import com.rsa.common.GUID;
import com.rsa.ims.authn.impl.policy.PasswordPolicyCompositionRequirement;

import java.io.Serializable;

public class RuntimePasswordPolicy implements Serializable {

    private static final long serialVersionUID = 1L;

    private GUID guid;
    private String name;
    private String notes;
    private GUID realmGuid;
    private boolean realmDefault;
    private long rowVersion;
    private int maxLifetimeSeconds;
    private PasswordPolicyCompositionRequirement compositionRequirement = new PasswordPolicyCompositionRequirement();

    public GUID getGuid() {
        return guid;
    }

    public void setGuid(GUID guid) {
        this.guid = guid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public GUID getRealmGuid() {
        return realmGuid;
    }

    public void setRealmGuid(GUID realmGuid) {
        this.realmGuid = realmGuid;
    }

    public boolean isRealmDefault() {
        return realmDefault;
    }

    public void setRealmDefault(boolean realmDefault) {
        this.realmDefault = realmDefault;
    }

    public long getRowVersion() {
        return rowVersion;
    }

    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }

    public int getMaxLifetimeSeconds() {
        return maxLifetimeSeconds;
    }

    public void setMaxLifetimeSeconds(int maxLifetimeSeconds) {
        this.maxLifetimeSeconds = maxLifetimeSeconds;
    }

    public PasswordPolicyCompositionRequirement getCompositionRequirement() {
        return compositionRequirement;
    }

    public void setCompositionRequirement(PasswordPolicyCompositionRequirement compositionRequirement) {
        this.compositionRequirement = compositionRequirement;
    }
}
