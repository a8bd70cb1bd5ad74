package com.rsa.authmgr.commonagent.xsd.authn;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Defines a sequence with an ordered list of authentication methods the AM may choose from.
 * 
 *       
 * <p>Java class for MethodSequenceType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="MethodSequenceType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.rsa.com/schemas/2008/05/CommonAPI/authentication}CurrentMethod"/>
 *         &lt;element ref="{http://www.rsa.com/schemas/2008/05/CommonAPI/authentication}NextMethod" minOccurs="0"/>
 *         &lt;element ref="{http://www.rsa.com/schemas/2008/05/CommonAPI/authentication}NextMethodChoice" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MethodSequenceType", propOrder = {
    "currentMethod",
    "nextMethod",
    "nextMethodChoice"
})
public class MethodSequenceType {

    // CurrentMethod is required and is written first. NextMethod and then NextMethodChoice follow,
    // per propOrder.
    @XmlElement(name = "CurrentMethod", required = true)
    protected MethodType currentMethod;
    // NextMethod and NextMethodChoice are independent optional fields. When both are set, both are
    // written.
    @XmlElement(name = "NextMethod")
    protected MethodType nextMethod;
    @XmlElement(name = "NextMethodChoice")
    protected MethodChoiceType nextMethodChoice;

    /**
     * Gets the value of the currentMethod property.
     * 
     * @return
     *     possible object is
     *     {@link MethodType }
     *     
     */
    public MethodType getCurrentMethod() {
        return currentMethod;
    }

    /**
     * Sets the value of the currentMethod property.
     * 
     * @param value
     *     allowed object is
     *     {@link MethodType }
     *     
     */
    public void setCurrentMethod(MethodType value) {
        this.currentMethod = value;
    }

    /**
     * Gets the value of the nextMethod property.
     * 
     * @return
     *     possible object is
     *     {@link MethodType }
     *     
     */
    public MethodType getNextMethod() {
        return nextMethod;
    }

    /**
     * Sets the value of the nextMethod property.
     * 
     * @param value
     *     allowed object is
     *     {@link MethodType }
     *     
     */
    public void setNextMethod(MethodType value) {
        this.nextMethod = value;
    }

    /**
     * Gets the value of the nextMethodChoice property.
     * 
     * @return
     *     possible object is
     *     {@link MethodChoiceType }
     *     
     */
    public MethodChoiceType getNextMethodChoice() {
        return nextMethodChoice;
    }

    /**
     * Sets the value of the nextMethodChoice property.
     * 
     * @param value
     *     allowed object is
     *     {@link MethodChoiceType }
     *     
     */
    public void setNextMethodChoice(MethodChoiceType value) {
        this.nextMethodChoice = value;
    }

}
