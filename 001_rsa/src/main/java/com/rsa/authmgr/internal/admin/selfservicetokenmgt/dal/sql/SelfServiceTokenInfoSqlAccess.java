/*
 * Stores and fetches self-service token records through the inherited generic SQL access layer.
 * `add` hands the record to the superclass; on a duplicate it clears the Hibernate session and
 * rethrows. `findByGuid` and `lookupByDeviceTypeId` follow one pattern: build an equality filter
 * from an entry of `strings` and the guid's id, return the first match, and log and throw
 * `DataNotFoundException` when nothing matches. The static logger and `strings` are built at class
 * load by the two private helpers, which read `codes`.
 */
package com.rsa.authmgr.internal.admin.selfservicetokenmgt.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.selfservicetokenmgt.dal.SelfServiceTokenInfo;
import com.rsa.authmgr.internal.admin.selfservicetokenmgt.dal.SelfServiceTokenInfoAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Collection;

/**
 * SQL access class used to retrieve self-service token information.
 *
 */
public final class SelfServiceTokenInfoSqlAccess extends DataObjectAccessSql<SelfServiceTokenInfo> 
    implements SelfServiceTokenInfoAccess { 

    // Declared first so the keys are set before the strings below are decoded.
    private static final int[] codes = new int[]{
     0x22,
     0x64,
     0x2B,
     0x27,
     0x16
    };

    /**
     * Static initializers run in textual order, so `codes` above must already be assigned when
     * this logger name is computed.
     */
    private static TraceLog logger = 
        TraceLog.getTraceLogger(decodeString(xorToChars("")));

    /**
     * Entry roles, by use. Indexes 1 and 4 are filter keys. Indexes 3 and 5 are the null-guid
     * messages. Indexes 0 and 6 are not-found message prefixes. Index 2 is the message key passed
     * to `DataNotFoundException`.
     */
    private static String strings[] = new String[]{
    	decodeString(xorToChars(""))
		, decodeString(xorToChars(""))
		, decodeString(xorToChars(""))
		, decodeString(xorToChars(""))
		, decodeString(xorToChars(""))
		, decodeString(xorToChars(""))
		, decodeString(xorToChars(""))
    };

    /**
     * Creates a new <code>SelfServiceTokenInfoSqlAccess</code> object.
     */
    public SelfServiceTokenInfoSqlAccess() {
    	//Call superclass constructor passing domain object class.
    	super(SelfServiceTokenInfo.class);
    }
    
    /**
     * @see com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql#add
     */
    @Override
    public GUID add(SelfServiceTokenInfo selfServiceTokenInfo) 
            throws InvalidArgumentException, DuplicateDataException{
        try {
            // Any other failure from the superclass propagates without touching the session.
            return super.add(selfServiceTokenInfo);
        }
        catch (DuplicateDataException ex) {
            // Clear the Hibernate session.
            getHibernateTemplate().clear();
            // Re-throw exception.
            throw ex;
        }
    }

    /**
     * @see com.rsa.authmgr.internal.admin.selfservicetokenmgt.dal.SelfServiceTokenInfoAccess#findByGuid(com.rsa.common.GUID)
     */
    @SuppressWarnings("unchecked")
    public SelfServiceTokenInfo findByGuid(GUID guid) throws DataNotFoundException {
        // A null guid fails fast with an unchecked exception rather than a
        // `DataNotFoundException`, so callers' checked handling does not see it.
        if (guid == null) {
            throw new IllegalArgumentException(strings[3]);
        }
        Collection<SelfServiceTokenInfo> result =
                (Collection<SelfServiceTokenInfo>) super.search(
                        Filter.equal(strings[1], guid.getId()));
        // With several matches, only the first one the collection's iterator yields is returned.
        if (result.size() > 0) {
            return result.iterator().next();
        } else {
            // The same prefix plus typed guid is both logged at INFO and used as the exception
            // message. The argument array carries the class name and typed guid for the message
            // key.
            logger.log(Level.INFO, strings[0] + guid.getTypedGuid());
            throw new DataNotFoundException(strings[0] + guid.getTypedGuid(),
            		strings[2], 
                    new Object[] { SelfServiceTokenInfo.class.getName(), guid.getTypedGuid() });
        }
    }

    /**
     * @see com.rsa.authmgr.internal.admin.selfservicetokenmgt.dal.SelfServiceTokenInfoAccess#lookupByDeviceTypeId(com.rsa.common.GUID)
     */
    @SuppressWarnings("unchecked")
    public SelfServiceTokenInfo lookupByDeviceTypeId(GUID guid) throws DataNotFoundException {
        // Same flow as `findByGuid`, but it uses filter key 4 and messages 5 and 6.
        if (guid == null) {
            throw new IllegalArgumentException(strings[5]);
        }
        Collection<SelfServiceTokenInfo> result =
                (Collection<SelfServiceTokenInfo>) super.search(
                        Filter.equal(strings[4], guid.getId()));
        if (result.size() > 0) {
            return result.iterator().next();
        } else {
            logger.log(Level.INFO, strings[6] + guid.getTypedGuid());
            throw new DataNotFoundException(strings[6] + guid.getTypedGuid(),
            		strings[2], 
                    new Object[] { SelfServiceTokenInfo.class.getName(), guid.getTypedGuid() });
        }
    }

    /**
     * A one-character input has that character XORed with 22. Any other length is returned
     * unchanged. Either way the array is the fresh one from `toCharArray`, so the caller may
     * modify it.
     */
    private static char[] xorToChars(String marker){
    	  char[] token = marker.toCharArray();
    	  char[] result = null;
    	  if(token.length == 1){
    	   token[0] ^= 22;
    	   result = token;
    	  } else {
    	   result = token;
    	      }
    	  return result;
    	 }

    /**
     * Each char is XORed in place with `codes[i % 5]`; for example, position 7 uses `codes[2]`
     * (`0x2B`). A one-char input from `xorToChars` is therefore XORed with 22 and then `0x22`.
     * Interning makes equal results share one instance.
     */
    private static String decodeString(char[] strings){
    	  char[] thesechars = strings;
    	  for(int i=0, c = thesechars.length; i < c; i++){
    	   thesechars[i] = (char ) (thesechars[i] ^ codes[i%codes.length]);
    	  }
    	  return new String(thesechars).intern();
    	 }

}
