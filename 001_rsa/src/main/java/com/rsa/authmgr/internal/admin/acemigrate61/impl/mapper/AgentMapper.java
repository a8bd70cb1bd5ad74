/*
 * Fills an Agent2 record one source field at a time, choosing the setter by field ID and reading
 * the value as an int, boolean, date or string. Field 2 takes a different path: its string is
 * decoded into a DomainSecurityBlock using the cipher and digest from the inherited system
 * security block, and the node and domain secrets are copied in after the switch. The agent's
 * ServerInfo host is fetched or created on every call, possibly updated with a name or address,
 * and stored back. The agent is marked enabled each time the method returns, and IDs not listed
 * throw AceMigrationException.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper;

import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationField;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationRecordHandler;
import com.rsa.authmgr.internal.admin.acemigrate61.data.Agent2;
import com.rsa.authmgr.internal.admin.acemigrate61.data.ServerInfo;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.securityblock.DomainSecurityBlock;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.MigrationFieldValue;

/**
 * Field mapper for the Agent record.
 *
 */
public class AgentMapper extends LicensedMapper { 
	
	private static String[] messages = {unscramble(toXorChars(""))
		, unscramble(toXorChars(""))};

	public boolean mapField(MigrationFieldValue val, TypedRecord destRecord)
	throws AceMigrationException
	{
		Agent2 aRec = (Agent2)destRecord;
	            
		// A missing host is replaced by a fresh ServerInfo here; setHost after the switch installs
		// it, so the name or address set below is kept.
		ServerInfo aHost = aRec.getHost();
		if (aHost == null)
			aHost = new ServerInfo();
	            
		DomainSecurityBlock dsb = null;
		int userSecurity = -1;
		boolean mapped = false;
	            switch (val.getFieldID())
	            {
	            case 2:
	            	// systemSecBlk must be set through setSystemSecBlk before this field arrives,
	            	// because its cipher and digest are read here.
	            	dsb = new DomainSecurityBlock
	            		(val.getStringNoUnsupportedCheck(), 
	            				systemSecBlk.getAceSystemRC5Cipher(), 
	            				systemSecBlk.getMd5Digest());
	            	mapped = true;
	            	break;

	            case -19 :
	            	aRec.setClientType(val.getInt());
	            	mapped = true;
	            	break;

	            case -7 :
	            	aRec.setAgentNum(val.getInt());
	            	mapped = true;
	            	break;
	            
	            case -5 :
	                aRec.setSiteNum(val.getInt());
	            break;
	            
	            case -8 :
	            	aHost.setName(val.getString((MigrationRecordHandler) destRecord, 
	            			MigrationEntity.AGENT, 
	            			MigrationField.NAME_FLD, 
	            			replaceUnsupportedCharacters));
	            	// Setting the host name also clears the host's primary-server flag.
	            	aHost.setPrimaryServer(false);
	            	mapped = true;
	            	break;
	            
	            case -11 :
	            	aHost.setPrimaryIpAddress(val.getString((MigrationRecordHandler) destRecord, 
	            			MigrationEntity.AGENT, 
	            			MigrationField.NET_ADDRESS_FLD, 
	            			replaceUnsupportedCharacters));
	            	mapped = true;
	            	break;
	            	
	            case 1:
	            	aRec.setSentNodeSecret(val.getBool());
	            	mapped = true;
	            	break;
	            	
	            case 4 :
	            	// The restricted flag is the inverse of the source boolean: true in the source
	            	// gives an unrestricted agent.
	            	aRec.setRestricted(val.getBool() ? false : true);
	            	mapped = true;
	            	break;
	            	
	            case -21:
	            	aRec.setLastUpdatedOn(val.getDate());
	            	mapped = true;
	            	break;

	            case 16 :
	            	aRec.setPepper(val.getInt());
	            	mapped = true;
	            	break;

	            // These IDs are accepted without an exception but return false, because mapped
	            // stays unset.
	            case -44:
	            case -15 :
	            	// left unmapped
	            	break;
	            
	            case 13 :
	            	aRec.setOfflineAuthDataRefreshRequired(val.getBool());
	            	mapped = true;
	            	break;
	            
	            case -34:
	            	aRec.setRemoteUserSearchEnabled(val.getBool());
	            	mapped = true;
	            	break;

	            // Known fields with no target in Agent2 are consumed and reported as mapped, so
	            // they never reach the default branch.
	            case -36:
	            case -20:
	            case 3:
	            case 5:
	            case 6:
	            case 7:
	            case 8:
	            case 9:
	            case 10:
	            case 11:
	            case 12:
	            case 14:
	            case 15:
	            case 17:
	            case 18:
	            case 19:
	            case 20:
	            case 21:
	            case 22:
	            	// ignored
	            	mapped = true;
	            	break;

	            default:
	            	throw new AceMigrationException(messages[1], messages[0], val.getFieldID()); 

	            }

	    	// dsb is non-null only after field 2, so the secrets are written only for that field.
	    	if(dsb != null){
	        	aRec.setNodeSecret(dsb.getNodeSecret());
	        	aRec.setDomainSecret(dsb.getDomainSecret());
	        }
	        
	        aRec.setHost(aHost);//re-set it back!!
	        // Every call that does not throw sets enabled, whatever field it carried.
	        aRec.setEnabled(true); //default it to true
	        
	        return mapped;
	    }

	// prepares a scrambled message string for unscrambling
	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x3c;
		}
		return chars;
	}

	// reverses the XOR scrambling of a message string
	private static String unscramble(char[] chars) {
		// The key per position cycles 82, 30, 23, 29, 60 by index modulo 5; index 6 gives 6 % 5 =
		// 1, so key 30.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 82;
				break;
			case 1:
				key = 30;
				break;
			case 2:
				key = 23;
				break;
			case 3:
				key = 29;
				break;
			default:
				key = 60;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
