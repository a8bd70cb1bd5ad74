/*
 * Defines a targetable command that checks whether each supplied LDAP connection description can
 * be bound to, giving one TestResultDTO per description. performExecute walks connectionInfos in
 * order and hands each entry to the static test method, which UpdateLDAPSlotConnectionInfoCommand
 * also calls. The results land in testResults, which reset clears. The static block registers the
 * three fields with Axis so the command and its results can travel as XML. equals and hashCode
 * cover all three fields on top of the superclass state.
 */
package com.rsa.ldapslotmgt;

import com.rsa.common.GUID;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;

public class TestConnectionInfoCommand extends com.rsa.command.TargetableCommand implements java.io.Serializable
{
	/**
	 * Input of the test. Its length fixes the length of testResults.
	 */
	private ConnectionInfoDTO[] connectionInfos;
	private String slotNameForPasswordReuse;
	/**
	 * Output of performExecute, parallel to connectionInfos: testResults[i] describes
	 * connectionInfos[i].
	 */
	private TestResultDTO[] testResults;

	/**
	 * Re-entry guard for equals. A nested comparison reached while one is running answers by
	 * identity with the object being compared.
	 */
	private Object __equalsCalc = null;
	private boolean __hashCodeCalc = false;
	private static TypeDesc typeDesc = new TypeDesc(TestConnectionInfoCommand.class, true);

	static
	{
		typeDesc.setXmlType(new QName("http://ldapslotmgt.rsa.com", "TestConnectionInfoCommand"));
		ElementDesc elemField = new ElementDesc();
		elemField.setFieldName("connectionInfos");
		elemField.setXmlName(new QName("", "connectionInfos"));
		elemField.setXmlType(new QName("http://ldapslotmgt.rsa.com", "ConnectionInfoDTO"));
		elemField.setNillable(true);
		typeDesc.addFieldDesc(elemField);

		ElementDesc fieldDesc = new ElementDesc();
		fieldDesc.setFieldName("slotNameForPasswordReuse");
		fieldDesc.setXmlName(new QName("", "slotNameForPasswordReuse"));
		fieldDesc.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
		fieldDesc.setNillable(true);
		typeDesc.addFieldDesc(fieldDesc);

		fieldDesc = new ElementDesc();
		fieldDesc.setFieldName("testResults");
		fieldDesc.setXmlName(new QName("", "testResults"));
		fieldDesc.setXmlType(new QName("http://ldapslotmgt.rsa.com", "TestResultDTO"));
		fieldDesc.setNillable(true);
		typeDesc.addFieldDesc(fieldDesc);
	}

	public TestConnectionInfoCommand()
	{
	}

	public TestConnectionInfoCommand(
		boolean targeted, 
		GUID target, 
		Object commandSpecificData, 
		ConnectionInfoDTO[] connectionInfos,
		String slotNameForPasswordReuse,
		TestResultDTO[] testResults)
	{
		super(
			targeted,
			target,
			commandSpecificData);

		this.connectionInfos = connectionInfos;
		this.slotNameForPasswordReuse = slotNameForPasswordReuse;
		this.testResults = testResults;
	}

	/**
	 * Gets the connectionInfos value for this TestConnectionInfoCommand.
	 * 
	 * @return connectionInfos
	 */
	public ConnectionInfoDTO[] getConnectionInfos()
	{
		return this.connectionInfos;
	}

	/**
	 * Sets the connectionInfos value for this TestConnectionInfoCommand.
	 * 
	 * @param connectionInfos
	 */
	public void setConnectionInfos(ConnectionInfoDTO[] connectionInfos)
	{
		this.connectionInfos = connectionInfos;
	}

	/**
	 * Gets the slotNameForPasswordReuse value for this TestConnectionInfoCommand.
	 * 
	 * @return slotNameForPasswordReuse
	 */
	public String getSlotNameForPasswordReuse()
	{
		return this.slotNameForPasswordReuse;
	}

	/**
	 * Sets the slotNameForPasswordReuse value for this TestConnectionInfoCommand.
	 * 
	 * @param slotNameForPasswordReuse
	 */
	public void setSlotNameForPasswordReuse(String slotNameForPasswordReuse)
	{
		this.slotNameForPasswordReuse = slotNameForPasswordReuse;
	}

	/**
	 * Gets the testResults value for this TestConnectionInfoCommand.
	 * 
	 * @return testResults
	 */
	public TestResultDTO[] getTestResults()
	{
		return this.testResults;
	}

	/**
	 * Sets the testResults value for this TestConnectionInfoCommand.
	 * 
	 * @param testResults
	 */
	public void setTestResults(TestResultDTO[] testResults)
	{
		this.testResults = testResults;
	}

	public synchronized boolean equals(Object obj)
	{
		if(!(obj instanceof TestConnectionInfoCommand)) return false;
		TestConnectionInfoCommand other = (TestConnectionInfoCommand)obj;
		if (obj == null) return false;
		if (this == obj) return true;
		if (__equalsCalc != null)
		{
			return (__equalsCalc == obj);
		}
		__equalsCalc = obj;
		boolean _equals;
		// All three fields must match. The arrays compare element by element in order, the string
		// by equals, and null matches only null.
		_equals = super.equals(obj) && ((this.connectionInfos == null && other.getConnectionInfos() == null) ||
							 (this.connectionInfos != null &&
									  java.util.Arrays.equals(this.connectionInfos, other.getConnectionInfos()))) &&
			((this.slotNameForPasswordReuse == null && other.getSlotNameForPasswordReuse() == null) ||
									  (this.slotNameForPasswordReuse != null &&
									   this.slotNameForPasswordReuse.equals(other.getSlotNameForPasswordReuse()))) &&
			((this.testResults == null && other.getTestResults() == null) ||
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
		int hash = super.hashCode();
		// Adds both arrays' element hashes and the string hash to the superclass hash. Null
		// fields, null elements and nested arrays add nothing.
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
					hash += obj.hashCode();
				}
			}
		}
		if (getSlotNameForPasswordReuse() != null)
		{
			hash += getSlotNameForPasswordReuse().hashCode();
		}
		if (getTestResults() != null)
		{
			for (int i=0;
				 i<java.lang.reflect.Array.getLength(getTestResults());
				 i++)
			{
				Object obj = java.lang.reflect.Array.get(getTestResults(), i);
				if (obj != null &&
					!obj.getClass().isArray())
				{
					hash += obj.hashCode();
				}
			}
		}
		__hashCodeCalc = false;
		return hash;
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
	 * Tries each connection: a bind to its primary LDAP URL as its user, with its password. The results, one a
	 * connection in the same order, are kept in testResults.
	 */
	protected void performExecute()
	{
		// A fresh array on each run replaces any earlier results. An empty connectionInfos yields
		// an empty results array.
		this.testResults = new TestResultDTO[this.connectionInfos.length];
		for (int i = 0; i < this.connectionInfos.length; i++)
		{
			this.testResults[i] = test(this.connectionInfos[i]);
		}
	}

	/**
	 * Package-visible and static so UpdateLDAPSlotConnectionInfoCommand can run the same check
	 * without an instance. The result carries the instance GUID of info so callers can match it to
	 * its connection.
	 */
	static TestResultDTO test(ConnectionInfoDTO info)
	{
		TestResultDTO result = new TestResultDTO();
		result.setInstanceGuid(info.getInstanceGuid());
		java.util.Hashtable<String, String> env = new java.util.Hashtable<String, String>();
		// Uses the JDK LDAP provider against the primary URL only. The connect timeout of 5000
		// milliseconds bounds how long opening the connection may take.
		env.put(javax.naming.Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(javax.naming.Context.PROVIDER_URL, info.getPrimaryLdapUrl());
		env.put("com.sun.jndi.ldap.connect.timeout", "5000");
		// Principal and credentials go into the environment only when present. With a null
		// username or password, the provider's defaults decide how the bind is done.
		if (info.getUsername() != null)
		{
			env.put(javax.naming.Context.SECURITY_PRINCIPAL, info.getUsername());
		}
		if (info.getPassword() != null)
		{
			env.put(javax.naming.Context.SECURITY_CREDENTIALS, info.getPassword());
		}
		try
		{
			// Creating the context opens the connection and authenticates. It is closed at once
			// because only success or failure matters here.
			new javax.naming.directory.InitialDirContext(env).close();
			// Reached only when no NamingException was thrown. Otherwise successful keeps its
			// default false.
			result.setSuccessful(true);
		}
		catch (javax.naming.NamingException e)
		{
			// On failure the key is the exception's class name, for example
			// javax.naming.AuthenticationException when the credentials are refused. The params
			// are the URL and the exception's explanation. Exceptions other than NamingException
			// are not caught and leave the method.
			result.setFailureMessageKey(e.getClass().getName());
			result.setFailureMessageParams(new Object[] { info.getPrimaryLdapUrl(), e.getExplanation() });
		}
		return result;
	}

	public void reset()
	{
		// Drops earlier results so a reused command starts with no output.
		this.testResults = null;
	}
}
