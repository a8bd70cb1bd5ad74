/*
 * Lists agents whose last auto-registration update is older than a number of days, optionally
 * limited to one security domain. generateReport first calls processForm, which reads the domain
 * and day-count parameters and builds the locale-bound helpers and date format that the later
 * steps use. It then writes the title, fetches and filters agents, turns each into an
 * AgentNotUpdatedDto, sorts them with AgentsComparator and hands them to the inner row serializer
 * through writeReport. validate separately checks that the domain exists and that the day count is
 * a String no greater than a configured maximum, which it reads as the system subject.
 */
package com.rsa.authmgr.internal.report;

import com.rsa.authmgr.internal.admin.agentmgt.AgentLocator;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.authmgr.internal.report.data.AgentNotUpdatedDto;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.reportframework.ReportBase;
import com.rsa.reportframework.common.ReportDTO;
import com.rsa.reportframework.common.ReportHelper;
import com.rsa.reportframework.common.ReportKey;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.SortedSet;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.Vector;

import javax.security.auth.Subject;

public class AgentNotUpdatedByAutoRegReport extends ReportBase implements AgentReportConstants {
	
    private static final String TABLE_NAME = "AM_RPRT_AGT_NOT_UPDATED_AREG";
    private GUID securityDomId = null; 
    /**
     * Stays 0 if the parameter is absent, in which case the cutoff is the current instant.
     */
    private int days = 0;       
    private ReportHelper reportHelper = null;
    private ReportDTO report = null;
    private Locale locale = null;
    private AgentHelper agentHelper = null;
    private static AuditLog auditLog = AuditLogFactory.getLog(AgentNotUpdatedByAutoRegReport.class);    
    private static final TraceLog trace = TraceLog.getTraceLogger(AgentNotUpdatedByAutoRegReport.class);
    private static final String DEFAULT_MAX_DAYS = "auth_manager.reports.agent.autoreg.agentNotUpdated.days";
    private DateFormat dateFormat = null;
    /**
     * Looked up once per report instance at construction and used only by validate.
     */
    private SecurityDomainAdministration sdAdmin = (SecurityDomainAdministration)ComponentUtils.getBean("SecurityDomainAdministration");
    
	/**
	 * Generates the report
	 * 
	 * @see com.rsa.ims.reportframework.ReportBase
	 */
	public byte generateReport() throws Exception {			 
		try {    	   
			// Must run first, because it sets reportHelper, agentHelper, locale and dateFormat,
			// which the title and DTO steps below read.
			processForm();   	    	    	 
			generateTitleSubtitleDescription();
            Vector<Agent> agents = getAgents();
            
            // A TreeSet keeps one entry among DTOs that AgentsComparator ranks as equal, so such
            // agents produce a single row.
            SortedSet displayAgents = new TreeSet( new AgentsComparator(locale) );

            AgentNotUpdatedDto dto = null;
            for (Agent agent : agents) {
            	dto = populateReportDto(agent);
            	if(dto != null)
            		displayAgents.add(dto);
            }
            
            writeReport( displayAgents, new AgentNotUpdatedRepRowSer() );
            return 2;            
        }        
        catch (Exception e) {
            // Records the failure in the audit log and then rethrows the same exception, so the
            // framework still sees the original error.
            auditLog.logSystemEvent(AMSystemActionKey.GENERATE_REPORT, Result.FAIL, 
            		ReasonKey.UNEXPECTED_EXCEPTION, e, 
            		new String[] { "Error occured running report " + getReportDTO().getName() });
            throw e;
        }		
		
	}
	
	private Vector<Agent> getAgents() throws InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException{
		AgentLocator agentLocator = (AgentLocator)ComponentUtils.getBean("AgentLocator");
		Agent[] agents = null;
		Date sysDate = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(sysDate);
		// Moves the current time back by whole days at the same time of day, and Calendar carries
		// the change across month and year boundaries; with days = 7 the cutoff is exactly seven
		// days before now.
		calendar.add( Calendar.DAY_OF_MONTH, -1*(days) );
		// Filter.less matches timestamps strictly earlier than the cutoff, and the search is not
		// scoped to a domain, so narrowing by domain happens in the loop below.
		agents = agentLocator.searchAgents(Filter.less( "lastUpdatedAutoReg", calendar.getTime() ), "", "", Integer.MAX_VALUE);
		Vector<Agent> reportAgents = new Vector<Agent>();

		for ( Agent agent : agents ) {
			// A null domain id keeps every agent returned by the search.
			if (securityDomId == null || securityDomId.equals(agent.getSecurityDomainId())) {
				reportAgents.add(agent);
			}
		}		
		return reportAgents;				
	}
	
	private AgentNotUpdatedDto populateReportDto(Agent agent) {
		AgentNotUpdatedDto dto = new AgentNotUpdatedDto();
		// Uses the date format from processForm, so timestamps appear in the report's locale and
		// time zone.
		dto.setAutoRegTimestamp(dateFormat.format(agent.getLastUpdatedAutoReg()));
		dto.setEnabled(getI18NString(agent.isEnabled()? ReportKey.ENABLED.getName() : ReportKey.DISABLED.getName(), new Object[] {}));
		dto.setLastUpdated(dateFormat.format(agent.getLastUpdatedOn()));
		dto.setName(agent.getHost().getName());
		// "Sent", "Not Sent", "Restricted" and "Unrestricted" act as resource keys and are
		// translated through ReportBase's getI18NString.
		dto.setNodeSecretSent(getI18NString(agent.isSentNodeSecret()? "Sent" : "Not Sent", new Object[] {}));
		dto.setPrimaryIp(agent.getHost().getPrimaryIpAddress());
		dto.setRestricted(getI18NString(agent.isRestricted()?"Restricted" : "Unrestricted", new Object[] {}));
		dto.setSecDomain(reportHelper.getFullSecurityDomainNameByGUID(agent.getSecurityDomainId()));
		return dto;
	}
	
	private void generateTitleSubtitleDescription() throws SQLException{				
	    String title = report.getName(), description = null;
	    // The domain's full name is passed as the first message argument of the description
	    // pattern.
	    description = agentHelper.getI18NString(locale, 
	    		"AGENT_NOT_UPDATED_BY_AR_REPORT_DESC", new Object[]{reportHelper.getFullSecurityDomainNameByGUID(securityDomId)});
	    writeTitleSubTitleDescription(title, getDefaultReportSubtitle(), description);
	    		
	}			
    
    /*
     * process the incoming report next run request
     * extracts the various parameter and sets up the objects as required by the report.
     */
    private void processForm() throws InvalidArgumentException {    
    	securityDomId = (GUID)getParameterValue("AGENT_DOMAIN_ID");    	
    	// Accepts either a Number or a String; any other type leaves days at 0, and a non-numeric
    	// String makes Integer.valueOf throw NumberFormatException rather than
    	// InvalidArgumentException.
    	Object obj = getParameterValue("NOT_UPDATED_FOR_MORE_THAN_DAYS");    
    	if(obj != null){
    		if(obj instanceof Number){
    			days = ((Number)obj).intValue();
    		}else if (obj instanceof String){
    			days = Integer.valueOf((String)obj);
    		}    		
    	}
    	reportHelper = new ReportHelper();
    	report = getReportDTO();
    	locale = report.retrieveLocale();
    	agentHelper = new AgentHelper(locale);
    	dateFormat = DateFormat.getDateTimeInstance( DateFormat.MEDIUM, DateFormat.MEDIUM,locale);
    	
    	// Uses the report's named time zone when one is set and otherwise falls back to the JVM
    	// default; TimeZone.getTimeZone returns GMT for an unknown id.
    	String timeZone = getReportDTO().getTimeZone();
	    if(timeZone != null){
	    	dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
	    }else{
	    	dateFormat.setTimeZone(TimeZone.getDefault());
	    }
    }
    
    
    /*
     * validate number of days used for the report.
     */
    private void extractAndValidateNoOfDays(Object noOfDays) throws InvalidArgumentException{
    	// Unlike processForm, this step rejects a Number and accepts only a String, reporting the
    	// actual class in the INVALID_OBJECT_TYPE arguments.
    	if(noOfDays instanceof String){
			days = validateNoOfDays((String)noOfDays);
				
		}else{
			throw new InvalidArgumentException("NOT_UPDATED_FOR_MORE_THAN_DAYS is not a number." , 
					"INVALID_OBJECT_TYPE", new Object[]{"NOT_UPDATED_FOR_MORE_THAN_DAYS", noOfDays.getClass()});
		}
    }
    
    private int validateNoOfDays(String noOfDays) throws InvalidArgumentException{
    	int noOfDaysNum = -1;
    	try{
    		// Text that is not numeric or that overflows an int throws NumberFormatException,
    		// which is mapped to INVALID_NO_OF_DAYS; a negative value passes, because only the
    		// upper bound is checked.
    		noOfDaysNum = Integer.valueOf(noOfDays);
    	}catch(NumberFormatException e){
    		trace.log(Level.ERROR, "Invalid number of days given :" + noOfDays);
    		throw new InvalidArgumentException("Invalid number of  days - " + noOfDays, "INVALID_NO_OF_DAYS", new Object[]{noOfDays});
    	}
    	
    	final int maxDays = getDefaultMaximumNoOfDays();
    	// If the configured maximum is 90, then "91" fails with LONGER_NO_OF_DAYS and "90" is
    	// accepted.
    	if(noOfDaysNum > maxDays){			
			throw new InvalidArgumentException("Invalid number of  days - " + noOfDays, "LONGER_NO_OF_DAYS", new Object[]{noOfDays, maxDays});			
		}
    	
    	return noOfDaysNum;
    }
    
    
    
    
    /*
     * read the system's configured maximum number of days, as the system subject.
     */
    private int getDefaultMaximumNoOfDays(){
    	final ConfigurationService configSrv = (ConfigurationService)ComponentUtils.getBean(ConfigurationService.class);

    	// The configuration read runs as the system subject rather than as the requesting user.
    	Subject systemSubject = SecurityContext.getSystemSubject();
        PrivilegedExceptionAction pea = new PrivilegedExceptionAction<Integer>() {
			public Integer run() throws Exception {
				return (Integer) configSrv.getConfiguration( IMSGUID.DEPLOYMENT_ID.toString(), DEFAULT_MAX_DAYS)
						.get(DEFAULT_MAX_DAYS);

			}
        };
        
        Integer intDays = Integer.valueOf(-1);
        try {
            // Any failure, including a failed cast of the configured value to Integer, is logged
            // and rethrown as an unchecked SystemException.
            intDays = (Integer) SecurityContext.doAs(systemSubject, pea);
        } catch (Exception e) {
            trace.log(Level.INFO, "Unable retrive default no of days", e);
            throw new SystemException("Unable to validate user given no of days" +
            		"using the system's default settings - " + e.getMessage(), e);
        }    
        
        return intDays;
    }
    
    private class AgentNotUpdatedRepRowSer implements RowSerializer {		
		public String[] convertToStrings(Object obj) {
			
			AgentNotUpdatedDto dto = (AgentNotUpdatedDto)obj;		
			// The index order here sets the column order of each row passed to writeReport.
			String[] result = new String[8];
			
			result[0] = dto.getName();
			result[1] = dto.getPrimaryIp();
			result[2] = dto.getAutoRegTimestamp();
			result[3] = dto.getEnabled();
			result[4] = dto.getLastUpdated();
			result[5] = dto.getNodeSecretSent();
			result[6] = dto.getRestricted();
			result[7] = dto.getSecDomain();
					
			return result;			
		}
		
	}
    
    public String getReportTableName() {
    	return TABLE_NAME;
    }
    
    /*
     * check that the security domain and the number of days given in the report are valid.
     */
    public void validate() throws InvalidArgumentException, InsufficientPrivilegeException{
    	// Validation repeats the parameter read on its own, so it does not depend on processForm
    	// having run.
    	securityDomId = (GUID)getParameterValue("AGENT_DOMAIN_ID");
    	if (securityDomId == null) {
    		throw new InvalidArgumentException("Security Domain is requried", "AM_ADMIN_SECURITY_DOMAIN_REQUIRED");
    	}
    	// check if valid Id
    	try {
            sdAdmin.lookup(securityDomId);
        }
        catch (DataNotFoundException e) {
            // The DataNotFoundException is not kept as the cause; only the message key reaches the
            // caller.
            throw new InvalidArgumentException("Invalid Security Domain", "AM_ADMIN_SECURITY_DOMAIN_NOT_FOUND");
        }
    	
        Object numDaysObj = getParameterValue("NOT_UPDATED_FOR_MORE_THAN_DAYS");
    	if(numDaysObj == null){
    		throw new InvalidArgumentException("Requried number of days agent was not updated", "NUM_DAYS_AGENT_NOT_UPDATED_REQUIRED");
    	}
    	
    	// The day count is checked last and, when valid, is also stored in days.
    	extractAndValidateNoOfDays(numDaysObj);
    }
    
    /**
     * Unlike the fixed-passcode report, this report asks the framework to run inside a
     * transaction.
     */
    public boolean requireTransaction() {
    	return true;
    }

}
