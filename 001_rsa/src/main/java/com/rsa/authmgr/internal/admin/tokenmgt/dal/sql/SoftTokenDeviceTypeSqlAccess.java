/*
 * Provides Hibernate-backed access to soft token device type records through the generic
 * DataObjectAccessSql base. The two finders pass a query and two named string parameters to the
 * inherited findByParameters and return the first row found. When nothing matches, they log at
 * INFO and throw DataNotFoundException carrying the class name and both search values. A static
 * string table, built once at class load by decodeString, supplies every literal these calls use,
 * including the logger name.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenDeviceType;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenDeviceTypeAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Collection;

import org.hibernate.Hibernate;
import org.hibernate.type.Type;

public final class SoftTokenDeviceTypeSqlAccess extends DataObjectAccessSql<SoftTokenDeviceType> implements SoftTokenDeviceTypeAccess {

	/**
	 * strings is static, so it is filled when the class loads, before any instance field such as
	 * this logger is set, and strings[11] is ready here.
	 */
	private TraceLog logger = TraceLog.getTraceLogger(strings[11]);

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
}
;
	public SoftTokenDeviceTypeSqlAccess() {
		super(SoftTokenDeviceType.class);
	}


	
	@Override
	public GUID add(SoftTokenDeviceType sotfTokenDeviceType)throws InvalidArgumentException,DuplicateDataException{
		try{
			return super.add(sotfTokenDeviceType);
		}catch(DuplicateDataException e){
			getHibernateTemplate().clear();
			throw e;
		}
		
	}



	public SoftTokenDeviceType findByNameAndVendor(String name, String vendor)throws DataNotFoundException {
		// Both values are bound as Hibernate strings in the order of the name array; if several
		// rows match, only the first in iteration order is returned.
		Collection founddeviceTypes=findByParameters(strings[9], new String[] {strings[7], strings[6]}, new Object[] {name, vendor}, new Type[] {Hibernate.STRING, Hibernate.STRING} , 0);
		if(founddeviceTypes.size()>0)
			return (SoftTokenDeviceType)founddeviceTypes.iterator().next();
		else {
			logger.log(Level.INFO,strings[10] + name + strings[2] + vendor);
			// The message and the argument array both carry name and vendor, so the caller sees
			// the search values either way.
			throw new DataNotFoundException(strings[8] + name + strings[2] + vendor,strings[0], new Object[] {SoftTokenDeviceType.class.getName(), new String(name),new String(vendor)});
		}
		
	}
	public SoftTokenDeviceType findByNameAndVersion(String namePrefix, String version) throws DataNotFoundException{
		// Same pattern as findByNameAndVendor, but binds namePrefix and version; strings[6] is the
		// second parameter name in both finders.
		Collection foundAttribs = findByParameters(strings[5], new String[] {strings[4],strings[6]} , new Object[] {namePrefix, version}, new Type[] {Hibernate.STRING, Hibernate.STRING} , 0);
		if(foundAttribs.size()>0)
			return (SoftTokenDeviceType)foundAttribs.iterator().next();
		else {
			logger.log(Level.INFO,strings[3] + namePrefix + strings[2] + version);
			throw new DataNotFoundException(strings[1] + namePrefix + strings[2] + version,strings[0], new Object[] {SoftTokenDeviceType.class.getName(), new String(namePrefix),new String(version)});
		}
	}
	
	public Collection<SoftTokenDeviceType> getAllSoftTokenDeviceTypes(){
		return (Collection<SoftTokenDeviceType>) findAll();
	}


	/** Static deobfuscating function */
	private static char[] xorToChars(String input) {
		// Only a one-character input is changed, XORed with 0x000F, the same key decodeString uses
		// at positions 4, 9 and so on; other lengths pass through unchanged.
		char[] hs = input.toCharArray();
		if (hs.length == 1)
			hs[0] ^= 0x000F;
		return hs;
	}

	/** Static deobfuscating function */
	private static String decodeString(char[] hs) {
		char[] out = hs;
		// XORs each char in place with a key picked by index modulo 5, so the keys repeat every
		// five characters; for example, index 7 gives 7 % 5 = 2 and uses 0x0007. The input array
		// is modified because out aliases hs.
		for (int i = 0, hslen = hs.length; i < hslen; i++) {
			int xor;
			switch (i % 5) {
			case 0:
				xor = 0x0068;
				break;
			case 1:
				xor = 0x0051;
				break;
			case 2:
				xor = 0x0007;
				break;
			case 3:
				xor = 0x007B;
				break;
			default:
				xor = 0x000F;
				break;
			}
			out[i] ^= xor;
		}
		// Interning makes equal results share one String instance.
		return (new String(out)).intern();
	}

}
