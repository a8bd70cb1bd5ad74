package com.rsa.authmgr.internal.admin.smsmgt.config;

/**
 * Settings for sending SMS through Clickatell: the base URL, the API ID, the user and password, an
 * optional proxy, and the alias of the root certificate used to verify the subscription server.
 * The proxy port is an Integer, so an unset port can be held as null.
 */
public interface ClickatellConfiguration  {

    /**
     * Get the base URL
     * 
     * @return
     */
    public String getBaseURL();

    /**
     * Set the base URL
     * 
     * @param baseURL
     */
    public void setBaseURL(String baseURL);

    /**
     * Get the api ID
     * 
     * @return
     */
    public String getApiID();

    /**
     * Set the api ID
     * 
     * @param apiID
     */
    public void setApiID(String apiID);

    /**
     * Get the user id
     * 
     * @return
     */
    public String getUser();

    /**
     * Set the user id
     * 
     * @param user
     */
    public void setUser(String user);

    /**
     * Get the password
     * 
     * @return
     */
    public String getPassword();

    /**
     * Set the password.
     * 
     * @param password
     */
    public void setPassword(String password);
    
    /**
     * get the proxy host
     * 
     * @return
     */
    public String getProxyHost();

    /**
     * set the proxyhost
     * 
     * @param proxyHost
     */
    public void setProxyHost(String proxyHost);

    /**
     * get the proxy port
     * 
     * @return
     */
    public Integer getProxyPort();
    
    /**
     * set the proxy port
     * 
     * @param proxyPort
     */
    public void setProxyPort(Integer proxyPort);
    
    /**
     * Get the alias of the root certificate used to verify the server certificate from Clickatell
     * subscription server
     * 
     * @return
     *      Root certificate alias
     */
    public String getCertificateRootSignerAlias();

    /**
     * Set the alias of the root certificate used to verify the server certificate from Clickatell
     * subscription server
     * 
     * @param certificateRootSignerAlias
     *      Root certificate alias
     */
    public void setCertificateRootSignerAlias(String certificateRootSignerAlias);

}
