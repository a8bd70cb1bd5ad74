package com.rsa.authmgr.commonagent.xsd.authn;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The validate session response.
 * 
 * <p>Java class for ValidateSessionResponseType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ValidateSessionResponseType">
 *   &lt;complexContent>
 *     &lt;extension base="AuthnMessageType">
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValidateSessionResponseType")
public class ValidateSessionResponseType
    extends AuthnMessageType
{


}
