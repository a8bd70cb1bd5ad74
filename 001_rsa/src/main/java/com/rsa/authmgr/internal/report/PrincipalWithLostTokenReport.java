/*
 * Builds a report of lost tokens and the principals they are assigned to in one security domain.
 * generateReport writes the title block, then asks TokenAdministration for the tokens matching
 * getTokenSearchFilter, which always requires tokenLost. Each token is checked again in memory by
 * matchTokenSearchCriteria, its principal is looked up and matched by matchSearchCriteria, and
 * setDataArray builds a 21-column row for the temporary table. After the loop the temporary rows
 * are flushed and writeSortedDB writes the report rows. idSrcName, idSourceAdmin, reportHelper and
 * tokenHelper are set in generateReport and read by setDataArray.
 */
package com.rsa.authmgr.internal.report;

import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.IdentitySourceAdministration;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.admin.data.IdentitySource;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.reportframework.common.ReportDTO;
import com.rsa.reportframework.common.ReportHelper;

import java.util.Date;
import java.util.Locale;

/**
 * A report of principals with lost tokens
 * 
 */
public class PrincipalWithLostTokenReport extends AMReportBase
{
    /**
     * Column count of each report row: setDataArray fills exactly this many entries, 9 for the
     * principal and 12 for the token, so the two must change together.
     */
    private static final int TABLE_SIZE = 21;
    private static final String TABLE_NAME = "AM_REPORT_LOST_TOKEN";
    private static final String TEMP_TABLE_NAME = "AM_REPORT_LOST_TOKEN_TEMP";

    private static TraceLog trace = TraceLog.getTraceLogger("authmgr.internal.report.PrincipalWithLostTokenReport");
    private static AuditLog system = AuditLogFactory.getLog("authmgr.internal.report.PrincipalWithLostTokenReport");

    /**
     * Set from the DOMAIN_ID parameter in validate and set again in generateReport.
     */
    private GUID domainId;
    private GUID idSrcId;
    private ReportHelper reportHelper;
    private TokenHelper tokenHelper;
    private IdentitySourceAdministration idSourceAdmin;

    /**
     * Name of the identity source given by the IDENTITY_SOURCE parameter. It stays null when that
     * parameter is absent or its lookup finds nothing, and setDataArray then looks up each
     * principal's own source instead.
     */
    private String idSrcName = null;

    /**
     * Return the report table name.
     */
    public String getReportTableName()
    {
        return TABLE_NAME; 
    }

    @Override
    protected String getTemporyReportTableName() 
    { 
        return TEMP_TABLE_NAME; 
    } 

    @Override
    protected int getReportTableSize() 
    { 
        return TABLE_SIZE; 
    } 

    /**
     * Validate report parameters.
     */
    public void validate() throws InvalidArgumentException, InsufficientPrivilegeException
    {
        // Only presence and existence are checked. A missing DOMAIN_ID, or one the
        // SecurityDomainAdministration lookup cannot find, becomes InvalidArgumentException; an
        // InsufficientPrivilegeException from the lookup passes through unchanged.
        domainId = (GUID)getParameterValue("DOMAIN_ID");
        if (domainId == null)
        {
            throw new InvalidArgumentException("Security Domain is requried","AM_ADMIN_SECURITY_DOMAIN_REQUIRED");
        }

        SecurityDomainAdministration admin = (SecurityDomainAdministration)ComponentUtils.getBean("SecurityDomainAdministration");
        try
        {
            admin.lookup(domainId);
        }
        catch (DataNotFoundException ex)
        {
            throw new InvalidArgumentException("Invalid Security Domain","AM_ADMIN_SECURITY_DOMAIN_NOT_FOUND");
        }
    }

    /**
     * Run the report.
     */
    public byte generateReport() throws Exception
    {
        if (trace.isEnabled(Level.VERBOSE)) trace.traceEnter();

        reportHelper = new ReportHelper();
        ReportDTO reportDTO = getReportDTO(); 
        
        // Both run before the token search and the per-token matching below, which apply the user
        // and token criteria.
        getUserFilterAttributes(); 
        getTokenFilterAttributes(); 

        Locale locale = reportDTO.retrieveLocale();
        
        tokenHelper = new TokenHelper(locale);

        // Read again here. idSrcId may be null; then user.lookup receives a null source and
        // idSrcName stays null.
        domainId = (GUID)getParameterValue("DOMAIN_ID");
        idSrcId = (GUID)getParameterValue("IDENTITY_SOURCE");

        String title = reportDTO.getName();
        Object[] params = { reportHelper.getFullSecurityDomainNameByGUID(domainId) };
        String description = tokenHelper.getI18NString(locale, "LOST_TOKEN_REPORT_DESC", params);
        writeTitleSubTitleDescription(title, getDefaultReportSubtitle(), description);

        TokenAdministration tokMAdmin = (TokenAdministration)ComponentUtils.getBean("TokenAdministration");
        PrincipalAdministration user = (PrincipalAdministration)ComponentUtils.getBean("PrincipalAdministration");
        idSourceAdmin = (IdentitySourceAdministration)ComponentUtils.getBean("IdentitySourceAdministration");

        if(idSrcId != null)
        {
            try
            {
                // A missing source is swallowed and leaves idSrcName null, so rows fall back to
                // per-principal lookups in setDataArray.
                idSrcName = idSourceAdmin.lookup(idSrcId).getName();
            }
            catch(DataNotFoundException e)
            {
            }
        }

        Filter searchFilter = getTokenSearchFilter();
        String sortField = "sub";
        int best = 0;

        // All matching lost tokens in the domain are loaded at once. len counts them before the
        // in-memory filters, so the total reported includes tokens that are skipped later.
        Token[] tokens = tokMAdmin.searchToken(searchFilter,domainId.getTypedGuid(),sortField,best);
        int len = tokens.length;
        reportDTO.setTotalNumber(len);
        // Progress refreshes about every twentieth token, and never less often than every token.
        // For len 100 the interval is 5, giving refreshes at x 0, 5, ..., 95 and at the last index
        // 99; for len 10 it is 0, which is raised to 1.
        int refreshInterval = (len / 20);
        if(refreshInterval == 0) refreshInterval = 1; 

        for(int x = 0; x < len; ++x)
        {
            // On cancel, the rows written so far are flushed with finishWriteDB and cleanup runs.
            // The method then returns 6 without running the sort step.
            if (isJobCanceled())
            {
                finishWriteDB();
                cleanup();
                return 6;
            }

            // Tokens rejected here or by matchSearchCriteria reach continue before the progress
            // check below, so no refresh happens on their index.
            if(!matchTokenSearchCriteria(tokens[x])) continue;

            GUID pId = tokens[x].getPrincipalId();

            try
            {
                // A principal that is not found, or that the caller lacks privilege to see, is
                // skipped silently. Any other exception is logged to the audit and trace logs and
                // rethrown, which ends the report.
                Principal principal = user.lookup(idSrcId,pId);

                if(!matchSearchCriteria(principal)) continue;

                String[] data = new String[TABLE_SIZE];
                setDataArray(tokens[x],principal,data);
                writeToTempDB(data);
            }
            catch(InsufficientPrivilegeException ex)
            {
                // Go on
            }
            catch(DataNotFoundException ex)
            {
                // Go on
            }
            catch(Exception e)
            {
                system.logSystemEvent(AMSystemActionKey.GENERATE_REPORT,Result.WARN,AMReasonKey.UNEXPECTED_EXCEPTION,e,
                                                new String [] {"Error occured running report " + title});
                trace.log(Level.ERROR,"Error occured running report " + title + ", exception : " + e.getMessage());
                throw e;
            }

            if(x % refreshInterval == 0 || x == len-1)
            {
                // The finished count is half the number of tokens scanned: at x 9 it is (9 + 1) /
                // 2 = 5. writeSortedDB below receives the same len and refreshInterval.
                reportDTO.setFinishedNumber((x + 1)/2);
                refreshProgress();
            }
        }

        finishWriteTempDB(); 
        
        //sort the data
        try 
        { 
            // A CleanupException from this step is logged as a warning, and the method still
            // returns 2.
            writeSortedDB(len, refreshInterval); 
        } 
        catch (CleanupException ex) 
        { 
            system.logSystemEvent(AMSystemActionKey.GENERATE_REPORT,Result.WARN,AMReasonKey.UNEXPECTED_EXCEPTION,
                                                            ex,new String[] {"Unable to cleanup temporary records from database"});
            trace.log(Level.WARN,ex);
        } 

        if(trace.isEnabled(Level.VERBOSE)) trace.traceExit();

        return 2;
    }

    /**
     * Builds the search filter: tokenLost true, ANDed with each optional criterion that is set. A
     * tokenType of "-1" adds no type term.
     */
    protected Filter getTokenSearchFilter()
    {
        Filter filter = Filter.equal("tokenLost", true);

        // Filter on token type if specified
        if (tokenType != null)
        {
            int type = Integer.parseInt(tokenType);
            if (type != -1)
            {
                Filter filter1 = Filter.equal("tokenType", type);
                filter = Filter.and(filter, filter1);
            }
        }

        // Filter on token enabled if specified
        if (tokenEnabled != null)
        {
            Filter filter1 = Filter.equal("enabled", tokenEnabled.booleanValue());
            filter = Filter.and(filter, filter1);
        }
        
        // Filter on expiration date from & to if specified
        if (tokenExp != null)
        {
            // The expiry range is computed with the report locale. Both bounds are strict, so a
            // token that shuts down exactly on startDate or endDate does not match, and a null
            // bound leaves that side open.
            Locale locale = getReportDTO().retrieveLocale();

            tokenExp.calculateRange(locale);

            Date startDate = tokenExp.getDate1();
            if (startDate != null)
            {
                Filter filter1 = Filter.greater("tokenShutdownDate", startDate);
                filter = Filter.and(filter, filter1);
            }

            Date endDate = tokenExp.getDate2();
            if (endDate != null)
            {
                Filter filter1 = Filter.less("tokenShutdownDate", endDate);
                filter = Filter.and(filter, filter1);
            }
        }

        return filter;
    }

    /**
     * Applies to one token the criteria that are not in the search filter; false makes
     * generateReport skip the token. Serial bounds are inclusive: with min 100 and max 200,
     * serials 150 and 200 pass and 201 fails. A token counts as assigned when its principal id is
     * non-null.
     */
    protected boolean matchTokenSearchCriteria(Token token)
    {
        if(!matchBoolean(token.isPinless(), tokenPinless)) return false;

        int sn = Integer.parseInt(token.getSerialNumber());

        if(tokenSNMin != null && tokenSNMin > sn) return false;
        if(tokenSNMax != null && tokenSNMax < sn) return false;

        boolean isTokenAssigned = token.getPrincipalId() != null;
        if(!matchBoolean(isTokenAssigned, tokenAssigned)) return false;

        // tokenAlg holds a number as a string, and the token's algorithm code must equal it
        // exactly.
        if(tokenAlg != null && Integer.parseInt(tokenAlg) != token.getAlgorithm()) return false;

        return true;
    }

    /**
     * Set display value to the values in the data array. 
     * 
     * @param token an element of type Token.  
     * @param user an element of type Principal.  
     * @param data the destination array to copy values into.  
     */
    private void setDataArray(final Token        token, 
                              final Principal user, 
                              final String[]     data)
    {
        // Get data for User 

        int    i = 0; 
        
        // Column order comes from the sequence of i++ writes: 7 principal fields, identity source,
        // principal domain, then 12 token fields, 21 in all. Reordering or dropping one write
        // shifts every later column.
        data[i++] = user.getUserID();            
        data[i++] = user.getFirstName();        
        data[i++] = user.getLastName();         
        data[i++] = user.getEmail(); 
        data[i++] = tokenHelper.getBooleanString(user.isEnabled());
        data[i++] = tokenHelper.getBooleanString(user.isLockoutFlag());
        data[i++] = tokenHelper.formatDate(user.getLastLogin());          
      
        if (idSrcName != null)
        {
            // No need to look up ID source on every iteration
            data[i++] = idSrcName; 
        }
        else
        {
            // Each principal's own identity source is looked up. A missing source or insufficient
            // privilege writes an empty string, so the row keeps the same column count.
            try 
            {
                IdentitySource identitySource = 
                    idSourceAdmin.lookup(user.getIdentitySource()); 
                
                data[i++] = identitySource.getName(); 
            }
            catch (DataNotFoundException dnfEx)
            {
                data[i++] = ""; 
            }
            catch (InsufficientPrivilegeException ipEx)
            {
                data[i++] = ""; 
            }
        }

        data[i++] = reportHelper.getFullSecurityDomainNameByGUID(user.getSecurityDomain());

        // Get data for Token
        data[i++] = token.getSerialNumber();
        data[i++] = tokenHelper.getTokenType(token.getTokenType()); 
        data[i++] = tokenHelper.getBooleanString(token.isTokenLost()); 
        data[i++] = tokenHelper.formatDate(token.getImportedOn());     
        data[i++] = tokenHelper.formatDate(token.getTokenShutdownDate());  
        data[i++] = tokenHelper.getTokenAlgorithm(token.getAlgorithm()); 
        data[i++] = tokenHelper.getPinType(token.getPinType()); 
        data[i++] = Integer.toString(token.getTokenCodeLength()); 
        data[i++] = tokenHelper.getBooleanString(token.isEnabled());
        data[i++] = tokenHelper.formatDate(token.getLastEaAuth());       
            
        data[i++] = reportHelper.getFullSecurityDomainNameByGUID(token.getSecurityDomainId());
        data[i++] = tokenHelper.getReplacementStatus(token.getReplacementMode());
    } 

    /**
     * Does this report need to run within a transaction?
     */
    public boolean requireTransaction()
    {
        // Runs outside a transaction, unlike the wildcard principal-token report, which returns
        // true.
        return false;
    }
    
    /**
     * @see com.rsa.authmgr.internal.report.AMReportBase#shouldIncludeNullDateValuesRegardlessOfFilter()
     */
    @Override
    protected boolean shouldIncludeNullDateValuesRegardlessOfFilter() {
    	// Fixed to true for this report, the same answer the wildcard token report gives.
    	return true;
    }
}
