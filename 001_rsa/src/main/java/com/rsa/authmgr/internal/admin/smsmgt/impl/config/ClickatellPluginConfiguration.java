/*
 * Holds the Clickatell SMS gateway settings: base URL, API id, user, password, optional proxy host
 * and port, and a root certificate alias. Each getter returns its field and each setter overwrites
 * it with no validation, so every value starts as null until it is set. The nested wrapper keeps a
 * reference to another ClickatellConfiguration and forwards each getter to it, so reads through
 * the wrapper see later changes made to the wrapped object. Every setter on the wrapper throws
 * UnsupportedOperationException, so all values must be filled in on the mutable instance before it
 * is wrapped.
 */
package com.rsa.authmgr.internal.admin.smsmgt.impl.config;

import com.rsa.authmgr.internal.admin.smsmgt.config.ClickatellConfiguration;

/**
 * Implements the SMS plug-in configuration information required by
 * <code>ClickatellPlugin</code>.
 *
 */
public class ClickatellPluginConfiguration implements ClickatellConfiguration {
    @Override
    public String getBaseURL() {
        return baseURL;
    }

    /**
     * Stores the value as given, with no trimming or URL checks; null is accepted and clears the
     * setting.
     */
    public void setBaseURL(String baseURL) {
        this.baseURL = baseURL;
    }

    @Override
    public String getApiID() {
        return apiID;
    }

    public void setApiID(String apiID) {
        this.apiID = apiID;
    }

    @Override
    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    @Override
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String getProxyHost() {
        return proxyHost;
    }

    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
    }

    /**
     * The port is boxed, so this returns null when no port has been set; unboxing that null to an
     * int throws NullPointerException.
     */
    @Override
    public Integer getProxyPort() {
        return proxyPort;
    }

    public void setProxyPort(Integer proxyPort) {
        this.proxyPort = proxyPort;
    }

    @Override
    public String getCertificateRootSignerAlias() {
        return certificateRootSignerAlias;
    }

    /**
     * The parameter name differs from the field, but the value is stored in
     * certificateRootSignerAlias.
     */
    public void setCertificateRootSignerAlias(String certificateRootAlias) {
        this.certificateRootSignerAlias = certificateRootAlias;
    }

    /** base URL for the Clickatell sms gateway */
    private String baseURL;
    
    /** clickatell api id  */
    private String apiID;

    /** clickatell sms gateway user name */
    private String user;

    /** clickatell sms gateway password */
    private String password;

    /** optional proxy host name */
    private String proxyHost;

    /** optional proxy port */
    private Integer proxyPort;
    
    /** Certificate alias to use for SSL host verification */
    private String certificateRootSignerAlias;
    
    /** Simple wrapper around <code>ClickatellPluginConfiguration</code> to provide access to an immutable instance. */
    static class UnmodifiableClickatellPluginConfiguration implements ClickatellConfiguration {
        /**
         * A package-private, non-final field, so code in the same package can replace the wrapped
         * instance after construction.
         */
        ClickatellConfiguration config;

        /**
         * The supplied configuration is stored without copying; if it is null, each getter throws
         * NullPointerException on first use.
         */
        UnmodifiableClickatellPluginConfiguration(ClickatellConfiguration config) {
            this.config = config;
        }

        @Override
        public String getBaseURL() {
            return config.getBaseURL();
        }

        @Override
        public String getApiID() {
            return config.getApiID();
        }

        @Override
        public String getUser() {
            return config.getUser();
        }

        @Override
        public String getPassword() {
            return config.getPassword();
        }

        @Override
        public String getProxyHost() {
            return config.getProxyHost();
        }

        @Override
        public Integer getProxyPort() {
            return config.getProxyPort();
        }

        @Override
        public String getCertificateRootSignerAlias() {
            return config.getCertificateRootSignerAlias();
        }
        
        /**
         * Each setter in the wrapper throws without touching the wrapped configuration, so that
         * configuration stays unchanged.
         */
        @Override
        public void setBaseURL(String baseURL) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setApiID(String apiID) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setUser(String user) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setPassword(String password) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setProxyHost(String proxyHost) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setProxyPort(Integer proxyPort) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setCertificateRootSignerAlias(String certificateRootSignerAlias) {
            throw new UnsupportedOperationException();
        }
    }
}
