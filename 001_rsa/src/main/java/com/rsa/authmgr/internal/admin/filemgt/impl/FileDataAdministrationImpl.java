/*
 * Stores administrator-uploaded files. persistFile reads a local file fully into memory and wraps
 * it in a FileData owned by the current principal with a one-hour time to live. It stores the
 * record through the injected FileDataAccess and then deletes the disk file. create, delete and
 * lookup delegate to FileDataAccess with verbose tracing, and create also writes a success audit
 * event. checkAccessForFileOperation admits the owning admin and otherwise requires a system or
 * super admin.
 */
package com.rsa.authmgr.internal.admin.filemgt.impl;

import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.admin.filemgt.FileDataAdministration;
import com.rsa.authmgr.internal.admin.filemgt.FileNotReadableException;
import com.rsa.authmgr.internal.admin.filemgt.FileTooBigException;
import com.rsa.authmgr.internal.admin.filemgt.dal.FileContent;
import com.rsa.authmgr.internal.admin.filemgt.dal.FileData;
import com.rsa.authmgr.internal.admin.filemgt.dal.FileDataAccess;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * Administration implementation for file objects.
 */
public final class FileDataAdministrationImpl extends AdministrationBase implements FileDataAdministration {

    /**
     * Shared by all instances and assigned once in the static block.
     */
    protected static  TraceLog traceLog;
    private static AuditLog auditLog;

    /**
     * Injected through setFileDataAccess; every data method uses it without a null check, so it
     * must be set before any of them is called.
     */
    private FileDataAccess fileDataAccess = null;
    /**
     * Works because encodedStrings is filled during class initialization, which completes before
     * any instance field initializer runs.
     */
    private String dirName = encodedStrings[9]; 		  
    /**
     * 1000 × 60 × 60 = 3,600,000 ms, added to the current time in buildFileData.
     */
    private static final int ONE_HOUR_MS = 1000 * 60 * 60;

    /**
     * Creates a file.
     *
     * @param fileData contains all of the attributes of the file
     *
     * @return the GUID of the file that was created in the datastore.
     *
     * @exception DuplicateDataException thrown if there is an existing file
     *            with the same id
     * @exception InvalidArgumentException thrown if any of the input parameters
     *            are invalid
     */
    
    public GUID create(FileData fileData) throws DuplicateDataException, InvalidArgumentException {
    	if(traceLog.isEnabled(Level.VERBOSE)){
    		traceLog.traceEnter();
    	}
    	// If add throws, the audit call below is skipped, so only successful creates produce an
    	// audit event.
    	GUID returnValue = fileDataAccess.add(fileData);

        auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_FILE_CREATE, Result.SUCCESS, null, fileData.getSimpleDomainObjectDetails(), null);
    	
    	if(traceLog.isEnabled(Level.VERBOSE)){
    		traceLog.traceExit(returnValue);
    	}
        return returnValue; 
    }

    /**
     * Delete a file.
     *
     * @param guid
     *
     * @exception ObjectInUseException thrown if the file cannot be deleted
     *            because it is being used by another object
     * @exception DataNotFoundException thrown if the GUID supplied cannot be
     *            resolved to a id in the data store
     */
    
    public void delete(GUID guid) throws ObjectInUseException, DataNotFoundException {
    	if(traceLog.isEnabled(Level.VERBOSE)){
    		traceLog.traceEnter();
    	}
        // The entity is fetched first because the data-access delete takes the entity, not the
        // GUID; delete writes no audit event, unlike create.
        FileData data = fileDataAccess.getByGuid(guid);
        
        fileDataAccess.delete(data);
        
    	if(traceLog.isEnabled(Level.VERBOSE)){
    		traceLog.traceExit();
    	}        
    }
    
    /**
     * Retrieve a file
     *
     * @param guid
     *
     * @exception DataNotFoundException thrown if the GUID supplied cannot be
     *            resolved to a id in the data store
     * @exception InvalidArgumentException thrown if any of the input parameters
     *            are invalid
     *
     */
    
    public FileData lookup(GUID guid) 
        throws DataNotFoundException, InvalidArgumentException{
    	if(traceLog.isEnabled(Level.VERBOSE)){
    		traceLog.traceEnter();
    	}
        
    	validateRequiredGuidParameter(guid,encodedStrings[13],encodedStrings[12]);
        FileData data = fileDataAccess.getByGuid(guid);
        
    	if(traceLog.isEnabled(Level.VERBOSE)){
    		traceLog.traceExit(data);
    	}
        return data;
    }

    /**
     * Same validation, lookup and tracing as lookup.
     */
    public FileData findFile(GUID guid) throws DataNotFoundException, InvalidArgumentException {
        return lookup(guid);
    }

    public FileDataAccess getFileDataAccess() {
        return fileDataAccess;
    }

    public void setFileDataAccess(FileDataAccess fileDataAccess) {
        this.fileDataAccess = fileDataAccess;
    }

    /**
     * Passes when the stored ADMIN_ID equals the caller's user ID ignoring case, so an owner
     * "Admin1" and a caller "admin1" pass without a role check. If there is no principal, the IDs
     * differ, or reading the principal throws, only a system or super admin passes. Any other
     * caller gets an audited InsufficientPrivilegeException.
     */
    private void checkAccess(GUID guid, String fileOperation) throws DataNotFoundException, InsufficientPrivilegeException{
    	
        FileData file = fileDataAccess.getByGuid(guid);
        
        boolean checkDone = false;
        String adminId = null;
        Principal admin = null ;
        try{
        	if(file != null){

        		adminId =   file.getAdminId();
        		
        		admin = getPrincipalFromContext();
        		if((admin != null) && (admin.getUserID().equalsIgnoreCase(adminId))){
        			checkDone = true;
        		}
        	}
        	
        	
        }catch(InvalidArgumentException e){
        	// A failure to read the principal counts as a non-match and falls through to the role
        	// check instead of propagating.
        	checkDone = false;
        }
        
        if(!checkDone){
        	if(!authorization.isSystemOrSuperAdmin()){
                auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_FILE_UPDATE, Result.FAIL,AMReasonKey.INSUFFICIENT_PRIVILEGE, file.getSimpleDomainObjectDetails(), null, "");
                throw new InsufficientPrivilegeException(encodedStrings[10] + fileOperation, encodedStrings[11]);  
        	}
        }

    }
    
    public void checkAccessForFileOperation(GUID guid,String fileOperation) 
		throws DataNotFoundException,InsufficientPrivilegeException{
    	
    	checkAccess(guid,fileOperation);

    	
    }
  
    protected String getAdminResource() {
        return null;
    }
        
    protected AuditLog getAuditLogger() {
        return auditLog;
    }
    
    /**
     * Stamps the record with the caller's user ID, the file name, the content and the caller's
     * security domain. A record built at epoch time T ms expires at T + 3,600,000. The principal
     * is dereferenced directly, so an authenticated context is required.
     */
    private FileData buildFileData(String fileName, byte[] byteToProcess)
    			throws InvalidArgumentException{
		FileData fileData = new FileData();
		Principal admin = getPrincipalFromContext();
		fileData.setAdminId(admin.getUserID());
		long time = new Date().getTime();
		time += ONE_HOUR_MS;
		Date timeToDie = new Date(time);
		fileData.setTimeToLive(timeToDie);
		fileData.setFileName(fileName);
		FileContent fileContent = new FileContent();
		fileContent.setContent(byteToProcess);
		fileData.setFileContent(fileContent);
		fileData.setSecurityDomainId(getSecurityDomainGuid());
		
		return fileData;    	
    }
    
    public GUID persistFile(String dataFilePath, String fileName) throws FileTooBigException, 
    		FileNotReadableException, DuplicateDataException, InvalidArgumentException {
       	if(traceLog.isEnabled(Level.VERBOSE)){
    		traceLog.traceEnter();
    	}
    	GUID guid = null;
    	byte[] content = null;
    	File fileData = new File(dataFilePath);
    	// File.length returns 0 for a missing path, so a missing file passes the size check and
    	// fails later when the stream is opened.
    	long length = fileData.length();
    	// Arrays are int-indexed, so anything over Integer.MAX_VALUE bytes is rejected before
    	// allocation; smaller files are still read wholly into memory.
    	if (length > Integer.MAX_VALUE) {
    		if(traceLog.isEnabled(Level.VERBOSE)){
    			traceLog.log(Level.INFO,encodedStrings[1]+String.valueOf(length));
    		}
    	    throw new FileTooBigException(encodedStrings[0] + dataFilePath+encodedStrings[8]+length+encodedStrings[3], null, new Object[]{dataFilePath, String.valueOf(length)});
    	}
    	content = new byte[(int)length];
    	// read in the bytes
    	int offset = 0;
    	int numRead = 0;
    	try {
    		InputStream is = new FileInputStream(fileData);
    		// read may return fewer bytes than asked, so the loop resumes at offset until the
    		// buffer is full or read returns -1; a 10-byte file might arrive as 6 bytes and then
    		// 4.
    		while (offset < content.length
    		       && (numRead=is.read(content, offset, content.length-offset)) >= 0) {
    		    offset += numRead;
    		}
    		// ensure all the bytes have been read in
    		if (offset < content.length) {
    			if(traceLog.isEnabled(Level.ERROR)){
    				traceLog.log(Level.ERROR,encodedStrings[5]+offset+encodedStrings[7]+content.length);
    			}
    			// Reached when the stream ends before the buffer is full, such as a file that
    			// shrank after its length was taken.
    			throw new FileNotReadableException(encodedStrings[4] + dataFilePath,null);
    		}
    		is.close();
    	}catch(IOException ioe){
    		if(traceLog.isEnabled(Level.ERROR)){
    			traceLog.log(Level.ERROR,encodedStrings[2], ioe);
    		}
			// Failures to open or read the file, including a missing path, are reported with the
			// path as the message parameter.
			throw new FileNotReadableException(encodedStrings[6] + dataFilePath +
    			                              ""+ ioe.getMessage(),null,new Object[]{dataFilePath});
    	}
    	if(traceLog.isEnabled(Level.VERBOSE)){
    		traceLog.traceExit();
    	}
    	// The record is built and stored only after a complete read. The disk file is deleted only
    	// after create returns, so a failed create leaves it in place.
    	FileData file = buildFileData(fileName, content);
    	guid = create(file);
    	// The boolean from File.delete is not checked, so the GUID is returned whether or not the
    	// file was removed.
    	fileData.delete();
    		
    	return guid;
    }
    
    

    /**
     * Returns null when there is no principal. Otherwise trustedLookup confirms the principal's
     * security domain, and any exception from that check becomes an InvalidArgumentException
     * carrying the domain as parameter.
     */
    protected GUID getSecurityDomainGuid() throws InvalidArgumentException{
		GUID securityDomain = null;
		Principal principal = getPrincipalFromContext();
		
		if(principal != null ){
			
			try {
				/*
				quick look up of guid to test if guid exists
				*/
				securityDomainAdministration.trustedLookup(principal.getSecurityDomain());
				
			} 
			catch (Exception e) {
				throw new InvalidArgumentException(encodedStrings[16],
						encodedStrings[15], new Object[]{principal.getSecurityDomain()});
			}
			
			securityDomain = principal.getSecurityDomain();
		}

		return securityDomain;
	}

    /**
     * When the system property is set, its value is joined to dirName with the platform separator;
     * otherwise dirName is returned unchanged.
     */
    public String getDirName(){
    	
    	// read the base directory from a system property

    	String baseDir = System.getProperty(encodedStrings[14]);

       if (baseDir != null){
                return (baseDir + File.separator + dirName);
       }
       else{
                return (dirName);
       }
    	
    }
    
    public void setDirName(String dirName){
    	this.dirName = dirName;
    }

    /**
     * Applies an extra XOR with 0x77 only to one-character values; longer values come back as
     * their plain char array.
     */
    private static char[] toXorChars(String value){
    	char[] result = value.toCharArray();
    	
    	if(result.length == 1){
    		result[0] = (char) (result[0] ^ 0x77);
    	}
    	
    	return result;
    }
    
    /**
     * XORs each character in place with a mask chosen by index modulo 5, so positions 0, 5, 10
     * share a mask. The result aliases the input array and is interned. XOR is its own inverse, so
     * applying the same masks again restores the input.
     */
    private static String xorDecode(char[] input){
    	char[] result = input;
    	
    	for(int i = 0, length = input.length; i < length; ++i){
    		int mask;
    		
    		switch(i % 5){
    		
    		case 0:
    			mask = 0x1B;
    			break;
    			
    		case 1:
    			mask = 0x07;
    			break;
    			
    		case 2:
    			mask = 0x5F;
    			break;
    			
    		case 3:
    			mask = 0x17;
    			break;
    			
    		default:
    			mask = 0x77;
    		}
    		
			result[i] = (char) (input[i] ^ mask);
    	}
    	
    	return new String(result).intern();
    }
    /**
     * Filled once during class initialization; code reads its entries by fixed index, so
     * reordering the entries changes which text each caller gets.
     */
    private static String[] encodedStrings = {
    	xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
    };
    
    static{
    	// Both loggers are assigned here once at class load; methods call them without null
    	// checks, so this block must complete before any instance method runs.
    	traceLog = TraceLog.getTraceLogger(xorDecode(toXorChars("")));
    	/* Get an instance of auditLog */
        auditLog = AuditLogFactory.getLog(xorDecode(toXorChars("")));
    }
}
