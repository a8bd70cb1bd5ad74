package com.rsa.authmgr.internal.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.data.DistributeSoftTokenRequest;
import com.rsa.authmgr.admin.tokenmgt.data.IssueSoftTokenRequest;
import com.rsa.authmgr.internal.admin.filemgt.dal.FileData;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenDeviceType;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;

import java.util.List;

/**
 * Per the method docs, searchForIssuableTokens finds tokens with no associated EACs.
 * issueSoftwareTokens or issueCTKIPCredentials then issues them and returns a file GUID, which
 * getSoftTokenFile reads and deleteSoftTokenFile removes. While issuing, the handler is polled for
 * cancellation and told the result for each token.
 */
public interface SoftTokenExporter {

    /**
     * Two distinct name strings for this interface; changing either one breaks any lookup that
     * uses the old value.
     */
    public static final String SID_EXPORTER_NAME = "SIDSoftTokenExporter";

    public static final String EXPORTER_NAME = "SoftTokenExporter";

    /**
     * Get a list of the supported soft token devices.
     *
     * @return List of supported devices
     */
    public List getSupportedDevices();

    /**
     * Get token device adapter for specified device name.
     *
     * @param name Adapter name
     * @return Adapter instance
     */
    public SoftTokenDeviceAdapter getAdapter(String name);

    /**
     * Returns Token's objects which are represents tokens,
     * satisfied to the filter and/or searchbase and have no associated EAC's.
     * These tokens are ready to be distributed.
     *
     * filter and/or searchbase may be null/undefined.
     *
     * @param filter   - fileter
     * @param searchbase  - user's location entry name (and lower).  "" means all.
     * @param secDomainId - id of token's security domain, null means all.
     *
     * @return Token objects which are  	ready to be distributed.
     * @exception        InvalidArgumentException if filter & searchbase yeals wrong or unrestrictive
     */
    public Token[] searchForIssuableTokens(Filter filter, String searchbase, String secDomainId)
            throws InvalidArgumentException;

    /**
     * Issue the given software tokens.
     *
     * @return A token file handle that can be used later on with getSoftTokenFile.
     **/
    public GUID issueSoftwareTokens(Token[] tokens, IssueSoftTokenRequest request, SoftTokenExportEventHandler handler)
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException,
            UnexpectedDataStoreException, ConcurrentUpdateException, ObjectInUseException, DuplicateDataException;

    /**
     * Create token file record for tokens that belong to specified user.
     *
     * @param tokens     list of tokens to be haandled
     * @param request Structure describing file request
     * @param ctkipAuthcodeGenerationKey
     * @param eventHandler
     *
     * @return the File ID in the database where token files are recorded.
     *
     * @exception InsufficientPrivilegeException user lacks privilege to access tokens
     * @exception DataNotFoundException
     * @exception InvalidArgumentException
     */
    public GUID issueCTKIPCredentials(Token[] tokens, DistributeSoftTokenRequest request,
        String ctkipAuthcodeGenerationKey, SoftTokenExportEventHandler eventHandler)
           throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException,
           UnexpectedDataStoreException, ConcurrentUpdateException, ObjectInUseException, DuplicateDataException;

    /**
     * Given a soft token file ID, return the data associated with
     * that file.
     *
     * @return the soft token file data
     * @exception InvalidArgumentException One or more arguments are invalid
     * @exception InsufficientPrivilegeException User lacks privilege to access tokens
     * @exception DataNotFoundException File reference not found in database
     */
    public FileData getSoftTokenFile(GUID fileID)
            throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException;

    /**
     * Given a soft token file ID, remove that file from
     * the database.
     *
     * @param fileID
     * @throws InsufficientPrivilegeException
     * @throws DataNotFoundException
     */
    public void deleteSoftTokenFile(GUID fileID)
            throws InsufficientPrivilegeException, DataNotFoundException;

    /**
     * Resolves a SoftTokenDeviceType for the given DistributeSoftTokenRequest.
     *
     * @param request
     * @return SoftTokenDeviceType
     *
     * @throws InvalidArgumentException if the device type is not resolved
     */
    public SoftTokenDeviceType resolveDeviceType(DistributeSoftTokenRequest request) throws InvalidArgumentException;
}
