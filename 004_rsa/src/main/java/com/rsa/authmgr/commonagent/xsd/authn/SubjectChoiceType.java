package com.rsa.authmgr.commonagent.xsd.authn;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The subject choices.
 * 
 * <p>Java class for SubjectChoiceType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SubjectChoiceType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Label" type="LocalizedTextType" minOccurs="0"/>
 *         &lt;element name="SubjectOption" type="SubjectOptionType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="ID" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SubjectChoiceType", propOrder = {
    "label",
    "subjectOption"
})
public class SubjectChoiceType {

    // Label is optional, and the field stays null when the XML has no Label element.
    @XmlElement(name = "Label")
    protected LocalizedTextType label;
    // Unmarshalling fills this list from repeated SubjectOption elements, in document order. With
    // zero occurrences the field can stay null, which is why the getter creates it on demand.
    @XmlElement(name = "SubjectOption")
    protected List<SubjectOptionType> subjectOption;
    // Optional attribute, null when absent; nothing here checks that IDs are unique across
    // choices.
    @XmlAttribute(name = "ID")
    protected String id;

    /**
     * Gets the value of the label property.
     * 
     * @return
     *     possible object is
     *     {@link LocalizedTextType }
     *     
     */
    public LocalizedTextType getLabel() {
        return label;
    }

    /**
     * Sets the value of the label property.
     * 
     * @param value
     *     allowed object is
     *     {@link LocalizedTextType }
     *     
     */
    public void setLabel(LocalizedTextType value) {
        this.label = value;
    }

    /**
     * Gets the value of the subjectOption property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the subjectOption property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSubjectOption().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SubjectOptionType }
     * 
     * 
     */
    public List<SubjectOptionType> getSubjectOption() {
        // Creating the list lazily means the getter never returns null. A list that was never
        // touched and an empty list both marshal to no SubjectOption elements.
        if (subjectOption == null) {
            subjectOption = new ArrayList<SubjectOptionType>();
        }
        return this.subjectOption;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

}
