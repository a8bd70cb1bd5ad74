/*
 * Builds a report of tokens with their assigned users and writes one row per token-user pair to a
 * report table. generateReport calls initParams, builds a token search filter from the parameters,
 * and searches tokens under the report's security domain. It drops tokens that fail the local
 * checks, whose user is not found, or whose user fails the user criteria, and keeps the rest in a
 * TreeSet ordered by TokenPrinComparator. writeReportContentToDB then writes the headings and the
 * rows. initParams must run before getTokenSearchFilter, because the filter reads the fields that
 * initParams sets.
 */
package com.rsa.authmgr.internal.report;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.reportframework.ReportBase;
import com.rsa.ims.reportframework.Util;
import com.rsa.reportframework.common.ReportHelper;
import com.rsa.reportframework.common.ReportKey;
import com.rsa.reportframework.common.TimePeriod;

import java.sql.SQLException;
import java.text.Collator;
import java.text.DateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;
import java.util.TreeSet;

public class TokenLastLoginReport extends PrincipalTokenReportBase
{
  public static final String TABLE_NAME = "AM_REPORT_LAST_TOKEN_LOGIN";
  /**
   * Used as the name for both the trace and the audit logger.
   */
  private static final String REPORT_CLASS = PrincipalTokenReportBase.class.getName();
  public static final String RES_LAST_TOKEN_LOGIN_SUBTITLE = "LAST_TOKEN_LOGIN_SUBTITLE";
  public static final String RES_LAST_TOKEN_LOGIN_DESC = "LAST_TOKEN_LOGIN_DESC";
  /**
   * Created on the first getComparator call and reused after that.
   */
  private TokenPrinComparator comparator;
  /**
   * Set from the TOKEN_LOGIN_DATE parameter in initParams; null means no last-login period was
   * given.
   */
  protected TimePeriod tokenLastLogin;
  private static final String TOKEN_LOGIN_DATE = "TOKEN_LOGIN_DATE";

  protected void setTraceLogger()
  {
    this.trace = TraceLog.getTraceLogger(REPORT_CLASS);
  }

  protected void setAuditLogger() {
    this.audit = AuditLogFactory.getLog(REPORT_CLASS);
  }

  protected String getDescription() {
    return getI18NString("LAST_TOKEN_LOGIN_DESC", new Object[0]);
  }

  public byte generateReport()
    throws Exception
  {
    if (this.trace.isEnabled(Level.VERBOSE)) {
      this.trace.traceEnter();
    }
    try
    {
      initParams();

      // The TreeSet drops any entry that compares equal to one already present, so a second token
      // for a user with the same last and first names in the same security domain is not added.
      TreeSet tokenPrincipals = new TreeSet(getComparator());

      Filter tokenSearchFilter = getTokenSearchFilter();

      for (Token token : this.tokenAdministration.searchToken(tokenSearchFilter, 
        ((GUID)getSecurityDomainId()).getTypedGuid(), "sub", 0))
      {
        // Applies the checks that the search filter does not express: principal present, pinless,
        // serial range and algorithm.
        if (matchTokenSearchCriteria(token))
        {
          GUID principalId = token.getPrincipalId();
          if (null != principalId)
          {
            Principal principal = null;
            try {
              principal = this.principalAdministration.lookup((GUID)getIdentitySourceId(), principalId);
            }
            catch (DataNotFoundException e)
            {
              // A token whose user cannot be found in the identity source is skipped, and the
              // report carries on.
              continue;
            }

            if (matchSearchCriteria(principal)) {
              tokenPrincipals.add(new TokenPrincipal(token, principal));
            }
          }
        }
      }
      writeReportContentToDB(tokenPrincipals);
    }
    catch (Exception e) {
      this.trace.log(Level.ERROR, "Error generating report " + getReportDTO().getName(), e);
      this.audit.logSystemEvent(AMSystemActionKey.GENERATE_REPORT, Result.FAIL, AMReasonKey.UNEXPECTED_EXCEPTION, e, 
        new String[] {
        "Error occured running report " + getReportDTO().getName()
      });

      throw e;
    }
    if (this.trace.isEnabled(Level.VERBOSE)) {
      this.trace.traceExit();
    }
    return 2;
  }

  protected void initParams()
    throws Exception
  {
    // The base and filter attributes are read first; the last-login period is read last and is
    // only used by getTokenSearchFilter.
    setBaseAttributes();
    getFilterAttributes();
    getTokenFilterAttributes();

    this.tokenLastLogin = ((TimePeriod)getParameterValue("TOKEN_LOGIN_DATE"));
  }

  protected Filter getTokenSearchFilter()
  {
    // Starts from an empty filter and ANDs in one clause for each parameter that is set.
    Filter filter = Filter.empty();

    if (null != this.isLostToken) {
      filter = Filter.and(filter, Filter.equal("tokenLost", this.isLostToken.booleanValue()));
    }
    if (this.tokenType != null) {
      // The type comes as a string and a non-numeric value throws NumberFormatException; "-1" adds
      // no type clause, while "3" adds tokenType equal to 3.
      int typeCode = Integer.parseInt(this.tokenType);
      if (typeCode != -1)
        filter = Filter.and(filter, Filter.equal("tokenType", typeCode));
    }
    if (this.tokenEnabled != null) {
      filter = Filter.and(filter, Filter.equal("enabled", this.tokenEnabled.booleanValue()));
    }

    if (this.tokenExp != null) {
      // calculateRange resolves the period for the report locale; either bound may be null, which
      // leaves that side open, and the bounds are strict.
      this.tokenExp.calculateRange(getReportDTO().retrieveLocale());
      Date date = this.tokenExp.getDate1();
      if (date != null) {
        filter = Filter.and(filter, Filter.greater("tokenShutdownDate", date));
      }
      date = this.tokenExp.getDate2();
      if (date != null) {
        filter = Filter.and(filter, Filter.less("tokenShutdownDate", date));
      }
    }

    if (this.tokenLastLogin != null) {
      this.tokenLastLogin.calculateRange(getReportDTO().retrieveLocale());
      Date date = this.tokenLastLogin.getDate1();
      if (date != null) {
        filter = Filter.and(filter, Filter.greater("tokenRuntime.lastLoginDate", date));
      }
      date = this.tokenLastLogin.getDate2();
      if (date != null) {
        filter = Filter.and(filter, Filter.less("tokenRuntime.lastLoginDate", date));
      }

    }
    else
    {
      // With no period given, only tokens whose last-login date is not null are searched, so
      // tokens that have never logged in are left out.
      filter = Filter.and(filter, Filter.not(Filter.equal("tokenRuntime.lastLoginDate", (Date)null)));
    }

    return filter;
  }

  protected boolean matchTokenSearchCriteria(Token token)
  {
    // Tokens with no assigned user are excluded here, before any user lookup.
    if (null == token.getPrincipalId()) {
      return false;
    }

    if (!matchBoolean(token.isPinless(), this.tokenPinless)) {
      return false;
    }

    // A serial number that does not parse as an int throws, and the error reaches generateReport;
    // leading zeros parse away, so "000150" is 150. Both bounds are inclusive: with min 100 and
    // max 200, 200 is kept and 201 is dropped.
    int serialNumber = Integer.parseInt(token.getSerialNumber());
    if (((this.tokenSNMin != null) && (this.tokenSNMin.intValue() > serialNumber)) || ((this.tokenSNMax != null) && (this.tokenSNMax.intValue() < serialNumber)))
    {
      return false;
    }

    // The algorithm parameter is a string, parsed and compared with the token's int algorithm
    // code.
    if ((this.tokenAlg != null) && (Integer.parseInt(this.tokenAlg) != token.getAlgorithm())) {
      return false;
    }

    return true;
  }

  public String getReportTableName() {
    return "AM_REPORT_LAST_TOKEN_LOGIN";
  }

  /**
   * Built once with the reportHelper and collator present at the first call.
   */
  protected TokenPrinComparator getComparator()
  {
    if (this.comparator == null) {
      this.comparator = new TokenPrinComparator(this.reportHelper, this.collator);
    }

    return this.comparator;
  }

  /**
   * Sets the loggers itself because it traces before any report generation. It checks that both
   * GUID parameters are well formed before passing them on for the security-domain and
   * identity-source checks, whose exceptions propagate.
   */
  public void validate()
    throws InvalidArgumentException, InsufficientPrivilegeException
  {
    setTraceLogger();
    setAuditLogger();

    if (this.trace.isEnabled(Level.VERBOSE)) {
      this.trace.traceEnter();
    }

    GUID securityDomainId = (GUID)getParameterValue("DOMAIN_ID");

    validateGuid(securityDomainId, "Security Domain GUID is invalid.", "AM_REPORT_INVALID_SECURITY_DOMAIN_GUID");

    GUID identitySourceId = (GUID)getParameterValue("IDENTITY_SOURCE");

    validateGuid(identitySourceId, "Identity Source GUID is invalid.", "AM_REPORT_INVALID_IDSRC_GUID");

    validateSecurityDomain(securityDomainId);

    validateIdentitySource(identitySourceId);

    if (this.trace.isEnabled(Level.VERBOSE))
      this.trace.traceExit();
  }

  protected void writeReportContentToDB(TreeSet<TokenPrincipal> tokenPrincipals)
    throws SQLException
  {
    writeTitleSubTitleDescription(getReportDTO().getName(), getSubTitle(), getDescription());

    final String enabled = getI18NString(ReportKey.ENABLED.getName(), new Object[0]);
    final String disabled = getI18NString(ReportKey.DISABLED.getName(), new Object[0]);

    // Style 2 is DateFormat.MEDIUM for both date and time, in the report locale; the time zone
    // comes from the report, or from the JVM default when the report has none.
    final DateFormat dateFormat = DateFormat.getDateTimeInstance(2, 2, this.locale);
    final String tz = getReportDTO().getTimeZone();
    dateFormat.setTimeZone(null != tz ? TimeZone.getTimeZone(tz) : TimeZone.getDefault());

    final String trueText = this.tokenHelper.getBooleanString(true);
    final String falseText = this.tokenHelper.getBooleanString(false);

    // Each pair becomes one row of 20 strings: eight user columns, then eleven token columns, then
    // the token's security domain name.
    writeReport(tokenPrincipals, new ReportBase.RowSerializer<TokenPrincipal>()
    {
      // Captured once when the serializer is created, so every row's day count is measured from
      // the same instant.
      Date now = new Date();

      public String[] convertToStrings(TokenPrincipal entry) {
        Principal principal = entry.getPrincipal();
        Token token = entry.getToken();
        return new String[] { 
          principal.getUserID(), 
          principal.getFirstName(), 
          principal.getLastName(), 
          principal.getEmail(), 
          principal.isEnabled() ? enabled : disabled, 
          principal.isLockoutFlag() ? trueText : falseText, 
          TokenLastLoginReport.this.reportHelper.getIdentitySourceNameByGUID(principal.getIdentitySource()), 
          Util.trimString(TokenLastLoginReport.this.reportHelper.getFullSecurityDomainNameByGUID(principal.getSecurityDomain()), 512), 

          token.getSerialNumber(), 
          TokenLastLoginReport.this.tokenHelper.getTokenType(token.getTokenType()), 
          token.isTokenLost() ? trueText : falseText, 
          getFormatedDate(token.getImportedOn()), 
          getFormatedDate(token.getTokenShutdownDate()), 
          TokenLastLoginReport.this.tokenHelper.getTokenAlgorithm(token.getAlgorithm()), 
          TokenLastLoginReport.this.tokenHelper.getPinType(token.getPinType()), 
          String.valueOf(token.getTokenCodeLength()), 
          token.isEnabled() ? enabled : disabled, 
          getFormatedDate(token.getLastLoginDate()), 
          getNumDaysSince(this.now, token.getLastLoginDate()), 

          Util.trimString(TokenLastLoginReport.this.reportHelper.getFullSecurityDomainNameByGUID(token.getSecurityDomainId()), 512) };
      }

      // A null date becomes an empty cell instead of being formatted.
      private String getFormatedDate(Date date)
      {
        if (null == date) {
          return "";
        }
        return dateFormat.format(date);
      }

      private String getNumDaysSince(Date now, Date last)
      {
        // Whole days, using integer division of the millisecond gap by 86400000 (milliseconds per
        // day); a gap of 36 hours (129600000 ms) gives 1.
        return String.valueOf((now.getTime() - last.getTime()) / 86400000L);
      }
    });
  }

  public boolean requireTransaction()
  {
    return true;
  }

  /**
   * Users in the same security domain are ordered by last name, then first name. Users in
   * different domains are ordered by full domain name, so two different domains with the same full
   * name compare as equal. All comparisons use the collator.
   */
  protected class TokenPrinComparator
    implements Comparator<TokenPrincipal>
  {
    private ReportHelper reportHelper;
    private Collator collator;

    protected TokenPrinComparator(ReportHelper reportHelper, Collator collator)
    {
      this.reportHelper = reportHelper;
      this.collator = collator;
    }

    public int compare(TokenPrincipal tp1, TokenPrincipal tp2)
    {
      Principal o1 = tp1.getPrincipal();
      Principal o2 = tp2.getPrincipal();
      GUID secDomain1 = o1.getSecurityDomain();
      GUID secDomain2 = o2.getSecurityDomain();
      if (secDomain1.equals(secDomain2)) {
        int result = this.collator.compare(o1.getLastName(), o2.getLastName());
        if (result != 0) {
          return result;
        }
        return this.collator.compare(o1.getFirstName(), o2.getFirstName());
      }
      String secDomainName1 = this.reportHelper.getFullSecurityDomainNameByGUID(secDomain1);
      String secDomainName2 = this.reportHelper.getFullSecurityDomainNameByGUID(secDomain2);

      return this.collator.compare(secDomainName1, secDomainName2);
    }
  }

  /**
   * Pairs a token with the user it is assigned to, for sorting and row output.
   */
  protected class TokenPrincipal
  {
    private Token token;
    private Principal principal;

    protected TokenPrincipal(Token token, Principal principal)
    {
      this.token = token;
      this.principal = principal;
    }

    public Principal getPrincipal()
    {
      return this.principal;
    }

    public Token getToken()
    {
      return this.token;
    }
  }
}
