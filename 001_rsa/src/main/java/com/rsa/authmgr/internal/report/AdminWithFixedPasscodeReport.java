package com.rsa.authmgr.internal.report;

import com.rsa.authmgr.internal.admin.principalmgt.AMPrincipalAdministration;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.AdminRoleAdministration;
import com.rsa.ims.admin.AdminRoleBase;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.report.PrincipalComparator;
import com.rsa.ims.reportframework.ReportBase;
import com.rsa.ims.reportframework.Util;
import com.rsa.reportframework.common.OperatorOperand;
import com.rsa.reportframework.common.ReportHelper;
import com.rsa.reportframework.common.ReportKey;

import java.sql.SQLException;
import java.text.Collator;
import java.text.DateFormat;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

/**
 * Lists admins that have a static (fixed) passcode set. An admin is included if they hold a super
 * admin role under the root of the selected domain, or a role scoped to the selected domain or,
 * optionally, its subdomains. The admin's own domain must be among those domains, and the user ID
 * and name filters must match.
 */
public class AdminWithFixedPasscodeReport extends ReportBase {

	private final static String RES_ADMIN_WITH_FIXED_PASSCODE_REPORT_DESC = "ADMIN_WITH_FIXED_PASSCODE_REPORT_DESC";
	private final static String RES_ADMIN_WITH_FIXED_PASSCODE_SUBTITLE = "ADMIN_WITH_FIXED_PASSCODE_SUBTITLE";
	private final static String RES_ADMIN_FPC_LAST_NAME = "ADMIN_FPC_LAST_NAME";
	private final static String RES_ADMIN_FPC_FIRST_NAME = "ADMIN_FPC_FIRST_NAME";
	private final static String RES_ADMIN_FPC_USER_ID = "ADMIN_FPC_USER_ID";
	private final static String RES_ADMIN_FPC_INCLUDE_SUB_DOMAIN_ADMINS = "ADMIN_FPC_INCLUDE_SUB_DOMAIN_ADMINS";
	private final static String RES_ADMIN_FPC_DOMAIN_ID = "ADMIN_FPC_DOMAIN_ID";

	public final static String TABLE_NAME = "AM_REPORT_ADM_FPC";

	private final static int OPERATOR_SW = 1;
	private final static int OPERATOR_CT = 2;
	private final static int OPERATOR_EW = 3;
	private final static int OPERATOR_EQ = 6;
	private final static int OPERATOR_NCT = 11;

	private GUID domainId;
	
	private Boolean includeSubDomain;
	private Set<GUID> principalDomains;
	
	private Object uid;
	private Object fname;
	private Object lname;

    private static TraceLog trace = TraceLog.getTraceLogger("authmgr.internal.report.AdminWithFixedPasscodeReport");
    private static AuditLog system = AuditLogFactory.getLog("authmgr.internal.report.AdminWithFixedPasscodeReport");

	/*
	 *  init report parameters
	 */
	private void initParams(){
		// Rebuilds principalDomains with only the selected domain, so a second call drops any
		// subdomains added earlier.
		domainId = (GUID) getParameterValue(RES_ADMIN_FPC_DOMAIN_ID);
		
		principalDomains = new HashSet<GUID>();
		principalDomains.add(domainId);
		
		includeSubDomain = (Boolean) getParameterValue(RES_ADMIN_FPC_INCLUDE_SUB_DOMAIN_ADMINS);
		
		uid = getParameterValue(RES_ADMIN_FPC_USER_ID);
		fname = getParameterValue(RES_ADMIN_FPC_FIRST_NAME);
		lname = getParameterValue(RES_ADMIN_FPC_LAST_NAME);		
	}
	
	
	/**
	 * Generates report table.
	 * 
	 * The logic is as follow:
	 * 
	 * 1. Get all super admin roles
	 * 2. get the given domain and, if selected, its subdomains
	 * 3. For every domain, get all admin roles that are scoped to it.
	 * 4. for every collection of admin roles, get a collection of principals
	 * 5. Filter each of the principals collection with the 'principalDomains' and search field criteria. 
	 * 6. write output to db
	 * 
	 *
	 * @see com.rsa.ims.reportframework.ReportBase
	 */
	public byte generateReport() throws Exception{
		if(trace.isEnabled(Level.VERBOSE)){
			trace.traceEnter();
		}
		
       try {
    	    initParams();
    	    
			// Principals that compare equal under the comparator are kept once, so an admin
			// reachable through several roles yields one row.
			TreeSet<Principal> principals = new TreeSet<Principal>(getComparator());
			
			AdminRoleBase[] superAdminRoles = retrieveSuperAdminRoles();
			// Must run before any call to retrieveFilteredAdminPrincipals, because it adds the
			// subdomains to principalDomains and matchSearchCriteria reads that set.
			Set<GUID> domainCollection = retrieveDomainCollection();
			
			//funnel inherited adminRoles (from domains) and all superAdminRoles (from the root of this securityDomain) to a single Set 
			principals.addAll(retrieveFilteredAdminPrincipals(superAdminRoles));
			// domainCollection is the same Set object as principalDomains.
			for (GUID id : domainCollection) {
				AdminRoleBase[] domainAdminRoles = retrieveDomainAdminRoles(id);
				principals.addAll(retrieveFilteredAdminPrincipals(domainAdminRoles));
			}
			
			
			trace.log(Level.VERBOSE, "ready to write report content to db ..");
			writeReportContentToDB(principals);
			
       } catch (Exception e) {
            // The failure is traced and audited, then rethrown unchanged. traceExit is not reached
            // on this path.
            trace.log(Level.ERROR, "Error generating report " + getReportDTO().getName(), e);
            system.logSystemEvent(AMSystemActionKey.GENERATE_REPORT, Result.FAIL,
                            AMReasonKey.UNEXPECTED_EXCEPTION, e, new String[] { "Error occured running report " + getReportDTO().getName() });
            throw e;
       }
       
		if(trace.isEnabled(Level.VERBOSE)){
			trace.traceExit();
		}
		
		// Value returned when the report completes.
		return 2;

	}

	
	/**
	 * @param hostsVector - admin principals to be converted to strings and written to the report table
	 * @throws java.sql.SQLException
	 */
	protected void writeReportContentToDB(TreeSet<Principal> hostsVector) throws SQLException {
		writeReportTitleToDB();

		// Resolved once here rather than for every row.
		final String enabled = getI18NString(ReportKey.ENABLED.getName(),
                AgentHelper.EMPTY_OBJ_ARRAY);
		final String disabled = getI18NString(ReportKey.DISABLED.getName(),
				AgentHelper.EMPTY_OBJ_ARRAY);
 	    final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, getLocale());
 	    
 	    // Dates use the report's time zone, or the JVM default when the report has none.
 	    String timeZone = getReportDTO().getTimeZone();
	    if(timeZone != null){
	    	dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
	    }else{
	    	dateFormat.setTimeZone(TimeZone.getDefault());
	    }
 	    
		// Column order is user ID, first name, last name, email, status, identity source, full
		// domain name (cut to 512 characters), last updated. It must match the layout of the
		// report table.
		writeReport(hostsVector,
				new RowSerializer<Principal>() {
					public String[] convertToStrings(Principal r) {
						return new String[] {	
								r.getUserID(), 
								r.getFirstName(),
								r.getLastName(),
								r.getEmail(),
								r.isEnabled() ? enabled : disabled,
								reportHelper
										.getIdentitySourceNameByGUID(r.getIdentitySource()),
								  											
								Util.trimString(reportHelper.getFullSecurityDomainNameByGUID(r.getSecurityDomain()), 512),
								dateFormat.format(r.getLastUpdatedOn())
								};
							
					}
				});
	}

	private void writeReportTitleToDB() throws SQLException {
		String reportTitle = getReportDTO().getName();
		String reportSubTitle = getDefaultReportSubtitle();
		String reportDesc = getI18NString(RES_ADMIN_WITH_FIXED_PASSCODE_REPORT_DESC, AgentHelper.EMPTY_OBJ_ARRAY);
		writeTitleSubTitleDescription(reportTitle, reportSubTitle, reportDesc);
	}

	protected Collator getCollator() {
	    Locale locale = getLocale();
		return Collator.getInstance(locale);
	}

	protected Locale getLocale() {
		Locale locale = getReportDTO().retrieveLocale();
		return locale;
	}
	
	
	/**
	 * Static, so once created it is shared by every instance of this report.
	 */
	private static ReportHelper reportHelper;// cache report helper to mem
												// cache openRS objects

	protected ReportHelper getReportHelper() {
		if (reportHelper == null) {
			reportHelper = new ReportHelper();
		}
		return reportHelper;
	}

	/**
	 * A comparator to sort admin principals.
	 * 
	 */
	private static PrincipalComparator principalComparator;
	/**
	 * Built with the collator of the current report's locale.
	 */
	protected Comparator<Principal> getComparator(){
		return new PrincipalComparator(getReportHelper(), getCollator());
	}
	

	protected AMPrincipalAdministration getAMPrincipalAdmin(){
		return (AMPrincipalAdministration)ComponentUtils.getBean("AMPrincipalAdministration");
	}
	
	protected AdminRoleAdministration getAdminRoleAdmin(){
		return (AdminRoleAdministration)ComponentUtils.getBean("AdminRoleAdministration");
	}
	
	protected SecurityDomainAdministration getSecurityDomainAdmin(){
		return (SecurityDomainAdministration)ComponentUtils.getBean("SecurityDomainAdministration");
		
	}
	
	
	/**
	 * Retrieve the admin roles scoped to a given domain using AdminRoleAdministration.
	 * 
	 * @param domainId
	 * @throws Exception 
	 */
	private AdminRoleBase[] retrieveDomainAdminRoles(GUID domainId) throws Exception{
		// Searches under the root of the selected domain (this.domainId), keeping roles whose
		// DOMAIN_SCOPE equals the given id. There is no cap on the number of roles returned.
		AdminRoleBase[] roles = getAdminRoleAdmin().lwSearch(getSecurityDomainAdmin().getSecurityDomainRootId(this.domainId), Filter.equal("DOMAIN_SCOPE", domainId), Integer.MAX_VALUE);
		
		return roles;
	}
	
	/**
	 * Retrieve the super admin roles under the root of the selected security domain. 
	 * 
	 * @throws Exception 
	 */
	private AdminRoleBase[] retrieveSuperAdminRoles() throws Exception{
		SecurityDomainAdministration secDomainAdm = getSecurityDomainAdmin();

		// Super admin roles are searched from the root of the selected domain, not from the domain
		// itself.
		AdminRoleBase[] roles = getAdminRoleAdmin().lwSearch(secDomainAdm.getSecurityDomainRootId(this.domainId),
															 Filter.equal("SUPER_ADMIN", true)
															 , Integer.MAX_VALUE);
		
		return roles;
	}
	
	
	/**
	 * retrieve the domain collection: the selected domain and, if
	 * includeSubDomain is selected, its subdomains.
	 * 
	 * @throws Exception 
	 */
	private Set<GUID> retrieveDomainCollection() throws Exception{
		
		SecurityDomainAdministration secDomainAdm = getSecurityDomainAdmin();

		// Unboxed here, so the include-subdomains parameter must be present; null throws
		// NullPointerException.
		if(includeSubDomain){
			Set<GUID> children = secDomainAdm.getRelations(domainId);
			
			// Adds to principalDomains itself, so the subdomains also widen the principal filter.
			principalDomains.addAll(children);
		}

		return principalDomains;
	}
	
	
	
	/**
	 * Take a list of adminRoles, get their assigned / allowed principals using AdminRoleAdministration and
	 * filter the result according to the given search criteria and a set fixed passcode.
	 * 
	 * 
	 * @param adminRoles
	 * @throws Exception 
	 */
	private TreeSet<Principal> retrieveFilteredAdminPrincipals(AdminRoleBase[] adminRoles) throws Exception {
		AdminRoleAdministration adminRoleAdm = getAdminRoleAdmin();
		AMPrincipalAdministration principalAdm = getAMPrincipalAdmin();
		
		TreeSet<Principal> result = new TreeSet<Principal>(getComparator());
		
		for (AdminRoleBase role : adminRoles) {
			for (Principal p : adminRoleAdm.getPrincipalsWithAdminRole(role.getKey())) {
				// The cheap in-memory criteria are checked before the per-principal lookup.
				if(matchSearchCriteria(p)){
                	try {
						// Principals that disappear between the role search and this lookup are
						// skipped rather than failing the report.
						if (principalAdm.lookup(p.getGuid()).isStaticPasswordSet()) {
							result.add(p);
						}
					} catch (DataNotFoundException e) {
						// principal not found - skip it
					}
				}
			}			
		}
		
		return result;
		
	}


	/**
	 * Check if the admin principal match the search criteria. 
	 * 
	 * @param p
	 * @return true if the admin principal match the search criteria.
	 */
	protected boolean matchSearchCriteria(Principal p) {
			// Even a super admin role holder is dropped unless their own domain is the selected
			// one or one of the included subdomains.
			return  principalDomains.contains(p.getSecurityDomain()) &&
	                matchString(p.getUserID(), uid) &&
	                matchString(p.getFirstName(), fname) &&
	                matchString(p.getLastName(), lname);
	}

	/**
	 * @param filterTxt string value to compare to
	 * @param operand filter UID or other object
	 */
	boolean matchString(String filterTxt, Object operand) {
		// A null operand means no filter on this field. A null field value fails any filter that
		// is given.
		if(operand == null){ // no 'operand' filter provided
			return true;
		}
		if(filterTxt == null){ // no filterTXT
			return false;
		}
		
		// An operand that is not an OperatorOperand, or an operator code not handled below,
		// matches everything.
		if (operand instanceof OperatorOperand) {
			int operator = ((OperatorOperand) operand).getOperator();
			String condition = (String) ((OperatorOperand) operand).getOperand();
	
			switch (operator) {
			case OPERATOR_CT:
				// Contains needs the condition to be no longer than the value. "bob"
				// matches "bobby" and "bob" itself.
				if (condition.length() <= filterTxt.length()) {
					if (filterTxt.indexOf(condition) >= 0) {
						return true;
					}
				}
				return false;
	
			case OPERATOR_EQ:
				if (filterTxt.equals(condition)) {
					return true;
				}
				return false;
	
			case OPERATOR_EW:
				// Ends-with needs the condition to be no longer than the value. "ann"
				// matches "joann" and "ann" itself.
				if (condition.length() <= filterTxt.length()) {
					if (filterTxt.lastIndexOf(condition) == (filterTxt.length() - condition.length())) {
						return true;
					}
				}
				return false;
	
			case OPERATOR_SW:
				// Starts-with also accepts an exact match, and an empty condition matches any
				// value.
				if (filterTxt.indexOf(condition) == 0) {
					return true;
				}
				return false;
	
			case OPERATOR_NCT:
				if (filterTxt.indexOf(condition) < 0) {
					return true;
				}
				return false;
	
			} // switch
		}
		return true;
	}
	
	
	@Override
	public String getReportTableName() {
		return TABLE_NAME;
	}

	/**
	 * Checks that the selected security domain exists.
	 */
	public void validate() throws InvalidArgumentException, InsufficientPrivilegeException {		
		 if (trace.isEnabled(Level.VERBOSE)) {
	            trace.traceEnter();
	     }

		 // validate reads the parameters itself. An unknown domain is reported as an
		 // InvalidArgumentException.
		 this.initParams();
		 
		 SecurityDomainAdministration secDomainAdm = getSecurityDomainAdmin();
         try {
             secDomainAdm.lookup(this.domainId);
         }
         catch (DataNotFoundException e) {
             throw new InvalidArgumentException(e);
         }         

	
		 if (trace.isEnabled(Level.VERBOSE)) {
	            trace.traceExit();
         }
		 
	}

	/**
	 * @see com.rsa.ims.reportframework.ReportBase
	 */
	@Override
	public boolean requireTransaction() {
		return false;
	}

}
