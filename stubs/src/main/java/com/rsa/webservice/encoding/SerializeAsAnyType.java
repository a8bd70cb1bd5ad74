// Stands in for the platform web-service encoder's SerializeAsAnyType: marks a class to be written
// as xsd:anyType by the web-service layer (not part of this build; the mark is kept at run time).
package com.rsa.webservice.encoding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SerializeAsAnyType {
}
