/*
 * Keeps a link from a security domain GUID to an offline authentication policy GUID through
 * Hibernate, fetching a domain's link with the inherited getById. setLink inserts or updates that
 * link, getLinkedPolicy reads the policy ID from it, and listLinkedDomains runs a query for every
 * link of one policy and returns their domain IDs. deleteLinksForPolicy deletes a found link and
 * flushes, and findByGuid hands a callback to the template and flushes. Message keys, the log
 * channel name and the query text come from a static table that decodeString builds when the class
 * loads.
 */
package com.rsa.authmgr.internal.admin.policymgt.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicySecurityDomainLink;
import com.rsa.authmgr.internal.admin.policymgt.dal.PolicyLinkManager;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.ArrayList;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * DAO for the Offline Authentication Policy to security domain link.
 */
public final class OfflineAuthnPolicySecurityDomainLinkSql extends
	DataObjectAccessSql<OfflineAuthnPolicySecurityDomainLink> implements PolicyLinkManager {

    protected static TraceLog logger=TraceLog.getTraceLogger(decodeString(xorToChars("")));;

    /**
     * Indexes used below: 0 is the error log text, 1 and 2 are the arguments of
     * InvalidArgumentException, 3 is the log text in findByGuid, 4 is read in findByGuid, and 5 is
     * the query for listLinkedDomains.
     */
    private static String[] strings =new String[] {decodeString(xorToChars("")),
	    decodeString(xorToChars("")),
	    decodeString(xorToChars("")),
	    decodeString(xorToChars("")),
	    decodeString(xorToChars("")),
	    decodeString(xorToChars("")) } ;
    /**
     * Constructor.
     */
    protected OfflineAuthnPolicySecurityDomainLinkSql() {
	super(OfflineAuthnPolicySecurityDomainLink.class);
    }

    /**
     * @see com.rsa.authmgr.internal.admin.policymgt.dal.PolicyLinkManager.setLink(GUID, GUID)
     */
    @Override
    public void setLink(final GUID securityDomainId, final GUID policyId)
	    throws InvalidArgumentException {

	// A null result means the domain has no link yet, which is what chooses save over update
	// below.
	OfflineAuthnPolicySecurityDomainLink link=getById(securityDomainId);

	try {
	    if(link == null) {
		link=new OfflineAuthnPolicySecurityDomainLink();
		link.setSecurityDomainId(securityDomainId);
		link.setOfflineAuthnPolicyId(policyId);
		getHibernateTemplate().save(link);
	    } else {
		link.setOfflineAuthnPolicyId(policyId);
		getHibernateTemplate().update(link);
	    }
	} catch(DataIntegrityViolationException exception) {
	    // This catch has to stay above the DataAccessException one, because
	    // DataIntegrityViolationException is a subclass of it and Java rejects a subclass catch
	    // placed after its superclass.
	    throw new InvalidArgumentException(strings[2], strings[1]);
	} catch(DataAccessException exception) {
	    // The level check skips the log call when ERROR tracing is off, but the exception is
	    // wrapped and rethrown either way.
	    if(logger.isEnabled(Level.ERROR)) {
		logger.log(Level.ERROR, strings[0], exception);
	    }
	    throw new UnexpectedDataStoreException(exception);
	}

	return;
    }

    /**
     * @see com.rsa.authmgr.internal.admin.policymgt.dal.PolicyLinkManager.deleteLinksForPolicy(GUID)
     */
    @Override
    public void deleteLinksForPolicy(final GUID policyId) {
	OfflineAuthnPolicySecurityDomainLink link=getById(policyId);

	// When nothing is found the method just returns, so a delete with no matching link is not an
	// error.
	if(link != null) {
	    try {
		getHibernateTemplate().delete(link);
		// Flushing inside the try makes a failing delete raise here, where it is logged and
		// wrapped, rather than at some later flush.
		getHibernateTemplate().flush();
	    } catch(DataAccessException exception) {
		if(logger.isEnabled(Level.ERROR)) {
		    logger.log(Level.ERROR, strings[0], exception);
		}
		throw new UnexpectedDataStoreException(exception);
	    }
	}

	return;
    }

    /**
     * @see com.rsa.authmgr.internal.admin.policymgt.dal.PolicyLinkManager.getLinkedPolicy(GUID)
     */
    @Override
    public GUID getLinkedPolicy(final GUID securityDomainId) {
	// Stays null when the domain has no link, so callers get null instead of an exception.
	GUID linkedPolicyId=null;
	OfflineAuthnPolicySecurityDomainLink link=getById(securityDomainId);

	if(link != null) {
	    linkedPolicyId=link.getOfflineAuthnPolicyId();
	}

	return linkedPolicyId;
    }

    /**
     * @see com.rsa.authmgr.internal.admin.policymgt.dal.PolicyLinkManager.listLinkedDomains(GUID)
     */
    @Override
    @SuppressWarnings("unchecked")
    public List listLinkedDomains(final GUID policyId) {

	// A null policy ID returns null rather than an empty list, and a null query result does the
	// same, so callers must handle both.
	if(policyId == null) {
	    return null;
	}

	final String tokenLinkQuery=strings[5];
	// HibernateTemplate.find binds policyId as the single positional parameter of the query in
	// strings[5].
	List<OfflineAuthnPolicySecurityDomainLink> links=getHibernateTemplate().find(tokenLinkQuery, policyId);

	if(links == null) {
	    return null;
	}
	// Only the domain IDs are kept, in the order the query returned the links; with no matches the
	// result is an empty list.
	ArrayList<GUID> domainIds=new ArrayList<GUID>();

	for(OfflineAuthnPolicySecurityDomainLink link : links) {
	    domainIds.add(link.getSecurityDomainId());
	}

	return domainIds;
    }
    /**
     * @see com.rsa.authmgr.internal.admin.policymgt.dal.PolicyLinkManager.findByGuid(GUID)
     */
    @Override
    public void findByGuid(final GUID lastLinkedPolicyGUID) {

	HibernateTemplate ht=getHibernateTemplate();
	final String deleteBySecurityDomainId=strings[4];

	try {
	    // The callback is given this DAO and the GUID; flushing inside the try makes any failure
	    // from its pending work land in the catch below.
	    ht.execute(new TokenPolicyPinHistoryDeleteCallback(this, lastLinkedPolicyGUID));
	    ht.flush();
	} catch(DataAccessException cause) {
	    if(logger.isEnabled(Level.ERROR)) {
		logger.log(Level.ERROR, strings[3], cause);
	    }
	    throw new UnexpectedDataStoreException(cause);
	}
	return;
    }
    /**
     * Characters XORed
     * @param s string to XOR  
     * @return XORed array of characters.
     */
    private static char[] xorToChars(String s) {
	// toCharArray returns a new array, which decodeString then changes in place.
	char[] chars=s.toCharArray();
	// Handle the case where there is only one character
	if(chars.length == 1) {
	    // Only a one-character input is changed here, with the key decodeString uses at positions
	    // 4, 9, 14 and so on; that single character is then XORed again with the position-0 key.
	    chars[0]=(char)(chars[0] ^ 'z');
	}
	return chars;
    }
    
    /*
     * Decode String by XORing each character with a key chosen by its position
     */
    
    private static String decodeString(char[] chars) {
	int i = 0;
	int j = chars.length;
	while (j > i) { // Decrypt String
	    // The key is picked by index modulo 5; for example, index 7 gives 7 % 5 = 2 and key 26,
	    // while index 4 or 9 falls to the default key. XOR undoes itself, so running the loop
	    // twice restores the input.
	    switch (i % 5) {
	    case 0:
		chars[i] = (char) (chars[i] ^ 'p');
		break;
	    case 1:
		chars[i] = (char) (chars[i] ^ '0');
		break;
	    case 2:
		chars[i] = (char) (chars[i] ^ 26);
		break;
	    case 3:
		chars[i] = (char) (chars[i] ^ 't');
		break;
	    default:
		chars[i] = (char) (chars[i] ^ 'z');
		break;
	    }
	    i++;
	}
	// Convert to String and intern it
	return new String(chars).intern();

	}

}
