/*
 * Builds a report of the agents in one chosen security domain whose host has no primary IP
 * address. generateReport first reads the form parameters in processForm and writes the title
 * block. It then fetches the matching agents, turns each one into a localized row DTO and sorts
 * the rows by domain and then name. Finally it hands the sorted rows to writeReport with a
 * serializer that flattens each row into seven strings. validate separately checks that the domain
 * parameter is present and names an existing domain.
 */
package com.rsa.authmgr.internal.report;

import com.rsa.authmgr.internal.admin.agentmgt.AgentLocator;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.authmgr.internal.report.data.AgentUnassignedIpDto;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.reportframework.ReportBase;
import com.rsa.reportframework.common.ReportDTO;
import com.rsa.reportframework.common.ReportHelper;
import com.rsa.reportframework.common.ReportKey;

import java.sql.SQLException;
import java.text.DateFormat;
import java.util.Locale;
import java.util.SortedSet;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.Vector;

public class AgentUnassignedIpReport extends ReportBase implements AgentReportConstants
{

	private static final String TABLE_NAME = "AM_REPORT_AGT_NULL_IP";

	private GUID securityDomId = null;

	private ReportHelper reportHelper = null;

	private ReportDTO report = null;

	private Locale locale = null;

	private AgentHelper agentHelper = null;

	private static AuditLog auditLog = AuditLogFactory
			.getLog("AgentUnassignedIpReport.class");

	private DateFormat dateFormat = null;

	private SecurityDomainAdministration sdAdmin = null;

	public AgentUnassignedIpReport()
	{
		sdAdmin = (SecurityDomainAdministration) ComponentUtils
				.getBean("SecurityDomainAdministration");
	}

	/**
	 * processForm must run first because it sets the domain id, locale, helpers and date format
	 * that every later step reads. On any failure the error is written to the audit log with the
	 * report name and then rethrown unchanged.
	 */
	public byte generateReport() throws Exception
	{
		try
		{
			this.processForm();
			this.generateTitleSubtitleDescription();

			Vector<Agent> agentList = this.getAgents();
			// The set is a TreeSet keyed by AgentsComparator, so two rows with the same domain and
			// host name compare equal and only the first one added is kept.
			SortedSet agentSet = new TreeSet(new AgentsComparator(locale));

			AgentUnassignedIpDto reportData = null;

			for (Agent agent : agentList)
			{
				reportData = this.populateReportDto(agent);
				if (reportData != null)
				{
					agentSet.add(reportData);
				}
			}

			this.writeReport(agentSet, new AgentNoIpReportRowSerializer());
		}
		catch (Exception e)
		{
			auditLog.logSystemEvent(AMSystemActionKey.GENERATE_REPORT,
					Result.FAIL, ReasonKey.UNEXPECTED_EXCEPTION, e,
					new String[] { "Error occured running report "
							+ this.getReportDTO().getName() });
			throw e;
		}
		return 2;
	}

	/**
	 * Searches all agents with no row limit and then keeps only those in the selected domain, so
	 * the domain restriction happens in memory rather than in the search filter.
	 */
	@SuppressWarnings("boxing")
	private Vector<Agent> getAgents()
			throws InsufficientPrivilegeException, InvalidArgumentException,
			DataNotFoundException
	{
		com.rsa.authmgr.internal.admin.agentmgt.AgentLocator agentLocator = (com.rsa.authmgr.internal.admin.agentmgt.AgentLocator) ComponentUtils
				.getBean("AgentLocator");
		Agent[] agentList = null;
		Filter agentFilter = null;

		// Casting null to String selects the String overload of Filter.equal, so the filter
		// matches agents whose host primary IP property is null.
		agentFilter = Filter.equal(HOST_PRIMARY_IP, (String)null);

		// No Order By specified.
		agentList = agentLocator.searchAgents(agentFilter, "", "",
				Integer.MAX_VALUE);

		Vector<Agent> list = new Vector<Agent>();

		for (Agent a : agentList)
		{
			if (this.securityDomId.equals(a.getSecurityDomainId()))
			{
				list.add(a);
			}
		}

		return list;
	}

	/**
	 * Populate the details.
	 * 
	 * @param agent
	 */
	private AgentUnassignedIpDto populateReportDto(Agent agent)
	{
		AgentUnassignedIpDto reportData = new AgentUnassignedIpDto();

		// Both timestamps are formatted with the locale and time zone chosen in processForm.
		reportData.setAutoRegTimestamp(dateFormat
				.format(agent.getLastUpdatedAutoReg()));
		// The enabled, node-secret and restricted flags are each mapped to a constant key and then
		// localized through getI18NString, so each row holds display text rather than booleans.
		String enabled = agent.isEnabled() ? ReportKey.ENABLED.getName()
				: ReportKey.DISABLED.getName();
		reportData.setEnabled(this.getI18NString(enabled));
		reportData
				.setLastUpdated(dateFormat.format(agent.getLastUpdatedOn()));
		reportData.setName(agent.getHost().getName());

		String nodeSecretSent = agent.isSentNodeSecret() ? NODE_SECRET_SENT
				: NO_NODE_SECRET;
		reportData.setNodeSecretSent(this.getI18NString(nodeSecretSent));

		String restricted = agent.isRestricted() ? RESTRICTED : UNRESTRICTED;
		reportData.setRestricted(this.getI18NString(restricted));

		// The domain column holds the full domain name resolved from the agent's GUID, which is
		// also the first key AgentsComparator sorts on.
		reportData.setSecDomain(reportHelper
				.getFullSecurityDomainNameByGUID(agent.getSecurityDomainId()));

		return reportData;
	}

	/**
	 * Generate the reports title, subtitle and description.
	 */
	private void generateTitleSubtitleDescription() throws SQLException
	{
		// The description is localized from the AGENT_UNASSIGNED_IP_REPORT_DESC key, with the full
		// name of the selected domain as its argument.
		this.writeTitleSubTitleDescription(this.report.getName(), this
				.getDefaultReportSubtitle(), this.agentHelper.getI18NString(
				this.locale, "AGENT_UNASSIGNED_IP_REPORT_DESC",
				this.reportHelper
						.getFullSecurityDomainNameByGUID(this.securityDomId)));

	}

	private void processForm()
	{

		this.securityDomId = (GUID) getParameterValue(AGENT_DOMAIN_ID);
		this.reportHelper = new ReportHelper();
		this.report = this.getReportDTO();
		this.locale = this.report.retrieveLocale();
		this.agentHelper = new AgentHelper(this.locale);
		
		this.dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
				DateFormat.MEDIUM, this.locale);	
		
		String tzone = null;
		tzone = this.getReportDTO().getTimeZone();
		// The report's time zone ID is applied if one is set; otherwise the JVM default zone is
		// used. An unrecognized ID makes TimeZone.getTimeZone return GMT.
		if (tzone != null)
		{
			this.dateFormat.setTimeZone(TimeZone.getTimeZone(tzone));
		}
		else
		{
			this.dateFormat.setTimeZone(TimeZone.getDefault());
		}

	}


	/**
	 * Converts a report row into its column values.
	 */
	private class AgentNoIpReportRowSerializer implements RowSerializer
	{
		public String[] convertToStrings(Object reportRow) 
		{
			AgentUnassignedIpDto details = (AgentUnassignedIpDto) reportRow;
			// The array index order is the column order of each output row: name,
			// auto-registration time, enabled, last updated, node secret, restricted, domain.
			String[] rowColumns = new String[7];
			rowColumns[0] = details.getName();
			rowColumns[1] = details.getAutoRegTimestamp();
			rowColumns[2] = details.getEnabled();
			rowColumns[3] = details.getLastUpdated();
			rowColumns[4] = details.getNodeSecretSent();
			rowColumns[5] = details.getRestricted();
			rowColumns[6] = details.getSecDomain();
			return rowColumns;
		}
	}

	/**
	 * @see com.rsa.ims.reportframework.ReportBase#getReportTableName()
	 */
	public String getReportTableName()
	{
		return TABLE_NAME;
	}

	/**
	 * A missing domain id and a GUID that the security domain administration cannot find each
	 * become an InvalidArgumentException with its own message key.
	 */
	public void validate() throws InvalidArgumentException,
			InsufficientPrivilegeException
	{
		this.securityDomId = (GUID) getParameterValue(AGENT_DOMAIN_ID);

		if (this.securityDomId == null)
		{
			throw new InvalidArgumentException(
					"Security Domain is requried",
					"AM_ADMIN_SECURITY_DOMAIN_REQUIRED");
		}
		try
		{
			// The lookup result is discarded; the call only confirms that the domain exists.
			this.sdAdmin.lookup(this.securityDomId);
		}
		catch (DataNotFoundException e)
		{
			throw new InvalidArgumentException("Invalid Security Domain",
					"AM_ADMIN_SECURITY_DOMAIN_NOT_FOUND");
		}
	}
	
	/* (non-Javadoc)
	 * @see com.rsa.ims.reportframework.ReportBase#requireTransaction()
	 */
	public boolean requireTransaction()
	{
		return true;
	}

}
