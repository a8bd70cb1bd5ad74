// Stands in for the platform licence service's Feature: one licensed feature and its strategies.
package com.rsa.ims.license;

import java.util.Collection;

public interface Feature {

    String getId();

    Collection<Strategy> getStrategies();
}
