/**
 * Puts this package's status bindings in the status schema namespace, qualifying local elements.
 */
@XmlSchema(namespace = "http://www.rsa.com/schemas/2008/05/CommonAPI/status", elementFormDefault = XmlNsForm.QUALIFIED)
package com.rsa.authmgr.commonagent.xsd.status;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
