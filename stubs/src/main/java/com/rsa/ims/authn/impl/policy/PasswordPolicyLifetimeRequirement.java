// Stands in for the authentication broker's password lifetime requirement: how long a password
// lasts at least and at most (seconds), whether it expires periodically, and the lowest maximum
// the configuration allows.
package com.rsa.ims.authn.impl.policy;

import com.rsa.ims.authn.policy.InvalidRuntimePolicyException;

import java.io.Serializable;
import java.util.Date;

public class PasswordPolicyLifetimeRequirement implements Serializable {

    private static final long serialVersionUID = 1L;

    private long minLifetimeSeconds;
    private long maxLifetimeSeconds;
    private boolean periodicExpireEnabled;
    private long configLowestMax;

    public void validate() throws InvalidRuntimePolicyException {
        if (minLifetimeSeconds < 0 || periodicExpireEnabled && maxLifetimeSeconds < Math.max(configLowestMax, minLifetimeSeconds)) {
            throw new InvalidRuntimePolicyException("Lifetime bounds do not fit", "POLICY_INVALID_LIFETIME");
        }
    }

    /** Whether a password last changed then must be changed now. */
    public boolean isPasswordChangeRequired(Date lastChange) {
        return periodicExpireEnabled && (lastChange == null
                || lastChange.getTime() + maxLifetimeSeconds * 1000L < System.currentTimeMillis());
    }

    public long getMinLifetimeSeconds() {
        return minLifetimeSeconds;
    }

    public void setMinLifetimeSeconds(long minLifetimeSeconds) {
        this.minLifetimeSeconds = minLifetimeSeconds;
    }

    public long getMaxLifetimeSeconds() {
        return maxLifetimeSeconds;
    }

    public void setMaxLifetimeSeconds(long maxLifetimeSeconds) {
        this.maxLifetimeSeconds = maxLifetimeSeconds;
    }

    public boolean isPeriodicExpireEnabled() {
        return periodicExpireEnabled;
    }

    public void setPeriodicExpireEnabled(boolean periodicExpireEnabled) {
        this.periodicExpireEnabled = periodicExpireEnabled;
    }

    public void setConfigLowestMax(long configLowestMax) {
        this.configLowestMax = configLowestMax;
    }
}
