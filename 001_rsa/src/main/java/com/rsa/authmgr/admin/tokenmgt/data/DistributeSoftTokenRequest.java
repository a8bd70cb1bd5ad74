/*
 * Holds the extra inputs for distributing a soft token on top of the inherited issue request: the
 * device type identifiers, a PIN flag and three optional OTP settings. Each OTP setting is an enum
 * that wraps an int, read through its getter. setOtpAlgorithm also writes otpInterval, so the two
 * setters share state and their call order decides the final interval.
 */
package com.rsa.authmgr.admin.tokenmgt.data;

/**
 * DistributeSoftTokenRequest
 * Carries the device type GUID and plugin module name of the soft token to distribute,
 * plus the pin added flag, algorithm, interval and token code length
 */
public class DistributeSoftTokenRequest extends IssueSoftTokenRequest {
    private static final long serialVersionUID = 4701789065589589615L;
    private String deviceTypePluginModuleName;//plugin module name of device type
    private String deviceTypeGuid;//GUID of device type
    /**
     * Defaults to true, so a request that never calls setPinAdded still reports a PIN as added.
     */
    private boolean isPinAdded = true;
    /**
     * All three OTP settings start as null, meaning not chosen; their getters return null until
     * the matching setter runs.
     */
    private OTPAlgorithm otpAlgorith = null;
    private OTPInterval otpInterval = null;
    private OTPLength otpLength = null;



    public String getDeviceTypePluginModuleName() {
        return deviceTypePluginModuleName;
    }

    public void setDeviceTypePluginModuleName(String deviceTypePluginModuleName) {
        this.deviceTypePluginModuleName = deviceTypePluginModuleName;
    }

    public String getDeviceTypeGuid() {
        return deviceTypeGuid;
    }

    public void setDeviceTypeGuid(String deviceTypeGuid) {
        this.deviceTypeGuid = deviceTypeGuid;
    }


    public enum OTPAlgorithm {
        TIME (0x01), EVENT (0x02);

        private int algorithmType;

        OTPAlgorithm(int algorithmType) {
            this.algorithmType = algorithmType;
        }

        public int getAlgorithmType() {
            return algorithmType;
        }
    }

    public enum OTPInterval {
        /**
         * EVENT_TOKEN_INTERVAL carries 1 rather than a number of seconds; it is the value
         * setOtpAlgorithm forces for EVENT.
         */
        THIRTY_SECONDS (30), SIXTY_SECONDS (60), EVENT_TOKEN_INTERVAL(1);

        private int interval;

        OTPInterval(int interval) {
            this.interval = interval;
        }

        public int getInterval() {
            return interval;
        }
    }

    public enum OTPLength {
        SIX_DIGITS (6), EIGHT_DIGITS (8);
        private int length;

        OTPLength(int length) {
            this.length =length;
        }

        public int getLength() {
            return length;
        }
    }


    public boolean isPinAdded() {
        return isPinAdded;
    }

    public void setPinAdded(boolean isPinAdded) {
        this.isPinAdded = isPinAdded;
    }

    public OTPAlgorithm getOtpAlgorithm() {
        return otpAlgorith;
    }

    public void setOtpAlgorithm(OTPAlgorithm otpAlgorith) {
        this.otpAlgorith = otpAlgorith;
        // Only EVENT touches the interval: setting TIME or null keeps whatever interval was there.
        // A later setOtpInterval call replaces the forced value, so setOtpAlgorithm must come last
        // to keep it.
        if (otpAlgorith == DistributeSoftTokenRequest.OTPAlgorithm.EVENT) {

            //if algorithm is set to Event, interval can only be the default event interval
            otpInterval = OTPInterval.EVENT_TOKEN_INTERVAL;
        }
    }

    public OTPInterval getOtpInterval() {
        return otpInterval;
    }

    public void setOtpInterval(OTPInterval otpInterval) {
        this.otpInterval = otpInterval;
    }

    public OTPLength getOtpLength() {
        return otpLength;
    }

    public void setOtpLength(OTPLength otpLength) {
        this.otpLength = otpLength;
    }
}
