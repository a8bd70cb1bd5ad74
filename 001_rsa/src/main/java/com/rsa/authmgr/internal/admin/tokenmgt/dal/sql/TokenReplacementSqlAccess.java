/*
 * Stores links between a token and the token that replaces it as TokenReplacement records, using
 * DataObjectAccessSql. createReplacement adds a link, while updateReplacement deletes every link
 * for the replacing token and then merges a new one. The delete methods remove links matched on
 * either side of the link. The two finders search on one side's id and return the other side of
 * the first match. Field names and messages come from a static string table built at class load.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenReplacement;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenReplacementAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;

import java.util.Collection;
import java.util.Iterator;

import org.hibernate.type.Type;

public final class TokenReplacementSqlAccess extends
		DataObjectAccessSql<TokenReplacement> implements TokenReplacementAccess {
	private static String[] strings = {
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
	}
;
	public TokenReplacementSqlAccess() {
		super(TokenReplacement.class);
	}

	public void createReplacement(Token replacingToken, Token replacementToken) throws InvalidArgumentException,DuplicateDataException{
		TokenReplacement tokenReplacement = new TokenReplacement();
		tokenReplacement.setReplacingToken(replacingToken);
		tokenReplacement.setReplacementToken(replacementToken);
		
		try{
			// A duplicate link raises DuplicateDataException; the session is cleared first so the
			// unsaved link is not flushed later, then the exception goes to the caller.
			add(tokenReplacement);
		}catch(DuplicateDataException e){
			getHibernateTemplate().clear();
			throw e;
		}
	

	}

	public void updateReplacement(Token replacingToken,
			Token newReplacementToken) {
		// Deleting first means the merged link is the only one this code leaves keyed to the
		// replacing token, so findReplacementFor's first-match pick then finds it.
		deleteMatching(
				new String[] { strings[4], },
				new Object[] { replacingToken.getId(), },
				new Type[] { guidType, });
		TokenReplacement tokenReplacement = new TokenReplacement();
		tokenReplacement.setReplacingToken(replacingToken);
		tokenReplacement.setReplacementToken(newReplacementToken);
		// Uses merge instead of add, so there is no duplicate-handling path or session clear here
		// as in createReplacement.
		getHibernateTemplate().merge(tokenReplacement);
	}

	public void deleteReplacement(Token replacingToken) {
		// Matches on strings[4], the same field findReplacementFor filters on, so it removes the
		// link in which this token is the one being replaced.
		deleteMatching(new String[] { strings[4] }, new Object[] { replacingToken.getId() }, new Type[] { guidType });
	}

	public void deleteReplacementsFor(Token replacementToken) {
		// Matches on strings[1], the field findReplacedBy uses, so it removes every link that
		// names this token as the replacement.
		deleteMatching(new String[] { strings[1], }, new Object[] { replacementToken.getId() }, new Type[] { guidType });
	}

	/**
	 * Find the token that has replaced the specified token. Throws a
	 * DataNotFoundException if the specified token has not been replaced.
	 */
	public Token findReplacementFor(Token replacingToken) throws DataNotFoundException {
		TokenReplacement rtnTokenReplacement = null;
		Collection foundReplacements = null;
		
		// The filter compares against the String from getId().getId(), while the delete methods
		// bind the GUID itself with guidType.
		foundReplacements = search(
			Filter.equal(strings[4], replacingToken.getId().getId()),0);
		
		// If more than one link matches, the first in iteration order decides the result.
		if(foundReplacements.size() > 0){
			Iterator iter = foundReplacements.iterator();
			rtnTokenReplacement = (TokenReplacement)iter.next();
			return rtnTokenReplacement.getReplacementToken();
		}else	
			throw new DataNotFoundException(strings[3] + replacingToken.getSerialNumber(), strings[2]); 
	}

	/**
	 * Find the token that this token replaces (if it replaced another). Throws
	 * a DataNotFoundException if this token has not replaced another.
	 */
	public Token findReplacedBy(Token replacementToken) throws DataNotFoundException {
		TokenReplacement rtnTokenReplacement = null;
		Collection foundReplacements = null;
		
		// Mirror of findReplacementFor: it filters on the replacement side and returns the
		// replacing token of the first match.
		foundReplacements = search(
			Filter.equal(strings[1], replacementToken.getId().getId()),0);
		
		if(foundReplacements.size() > 0){
			Iterator iter = foundReplacements.iterator();
			rtnTokenReplacement = (TokenReplacement)iter.next();
			return rtnTokenReplacement.getReplacingToken();
		}else
			throw new DataNotFoundException(strings[0] + replacementToken.getSerialNumber(), strings[2]);
	}


	/** Static deobfuscating function */
	private static char[] xorToChars(String input) {
		// Only a one-character input is changed, XORed with 0x0058, the key decodeString uses at
		// index 4; other lengths pass through unchanged.
		char[] hs = input.toCharArray();
		if (hs.length == 1)
			hs[0] ^= 0x0058;
		return hs;
	}

	/** Static deobfuscating function */
	private static String decodeString(char[] hs) {
		char[] out = hs;
		// Each char is XORed in place with a key chosen by index modulo 5: 0x002E, 0x001B, 0x0042,
		// 0x0063, then 0x0058, repeating from index 5.
		for (int i = 0, hslen = hs.length; i < hslen; i++) {
			int xor;
			switch (i % 5) {
			case 0:
				xor = 0x002E;
				break;
			case 1:
				xor = 0x001B;
				break;
			case 2:
				xor = 0x0042;
				break;
			case 3:
				xor = 0x0063;
				break;
			default:
				xor = 0x0058;
				break;
			}
			out[i] ^= xor;
		}
		return (new String(out)).intern();
	}

}
