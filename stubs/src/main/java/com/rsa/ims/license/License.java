// Stands in for the platform licence service's License: an installed licence with its features.
// The stand-in service never has one.
package com.rsa.ims.license;

import java.util.Collection;

public interface License {

    String getId();

    Collection<Feature> getFeatures();
}
