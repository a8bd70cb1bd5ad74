package com.rsa.authmgr.internal.radius.local.operations;

import com.rsa.authmgr.radius.local.operations.dto.CertFileDTO;
import com.rsa.authmgr.radius.local.operations.dto.RadiusReplicationComponents;
import com.rsa.authmgr.radius.local.operations.dto.RadiusServerCertificateDTO;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

/**
 * Performs RADIUS Server certificate administration activities locally.
 * 
 * 
 */
public interface RadiusServerCertAdministration {

    /**
     * Lookup name for this service. Across these methods, a null GUID gives
     * InvalidArgumentException and a GUID with no matching server gives DataNotFoundException. A
     * blank certificate or key in replaceRADIUSServerCertificate is reported by
     * IllegalArgumentException, which is unchecked and therefore not in the throws clause. A
     * failed replacement returns false instead of throwing, so callers must check the result.
     * Replication is set per component, so enabling one component leaves the others as they were.
     */
    public static final String BEAN_NAME = "RadiusServerCertAdministration";

    /**
     * Replaces existing SBR Server certificate and private key with new ones.
     * 
     * @param guid GUID of the RADIUS server
     * @param certFileDTO details of the files with information about new cert and corresponding private key
     * @return <i>true</i> if replacement of certificate and private key was successful. <br>
     *         <i>false</i> if replacement of certificate and private key failed.
     * 
     * @throws IllegalArgumentException when certificate and/or private key are blank or empty strings
     * @throws DataNotFoundException if no RSA Authentication Manager Replica Instance exists for given GUID inside AMS
     * @throws InvalidArgumentException when given GUID is null
     * @throws InsufficientPrivilegeException if user is not RADIUS Administrator
     */
    public boolean replaceRADIUSServerCertificate(GUID guid, CertFileDTO certFileDTO) throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    /**
     * Returns local certificate in standard X.509 v3 format.
     * 
     * @param guid GUID of the RADIUS server
     * @return local certificate in standard X.509 v3 format
     * @throws InvalidArgumentException when given GUID is null
     * @throws DataNotFoundException when radius Server is not available in Database
     */
    public RadiusServerCertificateDTO lookupRADIUSServerCertificate(GUID guid) throws InvalidArgumentException, DataNotFoundException;

    /**
     * Checks whether replication of RADIUS Local config is enabled for given RADIUS Server
     * 
     * @param guid guid of the RadiusServer
     * @return <i>true</i> if replication of RADIUS local config is enabled <i>false</i> if replication is not enabled
     * @throws DataNotFoundException if no RSA Authentication Manager Replica Instance exists for given GUID inside AMS
     * @throws InvalidArgumentException when given GUID is null
     */
    public boolean isReplicationEnabledForThisComponent(GUID guid, RadiusReplicationComponents component) throws InvalidArgumentException, DataNotFoundException;

    /**
     * Set the replication of RADIUS Local config for given RADIUS Server
     * 
     * @param guid guid of the RadiusServer
     * @param isReplicated <i>true</i> if replication of RADIUS local config is enabled <i>false</i> if replication is not enabled
     * @param component the component for which replication has to be enabled or disabled
     * @throws DataNotFoundException if no RSA Authentication Manager Replica Instance exists for given GUID inside AMS
     * @throws InvalidArgumentException when given GUID is null
     */
    public void setReplicationForThisComponent(GUID guid, RadiusReplicationComponents component, boolean isReplicated) throws InvalidArgumentException, DataNotFoundException;
}
