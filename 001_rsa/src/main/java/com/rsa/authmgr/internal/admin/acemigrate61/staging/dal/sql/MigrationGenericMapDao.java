/*
 * Reads and deletes staged migration rows of AMMigrationGenericMap through the inherited search
 * helpers and the Hibernate template. lookupStagedData and listStagedData both go through query,
 * which turns the source id into a GUID and binds it with a version and a generic type; they
 * differ only in the limit passed and in returning one row or the collection. findByAmId and
 * findByEntityTypes build Filter trees instead, the latter ORing one tag filter per entity through
 * buildXmlTagFilter. deleteStagedData assembles HQL from fixed fragments, loads the matching rows
 * and deletes them in one call.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.sql;

import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.AMMigrationGenericMap;
import com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.AMMigrationGenericMapAccess;
import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.search.Filter;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.type.Type;
import org.springframework.orm.hibernate3.HibernateTemplate;

public final class MigrationGenericMapDao extends DataObjectAccessSql<AMMigrationGenericMap> implements AMMigrationGenericMapAccess {

	private static final TraceLog logger;

	/**
	 * Entries are referenced by index throughout the class, so inserting or reordering entries
	 * changes which property or fragment each query uses.
	 */
	private static String[] strings = {
		decode(prepare("")), decode(prepare("")), decode(prepare("")),
		decode(prepare("")), decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare(""))
	};

	static {
		logger = TraceLog.getTraceLogger(AMMigrationGenericMapAccess.class);
	}

	public MigrationGenericMapDao() {
		super(AMMigrationGenericMap.class);
	}


	/**
	 * Asks query for at most one row and returns it; returns null both when nothing matches and
	 * when the id cannot be turned into a GUID, since query then returns null.
	 */
	public AMMigrationGenericMap lookupStagedData(String srcAmId, String genericType, int fromVersion) {
		Collection results = query(srcAmId, genericType, fromVersion, 1);
		AMMigrationGenericMap stagedData = null;
		if(results != null && results.size() > 0) {
			stagedData = (AMMigrationGenericMap)results.iterator().next();
		}

		return stagedData;
	}

	private Collection<AMMigrationGenericMap> query(String oldAmId, String genericType, int fromVersionId, int limit) {
		Collection appData = null;
		try {
			// The GUID is formed by prefixing a fixed string to the given id; a parse failure is
			// logged at ERROR and swallowed, leaving appData null for the caller.
			GUID guid = GUID.parse(strings[0]+oldAmId);
			// The name, value and Type arrays are matched by position, so the id binds as a custom
			// GUID type, the version as an integer and the generic type as a string; changing one
			// array means changing all three in step.
			appData = searchByParameters(strings[3],new String[]{strings[2], strings[1], strings[4]}, new Object[]{guid, Integer.valueOf(fromVersionId), genericType}, new Type[]{Hibernate.custom(IMSGUIDType.class), Hibernate.INTEGER, Hibernate.STRING}, limit);
		}catch(GUID.UnknownGUIDTypeException uuidEx) {
			if(logger.isEnabled(Level.ERROR)) {
				logger.log(Level.ERROR, uuidEx.getMessage());
			}
		}

		return appData;
	}

	/**
	 * Passes 0 as the limit where lookupStagedData passes 1; like query, it returns null when the
	 * id does not parse.
	 */
	public Collection<AMMigrationGenericMap> listStagedData(String oldAmId, String genericType, int fromVersion) {
		Collection appData = query(oldAmId, genericType, fromVersion, 0);
		return appData;
	}

	public AMMigrationGenericMap findByAmId(String amId, GUID migrationId)
			throws DataNotFoundException {
		// Both conditions must hold; when more than one row matches, only the first from the
		// iterator is returned.
		Collection list = search(Filter.and(Filter.equal(strings[11], migrationId.getId()), Filter.equal(strings[2], amId)), 0, null, null);
		if(list.isEmpty()) {
			throw new DataNotFoundException(strings[10], migrationId.getId());
		}
		return (AMMigrationGenericMap)list.iterator().next();
	}

	public void deleteStagedData(String amId, GUID migrationId) throws ObjectInUseException,
			ConcurrentUpdateException
	{
		// Clauses are appended in the same order their values are added to parms, since find binds
		// positional parameters in order. With both arguments the HQL is
		// strings[6]+strings[8]+strings[9] with parms [amId, migrationId]; with only migrationId
		// it is strings[6]+strings[7]; with neither, the base query runs with no parameters.
		String hql = strings[6];
		List parms = new ArrayList();
		// A null, empty or whitespace-only amId is treated as absent.
		if(amId != null && amId.trim().length() > 0) {
			hql += strings[8];
			parms.add(amId);
		}
		if(migrationId != null) {
			if(parms.size() > 0) {
				hql += strings[9];
			}else {
				hql += strings[7];
			}
			parms.add(migrationId);
		}

		HibernateTemplate template = getHibernateTemplate();
		// The rows are loaded first and then removed with deleteAll, so an empty result deletes
		// nothing.
		Collection list = template.find(hql, parms.toArray());
		template.deleteAll(list);
	}

	public Collection<AMMigrationGenericMap> findByEntityTypes(String amId, List<MigrationEntity> entityList) {
		// The id condition is ANDed with the tag filter; an empty entityList makes
		// buildXmlTagFilter throw IllegalArgumentException.
		Collection list = search(Filter.and(Filter.equal(strings[2], amId), buildXmlTagFilter(entityList)), 0, null, null);
		return list;
	}

	// ORs together one XML tag filter per entity
	private Filter buildXmlTagFilter(List<MigrationEntity> entities) {
		// The message appends the size, which on this branch is 0.
		if(entities.size() == 0) {
			throw new IllegalArgumentException(strings[5]+entities.size());
		}else if(entities.size() == 1) {
			return Filter.equal(strings[4],entities.get(0).getXMLTag());
		}

		Filter filterOne = null;
		Filter filterTwo = null;
		// Builds a left-nested chain: for tags a, b and c the result is or(or(a, b), c). With two
		// or more entities filterTwo is set on the second pass, so the value returned is never
		// null.
		for(MigrationEntity entity: entities) {

			Filter filter = Filter.equal(strings[4],entity.getXMLTag());
			if(filterOne == null) {
				filterOne = filter;
			}else {
				filterTwo = Filter.or(filterOne, filter);
				filterOne = filterTwo;
			}
		}

		return filterTwo;
	}

	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x5a;
		}
		return chars;
	}

	// decodes the obfuscated string constants
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 86;
					break;
				case 1:
					key = 119;
					break;
				case 2:
					key = 30;
					break;
				case 3:
					key = 127;
					break;
				default:
					key = 90;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
