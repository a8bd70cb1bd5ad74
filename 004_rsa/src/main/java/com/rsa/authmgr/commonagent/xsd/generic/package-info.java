/**
 * Puts the XML types of this package's JAXB classes in one namespace, with namespace-qualified
 * child elements.
 */
@XmlSchema(namespace = "http://www.rsa.com/schemas/2008/05/CommonAPI/authentication-generic", elementFormDefault = XmlNsForm.QUALIFIED)
package com.rsa.authmgr.commonagent.xsd.generic;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
