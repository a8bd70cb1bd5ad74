/*
 * Carries the per-connection test results of a failed required connection test as an
 * Axis-serializable command exception. The constructor passes the message key, extra info and
 * parameters to CommandException and keeps the results array. equals and hashCode extend the
 * superclass versions with that array. The static typeDesc, filled once in the static block, tells
 * the bean serializer and deserializer to map testResults to a nillable TestResultDTO element.
 */
package com.rsa.ldapslotmgt;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.SerializationContext;

public class RequiredConnectionTestFailedException extends com.rsa.command.CommandException implements java.io.Serializable
{
	/**
	 * Kept by reference as given. A null array and an empty array are different states for equals.
	 */
	private TestResultDTO[] testResults;

	/**
	 * Holds the object being compared while equals runs. A nested comparison reached through
	 * cyclic references then ends at an identity check instead of recursing.
	 */
	private Object __equalsCalc = null;
	/**
	 * Set while hashCode runs, so a nested call during that time returns 0 instead of recursing.
	 */
	private boolean __hashCodeCalc = false;
	private static TypeDesc typeDesc = new TypeDesc(RequiredConnectionTestFailedException.class, true);

	static
	{
		typeDesc.setXmlType(new QName("http://ldapslotmgt.rsa.com", "RequiredConnectionTestFailedException"));
		ElementDesc elemField = new ElementDesc();
		elemField.setFieldName("testResults");
		elemField.setXmlName(new QName("", "testResults"));
		elemField.setXmlType(new QName("http://ldapslotmgt.rsa.com", "TestResultDTO"));
		elemField.setNillable(true);
		typeDesc.addFieldDesc(elemField);
	}

	public RequiredConnectionTestFailedException()
	{
	}

	public RequiredConnectionTestFailedException(
		String failureMessageKey, 
		String additionalInfo, 
		Object[] failureMessageParams, 
		TestResultDTO[] testResults)
	{
		super(failureMessageKey,
			  additionalInfo,
			  failureMessageParams);

		this.testResults = testResults;
	}

	/**
	 * Gets the testResults value for this RequiredConnectionTestFailedException.
	 * 
	 * @return testResults
	 */
	public TestResultDTO[] getTestResults()
	{
		return this.testResults;
	}

	/**
	 * Sets the testResults value for this RequiredConnectionTestFailedException.
	 * 
	 * @param testResults
	 */
	public void setTestResults(TestResultDTO[] testResults)
	{
		this.testResults = testResults;
	}

	public synchronized boolean equals(Object obj)
	{
		if(!(obj instanceof RequiredConnectionTestFailedException)) return false;
		RequiredConnectionTestFailedException other = (RequiredConnectionTestFailedException)obj;
		if (obj == null) return false;
		if (this == obj) return true;
		if (__equalsCalc != null)
		{
			return (__equalsCalc == obj);
		}
		__equalsCalc = obj;
		boolean _equals;
		// Arrays.equals compares elements in order, so the same results in another order are
		// unequal. A null array equals only another null array.
		_equals = super.equals(obj) && ((this.testResults == null && other.getTestResults() == null) ||
							 (this.testResults != null &&
									  java.util.Arrays.equals(this.testResults, other.getTestResults())));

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
		int _hashCode = super.hashCode();
		if (getTestResults() != null)
		{
			// Sums the element hashes, skipping null and nested-array elements, so the sum does
			// not depend on order. An int overflow simply wraps.
			for (int i=0;
				 i<java.lang.reflect.Array.getLength(getTestResults());
				 i++)
			{
				Object obj = java.lang.reflect.Array.get(getTestResults(), i);
				if (obj != null &&
					!obj.getClass().isArray())
				{
					_hashCode += obj.hashCode();
				}
			}
		}
		__hashCodeCalc = false;
		return _hashCode;
	}

	/**
	 * Return type metadata object
	 */
	public static org.apache.axis.description.TypeDesc getTypeDesc()
	{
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
		return new org.apache.axis.encoding.ser.BeanDeserializer(
			_javaType,
			_xmlType,
			typeDesc);
	}

	public void writeDetails(QName qname, SerializationContext context) throws java.io.IOException
	{
		// Writes this object under qname with no attributes. The context then picks the serializer
		// registered for this type, which reads typeDesc.
		context.serialize(qname, null, this);
	}

}
