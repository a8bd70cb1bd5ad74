package com.rsa.authmgr.commonagent.xsd.bootstrap;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Common Agent configuration sections are:
 *         
 *         Eample (one DataService pool including two connections):
 *          {@code 
 *         <DataPool PoolID="DataPool1">
 *         <Connection Location="https://pool1.example/"
 *                     MinConnections="0"
 *                     MaxConnections="3"
 *                     ConnectionTimeout="PT10S"
 *                     ReadTimeout="PT10S"
 *                     Weight="10"/>
 *         <Connection Location="https://pool2.example/"
 *                     MinConnections="1"
 *                     MaxConnections="3"
 *                     ConnectionTimeout="PT20S"
 *                     ReadTimeout="PT20S"
 *                     Weight="1"/>
 *         </DataPool> 
 *          }
 * 
 *          
 * <p>
 * Java class for AgentConfigurationType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content
 * contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AgentConfigurationType">
 *   &lt;complexContent>
 *     &lt;extension base="ConfigurationType">
 *       &lt;sequence>
 *         &lt;element name="ServiceKeys" type="ServiceKeysType" minOccurs="0"/>
 *         &lt;element name="PoolSet" type="PoolSetType" maxOccurs="unbounded"/>
 *         &lt;any/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AgentConfigurationType", propOrder = { "serviceKeys",
		"poolSet", "any" })
@SuppressWarnings("deprecation")
public class AgentConfigurationType extends ConfigurationType {

	// Elements are written in the order ServiceKeys, PoolSet, then the wildcard. ServiceKeys is
	// optional and null when absent.
	@XmlElement(name = "ServiceKeys")
	protected ServiceKeysType serviceKeys;
	// The schema requires at least one PoolSet (minOccurs defaults to 1). The lazy getter still
	// yields an empty list, which marshals with no PoolSet at all.
	@XmlElement(name = "PoolSet", required = true)
	protected List<PoolSetType> poolSet;
	// The trailing wildcard takes any further element. Known JAXB types are bound to their classes
	// and others are kept as DOM Element, so extra sections survive a read and write round trip.
	@XmlAnyElement(lax = true)
	protected List<Object> any;

	/**
	 * Gets the value of the serviceKeys property.
	 * 
	 * @return possible object is {@link ServiceKeysType }
	 * 
	 */
	public ServiceKeysType getServiceKeys() {
		return serviceKeys;
	}

	/**
	 * Sets the value of the serviceKeys property.
	 * 
	 * @param value
	 *            allowed object is {@link ServiceKeysType }
	 * 
	 */
	public void setServiceKeys(ServiceKeysType value) {
		this.serviceKeys = value;
	}

	/**
	 * Gets the value of the poolSet property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the poolSet property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getPoolSet().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link PoolSetType }
	 * 
	 * 
	 */
	public List<PoolSetType> getPoolSet() {
		// Lazily created so the getter never returns null; an untouched list writes no PoolSet.
		if (poolSet == null) {
			poolSet = new ArrayList<PoolSetType>();
		}
		return this.poolSet;
	}

	/**
	 * Gets the value of the any property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the any property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getAny().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Element }
	 * {@link Object }
	 * 
	 * 
	 */
	public List<Object> getAny() {
		// Lazily created like poolSet; an empty list writes no wildcard content.
		if (any == null) {
			any = new ArrayList<Object>();
		}
		return this.any;
	}

}
