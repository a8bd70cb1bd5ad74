/*
 * Adds an owning security domain id, mapped to column OWNER_ID, on top of a generated-GUID base.
 * The id takes part in equality and hashing. The class declares SecurityDomainOwned and
 * Hibernate's Validatable.
 */
package com.rsa.authmgr.internal.admin.common.dal;

import com.rsa.common.GUID;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.hibernate.annotations.Type;
import org.hibernate.classic.Validatable;

@MappedSuperclass
public abstract class DataObjectWithGeneratedGuid extends SecurityDomainlessDataObjectWithGeneratedGuid
  implements SecurityDomainOwned, Validatable
{
  private GUID securityDomainId;

  @Basic
  @Column(name="OWNER_ID", length=32)
  @Type(type="com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
  public GUID getSecurityDomainId()
  {
    return this.securityDomainId;
  }

  public void setSecurityDomainId(GUID securityDomainId)
  {
    this.securityDomainId = securityDomainId;
  }

  public boolean equals(Object o)
  {
    // Equal only when the superclass check holds and both security domain ids are equal; under
    // EqualsBuilder, two nulls count as equal.
    if (!(o instanceof DataObjectWithGeneratedGuid)) {
      return false;
    }
    DataObjectWithGeneratedGuid rhs = (DataObjectWithGeneratedGuid)o;

    return 
      new EqualsBuilder().appendSuper(super.equals(o)).append(this.securityDomainId, rhs.securityDomainId).isEquals();
  }

  public int hashCode()
  {
    // The two constants seed HashCodeBuilder's initial value and multiplier. The superclass hash
    // is combined with the domain id, so equal objects hash alike.
    return 
      new HashCodeBuilder(401485279, 1692517685).appendSuper(super.hashCode()).append(this.securityDomainId)
      .toHashCode();
  }

  public String toString()
  {
    // Lists only securityDomainId; the id, natural key and type from the superclass toString are
    // left out.
    return new ToStringBuilder(this).append("securityDomainId", this.securityDomainId).toString();
  }
}
