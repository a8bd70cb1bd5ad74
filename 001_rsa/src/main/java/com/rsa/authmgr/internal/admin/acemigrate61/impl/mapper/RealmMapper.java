package com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper;

import com.rsa.authmgr.internal.admin.acemigrate61.data.TrustRelationship;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.securityblock.RealmSecretBlock;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.MigrationFieldValue;

/**
 * The mapper implementation used for decoding realm trust relationship
 * records
 */

public class RealmMapper extends LicensedMapper {
	/**
	 * Called to process a field val for a specific record type
	 * 
	 * @param mfv
	 *            A MigrationFieldValue encapsulating the field id and payload
	 *            for this field.
	 * @param tr
	 *            A reference to the record being built (Realm in this case).
	 * @return Returns true if the incoming field was applied to the object -
	 *         false otherwise.
	 * @throws AceMigrationException
	 *             if something bad happens
	 */

	public boolean mapField(MigrationFieldValue mfv, TypedRecord tr)
			throws AceMigrationException {
		boolean hit = false;
		TrustRelationship tr1 = (TrustRelationship) tr;
		switch (mfv.getFieldID()) {
		case 1: // COMMENT_0 STRING
			tr1.setComment(mfv.getStringNoUnsupportedCheck());
			hit = true;
			break;
		case -37: // TRUST_STATUS_0 BINARY_INT
			tr1.setTrustStatus(mfv.getInt());
			hit = true;
			break;
		case 2: // MASTER_NAME_0 STRING
			tr1.setMasterName(mfv.getStringNoUnsupportedCheck());
			hit = true;
			break;
		case 13: // PRIMARY_ADDR_0 STRING
			tr1.setPrimaryAddr(mfv.getStringNoUnsupportedCheck());
			hit = true;
			break;
		case -20: // PROTOCOL_NUM 1 5 MultiValued Unique BINARY_INT
			tr1.setProtocolNumber(mfv.getInt());
			hit = true;
			break;
		case 3: // MASTER_ADDR_0 STRING
			tr1.setMasterAddr(mfv.getStringNoUnsupportedCheck());
			hit = true;
			break;
		case 4: // SLAVE_NAME_0 STRING
			tr1.setSlaveName(mfv.getStringNoUnsupportedCheck());
			hit = true;
			break;
		case 5: // SLAVE_ADDR_0 STRING
			tr1.setSlaveAddr(mfv.getStringNoUnsupportedCheck());
			hit = true;
			break;
		case 7: // REALM_SECRET 1 1 System BINARY RealmSecretBlock
			String encoded = mfv.getStringNoUnsupportedCheck();
			if (encoded == null) {
				tr1.setRealmSecBlk((RealmSecretBlock) null); // no secret present, store null
			} else {
				RealmSecretBlock rsb = new RealmSecretBlock(encoded,
						systemSecBlk.getAceSystemRC5Cipher(),
						systemSecBlk.getMd5Digest());
				tr1.setRealmSecBlk(rsb);
			}
			hit = true;
			break;
		case -35: // REALM_NUM 1 5 Unique BINARY_INT
			tr1.setRealmNum(mfv.getInt());
			hit = true;
			break;

		case 8: // FROM_MASTER_NAME_0 STRING
			tr1.setFromMasterName(mfv.getStringNoUnsupportedCheck());
			hit = true;
			break;
		case 9: // FROM_MASTER_ADDR_0 STRING
			tr1.setFromMasterAddr(mfv.getStringNoUnsupportedCheck());
			hit = true;
			break;
		case 10: // FROM_SLAVE_NAME_0 STRING
			tr1.setFromSlaveName(mfv.getStringNoUnsupportedCheck());
			hit = true;
			break;
		case 11: // FROM_SLAVE_ADDR_0 STRING
			tr1.setFromSlaveAdr(mfv.getStringNoUnsupportedCheck());
			hit = true;
			break;
		case 12: // PRIMARY_NAME_0 STRING
			tr1.setPrimaryName(mfv.getStringNoUnsupportedCheck());
			hit = true;
			break;
		}
		return hit;

	}
}
