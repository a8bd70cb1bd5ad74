/*
 * Defines a targetable command that carries new connection descriptions for a named LDAP slot.
 * When connectionTestRequired is set, performExecute tests every description with
 * TestConnectionInfoCommand.test and throws RequiredConnectionTestFailedException carrying all
 * results if any test fails. Otherwise it returns normally without storing anything. The static
 * block registers the three fields with Axis. equals and hashCode extend the superclass versions
 * with them.
 */
package com.rsa.ldapslotmgt;

import com.rsa.common.GUID;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;

public class UpdateLDAPSlotConnectionInfoCommand extends com.rsa.command.TargetableCommand implements java.io.Serializable
{
	private ConnectionInfoDTO[] connectionInfos;
	/**
	 * When false, performExecute skips all testing and returns at once.
	 */
	private boolean connectionTestRequired;
	/**
	 * In performExecute this appears only in the failure message key.
	 */
	private String slotName;

	private Object __equalsCalc = null;
	private boolean __hashCodeCalc = false;
	private static TypeDesc typeDesc = new TypeDesc(UpdateLDAPSlotConnectionInfoCommand.class, true);

	static
	{
		typeDesc.setXmlType(new QName("http://ldapslotmgt.rsa.com", "UpdateLDAPSlotConnectionInfoCommand"));
		ElementDesc elemField = new ElementDesc();
		elemField.setFieldName("connectionInfos");
		elemField.setXmlName(new QName("", "connectionInfos"));
		elemField.setXmlType(new QName("http://ldapslotmgt.rsa.com", "ConnectionInfoDTO"));
		elemField.setNillable(true);
		typeDesc.addFieldDesc(elemField);

		ElementDesc fieldDesc = new ElementDesc();
		fieldDesc.setFieldName("connectionTestRequired");
		fieldDesc.setXmlName(new QName("", "connectionTestRequired"));
		fieldDesc.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "boolean"));
		fieldDesc.setNillable(false);
		typeDesc.addFieldDesc(fieldDesc);

		fieldDesc = new ElementDesc();
		fieldDesc.setFieldName("slotName");
		fieldDesc.setXmlName(new QName("", "slotName"));
		fieldDesc.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
		fieldDesc.setNillable(true);
		typeDesc.addFieldDesc(fieldDesc);
	}

	public UpdateLDAPSlotConnectionInfoCommand()
	{
	}

	public UpdateLDAPSlotConnectionInfoCommand(
		boolean targeted, 
		GUID target, 
		Object commandSpecificData, 
		ConnectionInfoDTO[] connectionInfos,
		boolean connectionTestRequired,
		String slotName)
	{
		super(
			targeted,
			target,
			commandSpecificData);

		this.connectionInfos = connectionInfos;
		this.connectionTestRequired = connectionTestRequired;
		this.slotName = slotName;
	}

	/**
	 * Gets the connectionInfos value for this UpdateLDAPSlotConnectionInfoCommand.
	 * 
	 * @return connectionInfos
	 */
	public ConnectionInfoDTO[] getConnectionInfos()
	{
		return this.connectionInfos;
	}

	/**
	 * Sets the connectionInfos value for this UpdateLDAPSlotConnectionInfoCommand.
	 * 
	 * @param connectionInfos
	 */
	public void setConnectionInfos(ConnectionInfoDTO[] connectionInfos)
	{
		this.connectionInfos = connectionInfos;
	}

	/**
	 * Gets the connectionTestRequired value for this UpdateLDAPSlotConnectionInfoCommand.
	 * 
	 * @return connectionTestRequired
	 */
	public boolean isConnectionTestRequired()
	{
		return this.connectionTestRequired;
	}

	/**
	 * Sets the connectionTestRequired value for this UpdateLDAPSlotConnectionInfoCommand.
	 * 
	 * @param connectionTestRequired
	 */
	public void setConnectionTestRequired(boolean connectionTestRequired)
	{
		this.connectionTestRequired = connectionTestRequired;
	}

	/**
	 * Gets the slotName value for this UpdateLDAPSlotConnectionInfoCommand.
	 * 
	 * @return slotName
	 */
	public String getSlotName()
	{
		return this.slotName;
	}

	/**
	 * Sets the slotName value for this UpdateLDAPSlotConnectionInfoCommand.
	 * 
	 * @param slotName
	 */
	public void setSlotName(String slotName)
	{
		this.slotName = slotName;
	}

	public synchronized boolean equals(Object obj)
	{
		if(!(obj instanceof UpdateLDAPSlotConnectionInfoCommand)) return false;
		UpdateLDAPSlotConnectionInfoCommand other = (UpdateLDAPSlotConnectionInfoCommand)obj;
		if (obj == null) return false;
		if (this == obj) return true;
		if (__equalsCalc != null)
		{
			return (__equalsCalc == obj);
		}
		__equalsCalc = obj;
		boolean _equals;
		// The array compares element by element in order, the boolean by value and the name by
		// equals. Null equals only null.
		_equals = super.equals(obj) && ((this.connectionInfos == null && other.getConnectionInfos() == null) ||
							 (this.connectionInfos != null &&
									  java.util.Arrays.equals(this.connectionInfos, other.getConnectionInfos()))) &&
			this.connectionTestRequired == other.isConnectionTestRequired() &&
			((this.slotName == null && other.getSlotName() == null) ||
							 (this.slotName != null &&
									  this.slotName.equals(other.getSlotName())));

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
		if (getConnectionInfos() != null)
		{
			for (int i=0;
				 i<java.lang.reflect.Array.getLength(getConnectionInfos());
				 i++)
			{
				Object obj = java.lang.reflect.Array.get(getConnectionInfos(), i);
				if (obj != null &&
					!obj.getClass().isArray())
				{
					_hashCode += obj.hashCode();
				}
			}
		}
		// Adds 1231 for true or 1237 for false.
		_hashCode += (isConnectionTestRequired() ? Boolean.TRUE : Boolean.FALSE).hashCode();
		if (getSlotName() != null)
		{
			_hashCode += getSlotName().hashCode();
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


	/**
	 * When a connection test is required, tries each connection first and refuses, with the
	 * results, if one fails.
	 */
	protected void performExecute() throws RequiredConnectionTestFailedException
	{
		if (this.connectionTestRequired)
		{
			// With a required test and no descriptions, the command fails at once with an empty
			// results array.
			if (this.connectionInfos == null)
			{
				// Java string concatenation turns a null slotName into the text null in the key.
				throw new RequiredConnectionTestFailedException("Connection test failed for " + this.slotName, null, null, new TestResultDTO[0]);
			}
			TestResultDTO[] results = new TestResultDTO[this.connectionInfos.length];
			boolean failed = false;
			// Every connection is tested even after a failure, so the exception reports all
			// outcomes. Because |= keeps failed true once set, results of true, false, true make
			// failed true at the second entry, and it stays true.
			for (int i = 0; i < this.connectionInfos.length; i++)
			{
				results[i] = TestConnectionInfoCommand.test(this.connectionInfos[i]);
				failed |= !results[i].isSuccessful();
			}
			if (failed)
			{
				// results[i] matches connectionInfos[i], and the exception carries the whole
				// array.
				throw new RequiredConnectionTestFailedException("Connection test failed for " + this.slotName, null, null, results);
			}
		}
	}

	/**
	 * No per-run state to clear, since the results live only inside performExecute.
	 */
	public void reset()
	{
	}
}
