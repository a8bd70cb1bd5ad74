/*
 * Declares the token administration contract: adding tokens, finding them by GUID, serial number
 * or proxy, updating and deleting them, linking them to principals and soft-token device types,
 * changing enable and PIN state, resynchronizing with tokencodes, replacing them singly or in
 * bulk, and reading statistics. Each operation reports failure through the checked exceptions in
 * its signature, and most declare InsufficientPrivilegeException. The replacement methods take a
 * TokenPINStatus, whose setStatus admits only the provided and system-generated values.
 */
package com.rsa.authmgr.internal.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.data.DistributeSoftTokenRequest;
import com.rsa.authmgr.admin.tokenmgt.data.ReplaceTokenDTO;
import com.rsa.authmgr.admin.tokenmgt.data.TokenEmergencyAccessDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.InvalidConfigurationException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;

import java.util.Date;

// Default Token Administration Interface
public interface TokenAdministration {

	/**
	 * Implicitly public static final, like any interface field; its value is the interface's
	 * simple name.
	 */
	String INTERFACE_NAME = "TokenAdministration";

	// Call to add a new Token to the System
	GUID add(Token token) throws InsufficientPrivilegeException,
			InvalidArgumentException, DuplicateDataException;

	/**
	 * Returns an array for one GUID, so a single id can yield several tokens, whereas lookupToken
	 * yields exactly one Token.
	 */
	Token[] lookupPrincipal(GUID id) throws InsufficientPrivilegeException,
			DataNotFoundException;

	Token lookupToken(GUID id) throws InsufficientPrivilegeException,
			DataNotFoundException;

	/**
	 * Unlike lookupToken, also declares InvalidConfigurationException, so callers must handle a
	 * configuration failure as well as a missing token.
	 */
	TokenEmergencyAccessDTO lookupTokenEmergencyAccessInfo(GUID id)
			throws InsufficientPrivilegeException, DataNotFoundException, InvalidConfigurationException;

	/**
	 * Besides the privilege and not-found failures of the lookups, declares five more checked
	 * exceptions, ObjectInUseException and ConcurrentUpdateException among them, which callers
	 * must handle.
	 */
	void delete(GUID id) throws InsufficientPrivilegeException,
			DataNotFoundException, UnexpectedDataStoreException,
			ObjectInUseException, ConcurrentUpdateException,
			InvalidArgumentException, DuplicateDataException;

	/**
	 * Takes the old and new Token objects rather than GUIDs, so callers pass loaded tokens;
	 * updateProxy has the same parameters and the same exception list.
	 */
	void replaceProxyToken(Token tokOld, Token tokNew)
			throws UnexpectedDataStoreException, ConcurrentUpdateException,
			InsufficientPrivilegeException, DataNotFoundException,
			ObjectInUseException, DuplicateDataException,
			InvalidArgumentException;

	void updateProxy(Token oldToken, Token newToken)
			throws UnexpectedDataStoreException, ConcurrentUpdateException,
			InsufficientPrivilegeException, DataNotFoundException,
			ObjectInUseException, DuplicateDataException,
			InvalidArgumentException;

	void update(Token tokNew) throws UnexpectedDataStoreException,
			ConcurrentUpdateException, InsufficientPrivilegeException,
			DataNotFoundException, ObjectInUseException,
			DuplicateDataException, InvalidArgumentException;

	/**
	 * Adds InvalidConfigurationException to the usual update failures, matching
	 * lookupTokenEmergencyAccessInfo, which returns the same DTO type.
	 */
	void updateTokenEmergencyAccessInfo (TokenEmergencyAccessDTO tokenEmergencyAccessInfo)
			throws UnexpectedDataStoreException, ConcurrentUpdateException,
			InsufficientPrivilegeException, DataNotFoundException,
			ObjectInUseException, DuplicateDataException,
			InvalidArgumentException, InvalidConfigurationException;


	void linkPrincipal(GUID tokenId, GUID principalId)
			throws DataNotFoundException, DuplicateDataException,
			InsufficientPrivilegeException, InvalidArgumentException,
			ConcurrentUpdateException, UnexpectedDataStoreException;

	/**
	 * Needs only the token GUID, unlike linkPrincipal, which also takes the principal GUID.
	 */
	void unlinkPrincipal(GUID tokenId) throws DataNotFoundException,
			DuplicateDataException, InsufficientPrivilegeException,
			InvalidArgumentException, UnexpectedDataStoreException,
			ConcurrentUpdateException;

	void resetToken(GUID tokenId) throws DataNotFoundException,
			DuplicateDataException, InvalidArgumentException,
			InsufficientPrivilegeException, UnexpectedDataStoreException,
			ConcurrentUpdateException;
	
	//Enumerates tokens matching the search criteria.
	Token[] searchToken(Filter searchCriteria, String field,
			String sortOrder, int listsize) throws  UnexpectedDataStoreException, InvalidArgumentException;

	
	/**
	 * One method serves both directions: the boolean flag carries the enabled state to set.
	 */
	void enableToken(GUID tokenId, boolean flag)
			throws UnexpectedDataStoreException,
			InsufficientPrivilegeException, ConcurrentUpdateException,
			DataNotFoundException, InvalidArgumentException;

	void clearTokenPin(GUID tokenId) throws UnexpectedDataStoreException,
			InsufficientPrivilegeException, ConcurrentUpdateException,
			DataNotFoundException, InvalidArgumentException;

	/**
	 * Finds a single token by its serial-number string instead of by GUID.
	 */
	Token lookupBySerialNumber(String serialNum)
			throws InsufficientPrivilegeException, DataNotFoundException;

	void setNewPinMode(GUID tokenId) throws UnexpectedDataStoreException,
			InsufficientPrivilegeException, ConcurrentUpdateException,
			DataNotFoundException, InvalidArgumentException;
	
	void setPinType(GUID tokenId, int pinType) throws UnexpectedDataStoreException,
	InsufficientPrivilegeException, ConcurrentUpdateException,
	DataNotFoundException, InvalidArgumentException;

	public Token getNextAvailableToken() throws InsufficientPrivilegeException,
			DataNotFoundException, InvalidArgumentException;

	/**
	 * Identifies the token by serial number, not GUID, and takes two tokencode strings plus a Date
	 * for the resynchronization.
	 */
	void reSyncToken(String serialnumber, String firstTokencode,
			String secondTokencode, Date syncDate)
			throws InvalidArgumentException, InsufficientPrivilegeException,
			DataNotFoundException, DuplicateDataException,
			ConcurrentUpdateException, ObjectInUseException;

	/**
	 * pinStatus is a TokenPINStatus, so only PIN_STATUS_PROVIDED or PIN_STATUS_SYSTEM_GENERATED
	 * can arrive here; any other value was already rejected by its setStatus.
	 */
	void replaceTokens(ReplaceTokenDTO[] replaceTokenDTOs, boolean synchronose, TokenPINStatus pinStatus) 
	throws UnexpectedDataStoreException, DataNotFoundException, DuplicateDataException,
	InsufficientPrivilegeException, InvalidArgumentException, ConcurrentUpdateException;
	
	/**
	 * Same parameters as replaceTokens plus a replicate flag; getMaxBatchSize gives the array size
	 * limit for both of these methods.
	 */
	void replaceTokensAndSync(ReplaceTokenDTO[] replaceTokenDTOs, boolean synchronose, TokenPINStatus pinStatus, boolean replicate) 
	throws UnexpectedDataStoreException, DataNotFoundException, DuplicateDataException,
	InsufficientPrivilegeException, InvalidArgumentException, ConcurrentUpdateException;

	
	
	/**
	 * Returns the replacement Token, so the caller learns which token was picked for the given
	 * serial number.
	 */
	Token replaceWithNextAvailableToken(String serialNumber, boolean suspendExisting, TokenPINStatus pinStatus) throws
	InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException, UnexpectedDataStoreException, DuplicateDataException, ConcurrentUpdateException;

	Token lookupProxyToken(Token tok) throws InsufficientPrivilegeException,
			DataNotFoundException;
	
	/**
	 * Returns an array of TokenStatistics for one proxy GUID; each element holds only the counts
	 * its producer set.
	 */
	TokenStatistics[] getTokenStatistics(GUID proxyId)
	 throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException;	 
	
	void linkSoftTokenDeviceType( GUID tokenId, GUID deviceTypeId ) throws DataNotFoundException, 
		InsufficientPrivilegeException, InvalidArgumentException, ConcurrentUpdateException, UnexpectedDataStoreException;
	
	void unlinkSoftTokenDeviceType( GUID tokenId ) throws DataNotFoundException, 
			InsufficientPrivilegeException, InvalidArgumentException, ConcurrentUpdateException, DuplicateDataException, UnexpectedDataStoreException;
		
	/**
	 * Also declares GUID.UnknownGUIDTypeException, a type nested in GUID that no other method in
	 * this interface declares.
	 */
	void setCustomizedTokenSettingsOnIssuing(DistributeSoftTokenRequest request) throws UnexpectedDataStoreException, InsufficientPrivilegeException,
		ConcurrentUpdateException, DataNotFoundException, InvalidArgumentException, GUID.UnknownGUIDTypeException;
	
	/**Method that returns the max batch size that can be used for the bulk replacement interface 
	 * @return maxBatchSize, Integer Value
	 */
	int getMaxBatchSize();
}
