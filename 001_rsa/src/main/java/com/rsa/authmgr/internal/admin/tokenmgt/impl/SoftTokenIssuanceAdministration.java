package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.admin.attributemgt.data.AMTokenAttributeValueDTO;
import com.rsa.authmgr.admin.ctkip.data.CTKIPActivationCodeGUIHelperDTO;
import com.rsa.authmgr.admin.tokenmgt.CTKIPActivationCodeHelper;
import com.rsa.authmgr.admin.tokenmgt.converter.CommandToDomainTokenAttributeConverter;
import com.rsa.authmgr.admin.tokenmgt.converter.TokenAttributeValueConverter;
import com.rsa.authmgr.admin.tokenmgt.data.DistributeSoftTokenRequest;
import com.rsa.authmgr.admin.tokenmgt.data.IssueSoftTokenRequest;
import com.rsa.authmgr.admin.tokenmgt.data.TokenAttributeDTO;
import com.rsa.authmgr.internal.admin.attributemgt.AttributeDefinitionAdministration;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeDefinition;
import com.rsa.authmgr.internal.admin.attributemgt.dal.TokenAttributeValue;
import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.admin.ctkip.dal.CTKIPAuthcode;
import com.rsa.authmgr.internal.admin.ctkip.dal.CTKIPAuthcodeAccess;
import com.rsa.authmgr.internal.admin.filemgt.FileDataAdministration;
import com.rsa.authmgr.internal.admin.filemgt.FileNotReadableException;
import com.rsa.authmgr.internal.admin.filemgt.FileTooBigException;
import com.rsa.authmgr.internal.admin.filemgt.dal.FileData;
import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenDeviceAdapter;
import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenDeviceInfo;
import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenExportEventHandler;
import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenExporter;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenTypesAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenDeviceType;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenDeviceTypeAccess;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenAccess;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenAttribute;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenCodeParser;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.authmgr.internal.common.keystoremgt.KeyStoreAdministration;
import com.rsa.authmgr.internal.token.aes.SignedTokenWriter;
import com.rsa.authmgr.internal.token.aes.TokenRecord;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.security.crypto.CryptoException;
import com.rsa.ims.security.crypto.CryptoFactory;
import com.rsa.security.SecurityContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SoftTokenIssuanceAdministration extends AdministrationBase implements SoftTokenExporter {

    protected TraceLog traceLog = TraceLog.getTraceLogger(SoftTokenIssuanceAdministration.class);

    protected FileDataAdministration fileDataAdministration;
    protected TokenAdministration tokenAdministration;
    private TokenAccess tokenAccess;
    private CTKIPAuthcodeAccess ctkipAuthcodeAccess;
    protected KeyStoreAdministration keyStoreAdministration;
    private SoftTokenDeviceTypeAccess deviceTypeAccess;
    protected Map<String, SoftTokenDeviceAdapter> adapters = new HashMap<String, SoftTokenDeviceAdapter>();

    protected int maxTokensPerFile=100;
    protected int maxTokensPerRequest=1000000;
    
    /** the key for persisting soft token files */
    protected final static String softTokenFileKey = xorDecode(toXorChars("")); //$NON-NLS-1$
    
    /** the key for persisting ctkip credentials */
    protected final static String ctkipFileKey = xorDecode(toXorChars("")); //$NON-NLS-1$
    /** header for the text-formatted ctkip credentials */
    protected final static String ctkipFileHeader = xorDecode(toXorChars("")); //$NON-NLS-1$
    
    /** internal buffer used for stream copies */
    protected static final int bufferSize = 4096; 

    private static String[] stringTable = new String[81];
    
    /** this is to initialize the stringTable */
    static {
        stringTable[0] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[1] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[2] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[3] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[4] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[5] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[6] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[7] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[8] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[9] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[10] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[11] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[12] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[13] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[14] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[15] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[16] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[17] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[18] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[19] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[20] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[21] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[22] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[23] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[24] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[25] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[26] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[27] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[28] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[29] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[30] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[31] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[32] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[33] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[34] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[35] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[36] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[37] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[38] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[39] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[40] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[41] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[42] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[43] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[44] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[45] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[46] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[47] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[48] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[49] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[50] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[51] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[52] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[53] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[54] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[55] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[56] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[57] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[58] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[59] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[60] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[61] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[62] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[63] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[64] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[65] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[66] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[67] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[68] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[69] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[70] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[71] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[72] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[73] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[74] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[75] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[76] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[77] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[78] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[79] = xorDecode(toXorChars("")); //$NON-NLS-1$
        stringTable[80] = xorDecode(toXorChars("")); //$NON-NLS-1$
    }
    
    /**
     * Registers the given adapters by device name, plus the built-in adapters.
     * @param adapters the device adapters to register.
     */
    public void setAdapters(List adapters) {
        Iterator iter = adapters.iterator();
        SoftTokenDeviceAdapter adapter;
        while (iter.hasNext()) {
            adapter = (SoftTokenDeviceAdapter) iter.next();
            this.adapters.put(adapter.getDeviceInfo().getName(), adapter);
        }

        adapter = new DefaultSoftTokenDeviceAdapter();
        this.adapters.put(adapter.getDeviceInfo().getName(), adapter);

        adapter = new SoftTokenDeviceInfoAdapter();
        this.adapters.put(adapter.getDeviceInfo().getName(), adapter);
    }

    /**
     * Gets the adapter to be used for the device type.
     * @param deviceName the name of the device to use.
     * @return the appropriate adapter. Null if none found.
     */
    public SoftTokenDeviceAdapter getAdapter(String deviceName) {
        return adapters.get(deviceName);
    }

    @Override
    protected String getAdminResource() {
        return null;
    }

    public Token[] searchForIssuableTokens(Filter filter, String securityDomainId, String otpAlgorithm)
        throws InvalidArgumentException {

        if (securityDomainId == null)
            throw new SystemException(stringTable[71]); 
        if(otpAlgorithm == null)
            throw new SystemException(stringTable[79]);
        
        // get the seed length for the given device type
        SoftTokenDeviceAdapter issuanceAdapter = this.getAdapter(otpAlgorithm);
        if (issuanceAdapter == null) {
            throw new InvalidArgumentException(stringTable[78] + otpAlgorithm, //$NON-NLS-1$
                                                stringTable[46]);
        }
        SoftTokenDeviceInfo softTokenDeviceInfo = issuanceAdapter.getDeviceInfo();
        int seedLength = softTokenDeviceInfo.getSeedLength();
        
        
        //make sure we grab only soft tokens!
        Filter softtokenFilter = Filter.and(Filter.equal(stringTable[77], 4), //$NON-NLS-1$
                                            Filter.present(stringTable[76]), //$NON-NLS-1$
                Filter.equal(stringTable[75], seedLength)); //$NON-NLS-1$

        // add on the client filter, if present
        if (filter != null) {
            softtokenFilter = Filter.and(softtokenFilter, filter);
        }

        Token[] returnTokens = null;
        List<Token> returnTokenList = new ArrayList<Token>();
        List<Token> searchResults=null;
        try {
            
            searchResults = Arrays.asList(tokenAdministration.searchToken(softtokenFilter, securityDomainId, stringTable[74], 0)); //$NON-NLS-1$

            //post-filter the list and remove any token objects that the administrator does not have access to
            Iterator<Token> itertokens=searchResults.iterator();
            Token workingToken;
            while(itertokens.hasNext())
            {
                workingToken=itertokens.next();
                if(canAccessToken(workingToken))  //$NON-NLS-1$
                    returnTokenList.add(workingToken);
            }
            returnTokens = new Token[returnTokenList.size()];
            returnTokenList.toArray(returnTokens);
        }
        catch(OutOfMemoryError mem)
        {
            throw new InvalidArgumentException(stringTable[73], stringTable[72], mem); 
        }
        
        return returnTokens;
    }

    public List<SoftTokenDeviceInfo> getSupportedDevices() {
        List<SoftTokenDeviceInfo> deviceInfoList = new ArrayList<SoftTokenDeviceInfo>();
        for (SoftTokenDeviceAdapter adapter : adapters.values()) {
            deviceInfoList.add(adapter.getDeviceInfo());
        }
        return deviceInfoList;
    }
    
    /*
     * Checks if an administrator can access the specified token.
     * @param token the object to check authorization for.
     * @return TRUE is the principal has the rights to the token.
     */
    protected boolean canAccessToken(Token token)
    {
        return authorization.checkAccess(stringTable[62], new ResourceData(stringTable[63], //$NON-NLS-1$
                                                                                token.getSecurityDomainId()));
    }

    public GUID issueCTKIPCredentials(Token[] tokens, 
                                      DistributeSoftTokenRequest request, 
                                      String filename,
                                      SoftTokenExportEventHandler handler)
        throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException,
            UnexpectedDataStoreException, ConcurrentUpdateException,
            ObjectInUseException, DuplicateDataException 
    {
        // local variables to track progress
        File tempCreditialFile = null;
        FileOutputStream tempCredentialStream = null;
        SoftTokenDeviceAdapter adapter = null; //$NON-NLS-1$

        if ((tokens == null) || (tokens.length == 0))
        {
            throw new InvalidArgumentException (stringTable[42], stringTable[40]); 
        }
        
        //block this operation if more tokens than needed in this request
        if(tokens.length > maxTokensPerRequest)
        {
            throw new InvalidArgumentException (
                    stringTable[23] + maxTokensPerRequest + stringTable[38], 
                    stringTable[36], new Object[] {new Integer(maxTokensPerRequest)} ); 
            
        }

        // Resolve an adapter to use
        adapter = resolveAdapter(tokens, request);

        try {
            
            //create the temp credential file and append a header to it
            tempCreditialFile = java.io.File.createTempFile(stringTable[31], stringTable[43]);
            tempCreditialFile.deleteOnExit();
            tempCredentialStream = new FileOutputStream(tempCreditialFile);
            
            try {
                tempCredentialStream.write(ctkipFileHeader.getBytes());
            }
            catch (IOException e) {
                throw new SystemException(stringTable[7], e); 
            }
        
            Token[] singleTokenArray = new Token[1];
            for (int ii = 0; ii < tokens.length; ii++) {
                singleTokenArray[0] = tokens[ii];
                writeCtkipCredentialsForTokens(tempCredentialStream, request, filename, 
                                              singleTokenArray, adapter, handler);
                if ((handler != null) && (handler.isCancelRequested())) {
                    break;
                }
            }
            
            return fileDataAdministration.persistFile(
                    tempCreditialFile.getAbsolutePath(), ctkipFileKey);
        }
        catch (IOException e) {
            if (traceLog.isEnabled(Level.ERROR)) {
                traceLog.log(Level.ERROR, 
                               stringTable[41], e); 
            }    
            throw new InvalidArgumentException(stringTable[39], stringTable[37], null);  
        }
        catch (FileTooBigException e) {    
            throw new InvalidArgumentException (stringTable[35], stringTable[34], null); 
        }
        catch (FileNotReadableException e) {
            throw new InvalidArgumentException(stringTable[33], stringTable[32], null); 
        }
        finally
        {
            try {
                if (tempCredentialStream != null)
                    tempCredentialStream.close();
            }
            catch (IOException ignore) {}
            
            if (tempCreditialFile != null && tempCreditialFile.exists())
                tempCreditialFile.delete();
        }
    }
    
    public GUID issueSoftwareTokens(Token[] tokens, IssueSoftTokenRequest request,
            SoftTokenExportEventHandler handler) throws InsufficientPrivilegeException,
            DataNotFoundException, InvalidArgumentException, UnexpectedDataStoreException,
            ConcurrentUpdateException, ObjectInUseException, DuplicateDataException {

        // local variables to track progress
        ZipOutputStream zipout = null;
        File tempExportFile = null;
        boolean separateZipFile = false;
        SecureRandom random = null;
        SoftTokenDeviceAdapter adapter = null; 
        SoftTokenDeviceType deviceType = null;
        
        // output method 0 writes one zip entry per token
        if (request.getOutputMethod() == 0)
            separateZipFile = true;

        if ((tokens == null) || (tokens.length == 0))
        {
            throw new InvalidArgumentException (stringTable[42], stringTable[40]); 
        }
        
        //block this operation if more tokens than needed in this request
        if(tokens.length > maxTokensPerRequest)
        {
            throw new InvalidArgumentException (
                    stringTable[23] + maxTokensPerRequest + stringTable[38], 
                    stringTable[36], new Object[] {new Integer(maxTokensPerRequest)} ); 
            
        }

        // Resolve an adapter to use
        adapter = resolveAdapter(tokens, request);

        // If the seeds should be regenerated, initialized the secure random number generator
        if (request.isRegenerateSeed()) {
            random = getPRNG();
        }

        if (!hasValidTokenAttributeNames(request)) {
            throw new InvalidArgumentException(stringTable[20], //$NON-NLS-1$
                                               stringTable[19]);
        }

        if(request instanceof DistributeSoftTokenRequest)
            deviceType = resolveDeviceType((DistributeSoftTokenRequest)request);

        try {
            // Create the temporary output file
            
            tempExportFile = java.io.File.createTempFile(stringTable[54], stringTable[53]);
            tempExportFile.deleteOnExit();
            
            zipout = new ZipOutputStream(new FileOutputStream(tempExportFile));

            if (!separateZipFile) {
                exportTokensToZip(zipout, request, tokens, random, adapter, deviceType, handler);
            }
            else {
                Token[] singleTokenArray = new Token[1];
                for (int ii = 0; ii < tokens.length; ii++) {
                    singleTokenArray[0] = tokens[ii];
                    exportTokensToZip(zipout, request, singleTokenArray, random, adapter, deviceType, handler);
                    if ((handler != null) && (handler.isCancelRequested())) {
                        break;
                    }
                }
            }

            //close the outputstream and return the GUID of the persisted file
            zipout.close();
            
            return fileDataAdministration.persistFile(tempExportFile.getAbsolutePath(), softTokenFileKey );
            
        } 
        catch (IOException e) {
            if(traceLog.isEnabled(Level.ERROR))
                traceLog.log(Level.ERROR, 
                               stringTable[41], e); 
            throw new InvalidArgumentException(stringTable[39], stringTable[37], null);  
        }
        catch (FileTooBigException e) {    
            throw new InvalidArgumentException (stringTable[35], stringTable[34], null); 
        }
        catch (FileNotReadableException e) {
            throw new InvalidArgumentException(stringTable[33], stringTable[32], null); 
        }
        finally
        {
            if (tempExportFile != null && tempExportFile.exists())
                tempExportFile.delete();
        }
    }

    public FileData getSoftTokenFile(GUID guid)
        throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException { 
                
        
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceEnter();
        }

        FileData theFile = null;
        try { 
            fileDataAdministration.checkAccessForFileOperation(guid, stringTable[61]);
            theFile = fileDataAdministration.lookup(guid);
        } catch (InvalidArgumentException e) {
            if (traceLog.isEnabled(Level.ERROR)) {
                traceLog.log(Level.ERROR, 
                        stringTable[60], e); 
            }
            throw e;
            
        } 
        catch (InsufficientPrivilegeException e) {
            if (traceLog.isEnabled(Level.ERROR)) {
                traceLog.log(Level.ERROR, 
                        stringTable[59], e); 
            }
            throw e;
        } 
        catch (DataNotFoundException e) {
            if (traceLog.isEnabled(Level.ERROR)) {
                traceLog.log(Level.ERROR, 
                        stringTable[58]); 
            }
            throw e;
        } 
        
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceExit();
        }
        return theFile;
    }

    public void deleteSoftTokenFile(GUID guid) 
        throws InsufficientPrivilegeException, DataNotFoundException {
        
        try {
            fileDataAdministration.checkAccessForFileOperation(guid, stringTable[52]); 
            fileDataAdministration.delete(guid);
        } catch (DataNotFoundException e) {
            if (traceLog.isEnabled(Level.ERROR)) {
                traceLog.log(Level.ERROR, stringTable[51], e); 
            }
            throw e;
        } catch (ObjectInUseException e) {
            throw new SystemException(stringTable[50], e); 
        }
    }

    /*
     * Exports any number of tokens to a single zip file.
     */
    protected void exportTokensToZip(ZipOutputStream zipout, IssueSoftTokenRequest request,
            Token[] tokens, SecureRandom random, SoftTokenDeviceAdapter adapter, 
                    SoftTokenDeviceType deviceType, SoftTokenExportEventHandler handler)
        throws ObjectInUseException, InvalidArgumentException, DataNotFoundException, IOException,
        InsufficientPrivilegeException, DuplicateDataException, ConcurrentUpdateException {

        File tempZipFile = null;
        OutputStream zipEntryStream = null;
        String zipEntryName = null;
        boolean bSoftTokensExported = false;
        SignedTokenWriter writer = new SignedTokenWriter(keyStoreAdministration);

        // Respect the configured max tokens per file restriction
        if(tokens.length > this.maxTokensPerFile)
        {
            throw new InvalidArgumentException (
                    stringTable[23] + maxTokensPerFile + stringTable[29], stringTable[27], new Integer[] {new Integer(maxTokensPerFile)}); 
        }

        // Respect the max tokens per file restriction for the device type
        int maxTokensInFile = adapter.getDeviceInfo().getMaxTokensPerFile();
        if (maxTokensInFile != 0 && tokens.length > maxTokensInFile) { 
            throw new InvalidArgumentException (
                    stringTable[26] + maxTokensInFile + stringTable[24], stringTable[27], new Integer[] {new Integer(maxTokensInFile)}); 
        }

        try {
            // Create the temporary output file
            
            tempZipFile = java.io.File.createTempFile(stringTable[30],  stringTable[28]); 
            tempZipFile.deleteOnExit();
            
            zipEntryStream = new FileOutputStream(tempZipFile);
            writer.open(adapter.getDeviceOutputStream(zipEntryStream, request.getPassword()), request.getPassword());
            Token token = null;
            Principal owner = null;
            for (int ii = 0; ii < tokens.length; ii++) {
                token = tokens[ii];
                try {
                    // Lookup the owner of the token
                    owner = lookupPrincipal(token);
    
                    // If the zip entry name hasn't yet been set, set it now
                    if (zipEntryName == null) {
                        zipEntryName = owner.getUserID() + "" + token.getSerialNumber() + stringTable[25]; //$NON-NLS-1$
                        // Translate the name as necessary for the device type
                        zipEntryName = adapter.getOutputFileName(zipEntryName);
                    }

                    // Do the export
                    exportSoftToken(adapter, deviceType, request, random, writer, ii == 0, token, owner);
                    bSoftTokensExported = true;
                    
                    // qualify successful soft token exports, report the successes
                    if(handler != null) {
                        handler.tokenIssueSucceeded(token.getId());                
                        if(handler.isCancelRequested())
                            break;
                    }
                }
                catch(Exception e) {
                    // qualify unsuccessful soft token exports, report fails
                    if(handler != null) {
                        handler.tokenIssueFailed(token.getId());                
                        if(handler.isCancelRequested())
                            break;
                    }
                    
                    // rethrow the exception unless the handler can handle it
                    if (handleTokenIssueFailure (handler, token, e));
                }
            }

            /*
             * If at least one soft token was exported, copy the data 
             * from the first temp file into the zip file.
             */
            if (bSoftTokensExported) {
                writer.finish();
                zipEntryStream.close();
                zipEntryStream = null;
                zipout.putNextEntry(new ZipEntry(zipEntryName));
                copyStream(new FileInputStream(tempZipFile), zipout);
                zipout.closeEntry();
            }
        } finally {
            if (zipEntryStream != null) {
                zipEntryStream.close();
            }
            if (tempZipFile != null) {
                tempZipFile.delete();
            }
        }
    }

    /*
     * Writes a text file of activation codes to a file stream
     *  for any number of tokens
     */
    protected void writeCtkipCredentialsForTokens(FileOutputStream ctkipCredentialFileStream, 
                                                  DistributeSoftTokenRequest request,
                                                  String filename, 
                                                  Token[] issueTokens,
                                                  SoftTokenDeviceAdapter adapter,
                                                  SoftTokenExportEventHandler handler)
        throws ObjectInUseException, InvalidArgumentException, DataNotFoundException, IOException,
        InsufficientPrivilegeException, DuplicateDataException, ConcurrentUpdateException {

        Token token = null;
        Principal owner = null;

        if (!hasValidTokenAttributeNames(request)) {
            throw new InvalidArgumentException(stringTable[20], //$NON-NLS-1$
                                               stringTable[19]);
        }

        SoftTokenDeviceType deviceType = resolveDeviceType(request);
        for (int ii = 0; ii < issueTokens.length; ii++) {
            token = issueTokens[ii];
            
            try {
                owner = lookupPrincipal(token);
                
                // Do the export
                writeCtkipCredentialLine(ctkipCredentialFileStream, adapter, request, deviceType, filename, 
                                                token, owner);
                
                // qualify successful soft token exports, report the successes
                if(handler != null) {
                    handler.tokenIssueSucceeded(token.getId());                
                    if(handler.isCancelRequested())
                        break;
                }
            }
            catch(Exception e) {
                // qualify unsuccessful soft token exports, report fails
                if(handler != null) {
                    handler.tokenIssueFailed(token.getId());                
                    if(handler.isCancelRequested())
                        break;
                }
                
                // rethrow the exception unless the handler can handle it
                if (handleTokenIssueFailure (handler, token, e));
            }
        }
    }
    
    
    /*
     * Decides if a token issue failure is an exception that we should throw or not.
     * returns: true if the handler accepted the failure and the loop may continue;
     *  otherwise the exception is rethrown.
     */
    protected boolean handleTokenIssueFailure(SoftTokenExportEventHandler handler, Token token, 
                                              Exception e)
        throws InvalidArgumentException, InsufficientPrivilegeException, 
            ConcurrentUpdateException, DataNotFoundException, DuplicateDataException, SystemException
    {
        
        // only these checked exception types may be handed to the event handler
        boolean validateHandlerResult = false;
        if (e instanceof InvalidArgumentException || 
            e instanceof InsufficientPrivilegeException ||
            e instanceof ConcurrentUpdateException ||
            e instanceof DataNotFoundException ||
            e instanceof DuplicateDataException) {
            
            validateHandlerResult = true;
        }
        else {
            validateHandlerResult = false;
        }

        //See if the event handler can handle this
        if(validateHandlerResult && handler != null &&  handler.canHandleTokenFailure(token.getId(), e))
            return true;
    
        // Re-throw any exception, cause as is the exception type. 
        else if (e instanceof InvalidArgumentException)
            throw (InvalidArgumentException)e;
        
        else if (e instanceof InsufficientPrivilegeException)
            throw (InsufficientPrivilegeException)e;
        
        else if (e instanceof ConcurrentUpdateException)
            throw (ConcurrentUpdateException)e;
        
        else if (e instanceof DataNotFoundException)
            throw (DataNotFoundException)e;
        
        else if (e instanceof DuplicateDataException)
            throw (DuplicateDataException)e;
        
        else
            throw new SystemException(stringTable[16], e);
    }
    
    /*
     * Exports a single token.
     */
    protected void exportSoftToken(SoftTokenDeviceAdapter adapter, SoftTokenDeviceType deviceType,
            IssueSoftTokenRequest request, SecureRandom random, SignedTokenWriter writer,
            boolean isFirst, Token token, Principal owner) throws InvalidArgumentException,
            InsufficientPrivilegeException, ConcurrentUpdateException, DataNotFoundException,
            DuplicateDataException, ObjectInUseException {
        
        String userId, firstName, lastName;

        if (token.getTokenType() != 4) {
            throw new InvalidArgumentException(stringTable[6], //$NON-NLS-1$
                    stringTable[10], new String[] { token.getSerialNumber() }); 
        }

        if (!canAccessToken(token))
        {
            String deletingAdminName = getPrincipalInSession();
            auditLog.logAdminEvent(
                    AMAdminActionKey.EXPORT_SOFT_TOKEN, Result.FAIL, 
                    ReasonKey.INSUFFICIENT_PRIVILEGE, token.getSimpleDomainObjectDetails(),
                    owner.getDomainObjectDetails(), new String[0]);
            throw new InsufficientPrivilegeException(stringTable[9], //$NON-NLS-1$
                    stringTable[8], new Object[]{deletingAdminName});
        }
        
        
        // Update the soft token to reflect the device adapter
        token.setSoftidDeviceType(adapter.getDeviceInfo().getName());
        if(deviceType != null)
            token.setSoftTokenDeviceTypeId(deviceType.getId());
        
        // Regenerate the seed if necessary (also handles password/lastpasswordchange, etc..)
        prepareSoftToken(token, request, random);

        // Write the token
        TokenRecord record = toTokenRecord(token);
        userId = owner.getUserID();
        firstName = owner.getFirstName();
        if (firstName == null) {
            firstName = " "; //$NON-NLS-1$
        }
        lastName = owner.getLastName();
        writer.writeToken(record, isFirst, userId, firstName, lastName, token.getSoftidProtectMethod());
        auditLog.logAdminEvent(
                AMAdminActionKey.EXPORT_SOFT_TOKEN, token.getSimpleDomainObjectDetails(),
                owner.getDomainObjectDetails(), new String[0]);
        
    }
    
    protected void writeCtkipCredentialLine(FileOutputStream ctkipCredentialFileStream,
                                        SoftTokenDeviceAdapter adapter, DistributeSoftTokenRequest request, 
                                        SoftTokenDeviceType deviceType, String filename, Token token, 
                                        Principal owner) 
        throws InvalidArgumentException, InsufficientPrivilegeException, ConcurrentUpdateException, 
            DataNotFoundException, DuplicateDataException, ObjectInUseException {
        
        if (token.getTokenType() != 4) {
            throw new InvalidArgumentException(stringTable[6], //$NON-NLS-1$
                    stringTable[10], new String[] { token.getSerialNumber() }); 
        }

        if (!canAccessToken(token))
        {
            String deletingAdminName = getPrincipalInSession();
            auditLog.logAdminEvent(
                    AMAdminActionKey.DISTRIBUTE_SOFT_TOKEN_CTKIP, Result.FAIL, 
                    ReasonKey.INSUFFICIENT_PRIVILEGE, token.getSimpleDomainObjectDetails(),
                    owner.getDomainObjectDetails(), new String[0]);
            throw new InsufficientPrivilegeException(stringTable[9], //$NON-NLS-1$
                    stringTable[8], new Object[]{deletingAdminName});
        }
        
        // Update the soft token to reflect the device adapter
        token.setSoftTokenDeviceTypeId(deviceType.getId());
        token.setSoftidDeviceType(adapter.getDeviceInfo().getName());
        
        // create the ctkip authcode from the token and owner information
        CTKIPAuthcode authcode = new CTKIPAuthcode();
        
        String activationCode = new CTKIPActivationCodeGUIHelperDTO().getPreGeneratedCtKipActivationCode();
        authcode.setAuthCode(activationCode);
        authcode.setGroupAuthcode(false);
        if (owner != null) {
            authcode.setPrincipalId(owner.getGuid());
            authcode.setTokenAssigned(true);
        }
        authcode.setTokenID(token.getId());
        authcode.setTokenSerialNum(token.getSerialNumber());
        authcode.setLastUpdatedBy(getPrincipalInSession());
        authcode.setLastUpdatedOn(new Date());
        authcode.setSecurityDomainId(token.getSecurityDomainId());
        authcode.setTokenEnabled(token.isEnabled());
        authcode.setTokenType(token.getTokenType());
        
        // replace any existing authcode for this token serial number
        try {
            CTKIPAuthcode foundAuthcode = ctkipAuthcodeAccess.lookupByName2(token.getSerialNumber());
            ctkipAuthcodeAccess.delete(foundAuthcode);
            ctkipAuthcodeAccess.add(authcode);
        } catch (DataNotFoundException e) { //$NON-NLS-1$
                ctkipAuthcodeAccess.add(authcode);
        }

        applyTokenAttributes(token, request); 
        setCustomizedTokenSettings(token, (DistributeSoftTokenRequest)request);
            
        tokenAccess.insert(token);
        
        StringBuffer ctkipCredentialLine = new StringBuffer();
        ctkipCredentialLine.append(token.getSerialNumber());
        ctkipCredentialLine.append(""); //$NON-NLS-1$
        ctkipCredentialLine.append((owner.getFirstName() != null) ? owner.getFirstName() : ""); //$NON-NLS-1$
        ctkipCredentialLine.append(" "); //$NON-NLS-1$
        ctkipCredentialLine.append(owner.getLastName());
        ctkipCredentialLine.append(""); //$NON-NLS-1$
        ctkipCredentialLine.append((owner.getEmail() != null) ? owner.getEmail() : ""); //$NON-NLS-1$
        ctkipCredentialLine.append(""); //$NON-NLS-1$
        ctkipCredentialLine.append(activationCode);
        ctkipCredentialLine.append(""); //$NON-NLS-1$
        ctkipCredentialLine.append(buildCtkipTriggerUrl(activationCode));
        ctkipCredentialLine.append(""); //$NON-NLS-1$
        ctkipCredentialLine.append(deviceType.getFamilyKey());
        ctkipCredentialLine.append(" "); //$NON-NLS-1$
        ctkipCredentialLine.append(deviceType.getVersion());
        ctkipCredentialLine.append("\n"); //$NON-NLS-1$
        
        try {
            ctkipCredentialFileStream.write(ctkipCredentialLine.toString().getBytes());
        }
        catch (IOException e) {
            throw new SystemException(stringTable[7], e); 
        }
        
        auditLog.logAdminEvent(
                AMAdminActionKey.DISTRIBUTE_SOFT_TOKEN_CTKIP, 
                token.getSimpleDomainObjectDetails(),
                owner.getDomainObjectDetails(), new String[0]);
    }
    
    /**
     * Prepares the soft token for export.
     * Token should be SOFTID; method does not verify this or throw exceptions if not.
     * 
     * @param token the token to modify/update
     * @param request the parameters for export
     * @param random the psuedo-random number generator to use (if necessary)
     * @throws ConcurrentUpdateException
     * @throws DataNotFoundException
     * @throws DuplicateDataException
     */
    protected void prepareSoftToken(Token token, IssueSoftTokenRequest request,
            SecureRandom random) throws ConcurrentUpdateException, DataNotFoundException,
            DuplicateDataException, InvalidArgumentException, InsufficientPrivilegeException,
            ObjectInUseException {

        // Update the copy protection
        token.setSoftidCopyProtected(request.isCopyProtected());

        // Update the export count, last pass change, etc..
        token.setSoftidCount(token.getSoftidCount() + 1);
        token.setSoftidProtectMethod(request.getProtectedMethod());
        token.setLastUpdatedBy(getPrincipalInSession());
        token.setLastUpdatedOn(new Date());
        
        // if the IssueSoftTokenRequest instance is a DistributeSoftTokenRequest instance, get the custom OTP information
        if(request instanceof DistributeSoftTokenRequest)
            setCustomizedTokenSettings(token, (DistributeSoftTokenRequest)request);
        
        // persist the soft token password, if provided
        if (request.getPassword() != null)
            token.setSoftidPassword(request.getPassword());
        
        // Regenerate the seed if necessary
        if (request.isRegenerateSeed()) {
            byte[] seed = new byte[token.getSeedLength()];
            random.nextBytes(seed);
            token.setSeed(seed);
        }
        
        // Determine the new token's attributes
        applyTokenAttributes(token, request);
        tokenAccess.lookup(token.getId());
        tokenAccess.insert(token);
    }
    
    protected void applyTokenAttributes(Token token, IssueSoftTokenRequest request)
            throws InvalidArgumentException {
        String tokenSubtype = request.getTokenSubType();
        TokenAttributeDTO[] tokenAttributes = request.getTokenAttributeDTOs();
        // if the token subtype is defined, apply it
        if (tokenSubtype != null
                && !"".equals(tokenSubtype)) { //$NON-NLS-1$
            token.setTokenSubtype(tokenSubtype);
        }
        // if there are any deprecated token attributes supplied, merge them into the token
        if (tokenAttributes != null) {
            CommandToDomainTokenAttributeConverter tokenAttributeConverter = (CommandToDomainTokenAttributeConverter) ComponentUtils.getBean(stringTable[2]); 
            tokenAttributeConverter.mergeTokenAttributes(token, tokenAttributes);
        }
        AMTokenAttributeValueDTO[] tokenAttributeValues = request.getTokenAttrValueDTOs();
        try {
            if (tokenAttributeValues != null) {
                    TokenAttributeValueConverter.retainAndConvertTokenAttributeValues(token
                            .getTokenAttrsValues(), tokenAttributeValues, token);
            }
        } catch (GUID.UnknownGUIDTypeException e) {
            throw new InvalidArgumentException(stringTable[1],  //$NON-NLS-1$
                    stringTable[0], null); //$NON-NLS-1$
        }
    }
    
    /**
     * Properly handles the setting of OTP code output options when changing the token OTP algorithm as well.
     * NOTE: does nothing for tokens whose algorithm is 0.
     * @param token the target SOFTID token we are updating the custom info for
     * @param request the current request needing to update the token
     * @throws InvalidArgumentException if the customized OTP info provided is inconsistent or not possible for the device type.
     */
    protected void setCustomizedTokenSettings(Token token, DistributeSoftTokenRequest request)
        throws InvalidArgumentException
    {
        int oldAlgValue;
        int newAlgValue;
        
        // get the OTP algorithm of the existing soft token
        oldAlgValue = token.getAlgorithm();
        
        //nothing to customize when the token has algorithm 0
        if(oldAlgValue == 0) {
            return;
        }
        
        // get the OTP algorithm of the target token based on the updated algorithm
        newAlgValue = request.getOtpAlgorithm().getAlgorithmType();

        // check if we have a new OTP algorithm
        if(oldAlgValue != newAlgValue)
        {
            // reset the event token remaining counter depending on the previous algorithm
            if(oldAlgValue == 1)
                token.setEventTokenRemainingCounter(-100000);
            else
                token.setEventTokenRemainingCounter(-500000);
            
            token.setAlgorithm(newAlgValue);
        }
        
        // regardless, update the OTP code output options
        token.setTokenCodeLength(request.getOtpLength().getLength());
        token.setPinAdded(request.isPinAdded());
        token.setTokenCodeInterval(request.getOtpInterval().getInterval());
    }
    
    /**
     * Figures out which adapter to use.
     *  - if the request names a device type (the plug-in module name for a DistributeSoftTokenRequest,
     *    otherwise the request's device type), the adapter registered under that name is used.
     *  - otherwise exactly one token must be given, and the adapter for its SOFTID device type is used.
     * 
     * @param tokens the soft tokens
     * @param request how the tokens are to be issued
     * @return the device adapter to get the soft token file ready for issuance
     * @throws InvalidArgumentException if it is not possible to issue these tokens 
     */
    SoftTokenDeviceAdapter resolveAdapter(Token[] tokens, IssueSoftTokenRequest request)
    throws InvalidArgumentException {
        String [] pluginModuleName = {null};  // need this to re-use plug-in module name
        SoftTokenDeviceAdapter softTokenAdapter = null;
        
        // If request is a DistributeSoftTokenRequest the pluginModuleName should be obtained there
        if (request instanceof DistributeSoftTokenRequest) { 
            pluginModuleName[0] = ((DistributeSoftTokenRequest) request).getDeviceTypePluginModuleName();
        }
        else {
            pluginModuleName[0] = ((IssueSoftTokenRequest) request).getDeviceType();
        }
        
        // Find the device adapter to use
        if(pluginModuleName[0] == null || pluginModuleName[0].length() == 0)
        {
            //if there is only one token, use its SOFTID device type
            if(tokens.length==1)
            {
                if(tokens[0].getSoftidDeviceType() == null || "".equals(tokens[0].getSoftidDeviceType())) //$NON-NLS-1$
                {
                    throw new InvalidArgumentException(stringTable[70], //$NON-NLS-1$
                            stringTable[69]); //$NON-NLS-1$
                }
                //use the adapter for the device type that already exists on the token
                softTokenAdapter = this.getAdapter(tokens[0].getSoftidDeviceType());
            }
            
            //without a device type only a single token can be processed
            else
                throw new InvalidArgumentException(stringTable[67], //$NON-NLS-1$
                        stringTable[49]);
        }
        else { 
            //since we have a device type, use its adapter
            softTokenAdapter = this.getAdapter(pluginModuleName[0]);
        }
        
        if (softTokenAdapter == null) {
            throw new InvalidArgumentException(stringTable[68],  //$NON-NLS-1$
                                                stringTable[46]); //$NON-NLS-1$
        }
        
        return softTokenAdapter;
    }
    
    /*
     * Lookup a token's owner from the principal service.
     * 
     * @return the principal object if found
     * @throws InvalidArgumentException if the token has no owner
     * @throws DataNotFoundException if the owner cannot be found
     */
    protected Principal lookupPrincipal(Token token) throws InvalidArgumentException,
    DataNotFoundException {

        GUID principalGuid;
        Principal owner = null;

        // Lookup the owner of the token
        principalGuid = token.getPrincipalId();
        if (principalGuid == null) {
            throw new InvalidArgumentException(stringTable[66], //$NON-NLS-1$
                    stringTable[65], new String[] { token.getSerialNumber() }); 
        }
        try {
            // Lookup the owner of the token as system
            owner = (Principal) SecurityContext.doAs(SecurityContext.getSystemSubject(),
                    new UserLookupAction(this, principalGuid));
        }
        catch(DataNotFoundException dnfe) {
            throw dnfe;
        }
        catch (Exception e) {
            /*
             * All other exceptions are audited and put into a SystemException.
             */
            StringBuilder msg = new StringBuilder(stringTable[64]); //$NON-NLS-1$
            msg.append(principalGuid);

            auditLog.logSystemEvent(
                    AMSystemActionKey.EXPORT_SOFT_TOKEN, Result.FAIL, 
                    AMReasonKey.AM_SOFT_TOKEN_EXPORT_UNEXPECTED_EXCEPTION, new String[0]);
            throw new SystemException(msg.toString(), e);
        }
        return owner;
    }

    /*
     * Generates a token record from the token domain object for the token writer
     */
    private TokenRecord toTokenRecord(Token token) {

        TokenRecord record = new TokenRecord();
        record.setSN(token.getSerialNumber());
        record.setDigits(token.getTokenCodeLength());
        record.setInterval(token.getTokenCodeInterval());
        record.setDeath(token.getTokenShutdownDate());
        record.setBirth(token.getTokenStartDate());
        record.setMode(token.getMode());
        record.setSeedBytes(token.getSeed());
        record.setCopyProtection(token.isSoftidCopyProtected() ? 1 : 0);
        record.setAddPIN(token.isPinAdded() ? 1 : 0);
        record.setPinType(token.getPinType() == 1 ? 1 : 0);
        record.setKeypad(token.isKeypad() ? 1 : 0);
        record.setLocalPIN(token.isLocalPin() ? 1 : 0);
        record.setFormFactor(token.getFormFactor());
        record.setAppDerivedSeeds(token.isAppDefinedSeed() ? 1 : 0);
        record.setAlg(token.getAlgorithm());
        record.setSmallWin(token.getSmallWindow());
        record.setMediumWin(token.getMediumWindow());
        record.setLargeWin(token.getLargeWindow());
        record.setPrecision(token.getClockPrecision());
        record.setProtLevel(token.getSeedProtection());
        record.setTimeDerivedSeeds(token.isTimeDerivedSeed() ? 1 : 0);

        // add SoftID device type, if any, at the top of the token attributes
        if(token.getSoftidDeviceType() != null)
        	record.setTokenAttributes(stringTable[57], token.getSoftidDeviceType()); //$NON-NLS-1$
    	
        // add any deprecated token attributes
        Collection<TokenAttribute> tokenAttributes = token.getAttribtues();
        if (tokenAttributes != null && tokenAttributes.size() > 0) {
            for (TokenAttribute attr : tokenAttributes) {
                String attributeValue = attr.getValue();
                if (attributeValue != null
                        && !"".equals(attributeValue)) { //$NON-NLS-1$
                    record.setTokenAttributes(attr.getName(), attributeValue);
                }
            }
        }
        
        // add device type family and version, if supplied,
        // then the token attribute values with their definition names
        Collection<TokenAttributeValue> tokenAttrsValues = token.getTokenAttrsValues();
        if (tokenAttrsValues != null && tokenAttrsValues.size() > 0) {
            
            //retrieve the token device type through the TokenTypesAdministration bean
            GUID deviceTypeGuid = token.getSoftTokenDeviceTypeId();
            if(deviceTypeGuid != null)
            {
                
                TokenTypesAdministration tokenTypeAdministration = (TokenTypesAdministration)ComponentUtils.getBean(stringTable[56]); //$NON-NLS-1$
                try
                {
                    SoftTokenDeviceType deviceType = tokenTypeAdministration.lookupSoftTokenDeviceType(deviceTypeGuid);
                    record.setDeviceTypeFamily(deviceType.getFamilyKey());
                    record.setDeviceTypeVersion(deviceType.getVersion());
                }
                catch(Exception e)
                {
                    throw new SystemException(stringTable[55] + e.getMessage()); //$NON-NLS-1$
                }
            }
            
            // iterate through the token attribute values
            Iterator<TokenAttributeValue> itTARecord = tokenAttrsValues.iterator();
            TokenAttributeValue tarecord;
            AttributeDefinition atd;

            // initializing AttributeDefinitionAdministration method to resolve name
            AttributeDefinitionAdministration administration = (AttributeDefinitionAdministration)ComponentUtils.getBean(AttributeDefinitionAdministration.class);

            try {
                while(itTARecord.hasNext()){
                    tarecord = itTARecord.next(); 
                    atd = administration.lookup(tarecord.getAttrDefinition());
                    String attributeValue = tarecord.getValue();
                    if (attributeValue != null && !attributeValue.equals(""))//$NON-NLS-1$
                    	record.setTokenAttributes(atd.getAttrName(), attributeValue);   
                }
            } catch (Exception e) {
                throw new SystemException(e);
            }
        }
        return record;
    }
    
    /**
     * Determines the appropriate SoftTokenDeviceType to use.
     * 
     * @param request the original request object
     * @return the SoftTokenDeviceType object
     * @throws InvalidArgumentException invalid GUID or one is not present for subsequent step
     */
    public SoftTokenDeviceType resolveDeviceType(DistributeSoftTokenRequest request) throws InvalidArgumentException {
        
        SoftTokenDeviceType deviceType = null;
        try {
            if(request.getDeviceTypeGuid() != null)
            {
                GUID deviceTypeGuid = GUID.parse(request.getDeviceTypeGuid());
                deviceType = deviceTypeAccess.getByGuid(deviceTypeGuid);
            }
            
            // error case
            else
            {
                throw new InvalidArgumentException(stringTable[47], //$NON-NLS-1$
                        stringTable[49]); //$NON-NLS-1$
            }
        } 
        catch (GUID.UnknownGUIDTypeException e) {
            throw new InvalidArgumentException(stringTable[45], stringTable[44], //$NON-NLS-1$
                    new String[] { request.getDeviceTypeGuid() }); //$NON-NLS-1$
        }
        catch (DataNotFoundException e) {
            //no device type exists for the GUID
            throw new InvalidArgumentException(stringTable[48], stringTable[46], //$NON-NLS-1$
                    new String[] { request.getDeviceTypeGuid() }); //$NON-NLS-1$
        }
        
        // next check if the OTP options are valid for the device type
        TokenCodeParser parser = new TokenCodeParser(deviceType);
        
        validatePinPadOption(request, parser);
        validateOtpAlgorithm(request, parser);
        validateOtpInterval(request, parser);
        validateOtpLength(request, parser);
        
        return deviceType;
    }
    
    /**
     * Validates the OTP algorithm provided.
     * @param request the soft token request
     * @param parser parses the Device Type capabilities
     * @throws InvalidArgumentException
     */
    private void validateOtpAlgorithm(DistributeSoftTokenRequest request, TokenCodeParser parser) throws InvalidArgumentException {
        if (request.getOtpAlgorithm() == null) {
            request.setOtpAlgorithm(parser.getValidAlgorithms()[0]);
        }
        else {
            boolean isValid = false;
            
            //check against the device type's valid algorithms
            for(DistributeSoftTokenRequest.OTPAlgorithm validAlg : parser.getValidAlgorithms())
            {
                
                if(validAlg.equals(request.getOtpAlgorithm())) {
                    isValid = true;
                    break;
                }
            }
            if(!isValid)
                throw new InvalidArgumentException(stringTable[21] + request.getOtpAlgorithm() + //$NON-NLS-1$
                      stringTable[11] + request.getDeviceType(), stringTable[22]); //$NON-NLS-1$
            
        }
    }

    /**
     * Validates the OTP interval provided.
     * @param request the soft token request
     * @param parser parses the Device Type capabilities
     * @throws InvalidArgumentException
     */
    private void validateOtpInterval(DistributeSoftTokenRequest request, TokenCodeParser parser) throws InvalidArgumentException {
        if (request.getOtpInterval() == null) {
            request.setOtpInterval(parser.getValidIntervals()[0]);
        }
        else {
            boolean isValid = false;
            
            //check to see if request interval is valid, based on parser's collection
            for(DistributeSoftTokenRequest.OTPInterval validInterval : parser.getValidIntervals())
            {
                if(validInterval.equals(request.getOtpInterval())) {
                    isValid = true;
                    break;
                }
            }
            
            if (!isValid)
                throw new InvalidArgumentException(stringTable[18] + request.getOtpInterval() + 
                       stringTable[11] + request.getDeviceType(), stringTable[17]); //$NON-NLS-1$

        }

    }

    /**
     * Validates the OTP length provided.
     * @param request the soft token request
     * @param parser parses the Device Type capabilities
     * @throws InvalidArgumentException
     */
    private void validateOtpLength(DistributeSoftTokenRequest request, TokenCodeParser parser) throws InvalidArgumentException {
        if (request.getOtpLength() == null) {
            request.setOtpLength(parser.getValidLengths()[0]);
        }
        else {
            boolean isValid = false;
            
            for(DistributeSoftTokenRequest.OTPLength validLength : parser.getValidLengths())
            {
                if(validLength.equals(request.getOtpLength())) {
                    isValid = true;
                    break;
                }
            }
        
            if(!isValid)
                throw new InvalidArgumentException(stringTable[15] + request.getOtpLength() + 
                       stringTable[11] + request.getDeviceType(), stringTable[14]); //$NON-NLS-1$
                                                                                             
         }

    }

    /**
     * Validates the pinpad / "Add on-device PIN" flag provided.
     * @param request the soft token request
     * @param parser parses the Device Type capabilities
     * @throws InvalidArgumentException
     */
    private void validatePinPadOption(DistributeSoftTokenRequest request, TokenCodeParser parser) throws InvalidArgumentException {
        
        // with no OTP options given, the device type's first pin pad option is used
        if (request.getOtpAlgorithm() == null && request.getOtpInterval() == null && request.getOtpLength() == null) {
            request.setPinAdded(parser.getPinPadOptions()[0]);
        }
        else {
            boolean isValid = false;
            
            for(boolean bOption : parser.getPinPadOptions())
            {
                if(bOption == request.isPinAdded())
                {
                    isValid = true;
                    break;
                }
            }
           
            if (!isValid)
                throw new InvalidArgumentException(stringTable[12]
                                                   + request.isPinAdded() + stringTable[11] + request.getDeviceType(),
                                                   stringTable[13]);
        }
    }
    
    @Deprecated
    private boolean hasValidTokenAttributeNames(IssueSoftTokenRequest attrs) {
        boolean result = true;
        TokenAttributeDTO[] tokenAttributes = attrs.getTokenAttributeDTOs();
        if (tokenAttributes != null) {
            TokenAttributeDTO attr;
            String name;
            for (int i = 0; i < tokenAttributes.length; i++) {
                attr = tokenAttributes[i];
                name = attr.getName();
                if (name == null || "".equals(name)) { //$NON-NLS-1$
                    result = false;
                    break;
                }
            }
        }
        return result;
    }
    
    /**
     * Builds the CT-KIP trigger URL for the given activation code.
     */
    private String buildCtkipTriggerUrl(String activationCode) 
            throws DataNotFoundException, InsufficientPrivilegeException {

        
        CTKIPActivationCodeHelper ctkipActivationCodeHelper = CTKIPActivationCodeHelper.getInstance();
        CTKIPActivationCodeGUIHelperDTO ctkipConfig = null;
        
        
        try {
            ctkipConfig = ctkipActivationCodeHelper.lookupCTKIPServiceURLs();
        }
        catch (com.rsa.command.exception.InsufficientPrivilegeException e){
            throw new InsufficientPrivilegeException(e.getMessage(), e.getMessageKey());
        }
        catch (com.rsa.command.exception.DataNotFoundException e) {
            throw new DataNotFoundException(e.getMessage(), e.getMessageKey());
        }

        if (ctkipConfig.getPreGeneratedCtKipTriggerURL() != null) {
            StringBuffer ctkipTriggerUrl = new StringBuffer(ctkipConfig.getPreGeneratedCtKipTriggerURL());
                        
            if (ctkipTriggerUrl.indexOf("") < 0)  //$NON-NLS-1$
                ctkipTriggerUrl.append(stringTable[5]);
            else
                ctkipTriggerUrl.append(stringTable[4]);
            
            ctkipTriggerUrl.append(activationCode);
            ctkipTriggerUrl.append(stringTable[3]);
            ctkipTriggerUrl.append(ctkipConfig.getCtkipServiceAddress());
            
            ctkipConfig.setPreGeneratedCtKipTriggerURL(ctkipTriggerUrl.toString());
        }
        
        return ctkipConfig.getPreGeneratedCtKipTriggerURL();
    }
    
    /*
     * Gets a pseudo-random number generator.
     */
    protected SecureRandom getPRNG() {
        try {
            return CryptoFactory.getInstance().getSecureRandom();
        } catch (CryptoException e) {
            throw new IllegalStateException(stringTable[80]); 
        }
    }
    
    /**
     * Copies bytes from InputStream to OutputStream until you hit end-of-stream.
     * The input stream is closed afterwards.
     *
     * @param fis the input to read from.
     * @param os the output to write to.
     * @return the number of bytes copied.
     * @throws IOException on I/O problems.
     */
    static int copyStream(InputStream fis, OutputStream os) throws IOException {
    	int total = 0;
        try
        {        	   
    	   byte[] buffer = new byte[bufferSize];
           int len = -1;
           while ((len = fis.read(buffer)) != -1) {
               os.write(buffer, 0, len);
               total += len;
           }
           os.flush();
        }
        finally
        {
            fis.close();
        }
        return total;        
    }

    /**
     * Setter.
     * @param fileDataAdministration the fileDataAdministration to set.
     */
    
    public void setFileDataAdministration(FileDataAdministration fileDataAdministration) {
        this.fileDataAdministration = fileDataAdministration;
    }
    
    /**
     * Setter.
     * @param tokenAdministration the tokenAdministration to set.
     */
    
    public void setTokenAdministration(TokenAdministration tokenAdministration) {
        this.tokenAdministration = tokenAdministration;
    }
    
    /**
     * Setter.
     * @param tokenAccess the tokenAccess to set.
     */
    
    public void setTokenAccess(TokenAccess tokenAccess) {
        this.tokenAccess = tokenAccess;
    }
    
    /**
     * Setter.
     * @param ctkipAuthcodeAccess the ctkipAuthcodeAccess to set.
     */
    
    public void setCtkipAccess(CTKIPAuthcodeAccess ctkipAuthcodeAccess) {
        this.ctkipAuthcodeAccess = ctkipAuthcodeAccess;
    }
    
    
    /**
     * Setter.
     * @param deviceTypeAccess the deviceTypeAccess to set.
     */
    
    public void setDeviceTypeAccess(SoftTokenDeviceTypeAccess deviceTypeAccess) {
        this.deviceTypeAccess = deviceTypeAccess;
    }
    
    public void setKeyStoreAdministration(
            KeyStoreAdministration keyStoreAdministration) {
        this.keyStoreAdministration = keyStoreAdministration;
    }    

    /**
     * Setter.
     * @param e the maximum number of tokens to export per file
     */    
    public void setMaxTokensPerFile(int e)
    {
        this.maxTokensPerFile=e;
    }
    
    /**
     * Setter.
     * @param e the maximum number of tokens to export per request
     */    
    public void setMaxTokensPerRequest(int e)
    {
        this.maxTokensPerRequest=e;
    }

    /** Audit log. */
    protected static AuditLog auditLog = AuditLogFactory.getLog(SoftTokenIssuanceAdministration.class);
    @Override
    protected AuditLog getAuditLogger() {
        return auditLog;
    }

    
    private static char[] toXorChars(String ip)
    {
    	char[] tmp = ip.toCharArray();
    	if (tmp.length == 1)
    	{
    		tmp[0]^=0x5d;
    	}
    	return tmp;
    }
    
    private static String xorDecode(char [] input)
    {    	
    	int key0 = 0x58;
    	int key1 = 0x11;
    	int key2 = 0x76;
    	int key3 = 0x75;
    	int key4 = 0x5d;

    	int length = input.length;
    	for (int i = 0; i < length; i++)
    	{
    		int key = 0x00;
    		switch (i%5)
    		{
    		case 0:
    			key = key0;
    			break;
    		case 1:
    			key = key1;
    			break;
    		case 2:
    			key = key2;
    			break;
    		case 3:
    			key = key3;
    			break;
    		case 4:
    			key = key4;
    			break;		
    		}
    		input[i] = (char)(input[i]^(key));
    	}

    	return new String(input).intern();
    }

}
