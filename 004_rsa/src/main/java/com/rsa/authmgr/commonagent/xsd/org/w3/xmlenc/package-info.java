/**
 * Binds this package's classes to the xmlenc namespace, with namespace-qualified elements.
 */
@XmlSchema(namespace = "http://www.w3.org/2001/04/xmlenc#", elementFormDefault = XmlNsForm.QUALIFIED)
package com.rsa.authmgr.commonagent.xsd.org.w3.xmlenc;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
