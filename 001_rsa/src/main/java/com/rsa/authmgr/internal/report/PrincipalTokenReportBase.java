/*
 * Prepares and runs reports that list each principal next to its tokens. getAttributes fills the
 * shared fields in a fixed order: services and locale, then domain, identity source and user
 * criteria, then token criteria, then a defaults hook. generatePrincipalWithTokensReport then
 * searches tokens under topLevelSecurityDomainId and keeps the assigned tokens that pass
 * matchToken. It looks up each token's principal in the chosen identity source, drops principals
 * that fail the user criteria, and merges both into a PrincipalTokenReportDTO. The DTOs are sorted
 * by PrincipalTokenComparator and written as 21-column rows through getRowSerializer.
 */
package com.rsa.authmgr.internal.report;

import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.report.data.PrincipalTokenReportDTO;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.IdentitySourceAdministration;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.reportframework.common.ReportDTO;
import com.rsa.reportframework.common.ReportHelper;
import com.rsa.reportframework.common.ReportKey;

import java.sql.SQLException;
import java.text.Collator;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Base of the reports that list principals with their tokens: the report's services and
 * helpers, its domain and identity source, and the shared run that pairs each token found by a
 * filter with its principal and writes the pairs sorted by domain, name and serial number.
 */
public abstract class PrincipalTokenReportBase extends AMReportBase
{
    protected TraceLog trace;
    protected AuditLog audit;
    /**
     * The fields from report down to identitySourceAdministration are filled by setBaseAttributes
     * and stay null until it runs.
     */
    protected ReportDTO report;
    protected Locale locale;
    protected Collator collator;
    protected ReportHelper reportHelper;
    protected TokenHelper tokenHelper;
    protected TokenAdministration tokenAdministration;
    protected PrincipalAdministration principalAdministration;
    protected SecurityDomainAdministration securityDomainAdministration;
    protected IdentitySourceAdministration identitySourceAdministration;
    /**
     * These hold the raw DOMAIN_ID and IDSRC_ID parameters; the domain value is also kept, cast to
     * GUID, in topLevelSecurityDomainId.
     */
    protected Object securityDomainId;
    protected Object identitySourceId;
    protected GUID topLevelSecurityDomainId;

    protected abstract void setTraceLogger();

    protected abstract void setAuditLogger();

    protected abstract String getDescription();

    protected void setBaseAttributes()
    {
        setTraceLogger();
        setAuditLogger();
        report = getReportDTO();
        // The report's locale drives both the collator used for sorting rows and the TokenHelper
        // that formats dates and labels.
        locale = report.retrieveLocale();
        collator = Collator.getInstance(locale);
        reportHelper = new ReportHelper();
        tokenHelper = new TokenHelper(locale);
        principalAdministration = (PrincipalAdministration)ComponentUtils.getBean("PrincipalAdministration");
        securityDomainAdministration = (SecurityDomainAdministration)ComponentUtils.getBean("SecurityDomainAdministration");
        identitySourceAdministration = (IdentitySourceAdministration)ComponentUtils.getBean("IdentitySourceAdministration");
        tokenAdministration = (TokenAdministration)ComponentUtils.getBean("TokenAdministration");
    }

    protected void getFilterAttributes() throws Exception
    {
        getUserFilterAttributes();
        securityDomainId = getParameterValue(DOMAIN_ID);
        identitySourceId = getParameterValue(IDSRC_ID);
        // The same parameter is cast to GUID, so a DOMAIN_ID of another type throws
        // ClassCastException here.
        topLevelSecurityDomainId = (GUID)securityDomainId;
    }

    /**
     * An empty hook. getAttributes calls it after all criteria are read, so an override sees the
     * parsed values.
     */
    protected void setFilterDefaults() throws DataNotFoundException
    {
    }

    protected void getAttributes() throws Exception
    {
        setBaseAttributes();
        getFilterAttributes();
        getTokenFilterAttributes();
        setFilterDefaults();
    }

    protected Object getSecurityDomainId()
    {
        return securityDomainId;
    }

    protected Object getIdentitySourceId()
    {
        return identitySourceId;
    }

    protected String getSubTitle()
    {
        return getDefaultReportSubtitle();
    }

    protected void generateTitleSubtitleDescription() throws SQLException
    {
        writeTitleSubTitleDescription(report.getName(), getSubTitle(), getDescription());
    }

    protected void validateRequiredParameter(Object value, String message, String key) throws InvalidArgumentException
    {
        // Only null is rejected; an empty string or zero passes.
        if (value == null) throw new InvalidArgumentException(message, key);
    }

    /**
     * Pairs every token of the domain that the filter and the token criteria select with its
     * principal (in the identity source, matching the user criteria) and writes the pairs sorted.
     * Returns 2, or 6 when the job is canceled.
     */
    protected byte generatePrincipalWithTokensReport(Filter tokenFilter) throws Exception
    {
        // The title, subtitle and description are written before any row.
        generateTitleSubtitleDescription();
        // A TreeSet orders rows through PrincipalTokenComparator with the locale collator; two
        // rows that the comparator calls equal are kept only once.
        TreeSet<PrincipalTokenReportDTO> rows = new TreeSet<PrincipalTokenReportDTO>(new PrincipalTokenComparator(collator));
        // topLevelSecurityDomainId must be non-null here, because getTypedGuid is called on it.
        for (Token token : tokenAdministration.searchToken(tokenFilter, topLevelSecurityDomainId.getTypedGuid(), "sub", 0))
        {
            // Cancellation is checked for each token and returns before writeReport, so a canceled
            // run writes only the title block and no rows.
            if (isJobCanceled()) return 6;
            // Unassigned tokens are dropped before matchToken, so their serial numbers are never
            // parsed.
            if (token.getPrincipalId() == null || !matchToken(token)) continue;
            Principal principal;
            try
            {
                // The principal is looked up in the chosen identity source. A principal that
                // source does not hold is skipped without failing the report.
                principal = principalAdministration.lookup((GUID)identitySourceId, token.getPrincipalId());
            }
            catch (DataNotFoundException e)
            {
                continue;
            }
            if (!matchSearchCriteria(principal)) continue;
            PrincipalTokenReportDTO row = new PrincipalTokenReportDTO();
            // Principal columns are filled before token columns on the same DTO.
            mergePrincipalIntoReportDTO(row, principal);
            mergeTokenIntoReportDTO(row, token);
            rows.add(row);
        }
        // finishWriteDB, called after writeReport, flushes the inherited in-memory buffer, which
        // this method leaves empty, and completes the base class's write.
        writeReport(rows, getRowSerializer());
        finishWriteDB();
        return 2;
    }

    private boolean matchToken(Token token)
    {
        // Serial numbers are parsed as int, so a serial that is not a decimal number within int
        // range throws NumberFormatException.
        int serial = Integer.parseInt(token.getSerialNumber());
        // Serial bounds are inclusive: with min 100 and max 200, serials 100 and 200 both pass and
        // 201 fails. A tokenType of "-1" accepts any type. The type and algorithm criteria are
        // parsed from text on each call. The expiration period is checked against the token's
        // shutdown date through matchDate.
        return (tokenSNMin == null || tokenSNMin.intValue() <= serial) && (tokenSNMax == null || tokenSNMax.intValue() >= serial)
            && (tokenType == null || Integer.parseInt(tokenType) == -1 || Integer.parseInt(tokenType) == token.getTokenType())
            && (tokenAlg == null || Integer.parseInt(tokenAlg) == token.getAlgorithm())
            && matchBoolean(token.isEnabled(), tokenEnabled) && matchBoolean(token.isPinless(), tokenPinless)
            && matchBoolean(token.isTokenLost(), isLostToken) && matchDate(token.getTokenShutdownDate(), tokenExp);
    }

    protected void mergePrincipalIntoReportDTO(PrincipalTokenReportDTO rpt, Principal user)
    {
        rpt.setPrincipalLoginId(user.getUserID());
        rpt.setPrincipalFirstName(user.getFirstName());
        rpt.setPrincipalLastName(user.getLastName());
        rpt.setPrincipalEmailAddress(user.getEmail());
        // Enabled status becomes a localized ENABLED or DISABLED label, while lockout uses
        // TokenHelper's boolean string.
        rpt.setPrincipalEnabledStatus(getI18NString(user.isEnabled() ? ReportKey.ENABLED.getName() : ReportKey.DISABLED.getName(), new Object[0]));
        rpt.setPrincipalLockoutStatus(tokenHelper.getBooleanString(user.isLockoutFlag()));
        rpt.setPrincipalLastAuthnDate(tokenHelper.formatDate(user.getLastLogin()));
        // GUIDs are turned into names; the security domain uses its full name.
        rpt.setPrincipalIdentitySource(reportHelper.getIdentitySourceNameByGUID(user.getIdentitySource()));
        rpt.setPrincipalSecurityDomain(reportHelper.getFullSecurityDomainNameByGUID(user.getSecurityDomain()));
    }

    protected void mergeTokenIntoReportDTO(PrincipalTokenReportDTO rpt, Token token)
    {
        rpt.setTokenSerialNumber(token.getSerialNumber());
        rpt.setTokenType(tokenHelper.getTokenType(token.getTokenType()));
        rpt.setTokenLostStatus(tokenHelper.getBooleanString(token.isTokenLost()));
        rpt.setTokenImportDate(tokenHelper.formatDate(token.getImportedOn()));
        rpt.setTokenShutdownDate(tokenHelper.formatDate(token.getTokenShutdownDate()));
        rpt.setTokenAlgorithm(tokenHelper.getTokenAlgorithm(token.getAlgorithm()));
        rpt.setTokenPinType(tokenHelper.getPinType(token.getPinType()));
        // Code length is the one plain number here, converted with String.valueOf and not
        // localized, so 8 becomes "8".
        rpt.setTokenCodeLength(String.valueOf(token.getTokenCodeLength()));
        rpt.setTokenEnabledStatus(getI18NString(token.isEnabled() ? ReportKey.ENABLED.getName() : ReportKey.DISABLED.getName(), new Object[0]));
        rpt.setTokenTftLastAuthnDate(tokenHelper.formatDate(token.getLastEaAuth()));
        rpt.setTokenSecurityDomain(reportHelper.getFullSecurityDomainNameByGUID(token.getSecurityDomainId()));
        rpt.setTokenReplacementStatus(tokenHelper.getReplacementStatus(token.getReplacementMode()));
    }

    protected RowSerializer<PrincipalTokenReportDTO> getRowSerializer()
    {
        return new RowSerializer<PrincipalTokenReportDTO>() {
            public String[] convertToStrings(PrincipalTokenReportDTO rpt) {
                // The array order fixes the report's column order: nine principal columns, then
                // twelve token columns, 21 in all. Inserting a field shifts the position of every
                // later column.
                return new String[] { rpt.getPrincipalLoginId(), rpt.getPrincipalFirstName(), rpt.getPrincipalLastName(),
                    rpt.getPrincipalEmailAddress(), rpt.getPrincipalEnabledStatus(), rpt.getPrincipalLockoutStatus(),
                    rpt.getPrincipalLastAuthnDate(), rpt.getPrincipalIdentitySource(), rpt.getPrincipalSecurityDomain(),
                    rpt.getTokenSerialNumber(), rpt.getTokenType(), rpt.getTokenLostStatus(), rpt.getTokenImportDate(),
                    rpt.getTokenShutdownDate(), rpt.getTokenAlgorithm(), rpt.getTokenPinType(), rpt.getTokenCodeLength(),
                    rpt.getTokenEnabledStatus(), rpt.getTokenTftLastAuthnDate(), rpt.getTokenSecurityDomain(),
                    rpt.getTokenReplacementStatus() };
            }
        };
    }
}
