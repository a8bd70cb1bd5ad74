/*
 * Groups the accounting and the authentication statistics lists. The setters store the given lists
 * themselves, so later changes to a list by its owner show through the getters.
 */
package com.rsa.authmgr.admin.radius.data;

import java.io.Serializable;
import java.util.List;

/**
 * The RADIUS server's statistics: its accounting and its authentication counters.
 */
public class RadiusServerStatsDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Both lists are null until set, not empty.
     */
    private List<RadiusAcctStatsDTO> acctStats;
    private List<RadiusAuthStatsDTO> authStats;

    public List<RadiusAcctStatsDTO> getAcctStats() {
        return acctStats;
    }

    public void setAcctStats(List<RadiusAcctStatsDTO> acctStats) {
        this.acctStats = acctStats;
    }

    public List<RadiusAuthStatsDTO> getAuthStats() {
        return authStats;
    }

    public void setAuthStats(List<RadiusAuthStatsDTO> authStats) {
        this.authStats = authStats;
    }
}
