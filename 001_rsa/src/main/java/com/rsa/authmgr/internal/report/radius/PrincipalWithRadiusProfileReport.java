/*
 * Builds a report of the principals assigned to RADIUS profiles in one top-level security domain.
 * generateReport validates the SECURITY_DOMAIN parameter through initializeAndValidate, which sets
 * the fields later steps rely on, and then writes the title block. Next it loads the domain's
 * profiles and gathers the principals found by each profile id. Each principal is looked up again
 * through the IMS principal administration to fill in login id, name and enabled state, and the
 * DTOs are sorted in a locale-aware TreeSet and written through the inner serializer. Failures are
 * audited and rethrown.
 */
package com.rsa.authmgr.internal.report.radius;

import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAccess;
import com.rsa.authmgr.internal.admin.radius.dal.AMRadiusProfileAccess;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusProfilesHBM;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.authmgr.internal.report.AgentHelper;
import com.rsa.authmgr.internal.report.radius.data.PrincipalWithRadiusProfileDTO;
import com.rsa.authmgr.internal.report.radius.util.PrincipalWithRadiusProfileComparator;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.reportframework.ReportBase;
import com.rsa.reportframework.common.ReportDTO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.SortedSet;
import java.util.TreeSet;

public class PrincipalWithRadiusProfileReport extends ReportBase {

        private static final String TABLE_NAME = "AM_REPORT_PRINC_RADIUS_PROFILE";
	private static AuditLog auditLog = AuditLogFactory.getLog(PrincipalWithRadiusProfileReport.class);
	
	/**
	 * These fields are null until initializeAndValidate assigns them. populateReportDTO and the
	 * title step dereference them directly.
	 */
	private GUID securityDomId = null;
	private SecurityDomain realm = null;
	private ReportDTO report = null;
	private Locale locale = null;
	private AgentHelper helper = null;

	private AMPrincipalAccess principalDao;
	private PrincipalAdministration imsPrincipalAdmin;
	private AMRadiusProfileAccess amRadiusProfileDao;
	private SecurityDomainAdministration sdAdmin;

	/**
	 * Four collaborators are fetched by bean name at construction. AMPrincipalAccess supplies the
	 * profile links, and PrincipalAdministration supplies the user details.
	 */
	public PrincipalWithRadiusProfileReport() {
		principalDao = (AMPrincipalAccess) ComponentUtils.getBean("AMPrincipalAccess");
		imsPrincipalAdmin = (PrincipalAdministration) ComponentUtils.getBean("PrincipalAdministration");
		amRadiusProfileDao = (AMRadiusProfileAccess) ComponentUtils.getBean("AMRadiusProfileAccess");
		sdAdmin = (SecurityDomainAdministration) ComponentUtils.getBean("SecurityDomainAdministration");
	}

        /**
         * @throws java.lang.Exception
         */
	public byte generateReport() throws Exception {
		try {
			initializeAndValidate();
			// set title and description before writing the rows
			generateTitleSubtitleDescription();
			// Holds RADIUS profiles, not principals. Each profile id triggers one principal
			// search.
			Collection<RadiusProfilesHBM> dbPrincipals = amRadiusProfileDao.getAllRadiusProfiles(securityDomId);
			// The list keeps duplicates. Only the comparator-driven TreeSet below can collapse
			// them.
			Collection<AMPrincipal> amPrincipals = new ArrayList<AMPrincipal>();
			
			for ( RadiusProfilesHBM profileHBM : dbPrincipals ) {
				amPrincipals.addAll(principalDao.searchByProfileId(profileHBM.getId()));
			}
			
			// The TreeSet drops a DTO that compares equal to one already present, so the
			// comparator decides both the row order and which duplicates disappear.
			SortedSet<PrincipalWithRadiusProfileDTO> set = 
				new TreeSet<PrincipalWithRadiusProfileDTO>(new PrincipalWithRadiusProfileComparator(locale));

			for ( AMPrincipal principal : amPrincipals) {
				// Each iteration makes one IMS lookup. A single missing principal throws out of
				// the loop and aborts the whole report through the catch below.
				set.add(populateReportDTO(principal));	
			}

			// Rows are written in the set's sorted order.
			writeReport(set, new PrincipalWithRadiusProfileRowSer());
			return 2;
			
		} catch (Exception e) {
			// The report name comes from getReportDTO() directly. The original exception is
			// rethrown after auditing, so it still reaches the caller.
			auditLog.logSystemEvent(AMSystemActionKey.GENERATE_REPORT,Result.FAIL, ReasonKey.UNEXPECTED_EXCEPTION,e,
					new String[] {"Error occured running report " + getReportDTO().getName()});
			throw e;
		}
	}
	
	private void generateTitleSubtitleDescription() throws SQLException {
		// set title, subtitle and description
		String title = report.getName();
		String subTitle = getDefaultReportSubtitle();
		String desc = helper.getI18NString(locale, "PRINCIPAL_WITH_RADIUS_PROFILE_REPORT_DESC", null);
		writeTitleSubTitleDescription(title,subTitle,desc);
	}
	
	/**
	 * support the private method for validate() and genrateReport()
	 * 
	 * @throw InvalidArgumentException
	 * @throw InsufficientPrivilegeException
	 */
	private void initializeAndValidate() throws InvalidArgumentException,
			InsufficientPrivilegeException {
		report = getReportDTO();
		locale = report.retrieveLocale();
		helper = new AgentHelper(locale);
		// The cast fails with a ClassCastException when the parameter is not a GUID.
		securityDomId = (GUID)this.getParameterValue("SECURITY_DOMAIN");
		actualValidate();
	}
	
	/**
	 * validate the securityDomain and ensure is a topLevel domain
	 * 
	 * @throws InvalidArgumentException, InsufficientPrivilegeException
	 */
	private void actualValidate() throws InvalidArgumentException,
			InsufficientPrivilegeException {
		// validate the securityDomain info passed
		if (securityDomId == null) {
			// A missing domain id is rejected before any lookup.
			throw new InvalidArgumentException("Security Domain is requried","AM_ADMIN_SECURITY_DOMAIN_REQUIRED");
		}

		// retrieve the securityDomain
		try {
			// A DataNotFoundException is translated into an InvalidArgumentException so that all
			// parameter problems surface the same way.
			realm = sdAdmin.lookup(securityDomId);
		} catch (DataNotFoundException dnfe) {
			throw new InvalidArgumentException("Invalid Security Domain",
					"AM_ADMIN_SECURITY_DOMAIN_NOT_FOUND");
		}

		// ensure the securityDomain is a top-level realm
		if (realm != null && !realm.isTopLevel()) {
			// Non-top-level realms are rejected. A null realm from the lookup is not rejected by
			// this check.
			throw new InvalidArgumentException("Invalid realm", "AM_INVALID_REALM_GUID");
		}
	}
	
	public String getReportTableName() {
		return TABLE_NAME;
	}

	/**
	 * This runs the same initialisation as generateReport, so a validation-only call also sets the
	 * fields.
	 */
	public void validate() throws InvalidArgumentException, InsufficientPrivilegeException {
		initializeAndValidate();
	}

	/**
	 * This function collects data needed to analyze if a transaction needs to
	 * be associated with the report generation. If this tranaction can be long
	 * running it should return true. otherwise this function should return
	 * false.
	 * 
	 * @return require Transaction
	 */
		public boolean requireTransaction() {
			// Always true, so report generation runs inside a transaction.
			return true;
		}


	/**
	 * Converts a principal into a report DTO.
	 * 
	 * @param amPrincipal
	 *            The principal
	 * @return The Data Transfer Object
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 */	
	private PrincipalWithRadiusProfileDTO populateReportDTO(AMPrincipal amPrincipal)
	throws InsufficientPrivilegeException, DataNotFoundException {
		PrincipalWithRadiusProfileDTO dto = new PrincipalWithRadiusProfileDTO();
		// The DTO mixes two sources: the profile name comes from the AM principal, while login id,
		// names and the enabled flag come from this IMS record.
		Principal imsPrincipal = imsPrincipalAdmin.lookup(amPrincipal.getId());
		dto.setRadiusProfileName(amPrincipal.getProfile().getName());

		dto.setPrincipalLoginId(imsPrincipal.getUserID());
		dto.setFullName(deriveFullName(imsPrincipal.getFirstName(), imsPrincipal.getLastName()));

		// The flag is inverted and stored as text, so an enabled principal shows "false".
		dto.setDisabled(imsPrincipal.isEnabled() ? "false" : "true");
		// Every row carries the name of the single validated realm.
		dto.setSecurityDomainName(realm.getName());

		return dto;
	}

	/**
	 * Builds "last,first" with no space between the parts. For example, first "Ann" and last "Lee"
	 * give "Lee,Ann". If only one part is non-null, that part is returned alone, and if both are
	 * null the result is the literal "<EMPTY_NAME>".
	 */
	private String deriveFullName(String firstName, String lastName) {
		if ( null == lastName && null == firstName) {
			return "<EMPTY_NAME>";
		}

		if ( null == lastName ) {
			return firstName;
		}

		if ( null == firstName ) {
			return lastName;
		}

		String fullName = new StringBuilder(lastName).append(",").append(
				firstName).toString();
		return fullName;
	}

	/**
	 * The array order fixes each row's columns: profile, login id, full name, disabled flag and
	 * domain.
	 */
	private class PrincipalWithRadiusProfileRowSer implements
			ReportBase.RowSerializer<PrincipalWithRadiusProfileDTO> {

		public String[] convertToStrings(PrincipalWithRadiusProfileDTO obj) {
			return new String[] {obj.getRadiusProfileName(),
					obj.getPrincipalLoginId(),
					obj.getFullName(),
					obj.getDisabled(),
					obj.getSecurityDomainName()
					};
		}

	}
}
