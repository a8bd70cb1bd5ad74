/*
 * Provides access to Token records over DataObjectAccessSql. Adding numbers a token's attributes
 * before saving; lookups go by GUID, serial number or principal id. Scoped searches turn a
 * security domain GUID into a scope string with the inherited buildSearchScope and pass it with a
 * filter to search. buildSecurityDomainScope queries across several domains and returns what
 * pickUsableToken accepts. split runs ten fixed filters per domain and gathers the results into
 * numbered sets. SQL for reassign, field names and messages come from a static string table built
 * at class load.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenAccess;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenAttribute;
import com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.search.Filter;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

import org.hibernate.Hibernate;
import org.hibernate.HibernateException;

public final class TokenSqlAccess extends DataObjectAccessSql<Token> implements
	TokenAccess {
	
	private TraceLog logger = TraceLog.getTraceLogger(TokenSqlAccess.class);

	private static String[] strings = {
			decodeString(xorToChars("")),
			decodeString(xorToChars("")),
			decodeString(xorToChars("")),
			decodeString(xorToChars("")),
			decodeString(xorToChars("")),
			decodeString(xorToChars("")),
			decodeString(xorToChars("")),
			decodeString(xorToChars("")),
			decodeString(xorToChars("")),
			decodeString(xorToChars("")),
			decodeString(xorToChars("")),
			decodeString(xorToChars("")),
			decodeString(xorToChars("")),
			decodeString(xorToChars("")),
			decodeString(xorToChars("")),
			decodeString(xorToChars("")),
			decodeString(xorToChars("")),
			decodeString(xorToChars("")),
			decodeString(xorToChars("")),
	};

	public TokenSqlAccess() {
		super(Token.class);
	}


	
	/** Method to add the token that sets the sequence automatically */
	@Override
	public GUID add(Token token)throws InvalidArgumentException,DuplicateDataException{
		try{
			// Attributes are numbered before save, so the sequence values are part of what gets
			// stored; a null attribute collection is skipped.
			setSequenceForAttributes(token.getAttribtues());
			return super.save(token);
		}catch(DuplicateDataException e){
			getHibernateTemplate().clear();
			throw e;
		}
	}

	public Collection searchScoped(Filter filter, GUID securityDomainGUID, String decPointChar, int maxResults) {
		Filter identistyFilter = Filter.empty();
		// The identity filter is empty, so the scope depends only on the domain GUID and
		// decPointChar; the paged variant below builds it the same way.
		String scopeFilter = buildSearchScope(securityDomainGUID, identistyFilter, decPointChar) ;
		return search(filter, maxResults, scopeFilter);
	}

	public Collection searchScopedPaged(Filter filter, GUID securityDomainGUID, String decPointChar, int firstResult, int maxResults) {
		Filter identistyFilter = Filter.empty();
		String scopeFilter = buildSearchScope(securityDomainGUID, identistyFilter, decPointChar) ;
		return search(filter, scopeFilter, firstResult, maxResults);
	}

	public Collection<Token> search(Filter filter, int firstResult, int maxResults) {
		// Casting null to String selects the four-argument overload that takes a scope string,
		// passing no scope text.
		return search(filter, (String)null, firstResult, maxResults);
	}

	public Collection searchByPrincipalId(GUID principalId) {
 		try {
 		    // A HibernateException is logged and rethrown as an Error, which is unchecked, so
 		    // callers have no checked exception to handle here.
 		    return search(strings[10], strings[7], principalId, Hibernate.custom(IMSGUIDType.class), 0);
 		} catch (HibernateException ex) {
 			logger.log(Level.ERROR,strings[11], ex);
 			throw new Error(strings[11], ex);
 		}
		
	}
	
	// For a security domain, pick a usable token.
	private Token pickUsableToken(Collection allTokens){
		// Walks the collection with a count-bounded loop and a separate iterator, and returns the
		// first token that passes both checks, or null if none does.
		Token foundToken = null;	
		Iterator iter  = allTokens.iterator();
		for (int i = 0; i < allTokens.size(); i++){						
			foundToken = (Token)iter.next();
			// Only tokens whose shutdown date is still after the current time are considered; a
			// token whose shutdown date equals now is rejected.
			if (Calendar.getInstance().getTime().compareTo(
				foundToken.getTokenShutdownDate()) < 0){
				int remainingCounter = foundToken.getEventTokenRemainingCounter();
				// A counter of exactly -500000, exactly -100000, or any value above zero is
				// accepted; for example, 0 or -1 is rejected.
				if (remainingCounter == -500000)
					return foundToken;
				if (remainingCounter == -100000)
					return foundToken;
				if (remainingCounter > 0)
					return foundToken;
			}
		}
		return null;
	}
	
	public Token buildSecurityDomainScope(Collection contentIds) throws DataNotFoundException{
		
		Date currentDate = new Date();
		
		// strings[5] is appended after the scope string and becomes part of the text passed to
		// search.
		String seedHSQL = strings[5];
		
		// A candidate needs strings[7] to be null and strings[8] to be later than now.
		Filter filter = Filter.and(
				Filter.equal(strings[7], (String)null),
				Filter.greater(strings[8], currentDate));
		
		Filter identistyFilter = Filter.empty();
		String scopeFilter = buildScopeFromKeys(contentIds, identistyFilter, strings[9]) ;
		// The 1 sits in the position searchScoped uses for maxResults. If the returned token fails
		// pickUsableToken's checks, the method returns null rather than throwing.
		Collection c = search(filter, 1, scopeFilter + seedHSQL);
		
		Token rtnToken = null;
		if(c.size()>0){
			rtnToken = pickUsableToken(c);
		}else {
			logger.log(Level.INFO, strings[6]);
			
			// Builds a space-separated list of every content GUID for the exception arguments; for
			// example, two GUIDs g1 and g2 give "g1 g2 ".
			String guidExceptionStr = new String("");
			Iterator iter = contentIds.iterator();
			for (int i = 0; i < contentIds.size(); i++){
				GUID currentGuid = (GUID) iter.next();
				guidExceptionStr = guidExceptionStr + currentGuid.toString() + " ";				
			}
			throw new DataNotFoundException(strings[4], strings[0], new Object[] {Token.class.getName(), guidExceptionStr});
		}
							
		return rtnToken;
	}

    public Token lookupBySerialNumber(String serialNumber) throws DataNotFoundException {
    		// A serial number is matched with one string parameter, and the first row found is
    		// returned.
    		Collection collection = search(strings[3], strings[2], serialNumber, Hibernate.STRING, 0);
    		if (collection.size() > 0) {
    		    return (Token)collection.iterator().next();
    		}
    		logger.log(Level.INFO, strings[1] + serialNumber);
    		// The serial number is parsed with new Long for the exception arguments, so it must be
    		// numeric text when no token is found.
    		throw new DataNotFoundException(strings[1] + serialNumber, strings[0], new Object[] {Token.class.getName(), new Long(serialNumber)}); 
    }

	public void reassign(GUID oldSecurityDomainGuid, GUID newSecurityDomainGuid) {
		// With a new domain, the statement binds the new id first and the old id second. Without
		// one, strings[18] runs with only the old id.
		if (newSecurityDomainGuid != null) {
			getJdbcTemplate().update(strings[17],
				new String[] {newSecurityDomainGuid.getId(), oldSecurityDomainGuid.getId()});
		}
		else {
			getJdbcTemplate().update(strings[18],
				new String[] {oldSecurityDomainGuid.getId()});
		}
	}

	
	/** Method to set sequence in token attributes */
	private void setSequenceForAttributes(Collection attributes){
		if(attributes != null){
			// Sequence numbers follow toArray order from 0 to size minus 1; for example, three
			// attributes get 0, 1 and 2.
			TokenAttribute[] attribtutes = (TokenAttribute[])attributes.toArray(new TokenAttribute[attributes.size()]);
			for(int i=0;i<attributes.size();i++){
				TokenAttribute tokenAttribute = (TokenAttribute)attribtutes[i];
				tokenAttribute.setSequence(i);
			}
		}
	}

	
	// Sorts the tokens of each security domain into category collections.
	public Collection[] split(Collection contentIds) {
		// Eleven slots are allocated, each an empty HashSet, so a token added twice to one slot is
		// kept once under Token's equality.
		Collection[] rtnCollections = new Collection[11];
		for (int i = 0; i < rtnCollections.length; i++)
			rtnCollections[i] = new HashSet();
		Iterator iter = contentIds.iterator();
		// For each domain GUID the same ten scoped searches run, and results from all domains
		// accumulate in the same slots.
		for (int i = 0; i < contentIds.size(); i++){			
			GUID currentGuid = (GUID)iter.next();			
			
			Filter identistyFilter = Filter.like(strings[7], "");
			rtnCollections[0].addAll( 
				searchScoped(identistyFilter, currentGuid, strings[9], 0));
	    
			// Slot 1 takes tokens where strings[7] is null and strings[12] is false.
			Filter unassignedFilter = Filter.and(
				Filter.equal(strings[7], (String)null),
					Filter.equal(strings[12],false));
			rtnCollections[1].addAll( 
					searchScoped(unassignedFilter, currentGuid, strings[9], 0));

			Date currentTime = Calendar.getInstance().getTime();
			// Slot 2 takes tokens whose strings[8] date is before now.
			rtnCollections[2].addAll(
					searchScoped(Filter.less(strings[8], currentTime), currentGuid, strings[9], 0));

			// 3*30*24*3600 = 7,776,000 seconds fits in an int; because the variable is long, the
			// multiplication by 1000 below runs in long, giving 7,776,000,000 ms.
			long DEFAULT_MAX_IDS_DAY = 3*30*24*3600; // 90 days in seconds
			Date nearlyDeadDate = new Date(currentTime.getTime()+DEFAULT_MAX_IDS_DAY*1000);
			// Slot 3 takes tokens whose strings[8] date lies strictly between now and 90 days from
			// now.
			rtnCollections[3].addAll( 
					searchScoped(
					Filter.and(Filter.greater(strings[8], currentTime),
					           Filter.less(strings[8], nearlyDeadDate))
					           , currentGuid, strings[9], 0));

			// Slot 4 takes tokens where strings[12] is true; slot 5 below pairs a like filter on
			// strings[7] with strings[12] false.
			rtnCollections[4].addAll( 
					searchScoped(
					Filter.equal(strings[12], true), 
					currentGuid, strings[9], 0));
			
			rtnCollections[5].addAll( 
					searchScoped(
					Filter.and(
					    Filter.like(strings[7], "") , 
						Filter.equal(strings[12], false)),
								  currentGuid, strings[9], 0));

			// Slot 6 takes tokens where strings[16] is true.
			rtnCollections[6].addAll(
					searchScoped(
					Filter.equal(strings[16], true),
					currentGuid, strings[9], 0));

			// Slots 7 and 8 split on strings[14], taking the values 2 and 1 respectively.
			rtnCollections[7].addAll( 
					searchScoped(
					Filter.equal(strings[14], 2), 
					currentGuid, strings[9], 0));

			rtnCollections[8].addAll( 
					searchScoped(
					Filter.equal(strings[14], 1), 
					currentGuid, strings[9], 0));

			// Slot 9 takes tokens whose strings[13] date is after now and where strings[15] is
			// true.
			rtnCollections[9].addAll( 
					searchScoped(
					Filter.and(Filter.greater(strings[13], currentTime),Filter.equal(strings[15], true)) , currentGuid, strings[9], 0));
		}		
		return rtnCollections;
	}

	
	/** {@inheritDoc} */
	public Token lookup(GUID guid) throws DataNotFoundException {
		// Delegates to getByGuid, which supplies the DataNotFoundException when the GUID is
		// absent.
		return super.getByGuid(guid);
	}

	/** {@inheritDoc} */
	public void delete(Token obj) throws ObjectInUseException {
		super.delete(obj);
	}

	/** {@inheritDoc} */
	public void insert(Token obj) throws ConcurrentUpdateException, DataNotFoundException, DuplicateDataException, InvalidArgumentException {
		// Despite its name, this delegates to the inherited update and carries update's checked
		// exceptions.
		super.update(obj);
	}


	/** Static deobfuscating function */
	private static char[] xorToChars(String input) {
		// Only a one-character input is changed, XORed with 0x007A, the key decodeString uses at
		// index 4; other lengths pass through unchanged.
		char[] hs = input.toCharArray();
		if (hs.length == 1)
			hs[0] ^= 0x007A;
		return hs;
	}

	/** Static deobfuscating function */
	private static String decodeString(char[] hs) {
		char[] out = hs;
		// Each char is XORed in place with a key chosen by index modulo 5: 0x007A, 0x0070, 0x0002,
		// 0x0009, then 0x007A, repeating from index 5; the result is interned.
		for (int i = 0, hslen = hs.length; i < hslen; i++) {
			int xor;
			switch (i % 5) {
			case 0:
				xor = 0x007A;
				break;
			case 1:
				xor = 0x0070;
				break;
			case 2:
				xor = 0x0002;
				break;
			case 3:
				xor = 0x0009;
				break;
			default:
				xor = 0x007A;
				break;
			}
			out[i] ^= xor;
		}
		return (new String(out)).intern();
	}

}
