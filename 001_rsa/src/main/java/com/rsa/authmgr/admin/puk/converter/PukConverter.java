/*
 * Copies PUK records field by field between the data-layer PUK object and the PUKDTO command
 * object, in both directions, through static methods on a class with a private constructor. Going
 * toward the data layer, the typed GUID string is parsed, so only that direction can throw
 * UnknownGUIDTypeException.
 */
package com.rsa.authmgr.admin.puk.converter;

import com.rsa.authmgr.admin.puk.data.PUKDTO;
import com.rsa.authmgr.internal.admin.puk.dal.PUK;
import com.rsa.common.GUID;

import java.util.Collection;
import java.util.Vector;

public class PukConverter {
	private PukConverter(){}
	
	public static PUKDTO convertBizToCmd(PUK biz) {
		PUKDTO cmd = new PUKDTO();
		cmd.setTypedGUID(biz.getId().getTypedGuid());
		cmd.setTokenSerialNumber(biz.getTokenSN());
	    cmd.setSmartChipSerialNumber(biz.getSmartChipSN());
	    cmd.setKeySetVersion(biz.getKeySetVersion());
	    cmd.setSecurityDomainAID(biz.getSecurityDomainAID());
	    cmd.setAuthenticationKey(biz.getAuthenticationKey());
	    cmd.setMacKey(biz.getMACKey());
	    cmd.setKeyEncryptionKey(biz.getKeyEncryptionKey());
	    cmd.setDefaultPUK(biz.getDefaultPUK());
	    return cmd;
	}
	
	/**
	 * Converts each DTO in iteration order into a new Vector; a single GUID that cannot be parsed
	 * ends the whole call with the exception and no partial collection is returned.
	 */
	public static Collection<PUK> convertCmdToBiz(Collection<PUKDTO> cmds) throws GUID.UnknownGUIDTypeException {
		Vector<PUK>  bizs = new Vector<PUK>();
		for (PUKDTO cmd:cmds){
			bizs.add(convertCmdToBiz(cmd));
		}
		return bizs;
	}
	
	public static PUK convertCmdToBiz(PUKDTO cmd) throws GUID.UnknownGUIDTypeException {
		PUK biz = new PUK();
		biz.setId(GUID.parse(cmd.getTypedGUID()));
		biz.setTokenSN(cmd.getTokenSerialNumber());
	    biz.setSmartChipSN(cmd.getSmartChipSerialNumber());
	    biz.setKeySetVersion(cmd.getKeySetVersion());
	    biz.setSecurityDomainAID(cmd.getSecurityDomainAID());
	    biz.setAuthenticationKey(cmd.getAuthenticationKey());
	    biz.setMACKey(cmd.getMacKey());
	    biz.setKeyEncryptionKey(cmd.getKeyEncryptionKey());
	    // The DTO's default PUK goes into setDefaultPINUnlockingKey, while the reverse conversion
	    // reads it back with getDefaultPUK.
	    biz .setDefaultPINUnlockingKey(cmd.getDefaultPUK());
		return biz;
	}


}
