package com.rsa.authmgr.internal.admin.radius.impl;

import com.rsa.authmgr.internal.admin.radius.RadiusReplicationAdministration;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServer;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServerAccess;
import com.rsa.authmgr.internal.admin.radius.impl.util.RadiusAuthzCheck;
import com.rsa.authmgr.internal.admin.radius.impl.util.RadiusLicenseCheck;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.radius.sbr.xui.XUIConnectionManager;
import com.rsa.authmgr.radius.common.RadiusDomainObjectType;
import com.rsa.authmgr.radius.common.RadiusSystemActionKey;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;
import com.rsa.ims.logging.trace.TraceLog;

/**
 * This class implements <code>RadiusReplicationAdministration</code>
 * for handling the RADIUS replication actions
 * 
 */
public class RadiusReplicationAdministrationImpl implements RadiusReplicationAdministration {
	protected static AuditLog audit = AuditLogFactory.getLog(RadiusReplicationAdministrationImpl.class);
	private static final TraceLog trace = TraceLog.getTraceLogger(RadiusReplicationAdministrationImpl.class);

	public static final String XUI_PUBLISH_URL = "/CCM/publish/";
	/**
	 * Sent as the id of a PUBLISH payload, where no single server is named.
	 */
	public static final String ALL_RADIUS_SERVER = " ";

	// Start - Injections
	private XUIConnectionManager xuiConnMgr;
	private RadiusServerAccess serverAccess;
	private RadiusAuthzCheck authz;

	public RadiusAuthzCheck getAuthz() {
		return authz;
	}

	public void setAuthz(RadiusAuthzCheck authz) {
		this.authz = authz;
	}

	public XUIConnectionManager getXuiConnMgr() {
		return xuiConnMgr;
	}

	public void setXuiConnMgr(XUIConnectionManager xuiConnMgr) {
		this.xuiConnMgr = xuiConnMgr;
	}

	/**
	 * This method uses the XUI connection to send the replication notify.
	 * 
	 * @param serverGuid -
	 *            GUID of RADIUS server
	 * @param realmGuid
	 * @return always true
	 * @throws DataNotFoundException -
	 *             If RADIUS server not found
	 * @throws InsufficientPrivilegeException -
	 *             If admin user not authorized
	 */
	public boolean notifyReplication(GUID serverGuid, GUID realmGuid) throws InsufficientPrivilegeException,
			DataNotFoundException {
		// License first, then the server lookup, then authorization against that server in
		// realmGuid, all before anything is sent.
		RadiusLicenseCheck.checkRadiusLicense(RadiusSystemActionKey.RADIUS_NOTIFY_REPLICATION_PKG);
		RadiusServer server = serverAccess.getByGuid(serverGuid);
		authZCheck(server.getSimpleDomainObjectDetails(), realmGuid);
		if (server != null) {
			// Names the server by host name, e.g. host "r1" gives <ccm action="notify" id="r1"/>.
			xuiConnMgr.getAccess(realmGuid).create(XUI_PUBLISH_URL, createXMLPayLoad(ReplicationAction.NOTIFY, server
					.getHost().getName()));
			// audit the notify method
			audit.logAdminEvent(AMAdminActionKey.AM_RADIUS_REPLICATION_NOTIFY, server
					.getSimpleDomainObjectDetails());

			if (trace.isEnabled(Level.VERBOSE)) {
				trace.log(Level.VERBOSE, "Successfully submitted replication NOTIFY to replication server :"
						+ server.toString());
			}
		}
		return true;
	}

	/**
	 * This method check the authz for RADIUS component
	 * 
	 * @param simpleDomainObjectDetails
	 * @param realmId
	 * @throws InsufficientPrivilegeException
	 */
	private void authZCheck(DomainObjectDetails simpleDomainObjectDetails, GUID realmId)
			throws InsufficientPrivilegeException {
		authz.authzCheck("UPDATE", AMAdminActionKey.AM_RADIUS_UPDATE_SERVER,
				"RADIUS_SERVER", realmId, simpleDomainObjectDetails);
	}

	/**
	 * Build domain object for publish
	 * 
	 * @return SimpleDomainObjectDetails, or null if the GUID could not be parsed
	 */
	private SimpleDomainObjectDetails buildDomainObjectForPublish(GUID realmGuid) {
		// Returns null when parsing fails, and authZCheck then receives null details.
		SimpleDomainObjectDetails domainObject = null;

		try {
			domainObject = new SimpleDomainObjectDetails(RadiusDomainObjectType.RADIUS_SERVERS,
					"RADIUS_SERVER", GUID.parse("ims.publish_to_all_radius_server"),
					realmGuid);
		} catch (GUID.UnknownGUIDTypeException unknownTypeGuidException) {
			trace.log(Level.VERBOSE,
					"Invalid GUID exception in creating SimpleDomainObjectDetails for publish - "
							+ unknownTypeGuidException.getMessage(), unknownTypeGuidException);
		}
		return domainObject;
	}

	/**
	 * This method uses the XUI connection to send the replication publish.
	 * 
	 * @return always true
	 * @throws InsufficientPrivilegeException -
	 *             If admin user not authorized
	 */

	public boolean publishReplication(GUID realmGuid) throws InsufficientPrivilegeException {
		RadiusLicenseCheck.checkRadiusLicense(RadiusSystemActionKey.RADIUS_PUBLISH_REPLICATION_PKG);
		// Publish is authorized as UPDATE on RADIUS_SERVER, the same action used for server
		// updates.
		authZCheck(buildDomainObjectForPublish(realmGuid), realmGuid);
		xuiConnMgr.getAccess(realmGuid).create(XUI_PUBLISH_URL, createXMLPayLoad(ReplicationAction.PUBLISH, ALL_RADIUS_SERVER));

		// audit the publish method
		audit.logAdminEvent(AMAdminActionKey.AM_RADIUS_REPLICATION_PUBLISH, new SimpleDomainObjectDetails(
				RadiusDomainObjectType.RADIUS_SERVERS, null, null, realmGuid));

		if (trace.isEnabled(Level.VERBOSE)) {
			trace.log(Level.VERBOSE, "Successfully submitted replication PUBLISH to SBR server");
		}

		return true;
	}

	/**
	 * Values are appended without XML escaping, so idValue must not contain quotes or angle
	 * brackets. createXMLPayLoad(PUBLISH, " ") gives <?xml version = "1.0"?><publish><ccm
	 * action="publish" id=" "/></publish>.
	 */
	public static String createXMLPayLoad(ReplicationAction action, String idValue) {
		StringBuilder str = new StringBuilder(100);
		str.append("<?xml version = \"1.0\"?>");
		str.append("<publish>");
		str.append("<ccm action=\"").append(action.getAction()).append("\" ");
		str.append("id=\"").append(idValue).append("\"/>");
		str.append("</publish>");
		return str.toString();
	}

	/**
	 * getAction supplies the literal action attribute written into the payload.
	 */
	public static enum ReplicationAction {
		PUBLISH("publish"), NOTIFY("notify");
		private String action;

		private ReplicationAction(String action) {
			this.action = action;
		}

		public String getAction() {
			return action;
		}

	}

	/** @return the serverAccess */
	public RadiusServerAccess getServerAccess() {
		return serverAccess;
	}

	/** @param serverAccess
	 *            the serverAccess to set */
	public void setServerAccess(RadiusServerAccess serverAccess) {
		this.serverAccess = serverAccess;
	}

	// End - Injections
}
