/*
 * Holds one attribute's three names (aceLogicalName, logicalName, physicalName) keyed by a GUID,
 * as a mutable bean whose fields all start null. Identity rests only on attributeId, so two
 * mappings with the same id but different names count as equal and hash alike.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.data;

import com.rsa.common.GUID;

public final class AttributeMapping
{
  private GUID   attributeId    = null;
  private String aceLogicalName = null;
  private String logicalName    = null;
  private String physicalName   = null;
  
	public AttributeMapping()
	{
	}
	public GUID getAttributeId() {
		return attributeId;
	}
	public void setAttributeId(GUID attributeId) {
		this.attributeId = attributeId;
	}
	public String getAceLogicalName() {
		return aceLogicalName;
	}
	public void setAceLogicalName(String aceLogicalName) {
		this.aceLogicalName = aceLogicalName;
	}
	public String getLogicalName() {
		return logicalName;
	}
	public void setLogicalName(String logicalName) {
		this.logicalName = logicalName;
	}
	public String getPhysicalName() {
		return physicalName;
	}
	public void setPhysicalName(String physicalName) {
		this.physicalName = physicalName;
	}
	
	/**
	 * True only when this id is non-null and equals the other mapping's id; a mapping whose id is
	 * still null matches no other mapping.
	 */
	public boolean equals(Object o)
	{
		return (o != null && o instanceof AttributeMapping && attributeId != null && attributeId.equals(((AttributeMapping)o).attributeId));
	}
	public int hashCode()
	{
		// Once an id is set, the hash switches from Object's identity hash to the id's hash. Set
		// the id before putting the mapping in a hash-based collection.
		if(attributeId != null)
		{
			return attributeId.hashCode();
		}
		return super.hashCode();
	}
}
