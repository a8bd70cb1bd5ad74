/*
 * Fetches statistics for a registered RADIUS server and for its RADIUS clients by reading XML from
 * a remote XUI endpoint, unmarshalling it with JAXB and converting the result to DTOs. Both public
 * methods follow the same order: license check, server lookup by GUID, READ authorization on that
 * server, building the URL from the server's host name, a read through the caller's XUI access,
 * unmarshalling, then conversion. The two JAXB contexts are built in init(), which must run before
 * either statistics method. The connection manager, server access and authorization helper are
 * injected through setters.
 */
package com.rsa.authmgr.internal.admin.radius.impl;

import com.rsa.authmgr.admin.radius.data.RadiusClientStatsDTO;
import com.rsa.authmgr.admin.radius.data.RadiusServerStatsDTO;
import com.rsa.authmgr.admin.radius.data.converter.RadiusStatsConverter;
import com.rsa.authmgr.internal.admin.radius.RadiusServerStatisticsAdministration;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServer;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServerAccess;
import com.rsa.authmgr.internal.admin.radius.impl.util.RadiusAuthzCheck;
import com.rsa.authmgr.internal.admin.radius.impl.util.RadiusLicenseCheck;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.radius.jaxb.statistics.radiusclients.RadiusClients;
import com.rsa.authmgr.internal.radius.sbr.xui.XUIConnectionManager;
import com.rsa.authmgr.internal.radius.util.JAXBUtil;
import com.rsa.authmgr.internal.radius.util.XUIUrlBuilder;
import com.rsa.authmgr.radius.common.RadiusSystemActionKey;
import com.rsa.authmgr.radius.exception.RadiusFailureCauses;
import com.rsa.authmgr.radius.exception.RadiusSystemException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.SystemException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

public class RadiusServerStatisticsAdministrationImpl implements
		RadiusServerStatisticsAdministration {
	private static final TraceLog trace = TraceLog
			.getTraceLogger(RadiusServerStatisticsAdministrationImpl.class);

	/**
	 * Context for the system-statistics package; it stays null until init() runs and is used only
	 * by converXMLToSystem, as m_jaxbContextClient is only by converXMLToClients.
	 */
	private JAXBContext m_jaxbContextSystem;
	private JAXBContext m_jaxbContextClient;
	private XUIConnectionManager xuiConnMgr;
	private RadiusServerAccess serverAccess;
	private RadiusAuthzCheck authz;

	/**
	 * Lifecycle entry point to call after the setters; statistics calls made before it would
	 * unmarshal with null contexts.
	 */
	public void init() {
		initJAXBCtx();
	}

	private void initJAXBCtx() {

		try {
			m_jaxbContextSystem = JAXBContext
					.newInstance("com.rsa.authmgr.internal.radius.jaxb.statistics.system");

			m_jaxbContextClient = JAXBContext
					.newInstance("com.rsa.authmgr.internal.radius.jaxb.statistics.radiusclients");
		} catch (JAXBException e) {
			trace.log(Level.ERROR, " [JAXB_ISSUE] Unable to instantiate JAXB contexts - RADIUS Stats", e);
			// Wrapping the checked JAXBException in a SystemException makes init() fail outright
			// instead of leaving the contexts null.
			throw new SystemException("Unable to instantiate JAXB context for RADIUS client statistics",e);
		}
	}

	public RadiusServerStatisticsAdministrationImpl() {
		super();
	}

	public XUIConnectionManager getXuiConnMgr() {
		return xuiConnMgr;
	}

	public void setXuiConnMgr(XUIConnectionManager xuiConnMgr) {
		this.xuiConnMgr = xuiConnMgr;
	}

	public RadiusServerStatsDTO getSystemStatistics(GUID runAsId,
			GUID radiusServerId) throws DataNotFoundException,
			InsufficientPrivilegeException {
		// The license check runs before the lookup and the authorization, so an unlicensed call
		// does no data-store or remote work.
		RadiusLicenseCheck.checkRadiusLicense(RadiusSystemActionKey.LIST_RADIUS_SERVER_STATS);

		com.rsa.authmgr.internal.radius.jaxb.statistics.system.System system = null;

		// The stored server record supplies both the domain details for authorization and the host
		// name used to build the XUI URL.
		RadiusServer radiusServer = serverAccess.getByGuid(radiusServerId);

		// Authorization is checked against this specific server's domain for runAsId, and it must
		// pass before any remote read happens.
		authz.authzCheck("READ", AMAdminActionKey.AM_RADIUS_VIEW_SERVER, "RADIUS_SERVER", runAsId, radiusServer.getSimpleDomainObjectDetails());

		String radiusSysStatsApi = XUIUrlBuilder
				.buildGetRadiusSysStats(radiusServer.getHost().getName());

		String sysObjXml = null;

		try {
			// The XUI access is obtained per caller, and its untyped read result is cast to the
			// XML string.
			sysObjXml = (String) xuiConnMgr.getAccess(runAsId).read(
					radiusSysStatsApi);

			system = converXMLToSystem(sysObjXml);

		} catch (RadiusSystemException e) {
			throw e;
		} catch (Exception e) {
			if (trace.isEnabled(Level.ERROR))
				trace.log(Level.ERROR, " [XUI_ISSUE] Unable to get RADIUS server's stats", e);
			throw new RadiusSystemException(
					RadiusFailureCauses.XUI_ISSUES,
					"Unable to get RADIUS server's statistics",
					"RADIUS_SYSTEM_STATS_RETRIEVAL_FAILED",
					e);
		}
		return RadiusStatsConverter.convertToSysteStatsDTO(system);
	}

	public List<RadiusClientStatsDTO> getRadiusClientStatistics(
			GUID runAsId, GUID radiusServerId) throws DataNotFoundException,
			InsufficientPrivilegeException {
		RadiusLicenseCheck.checkRadiusLicense(RadiusSystemActionKey.LIST_RADIUS_CLIENTS_STATS);

		RadiusServer radiusServer = serverAccess.getByGuid(radiusServerId);
		
		authz.authzCheck("READ", AMAdminActionKey.AM_RADIUS_VIEW_SERVER, "RADIUS_SERVER", runAsId, radiusServer.getSimpleDomainObjectDetails());

		RadiusClients radiusClients = null;
		String sysObjXml = null;

		String radiusClientsStatsApi = XUIUrlBuilder
				.buildGetRadiusClientsStats(radiusServer.getHost().getName());
		
		try {
			sysObjXml = (String) xuiConnMgr.getAccess(runAsId).read(
					radiusClientsStatsApi);

			radiusClients = converXMLToClients(sysObjXml);

		} catch (RadiusSystemException e) {
			throw e;
		} catch (Exception e) {
			if (trace.isEnabled(Level.ERROR))
				trace.log(Level.ERROR, " [XUI_ISSUE] Unable to get RADIUS client's stats ", e);
			throw new RadiusSystemException(
					RadiusFailureCauses.XUI_ISSUES,
					"Unable to get RADIUS client's statistics",
					"RADIUS_CLIENTS_STATS_RETRIEVAL_FAILED",
					e);
		}
		// The JAXB root object holds the per-client entries, and its list is converted into one
		// DTO per entry.
		return RadiusStatsConverter.convertToRadiusClientsStatsDTOs(radiusClients.getRadiusClient());
	}
	
	/**
	 * Unmarshals with the system-statistics context and passes a label naming the payload to the
	 * shared JAXB helper.
	 */
	private com.rsa.authmgr.internal.radius.jaxb.statistics.system.System converXMLToSystem(String sysObjXml) {
		return (com.rsa.authmgr.internal.radius.jaxb.statistics.system.System)JAXBUtil.convertFromXMLToObject(sysObjXml, "RADIUS Server Stats", m_jaxbContextSystem);
	}
	
	private RadiusClients converXMLToClients(String sysObjXml) {
		return (RadiusClients)JAXBUtil.convertFromXMLToObject(sysObjXml, "RADIUS Client Stats", m_jaxbContextClient);
	}

	public RadiusServerAccess getServerAccess() {
		return serverAccess;
	}

	public void setServerAccess(RadiusServerAccess serverAccess) {
		this.serverAccess = serverAccess;
	}

	public RadiusAuthzCheck getAuthz() {
		return authz;
	}

	public void setAuthz(RadiusAuthzCheck authz) {
		this.authz = authz;
	}

}
