/**
 * Sets the default schema namespace for JAXB types in this package and makes their local elements
 * namespace-qualified.
 */
@XmlSchema(namespace = "http://www.rsa.com/schemas/2008/05/CommonAPI/authentication", elementFormDefault = XmlNsForm.QUALIFIED)
package com.rsa.authmgr.commonagent.xsd.authn;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
