package com.rsa.authmgr.internal.report;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.report.data.PrincipalTokenReportDTO;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.reportframework.ReportBase;
import com.rsa.reportframework.common.ReportKey;
import com.rsa.reportframework.common.TimePeriod;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Purpose: A token expiration report is a listing of tokens
 *  whose expiration date falls within the specified date range.
 *  The tokens in the report may be restricted to a specific set
 *  of security domains, and to assigned or unassigned
 *  tokens. The report will include both assigned and unassigned
 *  tokens by default. They may also be restricted to specific
 *  token properties such as the token type, the level of the token&rsquo;s
 *  PIN usage (Tokencode only, PASSCODE, or PIN code), and
 *  other token data. For tokens that are assigned to users,
 *  the user's information can be included in the report.
 */
public class TokenExpirationReport extends PrincipalTokenReportBase {

    /**
     * This is the name of the report database table.
     */
    private static final String TABLE_NAME = "AM_REPORT_TKN_EXP";

    /**
     * This signifies all possible token types.
     */
    private static final int ALL_TOKEN_TYPES = -1;

    /**
     * The id (GUID) of the principal security domain chosen in the report
     * wizard's filter dialog.
     */
    protected Object principalDomainId = null;

    /**
     * The id (GUID) of the security domain to which the tokens must
     * belong.
     */
    protected Object tokenDomainId = null;

    @Override
    protected String getDescription() {
        return getI18NString("TOKEN_EXPIRATION_REPORT_DESC", new Object[0]);
    }

    /**
     * Initiate the class static audit log object.
     */
    @Override
    protected void setAuditLogger() {
        audit = AuditLogFactory.getLog(TokenExpirationReport.class);
    }

    /**
     * Initiate the class static trace log object.
     */
    @Override
    protected void setTraceLogger() {
        trace = TraceLog.getTraceLogger(TokenExpirationReport.class);
    }

    /**
     * Get report parameters from the report mapping table.
     */
    @Override
    protected void getFilterAttributes() throws Exception {
        super.getFilterAttributes();
        identitySourceId = getParameterValue("USER_ID_SOURCE");
        principalDomainId = getParameterValue("USER_DOMAIN_ID");
    }

    /**
     * Get token filtering parameters from the report mapping table.
     */
    @Override
    protected void getTokenFilterAttributes() {
        // An empty or absent value leaves the bound unset. A non-numeric value makes parseInt
        // throw NumberFormatException.
        String snMinValue = (String)getParameterValue("SERIAL_NUMBER_MIN");
        if (snMinValue != null && snMinValue.length() > 0) {
            tokenSNMin = Integer.parseInt(snMinValue);
        }
        String snMaxValue = (String)getParameterValue("SERIAL_NUMBER_MAX");
        if (snMaxValue != null && snMaxValue.length() > 0) {
            tokenSNMax = Integer.parseInt(snMaxValue);
        }
        tokenExp = (TimePeriod)getParameterValue("EXPIRATION_DATE");
        // assuming that TOKEN_TYPE will only accept one token type
        tokenType = (String)getParameterValue("TOKEN_TYPE");
        // For each Boolean parameter, null means that criterion is not applied; see
        // manuallyFilterTokensAndConvert.
        tokenEnabled = (Boolean)getParameterValue("TOKEN_ENABLED");
        tokenAssigned = (Boolean)getParameterValue("ASSIGNED");
        tokenAlg = (String)getParameterValue("ALGORITHM");
        tokenPinless = (Boolean)getParameterValue("PINLESS");
        // When set, this domain replaces topLevelSecurityDomainId as the search base in
        // getCandidateTokenIds.
        tokenDomainId = getParameterValue("TOKEN_SECURITY_DOMAIN");
    }

    /**
     * Set the top level security domain from the principal security domain,
     * if one was chosen.
     */
    @Override
    protected void setFilterDefaults() throws DataNotFoundException {
        // With no principal domain chosen, topLevelSecurityDomainId keeps whatever value it
        // already had.
        if (principalDomainId != null) {
            topLevelSecurityDomainId =
                securityDomainAdministration.getSecurityDomainRootId(
                    (GUID)principalDomainId);
        }
    }

    /**
     * Generate the token expiration report.
     * @throws InsufficientPrivilegeException
     * @throws DataNotFoundException
     * @throws InvalidArgumentException
     */
    protected byte generateTokenExpirationReport()
            throws InsufficientPrivilegeException, DataNotFoundException,
            InvalidArgumentException {
        // 2 is returned only when the loop runs through every candidate; both cancel paths return
        // 6 instead.
        byte rc = 2;
        try {
            // ---- Put column descriptions and report generation date
            // ---- in the report title table.
            generateTitleSubtitleDescription();
            // ---- Step 1. get a list of all tokens whose expiration
            // ---- date falls within the specified range.
            List candidateTokenIds = getCandidateTokenIds();
            // A null list means the job was canceled during in-memory filtering. An empty list is
            // a normal result and still runs the loop with a total of 0.
            if (candidateTokenIds == null) {
                // ---- The job has been canceled
                finishWriteDB();
                cleanup();
                return 6;
            }
            // The total starts at the candidate count, and each skipped token lowers it by one.
            // That way finished reaches total at the end. Example: 10 candidates, 2 deleted, 1
            // rejected by principal criteria gives total 7 and finished 7.
            report.setTotalNumber(candidateTokenIds.size());
            refreshProgress();
            // ---- Step 2. For each candidate token, obtain the corresponding
            // ---- principal (if any). And merge the token/principal into a
            // ---- PrincipalTokenReportDTO, then write into DB.
            Iterator candidateTokens = candidateTokenIds.iterator();
            while (candidateTokens.hasNext()) {
                // Cancellation is checked once per token, before any lookup. Rows already written
                // are passed to finishWriteDB before cleanup, as on the other cancel path.
                if (isJobCanceled()) {
                    finishWriteDB();
                    cleanup();
                    return 6;
                }
                GUID tokenId = (GUID)candidateTokens.next();
                Token token = null;
                try {
                    // The token is read again by id because it may have been deleted or changed
                    // since the search that produced the candidate list.
                    token = getToken(tokenId);
                }
                catch (DataNotFoundException e) {
                    // ---- The token has been deleted, so it will
                    // ---- not be included in the report.
                    report.setTotalNumber(report.getTotalNumber() - 1);
                    refreshProgress();
                    continue;
                }
                // This repeats the non-assigned check on the freshly read token. A token that
                // gained a principal after the search is dropped here.
                if (tokenAssigned != null // (restrict)
                        && !tokenAssigned.booleanValue() // (only
                                                         // non-assigned
                                                         // token)
                        && token.getPrincipalId() != null) { // (is assigned
                                                             // token)
                    report.setTotalNumber(report.getTotalNumber() - 1);
                    refreshProgress();
                    continue;
                }
                Principal principal = null;
                if (token.getPrincipalId() != null) {
                    // getPrincipal will throw exception if it can not find the
                    // principal; we should catch this exception and handle it.
                    try {
                        principal = getPrincipal(token.getPrincipalId());
                    }
                    catch (DataNotFoundException e) {
                        // Only an "assigned only" report drops a token whose principal can no
                        // longer be found. With tokenAssigned null or false the token is kept.
                        if (tokenAssigned != null
                                && tokenAssigned.booleanValue()) {
                            report.setTotalNumber(report.getTotalNumber() - 1);
                            refreshProgress();
                            continue;
                        }
                        // otherwise the token is reported without
                        // principal information.
                    }
                }
                // Tokens without a principal never reach matchSearchCriteria, so user criteria
                // cannot exclude them.
                if (principal != null && !matchSearchCriteria(principal)) {
                    // ---- This principal does not match search criteria.
                    report.setTotalNumber(report.getTotalNumber() - 1);
                    refreshProgress();
                    continue;
                }
                PrincipalTokenReportDTO rpt =
                    new PrincipalTokenReportDTO();
                mergeTokenIntoReportDTO(rpt, token);
                if (principal != null) {
                    mergePrincipalIntoReportDTO(rpt, principal);
                }
                // The column order of the written row comes from getRowSerializer.
                writeToDB(getRowSerializer().convertToStrings(rpt));
                // Only rows actually written count as finished; skipped tokens lower the total
                // instead.
                report.setFinishedNumber(report.getFinishedNumber() + 1);
                refreshProgress();
            }
            finishWriteDB();
        }
        catch (SQLException e) {
            if (trace.isEnabled(Level.ERROR)) {
                trace.log(Level.ERROR, e.getMessage());
            }
            throw new UnexpectedDataStoreException(e.getMessage(), e);
        }
        return rc;
    }

    /**
     * Perform a token search and return all candidate tokens.
     * @throws InvalidArgumentException
     * @throws UnexpectedDataStoreException
     */
    protected List<GUID> getCandidateTokenIds()
            throws InvalidArgumentException, UnexpectedDataStoreException {

        // The store-side filter covers only the expiration range. Every other criterion is applied
        // afterwards in manuallyFilterTokensAndConvert.
        Filter tokenFilter = buildTokenFilter();
        Token[] tokens = null;
        GUID domainId = null;
        // A token domain chosen in the wizard takes precedence over the top-level domain derived
        // from the principal domain in setFilterDefaults.
        if (tokenDomainId != null) {
            domainId = (GUID)tokenDomainId;
        }
        else {
            domainId = topLevelSecurityDomainId;
        }
        // The search is given "sub" and Integer.MAX_VALUE as arguments, so no practical cap is
        // placed on the number of tokens returned.
        tokens =
            tokenAdministration.searchToken(tokenFilter, domainId
                .getTypedGuid(), "sub", Integer.MAX_VALUE);
        return manuallyFilterTokensAndConvert(tokens);
    }

    /**
     * Build and return a token filter based on token expiration date range
     * (the only required parameter).
     * 
     * @return A filter on the token shutdown date.
     */
    protected Filter buildTokenFilter() {
        Filter rc = null;
        Filter f1 = null;
        Filter f2 = null;

        // This must run before getDate1/getDate2 are read. It resolves the chosen period into
        // concrete dates for the report locale.
        tokenExp.calculateRange(locale);
        Date beginDate;
        Date endDate;
        // Order the dates so that users can make the beginning date
        // after the ending date and still retrieve expected results.
        if (tokenExp.getDate1().before(tokenExp.getDate2())) {
            beginDate = tokenExp.getDate1();
            endDate = tokenExp.getDate2();
        }
        else {
            beginDate = tokenExp.getDate2();
            endDate = tokenExp.getDate1();
        }
        // The other search criteria are applied in
        // manuallyFilterTokensAndConvert method.
        f1 = Filter.greater("tokenShutdownDate", beginDate);
        f2 = Filter.less("tokenShutdownDate", endDate);
        rc = Filter.and(f1, f2);
        return rc;
    }

    /**
     * Apply the remaining search criteria to an array of Token objects which
     * have already been filtered by the search, and convert them to their ids.
     * 
     * @param tokens
     *            An array of Token objects which have already been filtered by
     *            the search.
     * @return A List of GUID identifying the matching tokens, or null if the
     *         job has been canceled.
     */
    protected List<GUID> manuallyFilterTokensAndConvert(Token[] tokens) {
        List<GUID> rc = new ArrayList<GUID>();

        // Cancellation is checked per token. Returning null, not a partial list, tells the caller
        // the job was canceled.
        for (int i = 0; i < tokens.length; i++) {
            if (isJobCanceled()) {
                return null;
            }
            // A null flag means no restriction: true keeps only tokens with a principal, false
            // keeps only tokens without one.
            if (tokenAssigned != null) {
                if (tokenAssigned.booleanValue() // (restrict to assigned
                                                 // tokens)
                        && tokens[i].getPrincipalId() == null) {
                    continue;
                }
                // Otherwise (restrict to non-assigned tokens)
                else if (!tokenAssigned.booleanValue()
                        && tokens[i].getPrincipalId() != null) {
                    continue;
                }
            }
            if (tokenEnabled != null
                    && tokens[i].isEnabled() != tokenEnabled.booleanValue()) {
                continue;
            }
            // Serial numbers are compared numerically, so "000012345" counts as 12345. A serial
            // that is not a decimal integer makes parseInt throw NumberFormatException.
            if (tokenSNMin != null
                    && Integer.parseInt(tokens[i].getSerialNumber()) < 
                        tokenSNMin.intValue()) {
                continue;
            }
            if (tokenSNMax != null
                    && Integer.parseInt(tokens[i].getSerialNumber()) > 
                        tokenSNMax.intValue()) {
                continue;
            }
            // The algorithm parameter is a decimal string compared with the token's integer
            // algorithm id. It is parsed again for each token.
            if (tokenAlg != null
                    && tokens[i].getAlgorithm() != Integer.valueOf(tokenAlg)
                                                          .intValue()) {
                continue;
            }
            // A type parameter of -1 (ALL_TOKEN_TYPES) disables the type check entirely.
            if (tokenType != null
                    && Integer.valueOf(tokenType).intValue() != ALL_TOKEN_TYPES
                    && tokens[i].getTokenType() != Integer.valueOf(tokenType)
                                                          .intValue()) {
                continue;
            }
            if (tokenPinless != null
                    && tokens[i].isPinless() != tokenPinless.booleanValue()) {
                continue;
            }
            rc.add(tokens[i].getId());
        }
        return rc;
    }

    /**
     * DataNotFoundException from here makes generateTokenExpirationReport skip the token and lower
     * the total.
     */
    protected Token getToken(GUID tokenId) throws DataNotFoundException,
            InsufficientPrivilegeException {
        return tokenAdministration.lookupToken(tokenId);
    }

    /**
     * DataNotFoundException from here is handled in generateTokenExpirationReport according to the
     * assigned flag.
     */
    protected Principal getPrincipal(GUID principalId)
            throws DataNotFoundException, InsufficientPrivilegeException {
        return principalAdministration.lookup(principalId);
    }

    @Override
    protected void mergeTokenIntoReportDTO(PrincipalTokenReportDTO rpt,
            Token token) {
        rpt.setTokenAlgorithm(tokenHelper.getTokenAlgorithm(token
            .getAlgorithm()));
        // Date columns go through formatDateTime, so they use the helper's time zone. A null date
        // becomes an empty string.
        rpt.setTokenShutdownDate(tokenHelper.formatDateTime(token
            .getTokenShutdownDate()));
        rpt.setTokenImportDate(tokenHelper.formatDateTime(token.getImportedOn()));
        rpt.setTokenTftLastAuthnDate(tokenHelper.formatDateTime(token
            .getLastEaAuth()));
        rpt.setTokenLostStatus(tokenHelper.getBooleanString(token.isTokenLost()));
        
        // The PIN type column receives the localized pinless flag (true/false), not a getPinType
        // name.
        rpt.setTokenPinType(tokenHelper.getBooleanString(token.isPinless()));
        rpt.setTokenReplacementStatus(tokenHelper.getReplacementStatus(token
            .getReplacementMode()));
        rpt.setTokenSerialNumber(token.getSerialNumber());
        rpt.setTokenCodeLength(String.valueOf(token.getTokenCodeLength()));
        rpt.setTokenSecurityDomain(reportHelper
            .getFullSecurityDomainNameByGUID(token.getSecurityDomainId()));
        // The enabled status is localized through the ReportKey names rather than through
        // getBooleanString.
        rpt.setTokenEnabledStatus(getI18NString(token.isEnabled() ? ReportKey.ENABLED
                .getName() : ReportKey.DISABLED.getName(), new Object[0]));
        rpt.setTokenType(tokenHelper.getTokenType(token.getTokenType()));
        rpt.setTokenRemainingEvents(Integer.toString(token
            .getEventTokenRemainingCounter()));
    }

    /**
     * Merge Principal object information to
     * PrincipalTokenReportDTO.
     * 
     * @param rpt
     *            An instance of PrincipalTokenReportDTO to which
     *            we're adding the information.
     * @param user
     *            A principal object retrived from a search.
     */
    @Override
    protected void mergePrincipalIntoReportDTO(PrincipalTokenReportDTO rpt,
            Principal user) {
        rpt.setPrincipalFirstName(user.getFirstName());
        rpt.setPrincipalLastName(user.getLastName());
        rpt.setPrincipalSecurityDomain(reportHelper
            .getFullSecurityDomainNameByGUID(user.getSecurityDomain()));
        rpt.setPrincipalEnabledStatus(getI18NString(user.isEnabled() ? ReportKey.ENABLED
                .getName() : ReportKey.DISABLED.getName(), new Object[0]));
        rpt.setPrincipalLoginId(user.getUserID());
        rpt.setPrincipalLastUpdatedDate(tokenHelper.formatDateTime(user
            .getLastUpdatedOn()));

        rpt.setPrincipalIdentitySource(reportHelper
            .getIdentitySourceNameByGUID(user.getIdentitySource()));
        rpt.setPrincipalEmailAddress(user.getEmail());
        // Last login uses formatDate (date only), which does not get the time zone that is applied
        // to formatDateTime.
        rpt.setPrincipalLastAuthnDate(tokenHelper.formatDate(user
            .getLastLogin()));
        rpt.setPrincipalLockoutStatus(tokenHelper.getBooleanString(user
            .isLockoutFlag()));
    }

    @Override
    protected ReportBase.RowSerializer<PrincipalTokenReportDTO> getRowSerializer() {
        // The array order is the column order of every row passed to writeToDB: principal columns
        // first, then token columns. Reordering entries moves values into other columns.
        return new ReportBase.RowSerializer<PrincipalTokenReportDTO>() {
            public String[] convertToStrings(PrincipalTokenReportDTO rpt) {
                return new String[] { rpt.getPrincipalLoginId(),
                        rpt.getPrincipalFirstName(), rpt.getPrincipalLastName(),
                        rpt.getPrincipalEmailAddress(),
                        rpt.getPrincipalEnabledStatus(),
                        rpt.getPrincipalIdentitySource(),
                        rpt.getPrincipalSecurityDomain(),
                        rpt.getPrincipalLastUpdatedDate(),
                        rpt.getTokenSerialNumber(), rpt.getTokenType(),
                        rpt.getTokenLostStatus(), rpt.getTokenImportDate(),
                        rpt.getTokenShutdownDate(), rpt.getTokenAlgorithm(),
                        rpt.getTokenPinType(), rpt.getTokenReplacementStatus(),
                        rpt.getTokenCodeLength(),
                        rpt.getTokenEnabledStatus(),
                        rpt.getTokenTftLastAuthnDate(),
                        rpt.getTokenSecurityDomain() };
            }
        };
    }

    public byte generateReport() throws Exception {
        getAttributes();
        return generateTokenExpirationReport();
    }

    public String getReportTableName() {
        return TABLE_NAME;
    }

    /**
     * Report generation is run inside a transaction.
     */
    public boolean requireTransaction() {
        return true;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.rsa.ims.reportframework.ReportBase#validate()
     */
    public void validate() throws InvalidArgumentException,
            InsufficientPrivilegeException {
        // initial loggers
        setTraceLogger();
        setAuditLogger();

        // get and validate report parameters
        GUID domainId = (GUID)getParameterValue("USER_DOMAIN_ID");
        // Principal domain and identity source are checked for GUID validity and existence before
        // generation starts.
        validateGuid(domainId, "Principal security domain GUID is invalid.",
            "AM_REPORT_INVALID_SECURITY_DOMAIN_GUID");
        validateSecurityDomain(domainId);

        GUID idSrcId = (GUID)getParameterValue("USER_ID_SOURCE");
        validateGuid(idSrcId, "Identity source GUID is invalid.",
            "AM_REPORT_INVALID_IDSRC_GUID");
        validateIdentitySource(idSrcId);

        TimePeriod expDate = (TimePeriod)getParameterValue("EXPIRATION_DATE");
        // The expiration range is the one required parameter, because buildTokenFilter
        // dereferences it unconditionally.
        validateRequiredParameter(expDate,
            "Token expiration date range is required.",
            "AM_REPORT_NO_EXPIRATION_DATE");
    }
}
