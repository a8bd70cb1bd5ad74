/**
 * Puts this package's bindings in the XML Schema namespace, qualifying local elements.
 */
@XmlSchema(namespace = "http://www.w3.org/2001/XMLSchema", elementFormDefault = XmlNsForm.QUALIFIED)
package com.rsa.authmgr.commonagent.xsd.org.w3.xmlschema;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
