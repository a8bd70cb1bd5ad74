/*
 * Holds one agent's report values as strings, stored and returned unchanged with no checks or
 * defaults. It has the same fields and accessors as AgentNotUpdatedDto except primaryIp, so both
 * can be handled through AgentReportDto's getName and getSecDomain.
 */
package com.rsa.authmgr.internal.report.data;

/**
 * <code>AgentUnassignedIpDto</code>
 */
public class AgentUnassignedIpDto implements AgentReportDto {

    private String name;
    private String secDomain;
    private String enabled;
    private String restricted;
    /**
     * Kept as text like the other flags; nothing here converts it to a boolean.
     */
    private String nodeSecretSent;
    private String autoRegTimestamp;
    private String lastUpdated;

    /**
     * Leaves every field null; a field read before its setter is called returns null.
     */
    public AgentUnassignedIpDto() {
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

    /**
     * Satisfies AgentReportDto; null until setSecDomain is called.
     */
    @Override
    public String getSecDomain() {
        return secDomain;
    }

    public void setSecDomain(String secDomain) {
        this.secDomain = secDomain;
    }

}
