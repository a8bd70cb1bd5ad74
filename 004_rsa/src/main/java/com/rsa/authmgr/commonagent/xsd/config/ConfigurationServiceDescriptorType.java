package com.rsa.authmgr.commonagent.xsd.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * <p>Java class for ConfigurationServiceDescriptorType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConfigurationServiceDescriptorType", propOrder = {
    "configID",
    "any"
})
public class ConfigurationServiceDescriptorType
    extends ConfigurationType
{

    // ConfigID elements are written before the wildcard elements, following propOrder. A null or
    // empty list writes no ConfigID element at all.
    @XmlElement(name = "ConfigID")
    protected List<ConfigIDType> configID;
    // With lax = true, a wildcard element whose name maps to a class known to the JAXBContext is
    // unmarshalled into that class. Any other element is kept as a DOM element.
    @XmlAnyElement(lax = true)
    protected List<Object> any;
    @XmlAttribute(name = "Mode")
    protected ConnectionModeType mode;
    // Created eagerly so getOtherAttributes never returns null. Attributes that match no typed
    // field, including inherited ones, land here keyed by qualified name and are written back on
    // marshalling.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    /**
     * Gets the value of the configID property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the configID property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getConfigID().add(newItem);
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
        // The field stays null until first access, so callers never see null. An untouched list
        // and an empty list marshal the same way.
        if (configID == null) {
            configID = new ArrayList<ConfigIDType>();
        }
        return this.configID;
    }

    /**
     * Gets the value of the any property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the any property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAny().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Object }
     * 
     * 
     */
    public List<Object> getAny() {
        if (any == null) {
            any = new ArrayList<Object>();
        }
        return this.any;
    }

    /**
     * Gets the value of the mode property.
     * 
     * @return
     *     possible object is
     *     {@link ConnectionModeType }
     *     
     */
    public ConnectionModeType getMode() {
        // An absent Mode reads as ANY, but the field stays null, so marshalling still omits the
        // attribute. setMode(null) restores this default.
        if (mode == null) {
            return ConnectionModeType.ANY;
        } else {
            return mode;
        }
    }

    /**
     * Sets the value of the mode property.
     * 
     * @param value
     *     allowed object is
     *     {@link ConnectionModeType }
     *     
     */
    public void setMode(ConnectionModeType value) {
        this.mode = value;
    }

    /**
     * Gets a map that contains attributes that aren't bound to any typed property on this class.
     * 
     * <p>
     * the map is keyed by the name of the attribute and 
     * the value is the string value of the attribute.
     * 
     * the map returned by this method is live, and you can add new attribute
     * by updating the map directly. Because of this design, there's no setter.
     * 
     * 
     * @return
     *     always non-null
     */
    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }

}
