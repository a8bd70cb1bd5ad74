package com.rsa.authmgr.internal.admin.servermgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.authmgr.internal.admin.common.dal.SecurityDomainlessDataObjectWithGeneratedGuid;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.CollectionOfElements;
import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyCollectionOption;
import org.hibernate.annotations.Type;
import org.hibernate.classic.ValidationFailure;

/**
 * Represents an Agent Protocol Authentication Server.
 * 
 */

@Entity
@Table(name = "AM_AGENT_PROTOCOL_SERVER")
public class AgentProtocolServer extends SecurityDomainlessDataObjectWithGeneratedGuid implements
		Versioned, DataObject {
	/**
	 * Upper bound checked in validate(): three aliases pass and four fail.
	 */
	public static final int MAX_ALIASES = 3;
	private static final String ATTR_HOST = "host";
	/**
	 * Dotted property paths through the host association, giving "host.primaryIpAddress" and
	 * "host.id".
	 */
	public static final String IP_ADDRESSES = ATTR_HOST+".primaryIpAddress";
	public static final String ATTR_HOST_ID = ATTR_HOST+".id";
	public static final String ATTR_NAME_INSTANCE_ID = "instanceId";
	
	/**
	 * Does the server exist, ever contacted this AMS before.
	 */
	private boolean serverRunning;

	private Host host;

	/**
	 * Stays -1 until a version has been assigned to the row.
	 */
	private long rowVersion = -1;

	private Set<AgentProtocolServerList> agentProtocolServerLists;

	private GUID instanceId;

	/**
	 * Starts empty rather than null, but the setter can replace it with null, which validate()
	 * accepts.
	 */
	private Set<String> aliasIpAddresses = new HashSet<String>();

	/**
	 * Getter for getAliasIpAddresses.
	 * 
	 * @return Value for property 'aliasIpAddress'.
	 */
	@CollectionOfElements(fetch = FetchType.EAGER)
	@JoinTable(name = "AM_SERVER_ALIAS", joinColumns = @JoinColumn(name = "SERVER_ID"))
	@Column(name = "IP_ADDR", nullable = false, unique = true)
	@Cascade( { CascadeType.ALL,
			CascadeType.DELETE_ORPHAN })
	public Set<String> getAliasIpAddresses() {
		// Returns the held set itself, so changes made through it reach the persisted aliases.
		// IP_ADDR is unique across the alias table, so one address can be an alias of only one
		// server.
		return this.aliasIpAddresses;
	} // getAliasIpAddresses

	/**
	 * Setter for setAliasIpAddresses.
	 * 
	 * @param aliasIpAddresses
	 *            Value to set for property 'aliasIpAddress'.
	 */
	public void setAliasIpAddresses(Set<String> aliasIpAddresses) {
		this.aliasIpAddresses = aliasIpAddresses;
	}

	/**
	 * Gets the natural Key.
	 * 
	 * @return
	 */
	@Override
	@Transient
	public String getNaturalKey() {
		// The natural key is the id string, not the host name, and it is null until an id exists.
		return id == null ? null : id.getId();
	}

	/**
	 * Gets the data object type.
	 */
	@Override
	@Transient
	public String getDataObjectType() {
		return "AM_AGENT_PROTOCOL_SERVER";
	}

	@Basic
	@Column(name = "IS_SERVER_RUNNING")
	public boolean isServerRunning() {
		return serverRunning;
	}

	/**
	 * Set that the server has been installed.
	 * 
	 * @param serverRunning
	 */
	public void setServerRunning(boolean serverRunning) {
		this.serverRunning = serverRunning;
	}

	/**
	 * Get the host.
	 * 
	 * @return The host.
	 */
	@OneToOne
	@JoinColumn(name = "HOST_ID", unique = true, nullable = false)
	public Host getHost() {
		// HOST_ID is required and unique, so each host backs at most one server.
		return host;
	}

	/**
	 * Set the host.
	 * 
	 * @param host
	 *            The host.
	 */
	public void setHost(Host host) {
		this.host = host;
	}

	/**
	 * Used for optimistic locking: a save carrying an older version fails instead of overwriting a
	 * newer row. This is what update reports as a concurrent modification.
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
	 * Inverse side of the link. The list owns the join table, so membership changes must be made
	 * on AgentProtocolServerList.agentProtocolServers to be stored. Loaded eagerly.
	 */
	@ManyToMany(mappedBy = "agentProtocolServers")
	@LazyCollection(LazyCollectionOption.FALSE)
	public Set<AgentProtocolServerList> getAgentProtocolServerLists() {
		return agentProtocolServerLists;
	}

	public void setAgentProtocolServerLists(
			Set<AgentProtocolServerList> agentProtocolServerLists) {
		this.agentProtocolServerLists = agentProtocolServerLists;
	}

	/**
	 * @return Value for property 'instanceId'.
	 */
	@Basic
	@Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
	@Column(length = 32)
	public GUID getInstanceId() {
		return instanceId;
	}

	/**
	 * @param instanceId
	 *            Value to set for property 'instanceId'.
	 */
	public void setInstanceId(GUID instanceId) {
		this.instanceId = instanceId;
	}

	/**
	 * Returns a <code>DomainObjectDetails</code> instance containing details
	 * specific to this DataObject type.
	 * 
	 * @see DataObject#getSimpleDomainObjectDetails()
	 */
	@Override
	@Transient
	public DomainObjectDetails getSimpleDomainObjectDetails() {
		String s = null;
		// The host may not be set yet; in that case the audit details carry a null name.
		if (getHost() != null) {
			s = getHost().getName();
		}
		return new SimpleDomainObjectDetails(AMDomainObjectType.AM_AGENT_PROTOCOL_SERVER, s, getId(), null);
	}

	/**
	 * Validates the object, including the number of alias IP addresses.
	 * 
	 * @throws ValidationFailure
	 */
	@Override
	public void validate() throws ValidationFailure {
		super.validate();
		// A null alias set passes. Only a count above MAX_ALIASES fails, and the actual count is
		// reported as the argument.
		if (getAliasIpAddresses() != null
				&& getAliasIpAddresses().size() > MAX_ALIASES) {
			throw new ValidationFailure(
					"AgentProtocolServer validation failure",
					new InvalidArgumentException(
							"You are only allowed a maximum of "
									+ MAX_ALIASES + " alias ip addresses",
							"AM_EXCEEDS_ALIAS_IP_ADDRESS_NUM",
                            String.valueOf(getAliasIpAddresses().size())));
		}
	} // validate

} // AgentProtocolServer
