/*
 * Maps a host to the AM_HOST table as a persistent entity holding its name, primary IP address,
 * two server flags and a row version. The @Version row version gives optimistic locking on
 * updates. The named query matches names after upper-casing both sides, so lookups by name ignore
 * case. validate adds length and address-format checks on top of the superclass rules, and
 * shallowCopy builds a detached copy field by field.
 */
package com.rsa.authmgr.internal.admin.hostmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.authmgr.internal.admin.common.dal.SecurityDomainlessDataObjectWithGeneratedGuid;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.apache.commons.lang.StringUtils;
import org.hibernate.classic.ValidationFailure;

/**
 * The Data Object entity for a Host
 */
@Entity
@Table(name = "AM_HOST")
@NamedQuery(name = "get.by.nameCaseInsensitive", query = "from Host as host where UPPER(host.name) = UPPER(:name)")
public class Host extends SecurityDomainlessDataObjectWithGeneratedGuid implements DataObject, Versioned {
	/**
	 * Upper bounds used by validate: 256 matches the name column length, and 15 is the length of
	 * the longest dotted IPv4 address, 255.255.255.255.
	 */
	public static final int MAX_NAME_LEN = 256;
	public static final int MAX_IP_ADDRESS_LEN = 15;

	private String name;
	public static final String NAME = "name";

	private long rowVersion = -1L;
	private boolean server;
	public static final String SERVER = "server";
	private boolean primaryServer;

	private String primaryIpAddress;

	/**
	 * Copies the id, audit fields, notes, address, flags and row version. Keeping the row version
	 * means an update made from the copy is still checked against the version that was read.
	 */
	public static Host shallowCopy(Host host) {
		Host copiedHost = new Host();
		copiedHost.setId(host.getId());
		copiedHost.setLastUpdatedBy(host.getLastUpdatedBy());
		copiedHost.setLastUpdatedOn(host.getLastUpdatedOn());
		copiedHost.setName(host.getName());
		copiedHost.setNotes(host.getNotes());
		copiedHost.setPrimaryIpAddress(host.getPrimaryIpAddress());
		copiedHost.setPrimaryServer(host.isPrimaryServer());
		copiedHost.setRowVersion(host.getRowVersion());
		copiedHost.setServer(host.isServer());
		return copiedHost;
	}

	/**
	 * The host name serves as the natural key. The database also keeps it unique.
	 */
	@Override
	@Transient
	public String getNaturalKey() {
		return name;
	}

	@Override
	@Transient
	public String getDataObjectType() {
		return "Host";
	}

	@Basic
	@Column(nullable = false, unique = true, length = MAX_NAME_LEN)
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Compared and advanced on each update, so a concurrent change to the same row fails instead
	 * of being silently overwritten.
	 */
	@Version
	@Column(length = 7)
	public long getRowVersion() {
		return rowVersion;
	}

	public void setRowVersion(long rowVersion) {
		this.rowVersion = rowVersion;
	}

	/**
	 * The superclass checks run first. A null or empty name or address skips its length check. For
	 * example, "192.168.100.1000" has 16 characters and fails the 15-character address limit
	 * before any parsing.
	 */
	@Override
	public void validate() throws ValidationFailure {
		super.validate();

		if (!StringUtils.isEmpty(name) && name.length() > MAX_NAME_LEN)
			throw new ValidationFailure(
					"Host validation failure",
					new InvalidArgumentException("Values for column name may be no longer than 256 characters.",
							"ADMIN_GENERIC_STRING_TOO_LONG"));

		if (!StringUtils.isEmpty(primaryIpAddress) && primaryIpAddress.length() > MAX_IP_ADDRESS_LEN)
			throw new ValidationFailure("Host validation failure",
					new InvalidArgumentException("Values for column PRIMARY_IP may be no longer than "
							+ MAX_IP_ADDRESS_LEN + " characters.", "ADMIN_GENERIC_STRING_TOO_LONG"));

		// A literal IP is parsed without lookup, while a host name is resolved through name
		// lookup, and a null address yields the loopback address. Only an unresolvable value
		// reaches the catch.
		try {
			InetAddress.getByName(primaryIpAddress);
		} catch (UnknownHostException e) {
			throw new ValidationFailure("Host validation failure",
					new InvalidArgumentException("Host address format is incorrect.",
							"AM_IP_ADDRESS_FORMAT_INCORRECT", new Object[] { primaryIpAddress }));
		}
	}

	@Basic
	@Column(name = "IS_PRIMARY_SERVER")
	public boolean isPrimaryServer() {
		return primaryServer;
	}

	public void setPrimaryServer(boolean primaryServer) {
		this.primaryServer = primaryServer;
	}

	@Basic
	@Column(name = "IS_SERVER", nullable = false)
	public boolean isServer() {
		return server;
	}

	public void setServer(boolean server) {
		this.server = server;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@Transient
	public DomainObjectDetails getSimpleDomainObjectDetails() {
		// Audit details record the host type, name and id, with no further detail.
		return new SimpleDomainObjectDetails(AMDomainObjectType.AM_HOST, getName(), getId(), null);
	}

	@Basic
	@Column(name = "PRIMARY_IP", unique = true, length = MAX_IP_ADDRESS_LEN)
	public String getPrimaryIpAddress() {
		return primaryIpAddress;
	}

	public void setPrimaryIpAddress(String primaryIpAddress) {
		this.primaryIpAddress = primaryIpAddress;
	}

}
