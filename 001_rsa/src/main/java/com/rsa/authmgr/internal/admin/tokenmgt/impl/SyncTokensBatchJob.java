package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.admin.tokenmgt.data.SyncTokensJobDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenConstants;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenAccess;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.batchjob.common.BatchJobRunner;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.AdminRole;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.da.Authorization;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.RSAPrincipal;
import com.rsa.security.SecurityContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * This class implements the job that synchronizes tokens.
 */
public class SyncTokensBatchJob extends BatchJobRunner implements
    com.rsa.authmgr.internal.admin.tokenmgt.SyncTokensBatchJob,
    TokenConstants  {
    
    private static final int TRANSACTION_TIMEOUT = 8 * 60 * 60;     // 8 hours

    /**
     * The size of a chunk of tokens to process.
     * Transactions will be used for each chunk of tokens processed.
     */
    private static final int TOKEN_CHUNK_SIZE = 500;

    /**
     * The size of the buffer of tokens to process before processing them.
     * Once the buffer is filled, it is flushed.
     */
    private static final int TOKEN_FLUSH_SIZE = TOKEN_CHUNK_SIZE;

    /**
     * The length of a token SecurID serial number.
     */
    private static final int SERIAL_NUMBER_LENGTH = 12;

    /**
     * The character used for commenting lines in the token import file.
     */
    private static final char COMMENT_PREFIX = '#';

    /**
     * Get the Audit Logger.
     */
    protected static AuditLog auditLog =
        AuditLogFactory.getLog(decode(toChars("")));

    // get trace logger
    protected static TraceLog traceLog =
        TraceLog.getTraceLogger(decode(toChars("")));
   
    private static final int FIRST_COLUMN_WIDTH = 17;
    private static final int STATUS_COLUMN_WIDTH = 8;
    private static final int TYPE_COLUMN_WIDTH = 16;
    private static final int NAME_COLUMN_WIDTH = 30;
    private static final int ID_COLUMN_WIDTH = 16;
    private static final int DESCRIPTION_COLUMN_WIDTH = 65;
    
    /**
     * Widths to format regular output columns. Array index is column number.
     */
    private static final int COLUMN_WIDTHS[] = {
            FIRST_COLUMN_WIDTH,
            STATUS_COLUMN_WIDTH,
            TYPE_COLUMN_WIDTH,
            NAME_COLUMN_WIDTH,
            ID_COLUMN_WIDTH,
            DESCRIPTION_COLUMN_WIDTH
    };

    /**
     * Widths to format the alternative columns. 
     * Array index is column number.
     */
    private static final int ALT_COLUMN_WIDTHS[] = {
            FIRST_COLUMN_WIDTH,
            DESCRIPTION_COLUMN_WIDTH 
    };


 
    /**
     * Summary message used when a file path argument is empty.
     */
    private final String EMPTY_OUTPUT_FILE_ERROR =
    	stringTable[20];
    
    /**
     * Summary message used when a required file does not exist.
     */
    private final String MISSING_TOKENS_FILE_ERROR =
        stringTable[17];
    
    /**
     * Message argument used when a file path argument is empty.
     */
    private final String OUTPUT_FILE_MESSAGE_ARG =
    	stringTable[15];

    /**
     * Header line for the output file
     */
    private final String OUTPUT_HEADER_LINE =
        stringTable[13];
    
    /**
     * Separator line for the output file
     */
    private final String OUTPUT_SEPARATOR_LINE =
        stringTable[29];

    /**
     * Report column headers. Array index is column number.
     */
    private final String [][] reportHeaders = {
        {
            stringTable[27],
            stringTable[25],
            stringTable[23],
            stringTable[21],
            stringTable[19],
            stringTable[16] 
        },
        {
            stringTable[14],
            stringTable[12],
            stringTable[28],
            stringTable[26],
            stringTable[24],
            stringTable[22] 
        }
    };

    /**
     * Report value written for a token that could not be read for lack of privilege.
     */
    private final String TOKEN_HEADER =
        stringTable[2];
    
    private final String REPORT_TITLE =
        stringTable[18];

    
    protected Authorization authorization = null;
    protected TokenAdministration tokenAdministration = null;
    protected PrincipalAdministration principalAdministration = null;
    protected SecurityDomainAdministration securityDomainAdministration = null;
    private PlatformTransactionManager transactionManager = null;
    private TransactionTemplate transactionTemplate = null;
    private FileOutputStream outputStream = null;
    private PrintWriter outputWriter = null;
    private Byte syncTokensResult = null;

    /**
     * Sets the Authorization.
     * @param authorization
     */
    public void setAuthorization(Authorization authorization) {
        this.authorization = authorization;
    }
    
    /**
     * Sets the SecurityDomainAdministration.
     * @param securityDomainAdministration
     */
    public void setSecurityDomainAdministration(SecurityDomainAdministration securityDomainAdministration) {
        this.securityDomainAdministration = securityDomainAdministration;
    }
    
    /**
     * Sets the PrincipalAdministration.
     * @param principalAdministration
     */
    public void setPrincipalAdministration(PrincipalAdministration principalAdministration) {
        this.principalAdministration = principalAdministration;
    }
    
    /**
     * Sets the PlatformTransactionManager.
     * @param transactionManager
     */
    public void setPlatformTransactionManager(PlatformTransactionManager transactionManager) {
        this.transactionManager = transactionManager;
    }
    
    /**
     * Gets the PlatformTransactionManager.
     * @return the transaction manager
     */
    public PlatformTransactionManager getPlatformTransactionManager() {
        return transactionManager;
    }
    
    /**
     * Sets the TokenAdministration.
     * @param tokenAdministration
     */
    public void setTokenAdministration(TokenAdministration tokenAdministration) {
        this.tokenAdministration = tokenAdministration;
    }
    
    /**
     * Gets the TokenAdministration.
     * @return the token administration
     */
    public TokenAdministration getTokenAdministration() {
        return tokenAdministration;
    }
    
    /**
     * Get the DTO for this job.
     * @return the job DTO.
     */
    protected SyncTokensJobDTO getSyncTokensJobDTO() {
        return (SyncTokensJobDTO)getBatchJob(); 
    }
    
    /**
     * Validate the clock offset type of the job.
     * @throws InvalidArgumentException
     */
    private void validateClockOffset() throws InvalidArgumentException {
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceEnter();
        }
        
        int clockOffsetType = getSyncTokensJobDTO().getClockOffsetType();
        if (clockOffsetType < 0 || clockOffsetType > 2) {
            setSyncTokensResult(new Byte((byte) 3));
            if (traceLog.isEnabled(Level.ERROR)) {
                traceLog.log(Level.ERROR, stringTable[42] + clockOffsetType);
            }
            throw new InvalidArgumentException(
                stringTable[41],
                stringTable[40],
                new Object[]{new Integer(clockOffsetType)});
        }
        
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceExit();
        }
        return;
    }
    
    /**
     * Validate the token filter type of the job.
     * @throws InvalidArgumentException
     */
    private void validateTokenFilter() throws InvalidArgumentException {
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceEnter();
        }
        
        int tokenFilterType = getSyncTokensJobDTO().getTokenFilterType();
        if (tokenFilterType < 0 || tokenFilterType > 3) {
            setSyncTokensResult(new Byte((byte) 3));
            if (traceLog.isEnabled(Level.ERROR)) {
                traceLog.log(Level.ERROR, stringTable[33] + tokenFilterType);
            }
            throw new InvalidArgumentException(
                stringTable[35],
                stringTable[34],
                new Object[]{new Integer(tokenFilterType)});
        }
        
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceExit();
        }
        return;
    }
    
    /**
     * Validate the file path exists to a local file.
     * @param pathToFile
     * @param fileMustExist whether the referenced file must exist.
     * @throws InvalidArgumentException when the path does not exist
     */
    private void validateFilePath(String pathToFile, boolean fileMustExist)
            throws InvalidArgumentException {
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceEnter();
        }
        
        boolean	fileError = false;
        String summaryMessage = null;
        String messageArg = null;
        
        if (pathToFile == null || pathToFile.length() == 0) {
            fileError = true;
            summaryMessage = new String(EMPTY_OUTPUT_FILE_ERROR);
            messageArg = new String(OUTPUT_FILE_MESSAGE_ARG);
        }  else {
            File file = new File(pathToFile);
            if (!file.isFile()) {
                if (fileMustExist) {
                    fileError = true;
                    summaryMessage = new String(MISSING_TOKENS_FILE_ERROR);
                    messageArg = new String(pathToFile);
                } 
            }
        }       
        if (fileError) {
            setSyncTokensResult(new Byte((byte) 3));
            if (traceLog.isEnabled(Level.ERROR)) {
                traceLog.log(Level.ERROR, 
                    stringTable[31] + pathToFile);
            }
            throw new InvalidArgumentException(
                summaryMessage,
                stringTable[30],
                new Object[]{messageArg});
        }
        
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceExit();
        }
        return;
    }
  
    /**
     * Validate the source of tokens for synchronization.
     * @throws InvalidArgumentException if more than one source is given.
     */
    private void validateTokenSource() 
        throws InvalidArgumentException {

        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceEnter();
        }
        
        String tokensFilename =
            getSyncTokensJobDTO().getTokensFilename();
        boolean tokenFromDatabase =
            getSyncTokensJobDTO().isTokenFromDatabase();
        
        /*
         * If the tokens filename has a value, then the tokens
         * from database must not be selected as the source.
         */
        if (tokensFilename != null
                && tokensFilename.length() > 0
                && tokenFromDatabase) {
            throw new InvalidArgumentException(
                stringTable[7],
                stringTable[6]);
        }
        
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceExit();
        }
        return;
    }

    /**
     * Ensure data entered by an administrator is valid. 
     * This checks the option values, the file paths and that mutually 
     * exclusive token sources aren't both given.
     */
    @Override
    public void validate() 
        throws InvalidArgumentException, InsufficientPrivilegeException {
        
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceEnter();
        }
        
        /*
         * Basic argument validation.
         */
        validateClockOffset();
        validateTokenFilter();
        validateFilePath(getSyncTokensJobDTO().getOutputFilename(), false);

        if (!getSyncTokensJobDTO().isTokenFromDatabase()) {
            validateFilePath(getSyncTokensJobDTO().getTokensFilename(), true);
        }
        
        /*
         * Make sure only one token source is given.
         */
        validateTokenSource();

        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceExit();
        }
        return;
    }

    public void checkAddJobPermission() 
        throws InsufficientPrivilegeException {
    }
    
    protected void setSyncTokensResult(Byte syncTokensResult) {
        this.syncTokensResult = syncTokensResult;
    }
    protected Byte getSyncTokensResult() {
        return this.syncTokensResult;
    }
    
    /**
     * Set up the synchronize tokens output file.
     * Once this routine returns successfully, the writeReportRow method can be
     * used to write to the output file.  
     * @throws InvalidArgumentException if the file cannot be created
     */
    private void setupOutputFile() throws InvalidArgumentException {
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceEnter();
        }
            try {
                outputStream = new FileOutputStream(getSyncTokensJobDTO().getOutputFilename());
            } catch (FileNotFoundException e) {
                setSyncTokensResult(new Byte((byte) 3));
                /*
                 * The audit message argument is the output file name
                 */
                auditLog.logSystemEvent(AMSystemActionKey.SYNC_TOKENS, 
                    Result.FAIL, AMReasonKey.AM_SYNC_TOKENS_JOB_FILE_NOT_FOUND_EXCEPTION, 
                    e, new String[] {getSyncTokensJobDTO().getOutputFilename()});
                 
                throw new InvalidArgumentException(
                stringTable[56], 
                stringTable[55],
                new Object[]{getSyncTokensJobDTO().getOutputFilename()});
            }

       outputWriter = new PrintWriter(outputStream);
       outputWriter.println(OUTPUT_HEADER_LINE);
       outputWriter.println(OUTPUT_SEPARATOR_LINE);
       
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceExit();
        }
    }

    /**
     * Close the output file.
     */
    private void closeOutput() {
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceEnter();
        }
        outputWriter.close();
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceExit();
        }
    }

    private String padValue(String value, int width) {
        String tempValue = value;
        for (int i=0; i < width - value.length(); i++) {
            tempValue = tempValue + " ";
        } 
        return tempValue;
    }

    /**
     * Write the header row for the output report
     */
    private void writeReportHeader() {
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceEnter();
        }
        
        String listMode = null;
        if (getSyncTokensJobDTO().isListTokenInfo()) {
            listMode = new String(stringTable[46]);
        } else {
            listMode = new String(stringTable[45]);
        }
        outputWriter.println(stringTable[44] +
            listMode +
            stringTable[43] +
            Calendar.getInstance().getTime().toString() +
            stringTable[47]);
        
        /*
         * Format column headers.
         */
        StringBuffer formatString;
        String formattedLine = "";
        
        for (int k=0; k < reportHeaders.length; k++) {
            formatString = new StringBuffer(stringTable[44]);
            int column;
            
            for (column = 0; column < reportHeaders[k].length-1; column++) {
                formatString.append(padValue(reportHeaders[k][column], COLUMN_WIDTHS[column]));
            }
            formatString.append(reportHeaders[k][column]);
            
            formattedLine = formatString.toString();
            outputWriter.println(formattedLine);
        }

        outputWriter.println();

        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceExit();
        }
    }

    /**
     * Write a report row.  
     * 
     * Each report row is composed of an array of values to present on the line.
     * This routine formats the array into a single string.
     * @param lineSegments
     * @param useAltColumns use the alt column set or the regular column set
     */
    protected void writeReportRow(String [] lineSegments, boolean useAltColumns) {
        int arrayBound = lineSegments.length-1;
            StringBuffer reportLine;
            int column;
            
            reportLine = new StringBuffer(stringTable[36]);
            
            if (!useAltColumns) {
                for (column = 0; column < arrayBound; column++) {
                    reportLine.append(padValue(lineSegments[column],
                        COLUMN_WIDTHS[column]));
                }
            } else {
                for (column = 0; column < arrayBound; column++) {
                    reportLine.append(padValue(lineSegments[column],
                        ALT_COLUMN_WIDTHS[column]));
                }
            }
            reportLine.append(lineSegments[column]);
            outputWriter.println(reportLine.toString());
    }

    /**
     * Split the tokens into chunks of at most chunk size tokens and
     * process each chunk in a new transaction. Processing stops
     * when a chunk does not succeed.
     * @param tokenChunk
     */
    private byte processTokenChunk(Token[] tokenChunk) {

        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceEnter();
        }
        
        if (tokenChunk != null && tokenChunk.length > 0) {
            int nTokens = tokenChunk.length;
            int chunkSize = 0;
            int chunkCount = nTokens / TOKEN_CHUNK_SIZE;
            int extraTokens = nTokens % TOKEN_CHUNK_SIZE;
            
            int index = -1;
            int i = 0;
            
            
            /**
             * The above divisions allow the program to
             * run total number of tokens in number of chunks
             * of certain size; first for full size chunks and than a 
             * chunk of size of extra tokens.
             */
            while (index < nTokens-1) {
                chunkSize = 
                    chunkCount > 0 ? TOKEN_CHUNK_SIZE : extraTokens;
                    chunkCount--;
                Token[] theToken = new Token[chunkSize];
                for (i = 0; i < chunkSize; i++) {
                    index++;
                    theToken[i] = (Token)tokenChunk[index];
                 }
                SyncTokensCallback syncCallback = new SyncTokensCallback(this, theToken);
                transactionTemplate.setTimeout(TRANSACTION_TIMEOUT);
                transactionTemplate.setPropagationBehavior(TransactionTemplate.PROPAGATION_REQUIRES_NEW);
                if (getSyncTokensJobDTO().isListTokenInfo()) {
                    transactionTemplate.setReadOnly(true);
                }
                setSyncTokensResult((Byte)transactionTemplate.execute(syncCallback));
                if (getSyncTokensResult().byteValue() != 1) {
                  break;
                }
              }
          }

        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceExit();
        }

        return getSyncTokensResult();
    }
    
    /**
     * Validate the serial number of token in the input file.
     * <p>
     * The serial number must be composed of exactly twelve digits.
     * 
     * This routine also strips off everything to the right of a blank, 
     * if one exists in the line. In this manner portions of a Bulk Import 
     * file, converted to a simple list, are recognized.
     * 
     * Also, a line with comment character is entirely ignored.
     * 
     * @return the serial number, or null when the line holds none.
     */
    private String parseSerialNumber(String line) {
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceEnter();
        }
        /*
        * Ignore those lines that contain comment character.
        */
        if (line.indexOf(COMMENT_PREFIX) >= 0) {
            return null;
        }
        if (line == null) {
            return null;
        }
        String serialNumber = null;
        int blankOffset = line.indexOf(' ');
        if (blankOffset >= 0) {
            char [] subString = new char[blankOffset];
            line.getChars(0, blankOffset, subString, 0);
            serialNumber = new String(subString);
          } else {
            serialNumber = new String(line);
          }
        if (serialNumber.length() == SERIAL_NUMBER_LENGTH) {
            try {
                new Long(serialNumber);
                } catch (NumberFormatException e) {
                    if (traceLog.isEnabled(Level.ERROR)) {
                        traceLog.log(Level.ERROR, stringTable[8] + serialNumber);
                    }
                    return null;
                }
            } else {
                return null;
            }
         if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceExit();
        }
        return serialNumber;
    }

    /**
     * Get the security domain name from a security domain GUID.
     * @param securityDomainId
     * @return the security domain name, or a default value when the domain is not found
     */
    protected String lookupSecurityDomainName(GUID securityDomainId) {

        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceEnter();
        }
        String securityDomainName = stringTable[0];
        if (securityDomainId != null) {
            SecurityDomainLookupAction action = null;
            SecurityDomain securityDomain = null;
            action = new SecurityDomainLookupAction(this, securityDomainId);
            try {
                securityDomain = (SecurityDomain) SecurityContext.doAs(SecurityContext.getSystemSubject(), action);
                if (securityDomain != null) {
                    securityDomainName = securityDomain.getName();
                }
            } catch (Exception e) {
                /*
                 * The domain should be known, but if not, continue processing .
                 */
                auditLog.logSystemEvent(AMSystemActionKey.SYNC_TOKENS, Result.FAIL,
                   AMReasonKey.AM_SYNC_TOKENS_JOB_TOKEN_SECDOMAIN_UNKNOWN, 
                   e, new String[] {securityDomainId.getId()});
            }
        }

        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceExit();
        }
        return securityDomainName;
    }
    
    /**
     * Get a principal by the GUID.
     * @param principalId
     * @return the principal, or null when no GUID is given
     */
    protected Principal lookupPrincipal(GUID principalId) {
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceEnter();
        }
        PrincipalLookupAction action = null;
        Principal principal = null;
        
        if (principalId != null) {
            action = new PrincipalLookupAction(this, principalId);
            try {
                principal = (Principal) SecurityContext.doAs(SecurityContext.getSystemSubject(), action);
            } catch (Exception e) {
                setSyncTokensResult(new Byte((byte) 3));

                /*
                 * The audit message argument is the principal id
                 */
                auditLog.logSystemEvent(AMSystemActionKey.SYNC_TOKENS, Result.FAIL, 
                    AMReasonKey.AM_SYNC_TOKENS_JOB_PRINCIPAL_LOOKUP_FAILED, e, 
                    new String[] {principalId.getId()});
                throw new SystemException(stringTable[62], e);
            }
        }
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceExit();
        }
        return principal;
    }

    private Principal getPrincipalFromSecurityContext() 
        throws DataNotFoundException {
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceEnter();
        }
        GUID principalId = ((RSAPrincipal)SecurityContext.getCurrentPrincipal()).getGuid();
        if (principalId == null) {
            setSyncTokensResult(new Byte((byte) 3));

            /*
             * The context does not contain the identifier of the calling
             * principal.
             */
            auditLog.logSystemEvent(AMSystemActionKey.SYNC_TOKENS, Result.FAIL, 
                    AMReasonKey.AM_SYNC_TOKENS_JOB_PRINCIPAL_NOT_FOUND, 
                    new String[0]);
            throw new DataNotFoundException(stringTable[61], stringTable[60]);
        }
        
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceExit();
        }
        return lookupPrincipal(principalId);
    }
    
    /**
     * Get the AdminRoles, if any, associated with a principal.
     * @param principalId
     * @return the roles
     * @throws Exception 
     */
    private AdminRole[] lookupAdminRoles(GUID principalId) throws Exception {
       return (AdminRole[])SecurityContext.doAs(SecurityContext.getSystemSubject(), 
            new AdminRolesLookupAction(this, principalId));
        }

    
    /**
     * Create ResourceData necessary for access verification.
     * @param securityDomainId
     */
    private ResourceData buildResourceData(GUID securityDomainId) {
        ResourceData resourceData = new ResourceData();
        resourceData.setAdminResource(stringTable[57]);
        resourceData.setSecurityDomain(securityDomainId);
        return resourceData;
    }

    /**
     * Enforce the access for one resource of the current principal.
     * @param permission
     * @param securityDomainId
     * @param resourcesData
     * @throws InsufficientPrivilegeException
     */
    private void enforceAccess(
        String permission, 
        GUID securityDomainId, 
        ResourceData[] resourcesData)
        throws InsufficientPrivilegeException {

        // check if caller has right to perform the sync tokens action
        if (!authorization.checkAccess(permission, resourcesData)) {
            // log audit failure for sync tokens job administration action
            AMAdminActionKey action =
                (AMAdminActionKey)AMAdminActionKey.SYNC_TOKENS;

            // need security domain object to log
            SecurityDomain securityDomain = null;
            try {
                ResourceData data = resourcesData[0];
                GUID securityDomainGuid = data.getSecurityDomain();
                securityDomain =
                    securityDomainAdministration.trustedLookup(securityDomainGuid);
                auditLog.logAdminEvent(
                    action,
                    Result.FAIL,
                    ReasonKey.INSUFFICIENT_PRIVILEGE,
                    securityDomain.getDomainObjectDetails(),
                    (DomainObjectDetails)null,
                    new String[0]);
            } catch (DataNotFoundException e) {
                throw new IllegalStateException(e);
            }
            throw new InsufficientPrivilegeException(
                stringTable[54],
                stringTable[53],
                new Object[]{getPrincipalInSession()});
        }
    }
    
    /**
     * Check whether the current principal has the required permission.
     * @param role the permission to check
     * @param securityDomainId
     * @throws InsufficientPrivilegeException
     */
    private void checkPrivilege(String role, GUID securityDomainId) throws
        InsufficientPrivilegeException {
        if (securityDomainId == null) {
            throw new IllegalArgumentException(stringTable[52]);
        }
        ResourceData[] resourcesData = new ResourceData[1];
        resourcesData[0] = buildResourceData(securityDomainId);
        enforceAccess(role, securityDomainId, resourcesData);
    }

    /**
     * Collect the security domain scopes of the caller's administrative roles
     * in which the caller may synchronize tokens.
     * @throws InsufficientPrivilegeException when the caller has no roles
     * @throws DataNotFoundException
     * @return the security domains in which the caller may synchronize tokens.
     */
    private Collection<GUID> resolveSecurityDomainScope(GUID callerPrincipalId) 
        throws InsufficientPrivilegeException, DataNotFoundException {

        Collection scopes = null;
        AdminRole[] roles = null;
        try {
            roles = lookupAdminRoles(callerPrincipalId);
        } catch (Exception e) {
            throw new SystemException(stringTable[48]);
        }
        if (roles == null ||  roles.length==0) {
            throw new InsufficientPrivilegeException(
                stringTable[51], 
                stringTable[50],
                new Object[] {getPrincipalInSession()});
        }
        
        scopes = new HashSet();
        for (int i=0; i<roles.length; i++) {
            GUID[] roleScopes = roles[i].getSecurityDomainScope();
            if (roleScopes == null || roleScopes.length == 0) {
                Principal principal = getPrincipalFromSecurityContext();
                scopes.add(principal.getSecurityDomain());
            } else {
                for (int j=0; j<roleScopes.length; j++) {
                    boolean noPrivilege = false;
                    try {
                        checkPrivilege(stringTable[49], roleScopes[j]);
                    } catch (InsufficientPrivilegeException e) {
                        noPrivilege = true;
                    }
                    if (!noPrivilege && !scopes.contains((roleScopes[j]))) {
                        scopes.add(roleScopes[j]);
                    }
                }
            }
        }

        return scopes;
    }

    /**
     * Get the security domains whose tokens will be synchronized.
     * If the base security domain name is given, use the domain found by that name. 
     * Otherwise use the scopes of the roles associated with the principal.
     * @return the security domains
     * @throws InvalidArgumentException
     * @throws DataNotFoundException
     * @throws InsufficientPrivilegeException
     */
    private Collection<GUID> getBaseSecurityDomains()
        throws InvalidArgumentException, DataNotFoundException, InsufficientPrivilegeException {

        Collection securityDomains = new ArrayList();
        if (getSyncTokensJobDTO().getBaseSecurityDomain() != null) {
        /*
        * Look up security domains under the given name.
        */
            SecurityDomain[] returnedSecurityDomains = 
                securityDomainAdministration.search(
                    Filter.equal(
                    		stringTable[37],
                    getSyncTokensJobDTO().getBaseSecurityDomain()),
                    0,
                    null,
                    stringTable[11]);
            if (returnedSecurityDomains == null ||
                    returnedSecurityDomains.length == 0 ||
                    returnedSecurityDomains[0] == null ||
                    returnedSecurityDomains.length > 1) {
                if (traceLog.isEnabled(Level.ERROR)) {
                    traceLog.log(Level.ERROR, 
                        stringTable[39]);
                }
                throw new InvalidArgumentException(
                    stringTable[39],
                    stringTable[38],
                    new Object[]{SecurityContext.getCallerPrincipal().getName()});
            } else {
                securityDomains.add(returnedSecurityDomains[0].getKey());
            }
        } else {
            securityDomains = 
                resolveSecurityDomainScope(((RSAPrincipal)SecurityContext.getCurrentPrincipal()).getGuid());
            }
        
        return securityDomains;
    }

    /**
     * Build the filter for the token search based on the 
     * token filter criteria.
     * @return the filter
     */
    private Filter buildTokenFilter() {
        Filter filter = Filter.empty();
        switch (getSyncTokensJobDTO().getTokenFilterType()) {
            case 2:
                filter = Filter.like(stringTable[32], "");
                break;
            case 3:
                filter = Filter.equal(stringTable[32], (String)null);
                break;
            default:
                break;
        }
        
        return filter;
    }
    
    /**
     * Process the tokens resulting from a search across the security domains
     * using the given filter.
     */
    private int processTokensFromDatabase()
            throws InsufficientPrivilegeException,
            InvalidArgumentException,
            DataNotFoundException  {

        Collection securityDomains =
            getBaseSecurityDomains();
        Filter filter =
            buildTokenFilter();
        TokenAccess tokenAccess = null;
        int nTokens = 0;
        Collection tokens = null;
        int start = 0;
            
        if (!securityDomains.isEmpty()) {
            tokenAccess =
                (TokenAccess)ComponentUtils.getBean(stringTable[10]);
            Iterator iter = securityDomains.iterator();
            for (int securityDomainCount = 0;
                    securityDomainCount < securityDomains.size();
                    securityDomainCount++) {
                GUID securityDomainId = (GUID)iter.next();
                tokens = null;
                start = 0;
                while (getSyncTokensResult().byteValue() == 1
                        && (tokens =
                    tokenAccess.searchScopedPaged(
                        filter,
                        securityDomainId,
                        stringTable[11],
                        TOKEN_CHUNK_SIZE,
                        start)) != null
                        && tokens.size() > 0) {
                    nTokens += tokens.size();
                    processTokenChunk(
                            (Token[])tokens.toArray(new Token[tokens.size()]));
                    start += tokens.size();
                }
            }
        } else {
            String [] reportLine = new String [3];
            reportLine[0] = "";
            reportLine[1] = stringTable[9];
            reportLine[2] = "";
            this.writeReportRow(reportLine, true);
        }
        return nTokens;
    }

    /**
     * Process tokens referenced in the token file.
     * @throws InvalidArgumentException 
     */
    private int processTokensFromFile() throws InvalidArgumentException {
        
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceEnter();
        }
        
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(getSyncTokensJobDTO().getTokensFilename());
        } catch (FileNotFoundException e) {
            setSyncTokensResult(new Byte((byte) 3));

            throw new InvalidArgumentException(
            stringTable[3], 
            stringTable[1],
            new Object[]{getSyncTokensJobDTO().getTokensFilename()});
            
        }
        BufferedReader reader = new BufferedReader(fileReader);
        String nextLine = null;
        int nTokens = 0;
        Collection tokens = null;
        
        try {
            while (getSyncTokensResult().byteValue() == 1
                    && (nextLine = reader.readLine()) != null) {
                nextLine = nextLine.trim();
                Token token = null;
                String serialNumber = null;
                serialNumber = parseSerialNumber(nextLine);
                
                if (serialNumber == null) {
                    continue;
                }

                if (tokens == null) {
                    tokens = new ArrayList();
                }
 
                try {
                    token =
                        tokenAdministration.lookupBySerialNumber(serialNumber);
                } catch (DataNotFoundException e) {
                    continue;
                } catch (InsufficientPrivilegeException e) {
                    String [] reportLine = new String [3];
                    reportLine[0] = serialNumber;
                    reportLine[1] = TOKEN_HEADER;
                    reportLine[2] = stringTable[5];
                    this.writeReportRow(reportLine, true);
                    SyncTokensJobDTO job = getSyncTokensJobDTO();
                    SimpleDomainObjectDetails syncTokensJobDetails =
                        new SimpleDomainObjectDetails(AMDomainObjectType.SYNC_TOKENS_JOB,
                            job.getName(), job.getId(), null);
                    
                    auditLog.logAdminEvent(AMAdminActionKey.SYNC_TOKENS,
                            Result.FAIL, ReasonKey.INSUFFICIENT_PRIVILEGE
                            , syncTokensJobDetails, (SimpleDomainObjectDetails) null, new String[] {
                                    this.getPrincipalInSession(), null});
                    continue;
                } 
                
                nTokens++; 
                switch (getSyncTokensJobDTO().getTokenFilterType()) {    	
                    case 1:
                        tokens.add(token);
                        break;
                    case 2:
                        if (token.getPrincipalId() != null) {
                            tokens.add(token);
                        }
                        break;
                    case 3:
                        if (token.getPrincipalId() == null) {
                            tokens.add(token);
                        }
                        break;
                    default:
                        break;
                }

                if (tokens.size() == TOKEN_FLUSH_SIZE) {
                    processTokenChunk(
                        (Token[])tokens.toArray(new Token[tokens.size()]));
                    tokens.clear();
                }
            }
            
            if (tokens != null && tokens.size() > 0) {
                processTokenChunk(
                    (Token[])tokens.toArray(new Token[tokens.size()]));
                tokens.clear();
            }
            fileReader.close();
         } catch (IOException e) {
            setSyncTokensResult(new Byte((byte) 3));

            /*
             * The audit message argument is the token file name.
             */
            auditLog.logSystemEvent(AMSystemActionKey.SYNC_TOKENS, Result.FAIL, 
                AMReasonKey.AM_SYNC_TOKENS_JOB_FILE_PARSE_CLOSE_ERROR, e,
                new String[] {getSyncTokensJobDTO().getTokensFilename()});
             
            throw new SystemException(stringTable[4], e);
          }
        
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceExit();
        }
        return nTokens;
        }
    
    public byte startBatchJob() throws Exception {
        if (traceLog.isEnabled(Level.VERBOSE)) {
             traceLog.traceEnter();
         }
         setSyncTokensResult(new Byte((byte) 1));
         setupOutputFile();
         writeReportHeader();
         transactionTemplate = new TransactionTemplate(transactionManager);
         int nTokens = 0;
         if (getSyncTokensJobDTO().isTokenFromDatabase()) {
             nTokens = processTokensFromDatabase();
         } else {
             nTokens = processTokensFromFile();
         }
         if (nTokens == 0) {
            String [] reportLine = new String [3];
            reportLine[0] = "";
            reportLine[1] = stringTable[59];
            reportLine[2] = stringTable[58];
            this.writeReportRow(reportLine, true);
         }
         closeOutput();
         if (traceLog.isEnabled(Level.VERBOSE)) {
             traceLog.traceExit();
         }
         if (getSyncTokensResult().byteValue() == 1) {
                 setSyncTokensResult(new Byte((byte) 2));
         }
         return getSyncTokensResult();
     }

    public boolean requireTransaction() {
        return false;
    }

    public void cleanup() throws Exception {
    }
  
    /**
     * Get string representing principal in session
     * @return the name of the principal
     */
    protected String getPrincipalInSession() {
        return SecurityContext.getCurrentPrincipal().getName();
    }

    /**
     * First step of decoding an embedded string.
     */
    private static char[] toChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x7a;
        }
        return chars;
    }

    /**
     * Second step of decoding an embedded string: XOR with a five-value key.
     */
    private static String decode(char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    private static String[] stringTable = {decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars(""))};
} // class closing
