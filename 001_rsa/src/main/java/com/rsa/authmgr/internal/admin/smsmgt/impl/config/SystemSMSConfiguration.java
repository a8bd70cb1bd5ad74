/*
 * Holds the system-wide settings for sending codes by SMS and by SMTP. These are an enable flag
 * and a plugin name per channel, destination-attribute maps keyed by GUID, timing values, a
 * message template, a default country code and a Clickatell plugin configuration. A static check
 * decides which attribute definitions may serve as a delivery destination. A nested wrapper
 * exposes any GlobalSMSConfiguration read-only. It reads through to the wrapped instance on each
 * call, so later changes to that instance stay visible, except for the Clickatell configuration,
 * which it captures once when it is built.
 */
package com.rsa.authmgr.internal.admin.smsmgt.impl.config;

import com.rsa.authmgr.common.ondemandmgt.TransmissionMechanism;
import com.rsa.authmgr.internal.admin.smsmgt.config.ClickatellConfiguration;
import com.rsa.common.GUID;
import com.rsa.ims.admin.AttributeDefinition;

import java.util.HashMap;
import java.util.Map;

public class SystemSMSConfiguration implements GlobalSMSConfiguration {
    private boolean isSMSTransmissionEnabled;
    /**
     * Starts as an empty map, so lookups return null until a map is set. The setter swaps in the
     * caller's map reference itself, so the caller's later edits to that map show up here.
     */
    private Map<GUID, GUID> smsDestinationAttributeMap = new HashMap<GUID,GUID>();
    private String smsPluginName;
    private String smtpPluginName;
    private boolean isSMTPTransmissionEnabled;
    private Map<GUID, GUID> smtpDestinationAttributeMap = new HashMap<GUID, GUID>();
    /**
     * Both int settings stay 0 until set, and their setters accept any value without a range
     * check.
     */
    private int maxPeekAheadIntervals;
    private int tokencodeLifetimeMinutes;
    /**
     * Pre-filled so the getter returns a non-null configuration until a setter replaces it,
     * possibly with null.
     */
    private ClickatellConfiguration clickatellPluginConfiguration = new ClickatellPluginConfiguration();
    private String defaultCountryCode;

    private String ottMessageTemplate;

    public boolean isSMSTransmissionEnabled() {
        return this.isSMSTransmissionEnabled;
    }

    public void setSMSTransmissionEnabled(boolean smsTransmissionEnabled) {
        this.isSMSTransmissionEnabled = smsTransmissionEnabled;
    }

    @Override
    public boolean isSMTPTransmissionEnabled() {
        return this.isSMTPTransmissionEnabled;

    }
    @Override
    public void setSMTPTransmissionEnabled(boolean smtpTransmissionEnabled) {
        this.isSMTPTransmissionEnabled = smtpTransmissionEnabled;
    }

    @Override
    public String getOTTMessageTemplate() {
        return this.ottMessageTemplate;
    }
    @Override
    public void setOTTMessageTemplate(String ottTemplate) {
        this.ottMessageTemplate = ottTemplate;
    }

    @Override
    public GUID getSMSDestinationAttribute(GUID domainObjectId) {
        // Returns null when the domain object id has no entry. It throws if a null map was set.
        return this.smsDestinationAttributeMap.get(domainObjectId);
    }
    @Override
    public void setSMSDestinationAttributeMap(Map<GUID, GUID> destinationAttribute) {
        // Stores the given map as is. A null argument makes later lookups throw
        // NullPointerException.
        this.smsDestinationAttributeMap = destinationAttribute;
    }
    @Override
    public ClickatellConfiguration getClickatellPluginConfiguration() {
        return this.clickatellPluginConfiguration;
    }
    @Override
    public void setClickatellPluginConfiguration(ClickatellConfiguration pluginConfig) {
        this.clickatellPluginConfiguration = pluginConfig;
    }
    @Override
    public String getSMSPluginName() {
        return this.smsPluginName;
    }
    @Override
    public void setSMSPluginName(String smsPlugin) {
        this.smsPluginName = smsPlugin;
    }
    @Override
    public String getSMTPPluginName() {
        return this.smtpPluginName;
    }
    @Override
    public void setSMTPPluginName(String smtpPlugin) {
        this.smtpPluginName = smtpPlugin;
    }

    @Override
    public GUID getSMTPDestinationAttribute(GUID domainObjectId) {
        // Same lookup rules as the SMS map, but it reads the separate SMTP map.
        return this.smtpDestinationAttributeMap.get(domainObjectId);
    }
    @Override
    public void setSMTPDestinationAttributeMap(Map<GUID, GUID> destinationAttribute) {
        this.smtpDestinationAttributeMap = destinationAttribute;
    }

    public int getMaxPeekAheadIntervals() {
        return this.maxPeekAheadIntervals;
    }
    public void setMaxPeekAheadIntervals(int maxPeekIntervals) {
        this.maxPeekAheadIntervals = maxPeekIntervals;
    }

    @Override
    public int getTokencodeLifetimeMinutes() {
        return this.tokencodeLifetimeMinutes;
    }
    @Override
    public void setTokencodeLifetimeMinutes(int minutes) {
        this.tokencodeLifetimeMinutes = minutes;
    }
    @Override
    public String getDefaultCountryCode() {
        return this.defaultCountryCode;
    }
    @Override
    public void setDefaultCountryCode(String countryCode) {
        this.defaultCountryCode = countryCode;
    }

    @Override
    public boolean isSMSProviderClickatell() {
        // Case-sensitive comparison with the literal first, so a null plugin name yields false.
        // For example, "clickatell" in lower case also yields false.
        return "Clickatell".equals(this.getSMSPluginName());
    }


    /**
     * Returns true only if the supplied attribute is a valid SMS or SMTP destination attribute.
     *
     * @param attr the attribute definition to check
     * @param transmission the transmission mechanism the attribute is used for
     * @return true if the attribute is a valid destination attribute
     */
    public static boolean isValidDestinationAttribute(AttributeDefinition attr,
                                                      TransmissionMechanism transmission) {

        //Must be a string  and not multi value
        if (attr.getDataType() != '\u01f7' || attr.isMultiValue()) {
            // The checks run in order and the first failure returns false. The data type must
            // equal this exact char constant. A null attr throws here.
            return false;
        }

        //Must be a principal attribute
        if (!"PRINCIPAL".equals(attr.getDomainObjectType())) {
            // The literal is compared first, so a null domain object type returns false instead of
            // throwing.
            return false;
        }

        //Must be a local attribute
        if (attr.isExternalAttribute()) {
            // This rejects external attributes, even ones that pass every check before it.
            return false;
        }

        //Core attributes cannot be used as a destinations
        // Except in the case of SMTP and the email address attribute
        if (attr.isCoreAttribute()) {
            // This is the only path that accepts a core attribute. A core attribute named "EMAIL"
            // passes for SMTP but fails for SMS or for a null mechanism. A null name on a core
            // attribute throws. A non-core, local, single-valued principal attribute of the right
            // type passes for any mechanism.
            if (TransmissionMechanism.SMTP == transmission && attr.getName().equals("EMAIL")) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Wraps another configuration so callers can read every setting but change none through this
     * object.
     */
    static class UnmodifiableSystemSMSConfiguration implements GlobalSMSConfiguration {
        private GlobalSMSConfiguration config;
        private ClickatellConfiguration clickConfig;

        /**
         * inst must be non-null, because its Clickatell configuration is read right away.
         */
        public UnmodifiableSystemSMSConfiguration(GlobalSMSConfiguration inst) {
            this.config = inst;
            // This snapshot is taken once. If the wrapped instance later receives a different
            // Clickatell configuration, this wrapper keeps returning the wrapper around the old
            // one.
            this.clickConfig = new ClickatellPluginConfiguration.UnmodifiableClickatellPluginConfiguration(inst.getClickatellPluginConfiguration());
        }

        @Override
        public boolean isSMSTransmissionEnabled() {
            // Each getter delegates on every call, so it reflects the wrapped instance's current
            // value.
            return this.config.isSMSTransmissionEnabled();
        }

        @Override
        public boolean isSMTPTransmissionEnabled() {
            return this.config.isSMTPTransmissionEnabled();
        }

        @Override
        public String getOTTMessageTemplate() {
            return this.config.getOTTMessageTemplate();
        }

        @Override
        public String getSMTPPluginName() {
            return this.config.getSMTPPluginName();
        }

        @Override
        public String getSMSPluginName() {
            return this.config.getSMSPluginName();
        }

        @Override
        public int getMaxPeekAheadIntervals() {
            return this.config.getMaxPeekAheadIntervals();
        }

        @Override
        public String getDefaultCountryCode() {
            return this.config.getDefaultCountryCode();
        }

        @Override
        public int getTokencodeLifetimeMinutes() {
            return this.config.getTokencodeLifetimeMinutes();
        }

        @Override
        public boolean isSMSProviderClickatell() {
            return this.config.isSMSProviderClickatell();
        }

        @Override
        public GUID getSMSDestinationAttribute(GUID domainObjectId) {
            return this.config.getSMSDestinationAttribute(domainObjectId);
        }

        @Override
        public GUID getSMTPDestinationAttribute(GUID domainObjectId) {
            return this.config.getSMTPDestinationAttribute(domainObjectId);
        }

        @Override
        public ClickatellConfiguration getClickatellPluginConfiguration() {
            // Returns the read-only Clickatell wrapper built in the constructor, not the wrapped
            // instance's current object.
            return this.clickConfig;
        }

        @Override
        public void setSMSTransmissionEnabled(boolean smsTransmissionEnabled) {
            // Every setter in this class throws the same way, so callers must change settings on
            // the underlying instance.
            throw new UnsupportedOperationException();
        }

        @Override
        public void setSMTPTransmissionEnabled(boolean status) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setOTTMessageTemplate(String ottTemplate) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setClickatellPluginConfiguration(ClickatellConfiguration pluginConfig) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setSMTPPluginName(String smtpPlugin) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setSMSPluginName(String smsPlugin) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setMaxPeekAheadIntervals(int maxPeekIntervals) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setTokencodeLifetimeMinutes(int minutes) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setDefaultCountryCode(String countryCode) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setSMSDestinationAttributeMap(Map<GUID, GUID> destinationAttribute) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setSMTPDestinationAttributeMap(Map<GUID, GUID> destinationAttribute) {
            throw new UnsupportedOperationException();

        }
    }
}
