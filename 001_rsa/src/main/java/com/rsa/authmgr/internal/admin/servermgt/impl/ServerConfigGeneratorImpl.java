/*
 * Generates encrypted server configuration packages, stores them as files, and later serves them
 * for download or deletes them by GUID. Both generateServerConfig overloads run the same chain.
 * First checkPermission confirms the current principal has a super admin role or a named
 * permission. Then a configuration from serverConfigFactory is serialized to bytes and passed
 * through encryptConfig. Finally persistConfigFile writes the result as a single zip entry and
 * registers it with fileDataAdministration, which returns the GUID. downloadServerConfig and
 * deleteServerConfig rely on fileDataAdministration's per-file access check instead of
 * checkPermission. All collaborators arrive through setters and must be set before use, except the
 * role administration bean, which is looked up lazily.
 */
package com.rsa.authmgr.internal.admin.servermgt.impl;

import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.admin.filemgt.FileDataAdministration;
import com.rsa.authmgr.internal.admin.filemgt.FileNotReadableException;
import com.rsa.authmgr.internal.admin.filemgt.FileTooBigException;
import com.rsa.authmgr.internal.admin.filemgt.dal.FileData;
import com.rsa.authmgr.internal.admin.servermgt.ServerConfigFactory;
import com.rsa.authmgr.internal.admin.servermgt.ServerConfigGenerationException;
import com.rsa.authmgr.internal.admin.servermgt.ServerConfigGenerator;
import com.rsa.authmgr.internal.admin.servermgt.ServerConfigHelper;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.configuration.ServerConfiguration;
import com.rsa.authmgr.internal.coreapi.cipher.KeyedCipher;
import com.rsa.authmgr.internal.coreapi.cipher.CipherFactory2;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.AdminRole;
import com.rsa.ims.admin.AdminRoleAdministration;
import com.rsa.ims.admin.Permission;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.security.crypto.CryptoFactory;
import com.rsa.security.RSAPrincipal;
import com.rsa.security.SecurityContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Server configuration generator.
 */
public final class ServerConfigGeneratorImpl extends AdministrationBase
    implements ServerConfigGenerator
{
	/**
	 * Obfuscated string constants, decoded at class initialization.
	 */
	private static String[] stringTable = { xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))};
	
	
	/**
	 * Key bytes handed to the cipher in encryptConfig before its encrypt calls.
	 */
	private static final byte[] emptyKey = new byte[] {};
	
	/**
	 * Size of the scratch buffer in encryptConfig, and also the number of encrypted bytes that
	 * persistConfigFile writes into the zip entry.
	 */
	private static final int bufferSize = 1024;
	
	/**
	 * Boundary between the two encrypt calls in encryptConfig: the first covers offsets 0 to 355,
	 * and the second starts at 356 for 668 bytes, so 356 + 668 = 1024 = bufferSize.
	 */
	private static final int splitOffset = 356;
	
	/**
	 * Name of the one zip entry written by persistConfigFile; it is also appended to most log and
	 * exception messages.
	 */
	private static String entryName = xorDecode(toXorChars("")); 
	
    /**
     * File name joined to the repository directory in persistConfigFile, and also the name given
     * to persistFile.
     */
    private static String fileName = xorDecode(toXorChars("")); 
	
	/**
	 * Resource name reported to AdministrationBase through getAdminResource.
	 */
	private static String adminResource = xorDecode(toXorChars("")); //$NON-NLS-1$

	/**
	 * Audit log instance.
	 */
	private static AuditLog auditLog = AuditLogFactory
			.getLog(xorDecode(toXorChars("")));
	
	/**
	 * Source of the SecureRandom used to prefill the buffer; it stays null until setCryptoFactory
	 * is called.
	 */
	private CryptoFactory cryptoFactory;
	
	/**
	 * Builds the configuration objects that both generateServerConfig overloads serialize.
	 */
	private ServerConfigFactory serverConfigFactory;
	
	/**
	 * Supplies the parameters returned by getServerConfigParameters.
	 */
	private ServerConfigHelper serverConfigHelper;
	
	public void setCryptoFactory(CryptoFactory cryptoFactory) {
		this.cryptoFactory = cryptoFactory;
	}

	/**
     * Create a new server configuration from this server's existing 
     * configuration information. 
     * 
     * @throws ServerConfigGenerationException if a system error occurs
	 * @throws InsufficientPrivilegeException  if the authenticated prinicpal
	 *             does not possess the requisite permissions
     * @throws InvalidArgumentException If there are invalid args passed to the method.
     * 
     * @return a GUID for generated server configuration
     */
    public GUID generateServerConfig()
    throws ServerConfigGenerationException, InsufficientPrivilegeException,
            InvalidArgumentException, DataNotFoundException
    {
        // Tracing is guarded so that traceEnter and traceExit calls only happen at VERBOSE level.
        if (log.isEnabled(Level.VERBOSE))
        {
            log.traceEnter();
        }
        
        // The permission check runs before any configuration is built, so an unauthorized caller
        // triggers no serialization and no file write.
        checkPermission();

        // Generate the server config
        byte[] serverConfigBytes = serverConfigFactory.createConfig().toBytes(true);
        
        // Encrypt server config and create a file on the disk 
        // and return the file GUID
        GUID serverConfigFileGuid = encryptConfig(serverConfigBytes);
        
        if(log.isEnabled(Level.VERBOSE))
        {
            log.traceExit(serverConfigFileGuid);
        }
        
        return serverConfigFileGuid;
    }

    /**
     * Reads the required permission name from stringTable[26]; on failure the message is entry 25
     * plus that name, with entry 0 as the second argument.
     */
    private void checkPermission()
            throws InsufficientPrivilegeException
    {
        String perm = stringTable[26]; 
        if (!hasPermission(perm)) {
            throw new InsufficientPrivilegeException(stringTable[25] + perm, stringTable[0]); 
        }
    }
    
    /**
     * Check whether the authenticated, current principal has the specified
     * permission.
     * 
     * @param permissionTypeName
     *            the name of the permission to be checked
     * @return true if the principal has a super admin role or the permission
     * @throws InsufficientPrivilegeException
     *             if the roles of the current principal cannot be determined
     */
    private boolean hasPermission(String permissionTypeName)
            throws InsufficientPrivilegeException
    {
        // The result starts false, so a principal whose role array is empty is denied.
        boolean hasPermission = false;

        // Throws InsufficientPrivilegeException when there is no current principal or when no role
        // data is found for it.
        AdminRole[] roles = getRolesForCurrentPrincipal();

        // A super admin role grants access at once; otherwise each role's permissions are searched
        // for a type with an exactly equal name. For example, with roles [A{X,Y}, B{super}] and a
        // request for Y, the match in A ends the search before B is examined.
        for (AdminRole role : roles) {
        	if (role.isSuperAdminRole()) {
                hasPermission = true;
                break;
            }
        	
            Permission[] perms = role.getPermissions();
            for (Permission perm : perms) {
                if (permissionTypeName.equals(perm.getPermissionType().getName())) {
                    hasPermission = true;
                    break;
                }
            }

            // The inner break only leaves the permission loop, so this second break is needed to
            // stop scanning the remaining roles.
            if (hasPermission) {
                break;
            }
        }

        return hasPermission;
    }
    
    /**
     * Produces the bytes that persistConfigFile stores. The cipher comes from CipherFactory2 and
     * is keyed before use, and the SecureRandom comes from getRandomNumberGenerator, which may
     * throw ServerConfigGenerationException.
     */
    private GUID encryptConfig(byte[] serverConfigBytes) 
    throws ServerConfigGenerationException, InvalidArgumentException
    {
        if (log.isEnabled(Level.VERBOSE))
        {
            log.traceEnter();
        }
        
        KeyedCipher persister = CipherFactory2.create(20);
        persister.setKey(emptyKey);

        // The 1024-byte buffer is first filled with random bytes and then overwritten from index 0
        // with the plain configuration. A configuration longer than bufferSize makes the copy loop
        // throw ArrayIndexOutOfBoundsException.
        byte[] memory = new byte[bufferSize];
        // prefill with random data
    	SecureRandom rng = getRandomNumberGenerator();
    	rng.nextBytes(memory);
    	for(int i = 0; i < serverConfigBytes.length; i++)
        	// copy plain text data
    		memory[i] = serverConfigBytes[i];
        
    	persister.encrypt(serverConfigBytes, 0, splitOffset);
        byte[] encryptedConfig = persister.encrypt(serverConfigBytes, splitOffset, 668);
        // The cipher is local to this call and is reset after its last encrypt call.
        persister.reset();
        
        // Only the return value of the second encrypt call is stored.
        GUID guid = persistConfigFile(encryptedConfig);
        
        if(log.isEnabled(Level.VERBOSE))
        {
            log.traceExit(guid);
        }
        
        return guid;
    }
    
    /**
     * Write the encrypted configuration to a zip file, persist the file and return its GUID
     * 
     * @param encryptedConfig the encrypted configuration bytes
     * @return GUID of generated server configuration file
     * @throws ServerConfigGenerationException if the file cannot be written or persisted
     */
    private GUID persistConfigFile(final byte[] encryptedConfig)
    	throws ServerConfigGenerationException, InvalidArgumentException
    {
        // Writes encryptedConfig into a zip file inside the file-data directory, then registers
        // that file and returns its GUID. Every failure path calls traceExit before throwing, so
        // enter and exit stay paired.
        if (log.isEnabled(Level.VERBOSE))
        {
            log.traceEnter();
        }
			
        // For example, a directory of "/data/files" on a Unix system gives "/data/files/" followed
        // by fileName.
        final String dirName = this.fileDataAdministration.getDirName();
        final String path = dirName + File.separator + fileName;
		final File dir = new File(dirName);
		final File file = new File(path);
		ZipOutputStream outputStream;
		
		try 
		{
			// if configuration repository does not exist, try to create it
			if(!dir.exists() && !dir.mkdir())
			{
	            if (log.isEnabled(Level.VERBOSE))
	            {
	                log.traceExit();
	            }
	            
				// Reached when the directory is missing and mkdir fails; File.mkdir creates only
				// the last path element, so a missing parent directory also ends here.
				throw new ServerConfigGenerationException((stringTable[8])+entryName, stringTable[4]);
			}

			// If the file already exists, delete it.
			if (file.exists())
				file.delete();

			// Create the file
			if (!file.createNewFile())
			{
	            if (log.isEnabled(Level.VERBOSE))
	            {
	                log.traceExit();
	            }
	            
				// createNewFile returns false when the file already exists, which after the delete
				// above means the delete failed or something re-created the file in between.
				throw new ServerConfigGenerationException((stringTable[10])+entryName, stringTable[4]);
			}

            // ZipOutputStream.write requires encryptedConfig to hold at least bufferSize bytes; a
            // shorter array raises IndexOutOfBoundsException, which the IOException handler below
            // does not catch.
            outputStream = new ZipOutputStream(new FileOutputStream(file));
            outputStream.putNextEntry(new ZipEntry(entryName));
            outputStream.write(encryptedConfig, 0, bufferSize);
            outputStream.closeEntry();
            // The entry is closed before the stream so that the zip's central directory is written
            // when the stream closes.
            outputStream.close();
            outputStream = null;
		}
		catch (IOException e)
		{
			// Any IOException from the directory, file or zip steps is logged and turned into a
			// ServerConfigGenerationException.
			if(log.isEnabled(Level.ERROR))
			{
				log.log(Level.ERROR,(stringTable[15])
						+entryName+(stringTable[12]), e);
			}
			
            if (log.isEnabled(Level.VERBOSE))
            {
                log.traceExit();
            }  
			
			throw new ServerConfigGenerationException((stringTable[15])
					+entryName+(stringTable[9]), stringTable[17]);
		}
		
		GUID guid;
		
		try
		{
			// Registers the file written above under fileName; the returned GUID is the handle
			// later passed to downloadServerConfig and deleteServerConfig.
			guid = this.fileDataAdministration.persistFile(path, fileName);
		}
		catch (FileTooBigException ftbe)
		{
			if(log.isEnabled(Level.ERROR))
			{
				log.log(Level.ERROR,(stringTable[16])+entryName+(stringTable[12]), ftbe);
			}
			
            if (log.isEnabled(Level.VERBOSE))
            {
                log.traceExit();
            }    
			
			// The size failure keeps the original message and parameters, and only the key
			// argument comes from the table.
			throw new ServerConfigGenerationException(ftbe.getMessage(), stringTable[13], ftbe.getParameters());
		}
		catch (FileNotReadableException fnre)
		{
			if(log.isEnabled(Level.ERROR))
			{
				log.log(Level.ERROR,
						(stringTable[16])+entryName+(stringTable[12]), fnre);
			}
			
            if (log.isEnabled(Level.VERBOSE))
            {
                log.traceExit();
            }  
			
			// A read failure likewise keeps the original message and parameters.
			throw new ServerConfigGenerationException(fnre.getMessage(), stringTable[17], fnre.getParameters());
		}
		catch (DuplicateDataException dde)
		{
			if(log.isEnabled(Level.ERROR))
			{
				log.log(Level.ERROR,(stringTable[16])+entryName+(stringTable[12]), dde);
			}

            if (log.isEnabled(Level.VERBOSE))
            {
                log.traceExit();
            }
            
			// A duplicate registration is reported with a table message built around entryName
			// instead of the original exception's text.
			throw new ServerConfigGenerationException((stringTable[14])+entryName+(stringTable[11]), stringTable[4]);
		}
        
		if (log.isEnabled(Level.VERBOSE))
        {
            log.traceExit(guid);
        }
        
		return guid;
		
	}

	public ServerConfigFactory getServerConfigFactory() {
		return serverConfigFactory;
	}

	public void setServerConfigFactory(ServerConfigFactory serverConfigFactory) {
		this.serverConfigFactory = serverConfigFactory;
	}
	
	/**
     * Create a new server configuration from the specified configuration
     * information. 
     * 
     * @param serverConfig the configuration to generate from
	 * @throws InsufficientPrivilegeException
	 *             if the authenticated prinicpal does not possess the requisite
	 *             permissions
     * @throws ServerConfigGenerationException if a system error occurs
     * @throws InvalidArgumentException If there are invalid args passed to the method.
     * 
     * @return a GUID for generated server configuration
     */
    public GUID generateServerConfig(ServerConfiguration serverConfig)
            throws InsufficientPrivilegeException, ServerConfigGenerationException, InvalidArgumentException 
    {
        if(log.isEnabled(Level.VERBOSE))
        {
            log.traceEnter();
        }
        
        // Same flow as the no-argument overload, except that the configuration is built from the
        // caller's serverConfig and serialized with toBytes(false) instead of toBytes(true).
        checkPermission();

        byte[] serverConfigBytes = serverConfigFactory.createConfigFrom(serverConfig).toBytes(false);
        
        // Encrypt server config and create a file on the disk 
        // and return the file GUID
        GUID serverConfigFileGuid = encryptConfig(serverConfigBytes);
        
        if(log.isEnabled(Level.VERBOSE))
        {
            log.traceExit(serverConfigFileGuid);
        }
        
        return serverConfigFileGuid;
    }
    
    /**
     * Any exception from cryptoFactory, including a NullPointerException when no factory has been
     * set, is logged and rethrown as ServerConfigGenerationException.
     */
    private SecureRandom getRandomNumberGenerator() 
    throws ServerConfigGenerationException
    {
    	SecureRandom random = null;
    	
		try
		{
			random = cryptoFactory.getSecureRandom();
		}
		catch (Exception e)
		{
			if(log.isEnabled(Level.ERROR))
            {
                log.log(Level.ERROR,(stringTable[3]),e);
            }
			
			throw new ServerConfigGenerationException(
					(stringTable[2]), stringTable[4]);
		}
		
		return random;
    }
    
	/**
	 * Delegates directly to serverConfigHelper.
	 */
	public ServerConfiguration getServerConfigParameters() throws ServerConfigGenerationException, DataNotFoundException {
		
		return serverConfigHelper.getServerConfig();
	}

	public ServerConfigHelper getServerConfigHelper() {
		return serverConfigHelper;
	}

	public void setServerConfigHelper(ServerConfigHelper serverConfigHelper) {
		this.serverConfigHelper = serverConfigHelper;
	}

	/**
	 * Delete the server configuration file.
	 * 
	 * @param fileGuid guid of server configuration file to delete.
	 * @throws DataNotFoundException if the file is not found
	 */
	public void deleteServerConfig(GUID fileGuid) 
		throws InsufficientPrivilegeException, DataNotFoundException 
	{
		log.traceEnter();
		try 
        {
			// Access is checked for the operation named by stringTable[29] before anything is
			// deleted. DataNotFoundException and InsufficientPrivilegeException are rethrown
			// unchanged after VERBOSE logging, and any other exception is wrapped in
			// SystemException.
			fileDataAdministration.checkAccessForFileOperation(fileGuid, 
					(stringTable[29]));
        }
        catch (final DataNotFoundException dnfe)
        {
        	if (log.isEnabled(Level.VERBOSE))
            {
                log.log(Level.VERBOSE,(stringTable[30])+entryName+(stringTable[12]), dnfe);
            }
        	
        	log.traceExit();
        	throw dnfe;
        }
        catch (final InsufficientPrivilegeException ipe)
        {
        	if (log.isEnabled(Level.VERBOSE))
            {
                log.log(Level.VERBOSE,
                        (stringTable[28])+entryName+(stringTable[12]), ipe);
            }
        	
        	log.traceExit();
        	throw ipe;
        }
        catch (final Exception e)
        {
        	log.traceExit();
            throw new SystemException((stringTable[27]), e);
        }
        
        try
		{
			// Reached only after the access check succeeds; an ObjectInUseException from the
			// delete is logged and becomes a SystemException.
			fileDataAdministration.delete(fileGuid);
		}
		catch (ObjectInUseException e)
		{
			if (log.isEnabled(Level.ERROR)) {
				log.log(Level.ERROR, 
						(stringTable[31])+entryName+(stringTable[12]), e);
			}
			
			log.traceExit();
			throw new SystemException((stringTable[27]), e);
		}
        
        log.traceExit();
        
	}
	
	/* (non-Javadoc)
	 * @see com.rsa.authmgr.internal.admin.servermgt.ServerConfigGenerator#downloadServerConfig(com.rsa.common.GUID)
	 */
	public byte[] downloadServerConfig(GUID guid)
		throws ServerConfigGenerationException, InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException
	{
    	if (log.isEnabled(Level.VERBOSE))
    	{
    		log.traceEnter();
    	}
    	
        // The inherited guid validation runs before the access check and the lookup.
        validateRequiredGuidParameter(guid, (stringTable[22]), (stringTable[21]));

        final byte[] fileBytes;
        final FileData fileData;
        
        try 
        {
			// The lookup runs only after access is granted for the operation in stringTable[24].
			// Because the specific catches come before the generic one, privilege and not-found
			// failures reach the caller unchanged, while anything else becomes a
			// ServerConfigGenerationException.
			fileDataAdministration.checkAccessForFileOperation(guid, 
					(stringTable[24]));
			fileData = this.fileDataAdministration.lookup(guid);
        }
        catch (final InsufficientPrivilegeException ipe)
        {
           	if (log.isEnabled(Level.ERROR))
            {
            	log.log(Level.ERROR, (stringTable[20])+guid+(stringTable[12]), ipe);
            }
           	log.traceExit();
           	throw ipe;
        }
        catch (final DataNotFoundException dnfe)
        {
           	if (log.isEnabled(Level.ERROR))
            {
            	log.log(Level.ERROR, (stringTable[23])+guid);
            }
           	log.traceExit();
           	throw dnfe;
		}
        catch (final Exception e)
        {
        	if (log.isEnabled(Level.ERROR))
            {
                log.log(Level.ERROR,(stringTable[19]),e);
            }
        	
        	log.traceExit();
        	throw new ServerConfigGenerationException((stringTable[18]),
        			stringTable[4], e);
        }
   		
		// The bytes returned are the stored file content exactly as persisted, meaning the zip
		// produced by persistConfigFile.
		fileBytes = fileData.getFileContent().getContent();
		
	
       	// The SUCCESS audit event is written only after the lookup and content read have
       	// completed, and it uses the file's domain object details.
       	auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_SERVER_CONFIG_DOWNLOAD,
					Result.SUCCESS, null, 
					fileData.getSimpleDomainObjectDetails(), null, 
					new String[] {});
   
    	if (log.isEnabled(Level.VERBOSE))
    	{
    		log.traceExit();
    	}
    	
    	return fileBytes;
    }
	
	
	
    /**
     * Get the name of the administration resource.
     */
    @Override
    protected String getAdminResource() {
        // Supplies the resource name that AdministrationBase uses.
        return adminResource;
    }

    /**
     * Get the audit logger.
     */
    @Override
    protected AuditLog getAuditLogger() {
        // Supplies the shared static audit log to AdministrationBase; downloadServerConfig also
        // writes to it directly.
        return auditLog;
    }

    /**
     * The {@link FileData} administration.
     */
	private FileDataAdministration fileDataAdministration;

	/**
	 * Return the FileData administration.
	 * 
	 * @return FileDataAdministration
	 */
	public FileDataAdministration getFileDataAdministration() {
		return fileDataAdministration;
	}

	/**
	 * Set the FileData administration.
	 * 
	 * @param fileDataAdministration the FileData administration to use
	 */
	public void setFileDataAdministration(
			FileDataAdministration fileDataAdministration) {
		this.fileDataAdministration = fileDataAdministration;
	}
	
    ////////////////////////////////////////////
    //  Provide instance of AdminRoleAdministration bean
    ////////////////////////////////////////////
    private AdminRoleAdministration adminRoleAdministration;

    /**
     * Looks up the bean named by stringTable[7] on first use and caches it in the field for later
     * calls.
     */
    private AdminRoleAdministration getRoleAdmin() {
        if (adminRoleAdministration == null) {
            adminRoleAdministration = (AdminRoleAdministration) ComponentUtils.getBean((stringTable[7]));
        }
        return adminRoleAdministration;
    }

    ////////////////////////////////////////////
    //  Determine the admin roles of the current principal
    ////////////////////////////////////////////
    private AdminRole[] getRolesForCurrentPrincipal()
            throws InsufficientPrivilegeException   {


        // A DataNotFoundException for the principal's roles is logged and turned into
        // InsufficientPrivilegeException, so missing role data denies access instead of failing as
        // a lookup error.
        GUID guid = getCurrentPrincipalGuid();
        try {
            return getRoleAdmin().getAdminRolesForPrincipal(guid);
        } 
        catch (DataNotFoundException dnfe) {
            if (log.isEnabled(Level.ERROR))
            {
                log.log(Level.ERROR, (stringTable[6])+guid, dnfe);
            }
            throw new InsufficientPrivilegeException((stringTable[5])+guid,
                    stringTable[0]);
        }
    }

    /**
     * A null principal raises InsufficientPrivilegeException; a principal of any type other than
     * RSAPrincipal makes the cast throw ClassCastException.
     */
    protected GUID getCurrentPrincipalGuid()
            throws InsufficientPrivilegeException {
        RSAPrincipal principal = 
                (RSAPrincipal)SecurityContext.getCurrentPrincipal();

        if (principal == null) {
            throw new InsufficientPrivilegeException(stringTable[1], stringTable[0]);
        }

        return principal.getGuid();
    }

    
    // decoding of the obfuscated string constants
    private static char[] toXorChars(String in) {
    	// Only a one-character input is changed here, with its character XORed by 0x74; because
    	// xorDecode then XORs index 0 with 0x47, a single character is flipped by 0x74 ^ 0x47 =
    	// 0x33 overall.
    	char[] a = in.toCharArray();
    	if(a.length == 1)
    		a[0] ^= 0x74;
    	return a;
    }
    /**
     * XORs each character in place with a key chosen by position modulo 5 (0x47, 0x31, 0x2a, 0x5d,
     * 0x74), so for example index 7 uses 0x2a. Interning the result makes equal outputs share one
     * String instance.
     */
    private static String xorDecode(char[] a) {
    	for(int i = 0, end=a.length;i<end;i++)
    		a[i] ^= (char) ((i%5==0)?0x47:(i%5==1)?0x31:(i%5==2)?0x2a:(i%5==3)?0x5d:0x74);
    	return new String(a).intern();
    }
    

}
