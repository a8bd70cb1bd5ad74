/*
 * Minimal contract for persisted objects: a settable GUID identity, a type name and a natural key.
 */
package com.rsa.authmgr.internal.admin.common.dal;

import com.rsa.common.GUID;

public abstract interface DataObject
{
  public abstract String getDataObjectType();

  public abstract void setId(GUID id);

  public abstract GUID getId();

  public abstract String getNaturalKey();
}
