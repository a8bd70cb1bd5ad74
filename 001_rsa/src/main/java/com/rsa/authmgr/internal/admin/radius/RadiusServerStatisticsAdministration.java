package com.rsa.authmgr.internal.admin.radius;

import com.rsa.authmgr.admin.radius.data.RadiusClientStatsDTO;
import com.rsa.authmgr.admin.radius.data.RadiusServerStatsDTO;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;

import java.util.List;

/**
 * Reads the statistics a RADIUS server keeps: its own counters and those of each client.
 */
public interface RadiusServerStatisticsAdministration {

    RadiusServerStatsDTO getSystemStatistics(GUID runAsId, GUID radiusServerId)
            throws DataNotFoundException, InsufficientPrivilegeException;

    List<RadiusClientStatsDTO> getRadiusClientStatistics(GUID runAsId, GUID radiusServerId)
            throws DataNotFoundException, InsufficientPrivilegeException;
}
