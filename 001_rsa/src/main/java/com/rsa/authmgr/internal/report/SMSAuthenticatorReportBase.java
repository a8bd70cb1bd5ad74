/*
 * Builds a report of SMS and SMTP on-demand authenticators together with details of the principals
 * who own them. generateReport first reads every filter parameter into fields through
 * getAttributes, then generateSMSReport loads all stored authenticators and looks up each owner's
 * principal. It keeps those that pass both the global filters and the subclass hook
 * matchReportSpecificSearchCriteria, turns them into DTOs and writes them sorted through the row
 * serializer. The filter fields are state shared between the two phases, so attributes must be
 * read before generation runs.
 */
package com.rsa.authmgr.internal.report;

import com.rsa.authmgr.common.ondemandmgt.TransmissionMechanism;
import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticator;
import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticatorAdministration;
import com.rsa.authmgr.internal.admin.smsmgt.dal.SMSAuthenticatorAccess;
import com.rsa.authmgr.internal.report.data.SMSReportDTO;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.reportframework.ReportBase;
import com.rsa.reportframework.common.ReportKey;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.SortedSet;
import java.util.TreeSet;

public abstract class SMSAuthenticatorReportBase extends PrincipalTokenReportBase {
	/**
	 * Raw parameter values used as filters; these stay null until getAttributes has run, and
	 * matching reads them as they are.
	 */
	private Object transmissionMech = null;
	private Object transmissionAttr = null;
	private Object authenticatorEnableDate = null;
	private Object authenticatorExpiryDate = null;
	private Object pinModifiedDate = null;
	private static final String TABLE_NAME = "AM_SMS_REPORT";
	private SMSAuthenticatorAccess authenticatorAccess;
	private SMSAuthenticatorAdministration smsAdmin;

	/**
	 * Both collaborators are fetched by bean name, and the logger hooks are called here so that
	 * subclass overrides set trace and audit before any report work runs.
	 */
	SMSAuthenticatorReportBase() {
		authenticatorAccess = (SMSAuthenticatorAccess) ComponentUtils.getBean("SMSAuthenticatorAccess");
		smsAdmin = (SMSAuthenticatorAdministration) ComponentUtils.getBean("SMSAuthenticatorAdministration");
		setTraceLogger();
		setAuditLogger();
	}

	/**
	 * Fills the principal filter fields plus the delivery-address filter; the casts fail with
	 * ClassCastException if a parameter holds another type.
	 */
	protected void getPrincipalFilterAttributes() throws Exception {
        userId = getParameterValue("USER_ID");
        firstName = getParameterValue("USER_FIRST_NAME");
        lastName = getParameterValue("USER_LAST_NAME");
        transmissionAttr = getParameterValue("TRANSMISSION_ATTR");
        isAdmin = (Boolean) getParameterValue("IS_ADMINISTRATOR");
        isEnabled = (Boolean) getParameterValue("USER_ENABLED");
        isLocked = (Boolean) getParameterValue("IS_LOCKED");
        identitySourceId = (GUID) getParameterValue("USER_ID_SOURCE");
        securityDomainId = (GUID) getParameterValue("USER_SECURITY_DOMAIN");
	}

	@Override
	protected void getAttributes() throws Exception {
		setBaseAttributes();
		getPrincipalFilterAttributes();
		getAuthenticatorFilterAttributes();
		initReportSpecificFilterAttributes();
	}

	void getAuthenticatorFilterAttributes() {
        transmissionMech = getParameterValue("TRANSMISSION_MECH");
        authenticatorEnableDate = getParameterValue("ONDEMAND_ENABLE_ON");
        authenticatorExpiryDate = getParameterValue("ONDEMAND_EXPIRE_ON");
        pinModifiedDate = getParameterValue("ONDEMAND_PIN_LAST_MODIFIED_ON");
	}

	/**
	 * Each step depends on the one before: filtering needs the fields loaded by getAttributes, and
	 * only rows that survive filtering become DTOs; the value 2 is passed back through
	 * generateReport.
	 */
	protected byte generateSMSReport() throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {
        byte reportType = 2;
		try {
			generateTitleSubtitleDescription();
			Collection<SMSAuthenticator> uniqueRows = getSMSEnabledPrincipals();
			// Primary ordering comes from the comparator built on the inherited collator.
			final Comparator<? super SMSReportDTO> rowComparator = new SMSAuthenticatorComparator(
					collator);
			// Ties are broken by login id so the TreeSet does not drop rows that the comparator
			// ranks equal; for example, two rows that compare as 0 with logins "bob" and "alice"
			// both stay, with "alice" first. Only rows that also share a login id collapse into
			// one.
			SortedSet<SMSReportDTO> sortedRows = new TreeSet<SMSReportDTO>(new Comparator<SMSReportDTO>() {
				public int compare(SMSReportDTO a, SMSReportDTO b) {
					int result = rowComparator.compare(a, b);
					return result != 0 ? result : a.getPrincipalLoginId().compareTo(b.getPrincipalLoginId());
				}
			});
			SMSAuthenticatorReportBase.SMSAuthenticatorReportRowSerializer seializer =  null;
			for (SMSAuthenticator authenticator : uniqueRows) {
				SMSReportDTO reportDto = populateReportDto(authenticator);
				if (reportDto != null) {
					sortedRows.add(reportDto);
				}
			}
			writeReport(sortedRows, new SMSAuthenticatorReportRowSerializer());
			return reportType;
		} catch (SQLException e) {
			if (trace.isEnabled(Level.ERROR)) {
				trace.log(Level.ERROR, e.getMessage());
			}
			throw new UnexpectedDataStoreException(e.getMessage(), e);
		}
	}

	/**
	 * Works through every stored authenticator, resolving its owner in the identity source given
	 * by the USER_ID_SOURCE filter. If the lookup or initialization throws
	 * InsufficientPrivilegeException or DataNotFoundException, that authenticator is skipped
	 * without logging, so the report lists only owners that the caller can read.
	 */
	private Collection<SMSAuthenticator> getSMSEnabledPrincipals() throws DataNotFoundException {
		Collection<SMSAuthenticator> smsRows = authenticatorAccess.findAll();
		Collection<SMSAuthenticator> uniqueRows = new LinkedList<SMSAuthenticator>();
		for (SMSAuthenticator auth : smsRows) {
			Principal principalObj = null;
			try {
				principalObj = principalAdministration.lookup((GUID) identitySourceId, auth.getPrincipalId());
				// This runs before matching, which reads auth.getPrincipal().
				smsAdmin.initializeSMSAuthenticator(principalObj, auth);
				if (matchGlobalSearchCriteria(auth) && matchReportSpecificSearchCriteria(auth)) {
					uniqueRows.add(auth);
				}
			} catch (InsufficientPrivilegeException e) {
			} catch (DataNotFoundException e) {
			}
		}
		return uniqueRows;
	}

	/**
	 * Filters are checked in a fixed order, and the first one that fails rejects the
	 * authenticator. The security-domain check comes last because it is the only one that queries
	 * the domain administration.
	 */
	private boolean matchGlobalSearchCriteria(SMSAuthenticator auth) throws DataNotFoundException {
		Principal principal = auth.getPrincipal();
		if (!matchString(principal.getUserID(), userId)) {
			return false;
		} else if (!matchString(principal.getFirstName(), firstName)) {
			return false;
		} else if (!matchString(principal.getLastName(), lastName)) {
			return false;
		} else if (!matchString(
				auth.getDeliveryMechanism().toString(),
				transmissionMech)) {
			return false;
		} else if (!matchDeliveryAddress(auth, transmissionAttr)) {
			return false;
		} else if (!matchBoolean(principal.isAdministrator(), isAdmin)) {
			return false;
		} else if (!matchBoolean(principal.isEnabled(), isEnabled)) {
			return false;
		} else if (!matchBoolean(principal.isLockoutFlag(), isLocked)) {
			return false;
		} else if (!matchDate(auth.getSmsEnabledDate(),
				authenticatorEnableDate)) {
			return false;
		} else if (!matchDate(auth.getExpiration(), authenticatorExpiryDate)) {
			return false;
		} else if (!matchDate(auth.getPinModifiedDate(), pinModifiedDate)) {
			return false;
		} else if (!matchSecurityDomain(auth.getPrincipal()
				.getSecurityDomain(), (GUID) securityDomainId)) {
			return false;
		}
		return true;
	}

	@Override
	protected boolean shouldIncludeNullDateValuesRegardlessOfFilter() {
		return true;
	}

	/**
	 * Hook for subclasses: the base accepts every authenticator that passed the global filters.
	 */
	protected boolean matchReportSpecificSearchCriteria(SMSAuthenticator sms) {
		return true;
	}

	protected void initReportSpecificFilterAttributes() {
		// override in derived type
	}

	/**
	 * The address filter is applied to whichever address matches the delivery mechanism: the SMS
	 * address for SMS and the SMTP address for SMTP. Any other mechanism is logged at VERBOSE and
	 * rejected, so such authenticators never reach the report.
	 */
	private boolean matchDeliveryAddress(SMSAuthenticator auth,
			Object attributeValue) {
		TransmissionMechanism deliveryMech = auth.getDeliveryMechanism();
		if (deliveryMech == TransmissionMechanism.SMS) {
			if (!matchString(auth.getSMSAddr(), attributeValue)) {
				return false;
			}
		} else if (deliveryMech == TransmissionMechanism.SMTP) {
			if (!matchString(auth.getSMTPAddr(), attributeValue)) {
				return false;
			}
		} else {
			trace.log(Level.VERBOSE,
					"Invalid transmission mechanism: "
							+ deliveryMech.name());
			return false;
		}
		return true;
	}

	/**
	 * Accepts the principal only when its domain appears among the relations that
	 * trustedGetRelations returns for the filter domain; an empty relation collection rejects
	 * everyone.
	 */
	private boolean matchSecurityDomain(GUID principalSecurityDomain,
			GUID securityDomainFilter) throws DataNotFoundException {
		Collection<GUID> relations = (Collection<GUID>) (Collection) securityDomainAdministration
				.trustedGetRelations(securityDomainFilter);
		for (GUID relation : relations) {
			if (relation.equals(principalSecurityDomain)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Copies the principal and authenticator fields into display strings. Status flags become
	 * localized labels picked by key, and dates are formatted through tokenHelper. The
	 * "InvalidAttribute" branch applies only to mechanisms other than SMS and SMTP.
	 */
	private SMSReportDTO populateReportDto(SMSAuthenticator auth)
			throws DataNotFoundException, InsufficientPrivilegeException,
			InvalidArgumentException {
		SMSReportDTO dto = new SMSReportDTO();
		Principal principal = auth.getPrincipal();
		TransmissionMechanism mech = auth.getDeliveryMechanism();
		dto.setPrincipalLoginId(principal.getUserID());
		dto.setPrincipalFirstName(principal.getFirstName());
		dto.setPrincipalLastName(principal.getLastName());
		dto.setTransmissionMechanism(auth.getDeliveryMechanism());
		if (mech == TransmissionMechanism.SMS) {
			dto.setTransmissionAttribute(auth.getSMSAddr());
		} else if (mech == TransmissionMechanism.SMTP) {
			dto.setTransmissionAttribute(auth.getSMTPAddr());
		} else {
			dto.setTransmissionAttribute("InvalidAttribute");
			trace.log(Level.VERBOSE,
					"Invalid transmission mechanism: "
							+ mech.name());
		}
		dto.setPrincipalAdminStatus(getI18NString(
				principal.isAdministrator() ? "Admin" : "User", new Object[0]));
		dto.setPrincipalEnabledStatus(getI18NString(principal.isEnabled() ? ReportKey.ENABLED.getName() : ReportKey.DISABLED.getName(), new Object[0]));
		dto.setPrincipalLockoutStatus(getI18NString(principal.isLockoutFlag() ? "Locked" : "Not locked", new Object[0]));
		dto.setPrincipalIdentitySource(getIdentitySourceName(principal));
		dto.setPrincipalSecurityDomain(getSecurityDomainName(principal));
		dto.setAuthenticatorEnableDate(tokenHelper.formatDate(auth.getSmsEnabledDate()));
		dto.setAuthenticatorExpiryDate(tokenHelper.formatDate(auth.getExpiration()));
		dto.setPinModifiedDate(tokenHelper.formatDate(auth.getPinModifiedDate()));		
		dto.setPrincipalLastAuthnDate(tokenHelper.formatDate(auth.getLastLogin()));
		return dto;
	}

	private String getIdentitySourceName(Principal principal)
			throws DataNotFoundException, InsufficientPrivilegeException {
		GUID identitySourceID = principal.getIdentitySource();
		return identitySourceAdministration
				.lookup(identitySourceID).getName();
	}

	private String getSecurityDomainName(Principal principal)
			throws DataNotFoundException, InsufficientPrivilegeException,
			InvalidArgumentException {
		GUID principalDomainID = principal.getSecurityDomain();
		return securityDomainAdministration
				.lookup(principalDomainID).getName();
	}

	/**
	 * The array order sets the column order of every written row, giving 14 columns; reordering
	 * entries here moves values into different columns.
	 */
	private class SMSAuthenticatorReportRowSerializer implements ReportBase.RowSerializer<SMSReportDTO> {
		public String[] convertToStrings(SMSReportDTO row) {
			return new String[] { row.getPrincipalLoginId(),
					row.getPrincipalFirstName(), row.getPrincipalLastName(),
					row.getTransmissionMechanism().name(),
					row.getTransmissionAttribute(), row.getPrincipalAdminStatus(),
					row.getPrincipalEnabledStatus(), row.getPrincipalLockoutStatus(),
					row.getPrincipalIdentitySource(),
					row.getPrincipalSecurityDomain(),
					row.getAuthenticatorEnableDate(),
					row.getAuthenticatorExpiryDate(),
					row.getPinModifiedDate(),
					row.getPrincipalLastAuthnDate() };
		}
	}

	/**
	 * Both GUID parameters are checked for format first, each with its own message key and default
	 * text; only after that are they passed to the inherited security-domain and identity-source
	 * checks.
	 */
	public void validate() throws InvalidArgumentException, InsufficientPrivilegeException {
		GUID securityDomain = (GUID) getParameterValue("USER_SECURITY_DOMAIN");
		
		String errMsgKey = "AM_REPORT_INVALID_SECURITY_DOMAIN_GUID";
		String defaultMsg = "Security Domain GUID is invalid.";
		validateGuid(securityDomain, defaultMsg, errMsgKey);
		
		GUID identitySource = (GUID) getParameterValue("USER_ID_SOURCE");
		errMsgKey = "AM_REPORT_INVALID_IDSRC_GUID";
		defaultMsg = "Identity Source GUID is invalid.";
		validateGuid(identitySource, defaultMsg, errMsgKey);

		validateSecurityDomain(securityDomain);
		validateIdentitySource(identitySource);		
	}

	/**
	 * Always asks the report framework to run this report inside a transaction.
	 */
	public boolean requireTransaction() {
		return true;
	}

	public byte generateReport() throws Exception {
		getAttributes();
		byte reportType = generateSMSReport();
		return reportType;
	}

	public String getReportTableName() {
		return TABLE_NAME;
	}
}
