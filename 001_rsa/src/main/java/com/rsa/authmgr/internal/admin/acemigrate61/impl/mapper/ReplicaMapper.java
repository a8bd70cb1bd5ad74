package com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper;

import com.rsa.authmgr.internal.admin.acemigrate61.data.ReplicaInfo;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.MigrationFieldValue;

/**
 * The mapper implementation used for decoding replication server
 * records 
 *
 */

public class ReplicaMapper extends LicensedMapper
{
	/**
	 * Called to process a field val for a specific record type
	 * @param mfv	A MigrationFieldValue encapsulating the field id and payload 
	 * for this field.
	 * @param tr	A reference to the record being built (Replica in this case).
	 * @return		Returns true if the incoming field was applied to the object - 
	 * false otherwise.
	 * @throws AceMigrationException 
	 */
	
	public boolean mapField(MigrationFieldValue mfv, TypedRecord tr) throws AceMigrationException
	{
		boolean hit = false;
		ReplicaInfo ri = (ReplicaInfo)tr;
		
		switch(mfv.getFieldID())
		{
			case -45:			
				ri.setReplicaId(mfv.getInt());
				hit = true;
				break;
			case -46:		
				ri.setRepFullyQualifiedName(mfv.getStringNoUnsupportedCheck());
				hit = true;
				break;
			case -47:	
				ri.setRepNetAddress(mfv.getStringNoUnsupportedCheck());
				hit = true;
				break;
			case -48:	
				ri.setReplicaPort(mfv.getInt());
				hit = true;
				break;
			case -49:
				ri.setRepStartupDelayInt(mfv.getInt());
				hit = true;
				break;
			case -50:	
				ri.setReplicationInterval(mfv.getInt());
				hit = true;
				break;
			case -51:
				ri.setRepServiceName(mfv.getStringNoUnsupportedCheck());
				hit = true;
				break;
			case -52:	
				ri.setServerIsPrimary(mfv.getBool());
				hit = true;
				break;
			case -53:	
				ri.setReplicaEnabled(mfv.getBool());
				hit = true;
				break;
			case -54:	
				ri.setServerHasConnected(mfv.getBool());
				hit = true;
				break;
			case -55:	
				ri.setDbPushNeeded(mfv.getBool());
				hit = true;
				break;
			case -56:		
				ri.setDbRepSeqNum(mfv.getInt());
				hit = true;
				break;
			case -57:
				ri.setReplicaAlias1(mfv.getStringNoUnsupportedCheck());
				hit = true;
				break;
			case -58:
				ri.setReplicaAlias2(mfv.getStringNoUnsupportedCheck());
				hit = true;
				break;
			case -59:
				ri.setReplicaAlias3(mfv.getStringNoUnsupportedCheck());
				hit = true;
				break;
		}
		return hit;
	}
}
