/*
 * Holds one agent's report values as strings that the setters store and the getters return
 * unchanged, with no parsing, validation or defaults. Flags such as enabled and timestamps such as
 * lastUpdated are text, so any formatting happens before they are set. It implements
 * AgentReportDto through getName and getSecDomain, and differs from AgentUnassignedIpDto only by
 * also carrying primaryIp.
 */
package com.rsa.authmgr.internal.report.data;

/**
 * <code>AgentNotUpdatedDto</code>
 */
public class AgentNotUpdatedDto implements AgentReportDto {

    private String name;
    private String primaryIp;
    private String secDomain;
    private String enabled;
    private String restricted;
    private String nodeSecretSent;
    private String autoRegTimestamp;
    private String lastUpdated;

    /**
     * Every field starts null and stays null until its setter is called.
     */
    public AgentNotUpdatedDto() {
        return;
    }

    public String getAutoRegTimestamp() {
        return autoRegTimestamp;
    }

    public void setAutoRegTimestamp(String autoRegTimestamp) {
        this.autoRegTimestamp = autoRegTimestamp;
    }

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    /**
     * Part of the AgentReportDto contract; returns null if setName was never called.
     */
    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNodeSecretSent() {
        return nodeSecretSent;
    }

    public void setNodeSecretSent(String nodeSecretSent) {
        this.nodeSecretSent = nodeSecretSent;
    }

    public String getRestricted() {
        return restricted;
    }

    public void setRestricted(String restricted) {
        this.restricted = restricted;
    }

    @Override
    public String getSecDomain() {
        return secDomain;
    }

    public void setSecDomain(String secDomain) {
        this.secDomain = secDomain;
    }

    public String getPrimaryIp() {
        return primaryIp;
    }

    public void setPrimaryIp(String primaryIp) {
        this.primaryIp = primaryIp;
    }

}
