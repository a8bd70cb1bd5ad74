/*
 * Maps the inherited id as primary key column ID through a custom GUID type. Hibernate fills it on
 * save through the generator named imsGuid, which is backed by the PrimaryKeyGenerator strategy
 * class.
 */
package com.rsa.authmgr.internal.admin.common.dal;

import com.rsa.common.GUID;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Type;

@MappedSuperclass
public abstract class DataObjectWithGeneratedGuidBase extends DataObjectBase
{
  @Id
  @GeneratedValue(generator="imsGuid")
  @GenericGenerator(name="imsGuid", strategy="com.rsa.authmgr.internal.common.dal.hibernate.util.PrimaryKeyGenerator")
  @Column(name="ID", unique=true, length=32)
  @Type(type="com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
  public GUID getId()
  {
    return this.id;
  }
}
