package com.rsa.authmgr.commonagent.xsd.bootstrap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Agent Configuration Service Descriptor. Contains descriptor of the Agent
 * Configuration service provided by Common Agent. Important: Configuration
 * service port and URL must be same as in parent class.
 * 
 * <p>
 * Java class for ConfigurationServiceDescriptorType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="ConfigurationServiceDescriptorType">
 *   &lt;complexContent>
 *     &lt;extension base="ConfigurationType">
 *       &lt;sequence>
 *         &lt;element name="ConfigID" type="ConfigIDType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="ServiceKeys" type="ServiceKeysType" minOccurs="0"/>
 *         &lt;element name="PoolSet" type="PoolSetType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;any/>
 *       &lt;/sequence>
 *       &lt;anyAttribute/>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConfigurationServiceDescriptorType", propOrder = {
		"configID", "serviceKeys", "poolSet", "any" })
@SuppressWarnings("deprecation")
public class ConfigurationServiceDescriptorType extends ConfigurationType {

	// Zero or more ConfigID elements, written first per propOrder.
	@XmlElement(name = "ConfigID")
	protected List<ConfigIDType> configID;
	@XmlElement(name = "ServiceKeys")
	protected ServiceKeysType serviceKeys;
	// Unlike AgentConfigurationType, PoolSet is optional here (minOccurs 0), so an empty list
	// matches the schema.
	@XmlElement(name = "PoolSet")
	protected List<PoolSetType> poolSet;
	// The trailing wildcard keeps unrecognised elements: known JAXB types as bound objects, others
	// as DOM Element.
	@XmlAnyElement(lax = true)
	protected List<Object> any;
	// Created eagerly, unlike the lists. Any attribute not bound to a field of this class or its
	// superclasses is kept here, keyed by QName, and written back on marshal. It is private, so
	// subclasses reach it only through the getter.
	@XmlAnyAttribute
	private Map<QName, String> otherAttributes = new HashMap<QName, String>();

	/**
	 * Gets the value of the configID property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the configID property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getConfigID().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ConfigIDType }
	 * 
	 * 
	 */
	public List<ConfigIDType> getConfigID() {
		// Lazily created so callers can add items without a null check; an empty list writes no
		// ConfigID.
		if (configID == null) {
			configID = new ArrayList<ConfigIDType>();
		}
		return this.configID;
	}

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
		// Lazily created like configID; an untouched list writes no PoolSet.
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
		// Lazily created; an untouched list writes no wildcard content.
		if (any == null) {
			any = new ArrayList<Object>();
		}
		return this.any;
	}

	/**
	 * Gets a map that contains attributes that aren't bound to any typed
	 * property on this class.
	 * 
	 * <p>
	 * the map is keyed by the name of the attribute and the value is the string
	 * value of the attribute.
	 * 
	 * the map returned by this method is live, and you can add new attribute by
	 * updating the map directly. Because of this design, there's no setter.
	 * 
	 * 
	 * @return always non-null
	 */
	public Map<QName, String> getOtherAttributes() {
		return otherAttributes;
	}

}
