/*
 * Holds the outcome of one LDAP connection test as a serializable bean. It records which instance
 * the result belongs to, a success flag and a secondary success flag, and a message key with
 * parameters for each failure. The static block describes every field to Axis once, at class load,
 * and marks the two boolean fields non-nillable. equals compares all seven fields and hashCode
 * sums their hashes. Per-instance flags guard both methods against re-entry.
 */
package com.rsa.ldapslotmgt;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;

public class TestResultDTO implements java.io.Serializable
{
	/**
	 * Null on success. TestConnectionInfoCommand.test fills it with an exception class name on
	 * failure.
	 */
	private String failureMessageKey;
	/**
	 * Arguments for the failure message. The XML type is anyType because elements may be of any
	 * class.
	 */
	private Object[] failureMessageParams;
	/**
	 * Copied from the tested connection's description so results can be matched back to their
	 * connections.
	 */
	private String instanceGuid;
	/**
	 * Secondary counterparts of the failure key and params. TestConnectionInfoCommand.test leaves
	 * them null.
	 */
	private String secondaryFailureMessageKey;
	private Object[] secondaryFailureMessageParams;
	/**
	 * Both flags default to false, so a result counts as failed until it is set.
	 */
	private boolean secondarySuccessful;
	private boolean successful;

	/**
	 * Object being compared while equals runs, or null when no comparison is under way.
	 */
	private Object __equalsCalc = null;
	/**
	 * True only while hashCode runs on this instance.
	 */
	private boolean __hashCodeCalc = false;
	private static TypeDesc typeDesc = new TypeDesc(TestResultDTO.class, true);

	static
	{
		typeDesc.setXmlType(new QName("http://ldapslotmgt.rsa.com", "TestResultDTO"));
		ElementDesc elemField = new ElementDesc();
		elemField.setFieldName("failureMessageKey");
		elemField.setXmlName(new QName("", "failureMessageKey"));
		elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
		elemField.setNillable(true);
		typeDesc.addFieldDesc(elemField);

		ElementDesc fieldDesc = new ElementDesc();
		fieldDesc.setFieldName("failureMessageParams");
		fieldDesc.setXmlName(new QName("", "failureMessageParams"));
		// anyType lets each array element carry its own XML type.
		fieldDesc.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "anyType"));
		fieldDesc.setNillable(true);
		typeDesc.addFieldDesc(fieldDesc);

		fieldDesc = new ElementDesc();
		fieldDesc.setFieldName("instanceGuid");
		fieldDesc.setXmlName(new QName("", "instanceGuid"));
		fieldDesc.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
		fieldDesc.setNillable(true);
		typeDesc.addFieldDesc(fieldDesc);

		fieldDesc = new ElementDesc();
		fieldDesc.setFieldName("secondaryFailureMessageKey");
		fieldDesc.setXmlName(new QName("", "secondaryFailureMessageKey"));
		fieldDesc.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
		fieldDesc.setNillable(true);
		typeDesc.addFieldDesc(fieldDesc);

		fieldDesc = new ElementDesc();
		fieldDesc.setFieldName("secondaryFailureMessageParams");
		fieldDesc.setXmlName(new QName("", "secondaryFailureMessageParams"));
		fieldDesc.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "anyType"));
		fieldDesc.setNillable(true);
		typeDesc.addFieldDesc(fieldDesc);

		fieldDesc = new ElementDesc();
		fieldDesc.setFieldName("secondarySuccessful");
		fieldDesc.setXmlName(new QName("", "secondarySuccessful"));
		fieldDesc.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "boolean"));
		// Primitive booleans cannot be nil, so both flag elements are non-nillable.
		fieldDesc.setNillable(false);
		typeDesc.addFieldDesc(fieldDesc);

		fieldDesc = new ElementDesc();
		fieldDesc.setFieldName("successful");
		fieldDesc.setXmlName(new QName("", "successful"));
		fieldDesc.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "boolean"));
		fieldDesc.setNillable(false);
		typeDesc.addFieldDesc(fieldDesc);
	}

	public TestResultDTO()
	{
	}

	/**
	 * Stores the arrays by reference, so later changes to them show through this object.
	 */
	public TestResultDTO(
		String failureMessageKey, 
		Object[] failureMessageParams, 
		String instanceGuid, 
		String secondaryFailureMessageKey, 
		Object[] secondaryFailureMessageParams, 
		boolean secondarySuccessful, 
		boolean successful)
	{
		this.failureMessageKey = failureMessageKey;
		this.failureMessageParams = failureMessageParams;
		this.instanceGuid = instanceGuid;
		this.secondaryFailureMessageKey = secondaryFailureMessageKey;
		this.secondaryFailureMessageParams = secondaryFailureMessageParams;
		this.secondarySuccessful = secondarySuccessful;
		this.successful = successful;
	}

	/**
	 * Gets the failureMessageKey value for this TestResultDTO.
	 * 
	 * @return failureMessageKey
	 */
	public String getFailureMessageKey()
	{
		return this.failureMessageKey;
	}

	/**
	 * Sets the failureMessageKey value for this TestResultDTO.
	 * 
	 * @param failureMessageKey
	 */
	public void setFailureMessageKey(String failureMessageKey)
	{
		this.failureMessageKey = failureMessageKey;
	}

	/**
	 * Gets the failureMessageParams value for this TestResultDTO.
	 * 
	 * @return failureMessageParams
	 */
	public Object[] getFailureMessageParams()
	{
		return this.failureMessageParams;
	}

	/**
	 * Sets the failureMessageParams value for this TestResultDTO.
	 * 
	 * @param failureMessageParams
	 */
	public void setFailureMessageParams(Object[] failureMessageParams)
	{
		this.failureMessageParams = failureMessageParams;
	}

	/**
	 * Gets the instanceGuid value for this TestResultDTO.
	 * 
	 * @return instanceGuid
	 */
	public String getInstanceGuid()
	{
		return this.instanceGuid;
	}

	/**
	 * Sets the instanceGuid value for this TestResultDTO.
	 * 
	 * @param instanceGuid
	 */
	public void setInstanceGuid(String instanceGuid)
	{
		this.instanceGuid = instanceGuid;
	}

	/**
	 * Gets the secondaryFailureMessageKey value for this TestResultDTO.
	 * 
	 * @return secondaryFailureMessageKey
	 */
	public String getSecondaryFailureMessageKey()
	{
		return this.secondaryFailureMessageKey;
	}

	/**
	 * Sets the secondaryFailureMessageKey value for this TestResultDTO.
	 * 
	 * @param secondaryFailureMessageKey
	 */
	public void setSecondaryFailureMessageKey(String secondaryFailureMessageKey)
	{
		this.secondaryFailureMessageKey = secondaryFailureMessageKey;
	}

	/**
	 * Gets the secondaryFailureMessageParams value for this TestResultDTO.
	 * 
	 * @return secondaryFailureMessageParams
	 */
	public Object[] getSecondaryFailureMessageParams()
	{
		return this.secondaryFailureMessageParams;
	}

	/**
	 * Sets the secondaryFailureMessageParams value for this TestResultDTO.
	 * 
	 * @param secondaryFailureMessageParams
	 */
	public void setSecondaryFailureMessageParams(Object[] secondaryFailureMessageParams)
	{
		this.secondaryFailureMessageParams = secondaryFailureMessageParams;
	}

	/**
	 * Gets the secondarySuccessful value for this TestResultDTO.
	 * 
	 * @return secondarySuccessful
	 */
	public boolean isSecondarySuccessful()
	{
		return this.secondarySuccessful;
	}

	/**
	 * Sets the secondarySuccessful value for this TestResultDTO.
	 * 
	 * @param secondarySuccessful
	 */
	public void setSecondarySuccessful(boolean secondarySuccessful)
	{
		this.secondarySuccessful = secondarySuccessful;
	}

	/**
	 * Gets the successful value for this TestResultDTO.
	 * 
	 * @return successful
	 */
	public boolean isSuccessful()
	{
		return this.successful;
	}

	/**
	 * Sets the successful value for this TestResultDTO.
	 * 
	 * @param successful
	 */
	public void setSuccessful(boolean successful)
	{
		this.successful = successful;
	}

	public synchronized boolean equals(Object obj)
	{
		if(!(obj instanceof TestResultDTO)) return false;
		TestResultDTO other = (TestResultDTO)obj;
		if (obj == null) return false;
		if (this == obj) return true;
		// If a comparison is already under way on this object, as when a cycle leads back here,
		// the answer is identity with the object then being compared instead of a recursive call.
		if (__equalsCalc != null)
		{
			return (__equalsCalc == obj);
		}
		__equalsCalc = obj;
		boolean _equals;
		// All seven fields must match. The object arrays use Arrays.equals, which compares
		// elements in order with their own equals, and a null field equals only null.
		_equals = ((this.failureMessageKey == null && other.getFailureMessageKey() == null) ||
						   (this.failureMessageKey != null &&
									this.failureMessageKey.equals(other.getFailureMessageKey()))) &&
			((this.failureMessageParams == null && other.getFailureMessageParams() == null) ||
									 (this.failureMessageParams != null &&
									  java.util.Arrays.equals(this.failureMessageParams, other.getFailureMessageParams()))) &&
			((this.instanceGuid == null && other.getInstanceGuid() == null) ||
										   (this.instanceGuid != null &&
												this.instanceGuid.equals(other.getInstanceGuid()))) &&
			((this.secondaryFailureMessageKey == null && other.getSecondaryFailureMessageKey() == null) ||
									(this.secondaryFailureMessageKey != null &&
									 this.secondaryFailureMessageKey.equals(other.getSecondaryFailureMessageKey()))) &&
			((this.secondaryFailureMessageParams == null && other.getSecondaryFailureMessageParams() == null) ||
									 (this.secondaryFailureMessageParams != null &&
									  java.util.Arrays.equals(this.secondaryFailureMessageParams, other.getSecondaryFailureMessageParams()))) &&
			this.secondarySuccessful == other.isSecondarySuccessful() &&
			this.successful == other.isSuccessful();
		__equalsCalc = null;
		return _equals;
	}

	public synchronized int hashCode()
	{
		if (__hashCodeCalc)
		{
			return 0;
		}
		__hashCodeCalc = true;
		// Starts at 1 and adds each part. For a default result with all references null and both
		// flags false: Boolean.FALSE hashes to 1237, so the hash is 1 + 1237 + 1237 = 2475.
		int _hashCode = 1;
		if (getFailureMessageKey() != null)
		{
			_hashCode += getFailureMessageKey().hashCode();
		}
		// Only non-null, non-array elements add to the sum, so reordering the params leaves the
		// hash unchanged.
		if (getFailureMessageParams() != null)
		{
			for (int i=0;
				 i<java.lang.reflect.Array.getLength(getFailureMessageParams());
				 i++)
			{
				Object obj = java.lang.reflect.Array.get(getFailureMessageParams(), i);
				if (obj != null &&
					!obj.getClass().isArray())
				{
					_hashCode += obj.hashCode();
				}
			}
		}
		if (getInstanceGuid() != null)
		{
			_hashCode += getInstanceGuid().hashCode();
		}
		if (getSecondaryFailureMessageKey() != null)
		{
			_hashCode += getSecondaryFailureMessageKey().hashCode();
		}
		if (getSecondaryFailureMessageParams() != null)
		{
			for (int i=0;
				 i<java.lang.reflect.Array.getLength(getSecondaryFailureMessageParams());
				 i++)
			{
				Object obj = java.lang.reflect.Array.get(getSecondaryFailureMessageParams(), i);
				if (obj != null &&
					!obj.getClass().isArray())
				{
					_hashCode += obj.hashCode();
				}
			}
		}
		// Boxing to Boolean adds 1231 for true or 1237 for false.
		_hashCode += (isSecondarySuccessful() ? Boolean.TRUE : Boolean.FALSE).hashCode();
		_hashCode += (isSuccessful() ? Boolean.TRUE : Boolean.FALSE).hashCode();
		// Must be cleared before returning, or every later call would return 0.
		__hashCodeCalc = false;
		return _hashCode;
	}

	/**
	 * Return type metadata object
	 */
	public static org.apache.axis.description.TypeDesc getTypeDesc()
	{
		// One descriptor shared by every instance and by the serializer factories below.
		return typeDesc;
	}

	/**
	 * Get Custom Serializer
	 */
	public static org.apache.axis.encoding.Serializer getSerializer(
		String mechType, 
		Class _javaType, 
		QName _xmlType)
	{
		// mechType is not used. Each call builds a new BeanSerializer that takes field names and
		// XML types from typeDesc.
		return
		  new  org.apache.axis.encoding.ser.BeanSerializer(
			_javaType,
			_xmlType,
			typeDesc);
	}

	/**
	 * Get Custom Deserializer
	 */
	public static org.apache.axis.encoding.Deserializer getDeserializer(
		String mechType, 
		Class _javaType, 
		QName _xmlType)
	{
		// Counterpart of getSerializer, so XML is read back through the same field descriptions it
		// was written with.
		return new org.apache.axis.encoding.ser.BeanDeserializer(
			_javaType,
			_xmlType,
			typeDesc);
	}

}
