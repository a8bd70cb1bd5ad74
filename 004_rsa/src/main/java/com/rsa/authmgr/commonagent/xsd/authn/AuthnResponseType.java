package com.rsa.authmgr.commonagent.xsd.authn;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The authentication response message is compatible with valid authentication request 
 * and continues the authentication exchange with an Agent
 * 
 * <p>Java class for AuthnResponseType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AuthnResponseType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.rsa.com/schemas/2008/05/CommonAPI/authentication}AuthnMessageType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.rsa.com/schemas/2008/05/CommonAPI/authentication}Subject" minOccurs="0"/>
 *         &lt;element ref="{http://www.rsa.com/schemas/2008/05/CommonAPI/authentication}Token" minOccurs="0"/>
 *         &lt;element ref="{http://www.rsa.com/schemas/2008/05/CommonAPI/authentication}Method" minOccurs="0"/>
 *         &lt;element ref="{http://www.rsa.com/schemas/2008/05/CommonAPI/authentication}MethodChoice" minOccurs="0"/>
 *         &lt;element ref="{http://www.rsa.com/schemas/2008/05/CommonAPI/authentication}MethodSequence" minOccurs="0"/>
 *         &lt;element ref="{http://www.rsa.com/schemas/2008/05/CommonAPI/authentication}SubjectPrompt" minOccurs="0"/>
 *         &lt;element ref="{http://www.rsa.com/schemas/2008/05/CommonAPI/authentication}SubjectChoice" minOccurs="0"/>
 *         &lt;element ref="{http://www.rsa.com/schemas/2008/05/CommonAPI/authentication}Attributes" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AuthnResponseType", propOrder = {
    "subject",
    "token",
    "method",
    "methodChoice",
    "methodSequence",
    "subjectPrompt",
    "subjectChoice",
    "attributes"
})
public class AuthnResponseType
    extends AuthnMessageType
{

    // Every element of this response is optional, and a null field is simply omitted. Output order
    // after the inherited elements follows propOrder: Subject, Token, Method, MethodChoice,
    // MethodSequence, SubjectPrompt, SubjectChoice, Attributes.
    @XmlElement(name = "Subject")
    protected SubjectType subject;
    @XmlElement(name = "Token")
    protected TokenType token;
    // Method, MethodChoice and MethodSequence are separate fields, and each one that is non-null
    // is written independently of the others. A reader should therefore check all three rather
    // than expect exactly one.
    @XmlElement(name = "Method")
    protected MethodType method;
    // MethodChoice must contain at least one Method to satisfy the schema. Its list is created
    // lazily.
    @XmlElement(name = "MethodChoice")
    protected MethodChoiceType methodChoice;
    // MethodSequence requires a CurrentMethod and may add a NextMethod and a NextMethodChoice.
    @XmlElement(name = "MethodSequence")
    protected MethodSequenceType methodSequence;
    // SubjectPrompt is held as LocalizedTextType, the same type used for other prompt text.
    @XmlElement(name = "SubjectPrompt")
    protected LocalizedTextType subjectPrompt;
    // SubjectChoice is written only when non-null. It comes after SubjectPrompt in the output.
    @XmlElement(name = "SubjectChoice")
    protected SubjectChoiceType subjectChoice;
    // This holds a bag of ControlAttributeType entries, unlike GetSessionAttributeResponseType,
    // whose list is typed as the base AttributeType.
    @XmlElement(name = "Attributes")
    protected AttributeBagType attributes;

    /**
     * Gets the value of the subject property.
     * 
     * @return
     *     possible object is
     *     {@link SubjectType }
     *     
     */
    public SubjectType getSubject() {
        return subject;
    }

    /**
     * Sets the value of the subject property.
     * 
     * @param value
     *     allowed object is
     *     {@link SubjectType }
     *     
     */
    public void setSubject(SubjectType value) {
        this.subject = value;
    }

    /**
     * Gets the value of the token property.
     * 
     * @return
     *     possible object is
     *     {@link TokenType }
     *     
     */
    public TokenType getToken() {
        return token;
    }

    /**
     * Sets the value of the token property.
     * 
     * @param value
     *     allowed object is
     *     {@link TokenType }
     *     
     */
    public void setToken(TokenType value) {
        this.token = value;
    }

    /**
     * Gets the value of the method property.
     * 
     * @return
     *     possible object is
     *     {@link MethodType }
     *     
     */
    public MethodType getMethod() {
        return method;
    }

    /**
     * Sets the value of the method property.
     * 
     * @param value
     *     allowed object is
     *     {@link MethodType }
     *     
     */
    public void setMethod(MethodType value) {
        this.method = value;
    }

    /**
     * Gets the value of the methodChoice property.
     * 
     * @return
     *     possible object is
     *     {@link MethodChoiceType }
     *     
     */
    public MethodChoiceType getMethodChoice() {
        return methodChoice;
    }

    /**
     * Sets the value of the methodChoice property.
     * 
     * @param value
     *     allowed object is
     *     {@link MethodChoiceType }
     *     
     */
    public void setMethodChoice(MethodChoiceType value) {
        this.methodChoice = value;
    }

    /**
     * Gets the value of the methodSequence property.
     * 
     * @return
     *     possible object is
     *     {@link MethodSequenceType }
     *     
     */
    public MethodSequenceType getMethodSequence() {
        return methodSequence;
    }

    /**
     * Sets the value of the methodSequence property.
     * 
     * @param value
     *     allowed object is
     *     {@link MethodSequenceType }
     *     
     */
    public void setMethodSequence(MethodSequenceType value) {
        this.methodSequence = value;
    }

    /**
     * Gets the value of the subjectPrompt property.
     * 
     * @return
     *     possible object is
     *     {@link LocalizedTextType }
     *     
     */
    public LocalizedTextType getSubjectPrompt() {
        return subjectPrompt;
    }

    /**
     * Sets the value of the subjectPrompt property.
     * 
     * @param value
     *     allowed object is
     *     {@link LocalizedTextType }
     *     
     */
    public void setSubjectPrompt(LocalizedTextType value) {
        this.subjectPrompt = value;
    }

    /**
     * Gets the value of the subjectChoice property.
     * 
     * @return
     *     possible object is
     *     {@link SubjectChoiceType }
     *     
     */
    public SubjectChoiceType getSubjectChoice() {
        return subjectChoice;
    }

    /**
     * Sets the value of the subjectChoice property.
     * 
     * @param value
     *     allowed object is
     *     {@link SubjectChoiceType }
     *     
     */
    public void setSubjectChoice(SubjectChoiceType value) {
        this.subjectChoice = value;
    }

    /**
     * Gets the value of the attributes property.
     * 
     * @return
     *     possible object is
     *     {@link AttributeBagType }
     *     
     */
    public AttributeBagType getAttributes() {
        return attributes;
    }

    /**
     * Sets the value of the attributes property.
     * 
     * @param value
     *     allowed object is
     *     {@link AttributeBagType }
     *     
     */
    public void setAttributes(AttributeBagType value) {
        this.attributes = value;
    }

}
