/*
 * Generic data-access contract for DataObject types, covering create, update, delete, lookup by
 * GUID, filtered search, counting and eviction of a loaded instance.
 */
package com.rsa.authmgr.internal.admin.common.dal;

import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.search.Filter;

import java.util.Collection;

public abstract interface DataObjectAccess<T extends DataObject>
{
  /**
   * Default paging values: start at the first row and fetch 100 rows per page.
   */
  public static final int firstResult = 0;
  public static final int pageSize = 100;

  public abstract GUID add(T object)
    throws DuplicateDataException, InvalidArgumentException;

  public abstract GUID save(T object)
    throws DuplicateDataException, InvalidArgumentException;

  public abstract void delete(T object)
    throws ObjectInUseException;

  /**
   * Unlike delete, this also declares ConcurrentUpdateException, so callers must handle a
   * conflicting concurrent change.
   */
  public abstract void deleteWithOptimisticLocking(T object)
    throws ObjectInUseException, ConcurrentUpdateException;

  public abstract void update(T object)
    throws ConcurrentUpdateException, DataNotFoundException, DuplicateDataException, InvalidArgumentException;

  public abstract T getByGuid(GUID id)
    throws DataNotFoundException;

  public abstract T lookupInFreshSession(GUID id)
    throws DataNotFoundException;

  /**
   * maxResults caps how many matches the returned collection holds.
   */
  public abstract Collection<T> search(Filter filter, int maxResults);

  public abstract Collection<T> findAll();

  public abstract void evict(T object);

  public abstract int count(Filter filter);
}
