/*
 * Provides Hibernate access to TokenRuntime records by delegating straight to DataObjectAccessSql.
 * add goes through the inherited save and, on a duplicate, clears the Hibernate session before
 * rethrowing. deleteRuntime and updateRuntime pass through unchanged and carry the base class's
 * checked exceptions.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenRuntime;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenRuntimeAccess;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.ims.logging.trace.TraceLog;

public final class TokenRuntimeSqlAccess extends
		DataObjectAccessSql<TokenRuntime> implements TokenRuntimeAccess {

	private TraceLog logger = TraceLog
			.getTraceLogger(TokenRuntimeSqlAccess.class);

	public TokenRuntimeSqlAccess() {
		super(TokenRuntime.class);
	}

	@Override
	public GUID add(TokenRuntime tokenRuntime) throws InvalidArgumentException,
			DuplicateDataException {
		try {
			return super.save(tokenRuntime);
		} catch (DuplicateDataException e) {
			// Clearing drops every object loaded in the session, not just this runtime, so callers
			// must reload anything they still hold from it.
			getHibernateTemplate().clear();
			throw e;
		}
	}

	public void deleteRuntime(TokenRuntime tokenRuntime)
			throws ObjectInUseException {
		super.delete(tokenRuntime);
	}

	public void updateRuntime(TokenRuntime tokenRuntime)
			throws ConcurrentUpdateException, DataNotFoundException,
			DuplicateDataException, InvalidArgumentException {
		super.update(tokenRuntime);
	}

}
