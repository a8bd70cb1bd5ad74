/*
 * Both agent DTOs implement these two accessors, so either can be passed around as this type.
 */
package com.rsa.authmgr.internal.report.data;

/**
 * <code>AgentReportDto</code>
 */
public interface AgentReportDto {

    String getName();

    String getSecDomain();

}
